/*
 * BaseOss calls onStart, then onFinish with the URLs or onError; bad arguments produce onError
 * alone.
 */
package com.yt.kit_oss.upload.file;

import java.util.List;

@Deprecated
public interface OssCallback {
    void onError(String errorMsg);

    void onStart();

    void onProgress(int progress);

    void onFinish(List<String> urls);
}
