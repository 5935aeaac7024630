package cn.zalrerio.vm.webview

import com.google.gson.JsonObject
import com.tencent.smtt.sdk.WebView
import com.yt.kit.webview.YtJsCallbackHandler

/**
 * A page hosting a web view that the JS bridge calls back into: the web view activity, the web tab
 * fragment and the goods-detail web layer.
 */
interface HvmBaseJsCallbackHandler : YtJsCallbackHandler {
    /** False once the page's views are gone; callbacks are then dropped. */
    fun isValid(): Boolean

    fun showLoading(cancelable: Boolean)

    fun hideLoading()

    fun showError(errorMessage: String?)

    /** Runs the script in the page, on the UI thread. */
    fun invokeJsCallback(script: String?)

    fun getWebView(): WebView?

    fun getUrl(): String?

    fun refreshCurrentUrl()

    fun finish()

    fun pageControl(params: JsonObject?, jsCallbackFunName: String?)

    fun statisticEvent(eventId: String?, label: String?)

    fun dataBoardSwitch(jsCallbackFunName: String?)

    /** Keeps a page's one-off exposure record until the page is shown. */
    fun saveRedpilData(data: Map<String, Any>?)

    /** The page asks to be told, through this function, when to push its exposures. */
    fun needH5ExposurePush(jsCallbackFunName: String?)
}
