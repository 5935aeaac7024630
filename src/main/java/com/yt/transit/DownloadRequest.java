/*
 * Describes one resumable download job, ordered by level and identified by url plus savePath, so
 * two requests for the same file to the same place are equal whatever their level, headers or
 * listeners.
 */
package com.yt.transit;

import java.util.Map;

/**
 * 断点下载请求
 */
public class DownloadRequest implements Comparable<DownloadRequest> {
    public long level;
    public String url;
    public String savePath;
    public boolean startOnWifiConnect;
    public boolean disableContinueTransferingFromBreakpoint;
    public Map<String, String> headers;
    public ProgressResponseListener progressListener;
    public IDownloadRequestComplete requestComplete;
    /**
     * volatile makes a cancel set on one thread visible to the thread running the download.
     */
    public volatile boolean canceled;

    /**
     * Lower level sorts first; two requests with the same level compare as 0 even when equals is
     * false.
     */
    @Override
    public int compareTo(DownloadRequest obj) {
        if (level < obj.level) {
            return -1;
        }
        return level == obj.level ? 0 : 1;
    }

    /**
     * 重写equals方法
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DownloadRequest) {
            DownloadRequest request = (DownloadRequest) obj;
            // Uses the same two fields that hashCode mixes.
            if (url.equals(request.url) &&
                    savePath.equals(request.savePath)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = url == null ? 0 : url.hashCode();
        result = 31 * result + (savePath == null ? 0 : savePath.hashCode());
        return result;
    }
}
