/*
 * Web view fragment used as a tab page, built on HvmBaseWebViewFragment. Every navigation request
 * is routed to SchemeUrlHandler, and WebViewJsInterface is exposed to pages as "MallJsBridge".
 * Loading UI goes through a lazily created MallLoadingManager, while status display is left empty.
 * It also feeds red pill exposure statistics. saveRedpillOnStart and saveRedpillOnTabActive use
 * this fragment's hashCode as the record key. skipParseExposeSource lets exposure be parsed only
 * after redpillExposeRealCall. After each page finishes, a red pill script may be injected and the
 * page is told the bridge is ready.
 */
package com.yt.mall.webview.fragment

import android.net.Uri
import android.os.Build
import androidx.fragment.app.Fragment
import cn.zalrerio.bugly.support.HiCrashReport
import cn.zalrerio.ui.mall.widget.loading.MallLoadingManager
import cn.zalrerio.vm.base.StatusLayer
import cn.zalrerio.vm.webview.HvmBaseWebViewFragment
import com.zalrerio.codeless.core.TraceService
import com.tencent.smtt.sdk.WebView
import com.yt.mall.base.webview.SchemeUrlHandler
import com.yt.mall.webview.WebViewJsInterface
import com.yt.mall.webview.WebViewUtil
import com.yt.mall.webview.webtab.WebTabActivity
import com.yt.statistics.RedpilDataTransfer
import com.yt.statistics.RedpilStatisticsHandler
import com.yt.statistics.config.IExposeInterceptor
import com.yt.util.UserDefault

class WebTabFragment : HvmBaseWebViewFragment(), IExposeInterceptor {

    /**
     * Created on the first showLoading or hideLoading call; requireContext throws if the fragment
     * is not attached at that moment.
     */
    private var mLoadingManager: MallLoadingManager? = null

    /**
     * Starts false and is only ever set to true, by redpillExposeRealCall; nothing here resets it.
     */
    private var redpillRealCall = false
    override fun performShouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        // Returning true for every URI means the web view never navigates by itself; the scheme
        // handler alone decides what happens.
        SchemeUrlHandler.getInstance().dispatch(getContext(), uri)
        return true
    }

    override fun showLoading(cancel: Boolean) {
        showLoading(0, cancel)
    }

    override fun showLoading(containerId: Int, cancel: Boolean) {
        if (mLoadingManager == null) {
            mLoadingManager = MallLoadingManager(requireContext())
        }
        mLoadingManager?.showLoading(containerId, cancel)
    }

    override fun hideLoading() {
        // Hiding before any show also creates the manager, so hideLoading runs on a fresh
        // instance.
        if (mLoadingManager == null) {
            mLoadingManager = MallLoadingManager(requireContext())
        }
        mLoadingManager?.hideLoading()
    }

    override fun getJsInterfaceClass(): Class<*> {
        return WebViewJsInterface::class.java
    }
    override fun showStatus(status: StatusLayer.Status, containerId: Int, message: String?) {
    }

    override fun showStatus(status: StatusLayer.Status, message: String?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onWebviewResume() {
        // An activity of null skips the callback entirely; the JS call also needs a non-null web
        // view and isValid() to be true.
        getActivity()?.runOnUiThread {
            run {
                if (vYtWebView != null && isValid()) {
                    vYtWebView?.invokeJsCallback("onWebviewResume()")
                }
            }
        }
    }

    fun saveRedpillOnStart(lastRecord: Fragment? = null) {
        // Both checks use this fragment's hashCode, the same key saveRedpillOnTabActive uses to
        // fetch the page record.
        RedpilDataTransfer.checkFragmentHost(this)
        RedpilDataTransfer.checkActivityStackBackPressed(hashCode())
    }

    fun saveRedpillOnTabActive() {
        // Only when onStartNeedRefresh is false; then a stored record, if any, gets its tab slide
        // expose flag computed before it is sent, and a missing record sends nothing.
        if(!onStartNeedRefresh) {
            val webPageRedpill = RedpilDataTransfer.getWebPageRedpill(hashCode())
            webPageRedpill?.let {
                RedpilStatisticsHandler.getInstance().calculateTabSlideExposeFlag(it)
                TraceService.onEvent(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun redpillExposeRealCall(){
        redpillRealCall = true
    }
    override fun skipParseExposeSource(): Boolean {
        val activity = getActivity();
        if(activity is WebTabActivity){
            // Parsing is allowed only when the hosting WebTabActivity matches this fragment as its
            // entry and redpillRealCall is true; any other host always skips.
            return !activity.matchedEnterIndex(this) || !redpillRealCall
        }
        return true
    }

    override fun isCloseWebHardware(): Boolean {
        // Samsung devices and API levels 26 and 27 (O and O_MR1) report true here.
        return Build.BRAND == "samsung" ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.O ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
    }

    override fun getJsInterfaceName(): String {
        return "MallJsBridge"
    }

    override fun handleJsFunctionSelf(
        funcName: String,
        paramStr: String?,
        jsCallbackFunName: String?
    ): Boolean {
        // No JS function is handled in this fragment; false is returned for every name.
        return false
    }

    override fun performOnPageFinished(view: WebView?, url: String?) {
        // The parent runs first; any failure below is reported to HiCrashReport and not rethrown.
        super.performOnPageFinished(view, url)
        try {
            if (vYtWebView != null) {
                if (UserDefault.getInstance().getBooleanFromSp("waiterShop", false)) {
                    // The "t" timestamp makes the script URL differ on each page load; if
                    // conversion fails it returns "", leaving only the "?t=" query as the src.
                    val jsUrl = WebViewUtil.conversionLinkSuffixUrl("h5-redpill/_version_/index.min.js") + "?t=" + System.currentTimeMillis()
                    val injectJs = "var scriptEl = document.createElement('script');" +
                            "scriptEl.src = '" + jsUrl + "';" +
                            "document.body.appendChild(scriptEl);"
                    vYtWebView?.evaluateJavascript("javascript:$injectJs",null)
                }
                // Sent after every finished page while the web view exists, whether or not the
                // script was injected; the && guard means pages without this function are left
                // alone.
                vYtWebView?.evaluateJavascript("javascript:window.onYtJsBridgeLodaded && window.onYtJsBridgeLodaded()",null)
            }
        } catch (e: Exception) {
            HiCrashReport.postCatchedException(e)
        }
    }
}
