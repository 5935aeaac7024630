/*
 * Script bridge object for page JavaScript, extending HvmBaseWebViewJsInterface with a typed
 * JsCallbackHandler reference. The handler comes either from the constructor or from
 * setYtJsCallbackHandler, and resetContext clears it together with the base context. The one
 * exposed method returns base parameters from WebViewUtil and also records them as crash-report
 * user data.
 */
package com.yt.mall.webview;

import android.webkit.JavascriptInterface;

import cn.zalrerio.bugly.support.HiCrashReport;
import cn.zalrerio.vm.webview.HvmBaseWebViewJsInterface;

import com.yt.kit.webview.YtJsCallbackHandler;
import com.yt.mall.AppCoreRuntime;

public class WebViewJsInterface extends HvmBaseWebViewJsInterface {

    public static final String JS_BRIDGE = "MallJsBridge";

    private JsCallbackHandler mJsCallbackHandler;

    @Override
    public void resetContext() {
        super.resetContext();
        this.mJsCallbackHandler = null;
    }

    @Override
    public void setYtJsCallbackHandler(YtJsCallbackHandler ytJsCallbackHandler) {
        super.setYtJsCallbackHandler(ytJsCallbackHandler);

        // Only a JsCallbackHandler subtype updates the typed field. A plain YtJsCallbackHandler
        // reaches the base class but leaves the previous value in place.
        if (ytJsCallbackHandler instanceof JsCallbackHandler) {
            this.mJsCallbackHandler = (JsCallbackHandler) ytJsCallbackHandler;
        }
    }

    public WebViewJsInterface() {

    }

    public WebViewJsInterface(JsCallbackHandler jsCallbackHandler) {
        this.mJsCallbackHandler = jsCallbackHandler;
    }

    @JavascriptInterface
    @Deprecated
    public String getBaseParams() {
        // The call time and method name are recorded before any work is done.
        jsStatistics(System.currentTimeMillis(), "getBaseParams");
        String result = WebViewUtil.INSTANCE.getBaseParams();
        // The result is stored under "base_param", so crash reports carry the most recently
        // returned parameters.
        HiCrashReport.putUserData(AppCoreRuntime.context, "base_param", result);
        return result;
    }

}
