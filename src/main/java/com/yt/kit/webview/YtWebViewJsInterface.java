package com.yt.kit.webview;

import android.webkit.JavascriptInterface;

/**
 * The page's entry into native code: jsMethod takes {"func":..,"params":..,"jsCallbackFunName":..}
 * and runs the host's own handling, else the method registered in {@link YtJsRegister}.
 */
public class YtWebViewJsInterface implements YtJsInterface {

    public static final String JS_BRIDGE = "YtJsBridge";

    protected YtJsCallbackHandler mYtJsCallbackHandler;

    @Override
    public void setYtJsCallbackHandler(YtJsCallbackHandler ytJsCallbackHandler) {
        this.mYtJsCallbackHandler = ytJsCallbackHandler;
    }

    @Override
    public void resetContext() {
        this.mYtJsCallbackHandler = null;
    }

    @JavascriptInterface
    public void jsMethod(String jsonStr) {
        YtJsCallbackHandler handler = mYtJsCallbackHandler;
        JsBean bean = YtKitWebJsonUtil.jsonToBean(jsonStr, JsBean.class);
        if (handler == null || bean == null || bean.getFunc() == null) {
            return;
        }
        if (handler.handleJsFunctionSelf(bean.getFunc(), bean.getParamsStr(), bean.getJsCallbackFunName())) {
            return;
        }
        YtJavaScriptFactory.handleFunction(jsonStr, handler, bean.getFunc(), bean.getParamsStr(),
                bean.getJsCallbackFunName());
    }

    /** Records a call the page made to a method of this interface itself. */
    protected void jsStatistics(long startTime, String funcName) {
        if (mYtJsCallbackHandler != null) {
            mYtJsCallbackHandler.jsStatistics(startTime, funcName, null, null);
        }
    }
}
