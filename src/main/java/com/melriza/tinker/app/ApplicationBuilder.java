package com.melriza.tinker.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zalrerio.bugly.support.HiCrashReport;
import cn.zalrerio.bugly.support.Hibug;
import cn.zalrerio.login.mall.LoginActivity;
import cn.zalrerio.supernova.SuperNova;

import com.bumptech.glide.Glide;
import com.qiyukf.unicorn.api.Unicorn;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zalrerio.apm.HiApm;
import com.zalrerio.apm.report.BufferReporter;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.util.MsgLogger;
import com.zalrerio.nav.JsonMarshaller;
import com.zalrerio.nav.Nav;
import com.zalrerio.ybridge.util.ModuleBridgeHelper;
import com.yt.config.ConfigServer;
import com.yt.constant.SysConfig;
import com.yt.env.EnvHelper;
import com.yt.env.NetWorkConfigServer;
import com.yt.http.IHopCodeHandler;
import com.yt.kit_rxhttp.http.Http;
import com.yt.kit_rxhttp.http.cache.HttpCacheMgr;
import com.yt.kit_rxhttp.http.res.HttpApiErrorHandler;
import com.yt.mall.IModelLoad;
import com.yt.mall.apm.ApmReportSender;
import com.yt.mall.recommend.realtime.scheme.RtRecommendListModuleInitUtil;
import com.yt.mall.statistics.TraceConfigGenerator;
import com.yt.mall.third.ThirdAccountProxy;
import com.yt.mall.webview.offline.MallH5OfflineEngine;
import com.yt.ntp.ZalrerioNtp;
import com.yt.push.PushRegHepler;
import com.yt.util.BackgroundExecutor;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.utils.AppUtil;
import com.yt.utils.ConfigUtil;
import com.yt.utils.DefaultConfig;
import com.yt.utils.Utils;
import com.melriza.BuildConfigUtil;
import com.melriza.platform.PlatformException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Start-up of the app's parts. MainApplicationLike queues the steps with the build* calls once
 * privacy and permissions are accepted and runs them with build(app), in call order; a step queued
 * with async true runs on the background executor. A failing step is logged and the others go on.
 * IMBuilder and RouterBuilder run at every process start, before consent.
 */
public class ApplicationBuilder {
    private static final String TAG = "ApplicationBuilder";

    /** Envelope code of a request whose session is missing or expired: the user must log in again. */
    static final int CODE_LOGIN_EXPIRED = 401;

    private final List<Runnable> steps = new ArrayList<>();
    private Application app;

    private ApplicationBuilder add(boolean async, Runnable step) {
        Runnable safe = () -> PlatformException.runCatching(step);
        steps.add(async ? () -> BackgroundExecutor.execute(safe) : safe);
        return this;
    }

    /** Qiyu customer service. */
    public ApplicationBuilder buildThirdParty(boolean async) {
        return add(async, Unicorn::initSdk);
    }

    public ApplicationBuilder buildDb() {
        return add(false, () -> new DBBuilder().build(app));
    }

    public ApplicationBuilder buildNtp() {
        return add(false, ZalrerioNtp::init);
    }

    /**
     * Registers with the push SDK, whose register result (MiPushBroadcastReceiver) stores the reg id, and maps this
     * device's push id to the user once the push SDK has given one.
     */
    public ApplicationBuilder buildPush(boolean async) {
        return add(async, () -> {
            MiPushClient.registerPush(app, app.getPackageName(), "");
            // as the push receiver does: the server mapping is only attempted once a user id is known
            if (!TextUtils.isEmpty(UserDefault.getInstance().getUserId())) {
                PushRegHepler.getInstance().registThird();
            }
        });
    }

    public ApplicationBuilder buildNetwork(boolean async) {
        return add(async, () -> {
            UserDefault ud = UserDefault.getInstance();
            new Http.Builder()
                    .baseUrl(EnvHelper.getInstance().getEnvUtil().getBaseUrl())
                    .debug(SysConfig.LOGGING_ENABLED)
                    .appKey(ud.appKey)
                    .deviceId(ud.getTDDeviceId())
                    .sid(ud.sid)
                    .token(ud.getStringFromSp("login_token", ""))
                    .addApiErrorHandlers(new HttpApiErrorHandler() {
                        @Override
                        public void handleApiError(int code, String message) {
                            if (code == CODE_LOGIN_EXPIRED) {
                                onLoginExpired(message);
                            }
                        }
                    })
                    .addErrorHandler(throwable -> Logs.w(TAG, "request failed: " + throwable))
                    .build();
            Map<Integer, IHopCodeHandler> hopHandlers = new HashMap<>();
            hopHandlers.put(CODE_LOGIN_EXPIRED, (hopCode, message) -> {
                new Handler(Looper.getMainLooper()).post(() -> onLoginExpired(message));
                return false;
            });
            NetWorkConfigServer.getInstance().init(app, new NetWorkConfigServer.OkhttpConfig().hopHandlers(hopHandlers),
                    throwable -> Logs.w(TAG, "bad request: " + throwable));
        });
    }

