package com.yt.env;

/**
 * The URLs of one environment, all under one origin (see {@link EnvHelper}).
 */
public class EnvUtil {

    final String origin;
    private final String mode;

    EnvUtil(String origin, String mode) {
        this.origin = origin;
        this.mode = mode;
    }

    /** dev, pre or online. */
    public String getMode() {
        return mode;
    }

    /** Base of the hop API: request URL = base URL + api name, e.g. "1.0.0/mall.home.x". */
    public String getBaseUrl() {
        return origin + "/";
    }

    public String getH5Url() {
        return origin + "/h5/";
    }

    public String getUstoneBaseUrl() {
        return origin + "/ustone/";
    }

    public String getVerifyCodeBaseUrl() {
        return getUstoneBaseUrl();
    }

    public String getLoginUrl() {
        return getUstoneBaseUrl() + "sso/app/login";
    }

    public String getQuickLoginUrl() {
        return getUstoneBaseUrl() + "sso/app/quickLogin";
    }

    public String getPublicKeyUrl() {
        return getUstoneBaseUrl() + "sso/app/publicKey";
    }

    public String getLogOutUrl() {
        return getUstoneBaseUrl() + "sso/app/logout";
    }

    public String getGrayPublishUrl() {
        return getBaseUrl() + "grayPublish/check";
    }

    public String getTrackUrl() {
        return origin + "/track/apm";
    }

    public String getStatisticsUrl() {
        return origin + "/track/statistics";
    }

    /** Environment name sent to H5 pages in a header. */
    public String getHiOneToken() {
        return mode;
    }
}
