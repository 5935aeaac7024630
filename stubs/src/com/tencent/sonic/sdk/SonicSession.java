// Stand-in for Tencent VasSonic (not served by Maven Central): with nothing cached, a session loads its URL in the bound client.
package com.tencent.sonic.sdk;

public class SonicSession {
    private final String url;
    private SonicSessionClient client;
    private boolean destroyed;

    SonicSession(String url) {
        this.url = url;
    }

    public boolean bindClient(SonicSessionClient client) {
        if (destroyed || this.client != null) return false;
        this.client = client;
        client.session = this;
        return true;
    }

    void onClientReady() {
        if (!destroyed) client.loadUrl(url, null);
    }

    public SonicSessionClient getSessionClient() {
        return client;
    }

    public void destroy() {
        destroyed = true;
        if (client != null) client.session = null;
    }
}
