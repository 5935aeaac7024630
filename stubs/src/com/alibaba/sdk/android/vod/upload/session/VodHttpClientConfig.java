// Stand-in for the Aliyun VOD short-video upload SDK (not served by Maven Central): HTTP retry and timeouts.
package com.alibaba.sdk.android.vod.upload.session;

public class VodHttpClientConfig {
    private int maxRetryCount;
    private int connectionTimeout;
    private int socketTimeout;

    public static class Builder {
        private final VodHttpClientConfig config = new VodHttpClientConfig();

        public Builder setMaxRetryCount(int count) {
            config.maxRetryCount = count;
            return this;
        }

        public Builder setConnectionTimeout(int millis) {
            config.connectionTimeout = millis;
            return this;
        }

        public Builder setSocketTimeout(int millis) {
            config.socketTimeout = millis;
            return this;
        }

        public VodHttpClientConfig build() {
            return config;
        }
    }
}
