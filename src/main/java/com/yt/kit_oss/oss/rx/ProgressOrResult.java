/*
 * Single item type for upload streams: the progress constructor fills progress and progressStr,
 * the result constructor fills result, and isProgress tells which one was used.
 */
package com.yt.kit_oss.oss.rx;

public class ProgressOrResult<T> {
    boolean isProgress;
    public int progress;
    public String progressStr;
    public T result;

    public ProgressOrResult(int progress, String progressStr) {
        isProgress = true;
        this.progress = progress;
        this.progressStr = progressStr;
    }

    public ProgressOrResult(T result) {
        isProgress = false;
        this.result = result;
    }

    public boolean isProgress() {
        return isProgress;
    }
}
