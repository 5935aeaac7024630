/*
 * JavaScript bridge exposed under the name minShengActions. popBack finishes the handler's
 * activity, and jsMethod hands the JSON string to HvmJsBridge.
 */
package com.yt.mall.webview

import android.app.Activity
import android.webkit.JavascriptInterface
import cn.zalrerio.vm.webview.HvmJsBridge
import com.yt.kit.webview.YtWebViewJsInterface

class MinShengJsInterface: YtWebViewJsInterface() {

    companion object {
        const val NAME: String = "minShengActions"
    }

    /**
     * jsonStr is ignored. Nothing happens when no handler or activity is set.
     */
    @JavascriptInterface
    fun popBack(jsonStr: String?) {
        val activity: Activity? = mYtJsCallbackHandler?.activity
        activity?.finish()
    }

    @JavascriptInterface
    override fun jsMethod(jsonStr: String?) {
        HvmJsBridge.onJsCall(mYtJsCallbackHandler, jsonStr)
    }

}
