package com.yt.transit;

/** Outcome of one DownloadRequest: where the file went and whether all of it arrived. */
public class DownloadResult {
    public final String savePath;
    public final boolean downloadComplete;

    public DownloadResult(String savePath, boolean downloadComplete) {
        this.savePath = savePath;
        this.downloadComplete = downloadComplete;
    }
}
