// Stand-in for the Aliyun live pusher SDK (not served by Maven Central): push settings.
package com.alivc.live.pusher;

import android.content.Intent;

import java.io.Serializable;

/**
 * Keeps push settings through setters only; nothing here reads them back, and isExternMainStream
 * is fixed to false.
 */
public class AlivcLivePushConfig implements Serializable {
    private static Intent mediaProjectionPermissionResultData;
    private String pausePushImage;
    private String networkPoorPushImage;
    private AlivcBeautyLevelEnum beautyLevel;
    private AlivcLivePushCameraTypeEnum cameraType;
    private AlivcPreviewOrientationEnum previewOrientation;
    private AlivcPreviewDisplayMode previewDisplayMode;

    public static void setMediaProjectionPermissionResultData(Intent data) {
        mediaProjectionPermissionResultData = data;
    }

    public void setPausePushImage(String path) {
        pausePushImage = path;
    }

    public void setNetworkPoorPushImage(String path) {
        networkPoorPushImage = path;
    }

    public void setBeautyLevel(AlivcBeautyLevelEnum level) {
        beautyLevel = level;
    }

    public void setCameraType(AlivcLivePushCameraTypeEnum type) {
        cameraType = type;
    }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum orientation) {
        previewOrientation = orientation;
    }

    public void setPreviewDisplayMode(AlivcPreviewDisplayMode mode) {
        previewDisplayMode = mode;
    }

    public boolean isExternMainStream() {
        return false;
    }
}