    /** Clears the session and opens the login page, unless it is already on top. */
    private static void onLoginExpired(String message) {
        Activity top = MainApplicationLike.getTopResumeActivity();
        if (top == null || top instanceof LoginActivity) {
            return;
        }
        ToastUtils.showInCenter(TextUtils.isEmpty(message) ? "登录已失效，请重新登录" : message);
        Utils.clearUserCache();
        Nav.from(top).to("hipacapp://mall/login");
    }

    public ApplicationBuilder buildStatistics(boolean async) {
        return add(async, () -> {
            TraceService.instance().init(app, TraceConfigGenerator.generateConfig());
            SuperNova.Companion.getInstance().init(app);
            MsgLogger.setDebug(SysConfig.LOGGING_ENABLED);
            HiApm.option().application(app).debug(SysConfig.LOGGING_ENABLED).build();
            HiApm.addReporter(new BufferReporter(new ApmReportSender()));
            HiApm.start();
            Hibug.initBugly(app, getChannel(app), UserDefault.getInstance().uid,
                    BuildConfigUtil.hibugAppKey(app), null);
        });
    }

    /** Tags crash reports with this build. */
    public ApplicationBuilder buildExceptionHandler(boolean async) {
        return add(async, () -> {
            HiCrashReport.setAppChannel(app, getChannel(app));
            HiCrashReport.setAppVersion(app, AppUtil.getVersionName());
            HiCrashReport.setAppPackage(app, BuildConfigUtil.packageName(app));
        });
    }

    /** Applies the remote switches kept from the last run. */
    public ApplicationBuilder buildConfig(boolean async) {
        return add(async, () -> {
            ConfigUtil.applyHttpConfig(ConfigServer.getValue(DefaultConfig.KEY_httpsSwitch, DefaultConfig.VALUE_httpsSwitch));
            ConfigUtil.applyPerformanceConfig(ConfigServer.getValue(DefaultConfig.PerformanceConfig.performanceKey,
                    DefaultConfig.PerformanceConfig.performanceDefaultValue), app);
        });
    }

    /** Legacy scheme paths that no module registers. */
    public ApplicationBuilder buildRouter(boolean async) {
        return add(async, RtRecommendListModuleInitUtil.INSTANCE::init);
    }

    public ApplicationBuilder buildImage(boolean async) {
        return add(async, () -> Glide.get(app));
    }

    /** The model loads that no ModuleApplication runs, listed in META-INF/services/com.yt.mall.IModelLoad. */
    public ApplicationBuilder buildModelLoad(boolean async) {
        return add(async, () -> {
            for (IModelLoad load : ModuleBridgeHelper.get(IModelLoad.class)) {
                PlatformException.runCatching(load::load);
            }
        });
    }

    public ApplicationBuilder buildH5Offline() {
        return add(false, () -> MallH5OfflineEngine.init(app));
    }

    /** Registers the app with WeChat for sharing and sign-in. */
    public ApplicationBuilder buildShareSDK() {
        return add(false, () -> new ThirdAccountProxy().init(app));
    }

    /**
     * The zenbedex device fingerprint is left out: its collector (cn.zenbedex) does not compile, as
     * its string shell is absent and is not to be rebuilt. The device id comes from EnvUtil instead.
     */
    public ApplicationBuilder buildZenbedex(boolean async) {
        return this;
    }

    public void build(Application application) {
        app = application;
        for (Runnable step : steps) {
            step.run();
        }
        steps.clear();
    }

    /** The channel the package was built for (manifest meta-data CHANNEL), else the default store. */
    public String getChannel(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("CHANNEL");
            return TextUtils.isEmpty(channel) ? MainApplicationLike.CHANNEL_TENCENT : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return MainApplicationLike.CHANNEL_TENCENT;
        }
    }

    /** The per-user stores: prunes the response cache of the last user. */
    public class DBBuilder {
        public void build(Context context) {
            HttpCacheMgr.checkDbCache();
        }
    }

    /** Before Qiyu starts, its chat screens that the system restores are sent to the splash. */
    public static class IMBuilder {
        public void build(Application application) {
            ZalrerioInstrumentation.hookInstrumentation();
        }
    }

    /** Loads the Nav route tables and its JSON marshaller service. */
    public static class RouterBuilder {
        public void build(Application application) {
            if (Nav.getService(JsonMarshaller.class) == null) {
                Logs.w(TAG, "no JsonMarshaller service registered");
            }
        }
    }
}
