/*
 * Turns string configuration values into settings for other parts of the app: a switch read from
 * ConfigServer, the URL scheme, performance collection, and H5 offline mode. Each method parses
 * its input leniently and catches parse failures instead of passing them on.
 */
package com.yt.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.yt.performance.collect.config.ZalrerioPerfConfig;

import com.yt.config.ConfigServer;
import com.yt.env.EnvHelper;
import com.yt.kit_rxhttp.http.config.HttpConfig;
import com.yt.mall.webview.offline.MallH5OfflineEngine;

public class ConfigUtil {
    public static boolean isTinkerOpen() {
        boolean isOpen = false;
        try {
            // Boolean.parseBoolean is true only for "true" in any letter case. The default "false"
            // keeps the switch off when the key is absent.
            String useTinker = ConfigServer.getValue("zalrerioTinkerSwitch", "false");
            isOpen = Boolean.parseBoolean(useTinker);
        } catch (Exception e) {
        }
        return isOpen;
    }

    public static void applyHttpConfig(String isHttps) {
        try {
            // Any value other than "true" (ignoring case), including null, selects http.
            String scheme = Boolean.parseBoolean(isHttps) ? "https" : "http";
            EnvHelper.getInstance().setScheme(scheme);
        } catch (Exception e) {
        }
    }

    public static void applyPerformanceConfig(String value, Context context) {
        if (TextUtils.isEmpty(value)) return;
        try {
            DefaultConfig.PerformanceConfigModel performanceConfigModel = GsonSingle.gson().fromJson(value, DefaultConfig.PerformanceConfigModel.class);
            // 性能采集启动
            ZalrerioPerfConfig.INSTANCE.updateConfig(context, performanceConfigModel.performanceEnable, performanceConfigModel.startUp, true, performanceConfigModel.page, false, false, false, false);
            // API tracing follows the api flag only while collection is enabled, and is forced off
            // otherwise.
            if (performanceConfigModel.performanceEnable) {
                HttpConfig.setHttpTraceEnable(performanceConfigModel.api);
            } else {
                HttpConfig.setHttpTraceEnable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyH5OfflineConfig(String s, Context context) {
        boolean isOpen = false;
        if (!TextUtils.isEmpty(s)) {
            try {
                isOpen = Boolean.parseBoolean(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called even for an empty value, which turns offline mode off.
        MallH5OfflineEngine.handleConfig(context, isOpen);
    }
}
