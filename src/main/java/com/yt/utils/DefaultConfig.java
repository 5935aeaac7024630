/*
 * Holds string constants for feature switches, each grouped as a key paired with a string default
 * value, plus one mutable model of performance-reporting flags. Defaults are strings such as
 * "true", "false", "1" or an empty string, so readers must parse them. The nested holders carry no
 * state, except PerformanceConfigModel.
 */
package com.yt.utils;

public final class DefaultConfig {

    public static final class H5VersionConfig {
        public static final String h5vDefaultVal = "1";
        public static final String h5vKey = "h5v";
    }

    /**
     * h5离线引擎开关
     */
    public static final class H5OfflineEngineConfig {
        public static final String offlineDefaultValue = "false";
        public static final String offlineKey = "h5OfflineEngine";
    }


    /**
     * 性能监控
     */
    public static final class PerformanceConfig {
        public static final String performanceDefaultValue = "";
        public static final String performanceKey = "performance";
    }

    /**
     * The HTTPS switch pair sits directly on the outer class rather than in a nested holder, so it
     * is referenced as DefaultConfig.KEY_httpsSwitch.
     */
    public static final String KEY_httpsSwitch = "httpsSwitch";
    public static final String VALUE_httpsSwitch = "true";

    /***
     * httpDns开关
     */
    public static final class HttpDNSConfig {
        public static final String httpDNSKey = "enableHttpDNS";
        public static final String httpDnsDefaultValue = "true";
    }

    /***
     * tinker开关
     */

    public static final String KEY_zalrerioTinkerSwitch = "zalrerioTinkerSwitch";
    public static final String VALUE_zalrerioTinkerSwitch = "false";


    /**
     * 证书验证开关
     */
    public static final class SSLVerifyConfig {
        public static final String sslKey = "sslVerify";
        public static final String sslVerifyDefaultValue = "true";    // SSL 验证
        public static final String IGNORE_SSL = "false";              // ignore ssl

    }


    public static final class SonicConfig {
        public static final String sonicKey = "enableSonic";
        public static final String sonicDefaultValue = "true";

    }

    // 数据统计发送时机 —— traceSendImmediately
    public static final class TraceConfig{

        public static final String strategyKey = "traceSendImmediately";

        public static final String immediatelyDefaultValue = "false";

    }

    /**
     * Fields declared in an interface are implicitly public, static and final, so these two behave
     * like the constants in the nested classes.
     */
    public interface DetailLocalConfig {
        String defaultValue = "false";
        String key = "enableLocalDetail";
    }


    public static final class HopRequestSignConfig {
        public static final String signTypeKey = "openNewSign";
        public static final String signTypeDefaultValue = "true";

    }

    /**
     * 性能监控
     */
    public static final class PerformanceConfigModel {
        /**
         * Instances are plain mutable holders, and every flag starts false, so each kind of
         * reporting stays off until a field is set.
         */
        public boolean performanceEnable = false;                     // 是否开启性能监控
        public boolean startUp = false;                           // 启动速度上报
        public boolean page = false;                                // 页面耗时上报
        public boolean api = false;                                 // api 耗时上报
    }

}
