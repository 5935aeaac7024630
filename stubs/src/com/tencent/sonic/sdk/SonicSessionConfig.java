// Stand-in for Tencent VasSonic (not served by Maven Central): session settings.
package com.tencent.sonic.sdk;

import java.util.Map;

/**
 * createSession in this stub ignores the config, so none of these settings changes a session,
 * unlike VasSonic.
 */
public class SonicSessionConfig {
    Map<String, String> customRequestHeaders;
    boolean supportCacheControl;
    boolean isAccountRelated = true;
    long preloadSessionExpiredTimeMillis;

    public static class Builder {
        private final SonicSessionConfig config = new SonicSessionConfig();

        public Builder setCustomRequestHeaders(Map<String, String> headers) {
            config.customRequestHeaders = headers;
            return this;
        }

        public Builder setSupportCacheControl(boolean support) {
            config.supportCacheControl = support;
            return this;
        }

        public Builder setIsAccountRelated(boolean related) {
            config.isAccountRelated = related;
            return this;
        }

        public Builder setPreloadSessionExpiredTimeMillis(long millis) {
            config.preloadSessionExpiredTimeMillis = millis;
            return this;
        }

        public SonicSessionConfig build() {
            return config;
        }
    }
}
