package com.yt.kit_rxhttp.http.config;

import android.text.TextUtils;

import com.yt.env.EnvHelper;

/**
 * Global settings of the request stacks. The base URL is the one Http.Builder set, else the
 * environment's (EnvHelper), so both come from the same setting.
 */
public class HttpConfig {

    public static String sBaseUrl = "";
    public static int sTimeOut = 30;
    public static boolean sDebug = false;
    private static boolean sHttpTraceEnable = false;

    public static String getBaseUrl() {
        return TextUtils.isEmpty(sBaseUrl) ? EnvHelper.getInstance().getEnvUtil().getBaseUrl() : sBaseUrl;
    }

    public static int getTimeOut() {
        return sTimeOut;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static boolean isHttpTraceEnable() {
        return sHttpTraceEnable;
    }

    public static void setHttpTraceEnable(boolean enable) {
        sHttpTraceEnable = enable;
    }
}
