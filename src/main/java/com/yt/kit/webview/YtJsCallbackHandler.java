/*
 * Host side of the bridge: YtJavaScriptFactory takes the Activity from here and reports each
 * call's timing and outcome to jsStatistics.
 */
package com.yt.kit.webview;

import android.app.Activity;

public interface YtJsCallbackHandler {
    public Activity getActivity();
    public boolean handleJsFunctionSelf(String funcName, final String params, final String jsCallbackFunName);
    public void jsStatistics(long startTime, String funcName, String raw, Throwable throwable);
}
