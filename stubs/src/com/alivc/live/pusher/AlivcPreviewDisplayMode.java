// Stand-in for the Aliyun live pusher SDK (not served by Maven Central).
package com.alivc.live.pusher;

public enum AlivcPreviewDisplayMode {
    ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL(2);

    private final int mode;

    AlivcPreviewDisplayMode(int mode) {
        this.mode = mode;
    }

    public int getPreviewDisplayMode() {
        return mode;
    }
}
