/*
 * Callback for a download, given a file path on success or a message on failure.
 */
package com.yt.mall.common.fragment.callback;

public interface DownloadListener {
     void onSuccess(String path);

     void onFailure(String message);
}
