// Stand-in for Tencent VasSonic (not served by Maven Central): engine settings.
package com.tencent.sonic.sdk;

public class SonicConfig {
    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
