// Stand-in for Tencent VasSonic (not served by Maven Central): the host hooks an app supplies.
package com.tencent.sonic.sdk;

import android.content.Context;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class SonicRuntime {
    /**
     * The context is dropped in this stub, whereas VasSonic keeps it in a field for subclasses to
     * use.
     */
    public SonicRuntime(Context context) {
    }

    public abstract void log(String tag, int level, String message);

    public abstract String getCookie(String url);

    public abstract boolean setCookie(String url, List<String> cookies);

    public abstract String getUserAgent();

    public abstract boolean isSonicUrl(String url);

    public abstract Object createWebResourceResponse(String mimeType, String encoding, InputStream data,
            Map<String, String> headers);

    public abstract boolean isNetworkValid();

    public abstract void showToast(CharSequence text, int duration);

    public abstract void postTaskToThread(Runnable task, long delayMillis);

    public abstract void notifyError(SonicSessionClient client, String url, int errorCode);

    public abstract String getHostDirectAddress(String url);

    public abstract String getCurrentUserAccount();
}
