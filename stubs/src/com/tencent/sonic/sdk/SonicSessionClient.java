// Stand-in for Tencent VasSonic (not served by Maven Central): the WebView side of a session.
package com.tencent.sonic.sdk;

import android.os.Bundle;

import java.util.HashMap;

public abstract class SonicSessionClient {
    SonicSession session;

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl);

    public abstract void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl, HashMap<String, String> headers);

    public void clientReady() {
        if (session != null) session.onClientReady();
    }

    public void pageFinish(String url) {
    }

    /** No resource is served from a Sonic cache: null lets the WebView load it itself. */
    public Object requestResource(String url) {
        return null;
    }
}
