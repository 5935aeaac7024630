package com.yt.transit;

/** Called on the download thread as bytes arrive; contentLength is -1 when unknown. */
public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
