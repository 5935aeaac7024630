// Stand-in for the Aliyun live pusher SDK (not served by Maven Central).
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum {
    ORIENTATION_LANDSCAPE_HOME_RIGHT
}
