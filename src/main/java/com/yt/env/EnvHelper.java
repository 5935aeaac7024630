package com.yt.env;

import android.content.Context;
import android.text.TextUtils;

import com.yt.mall.AppCoreRuntime;

/**
 * Environment switch. Every URL of {@link #getEnvUtil()} derives from ONE origin, taken from the
 * first of:
 * <ol>
 * <li>the system property {@code yt.env.origin}, e.g. {@code -Dyt.env.origin=http://127.0.0.1:8080};</li>
 * <li>the SharedPreferences file {@code yt_env}, key {@code origin} (same form);</li>
 * <li>the host of the build flavour ({@link #FLAVOR}: dev, pre or online) with the current scheme.</li>
 * </ol>
 * The API base URL is then {@code <origin>/}, H5 pages live under {@code <origin>/h5/} and the
 * single sign-on and tracking URLs under the same origin (see {@link EnvUtil}).
 */
public class EnvHelper {

    public static final String ORIGIN_PROPERTY = "yt.env.origin";
    public static final String PREFS_NAME = "yt_env";
    public static final String PREFS_KEY_ORIGIN = "origin";

    public static String FLAVOR = "online";
    public static String ENV_VERSION = "";

    private static final EnvHelper INSTANCE = new EnvHelper();

    private String scheme = "https";
    private EnvUtil envUtil;

    public static EnvHelper getInstance() {
        return INSTANCE;
    }

    /** "http" or "https" for the flavour hosts; an explicit origin keeps its own scheme. */
    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public synchronized EnvUtil getEnvUtil() {
        String origin = origin();
        if (envUtil == null || !envUtil.origin.equals(origin) || !envUtil.getMode().equals(mode())) {
            envUtil = new EnvUtil(origin, mode());
        }
        return envUtil;
    }

    public boolean isDev() {
        return "dev".equals(mode());
    }

    public boolean isPre() {
        return "pre".equals(mode());
    }

    public boolean isOnline() {
        return "online".equals(mode());
    }

    private static String mode() {
        return "dev".equals(FLAVOR) || "pre".equals(FLAVOR) ? FLAVOR : "online";
    }

    private String origin() {
        String origin = System.getProperty(ORIGIN_PROPERTY);
        Context context = AppCoreRuntime.context;
        if (TextUtils.isEmpty(origin) && context != null) {
            origin = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREFS_KEY_ORIGIN, null);
        }
        if (TextUtils.isEmpty(origin)) {
            origin = scheme + "://" + ("online".equals(mode()) ? "www" : mode()) + ".shop.example";
        }
        return origin.endsWith("/") ? origin.substring(0, origin.length() - 1) : origin;
    }
}
