package com.yt.mall.standardpay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.core.content.FileProvider;

import cn.zalrerio.login.mall.utils.LoginUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.AppHost;
import com.yt.mall.AppCoreRuntime;
import com.zalrerio.ybridge.protocols.ModuleApplication;
import com.zalrerio.ybridge.util.ModuleBridgeHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/**
 * Runs the pay screens as the app does: the backend stand-in, the modules' start hooks, the seeded
 * shop owner signed in through the app's login, and AppHost playing the system around the activities
 * (the app's launcher is not in the build yet, so a plain screen of this module is the first one).
 */
public final class PayTestHost {
    public final AppHost host;
    public final BackendServer backend;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public PayTestHost() throws IOException {
        // FileProvider keeps its roots statically; each Robolectric test has a fresh external folder
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        backend = AppHost.startBackend();
        AppHost.out = new PrintStream(printed, true, "UTF-8");
        Application app = RuntimeEnvironment.getApplication();
        AppCoreRuntime.context = app;
        AppCoreRuntime.application = app;
        // the start hooks of the app's modules, as the app runs them once the user has agreed
        for (ModuleApplication m : ModuleBridgeHelper.get(ModuleApplication.class)) {
            try {
                m.onApplicationCreate(app);
            } catch (RuntimeException e) {
                AppHost.out.println("[module] " + m.getClass().getName() + ": " + e);
            }
        }
        host = AppHost.boot();
        app.startActivity(new Intent(app, WxSettingGuideActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        LoginUtils.INSTANCE.login("lindashop", "Shop@2024", null).subscribe(ok -> { }, e -> { });
        host.settle();
    }

    public void close() {
        AppHost.stopBackend();
        AppHost.out = System.out;
        System.out.print(printed.toString(StandardCharsets.UTF_8));
    }

    /** An unpaid order of the shop owner: count cans of the seeded formula at 198.00. */
    public JsonObject order(String tradeId, int count) {
        JsonObject o = JsonParser.parseString("{\"tradeId\":\"" + tradeId + "\",\"parentTradeId\":\"P" + tradeId + "\",\"userId\":\"10001\","
                + "\"storeId\":\"3001\",\"status\":\"WAIT_PAY\",\"lines\":[{\"lineId\":\"" + tradeId + "1\",\"itemId\":\"50001\","
                + "\"skuId\":\"500011\",\"count\":" + count + ",\"price\":198.0}]}").getAsJsonObject();
        synchronized (backend.store) {
            backend.store.list("orders").add(o);
        }
        return o;
    }

    public Activity top() {
        return host.top();
    }

    /** Runs steps (as the start command does) and returns what was printed since the last call. */
    public String steps(String... steps) {
        for (String s : steps) {
            host.step(s);
        }
        String out = printed.toString(StandardCharsets.UTF_8);
        System.out.print(out);
        printed.reset();
        return out;
    }

    public void settle() {
        host.settle();
    }
}
