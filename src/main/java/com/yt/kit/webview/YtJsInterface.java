/*
 * Lets a bridge object receive its callback handler and reset its context.
 */
package com.yt.kit.webview;

public interface YtJsInterface {
    public void setYtJsCallbackHandler(YtJsCallbackHandler ytJsCallbackHandler);
    public void resetContext();
}
