package com.yt.transit;

/** Called on the download thread when a request ends, successfully or not. */
public interface IDownloadRequestComplete {
    void onRequestComplete(DownloadResult result);
}
