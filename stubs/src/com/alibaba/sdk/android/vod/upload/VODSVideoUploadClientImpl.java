// Stand-in for the Aliyun VOD short-video upload SDK (not served by Maven Central): there is no VOD service to reach, so every upload fails.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

public class VODSVideoUploadClientImpl {
    public VODSVideoUploadClientImpl(Context context) {
    }

    public void init() {
    }

    public void uploadWithVideoAndImg(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
        callback.onUploadFailed("NoService", "no VOD upload service on this host");
    }

    public void cancel() {
    }

    public void release() {
    }
}
