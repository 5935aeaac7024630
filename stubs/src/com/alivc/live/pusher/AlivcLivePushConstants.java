// Stand-in for the Aliyun live pusher SDK (not served by Maven Central): default bitrates in kbps.
package com.alivc.live.pusher;

public class AlivcLivePushConstants {
    public enum BITRATE_540P_RESOLUTION_FIRST {
        DEFAULT_VALUE_INT_TARGET_BITRATE(800), DEFAULT_VALUE_INT_MIN_BITRATE(200);

        private final int bitrate;

        BITRATE_540P_RESOLUTION_FIRST(int bitrate) {
            this.bitrate = bitrate;
        }

        public int getBitrate() {
            return bitrate;
        }
    }
}
