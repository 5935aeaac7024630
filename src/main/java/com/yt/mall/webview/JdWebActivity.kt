/*
 * Opens the web container for a URL, calling HvmWebViewUtil.webPre first, and registers
 * JdWebJsInterface under YtWebViewJsInterface.JS_BRIDGE so page scripts can reach it.
 */
package com.yt.mall.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import cn.zalrerio.vm.webview.HvmWebViewUtil
import com.yt.kit.webview.YtWebViewJsInterface
import java.io.Serializable

class JdWebActivity : WebViewContainerActivity() {

    /**
     * The Uri argument is not used, and the interface is passed as a class rather than an
     * instance.
     */
    override fun addJavascriptInterface(obj: Uri?) {
        vYtWebView?.addJavascriptInterface(JdWebJsInterface::class.java, YtWebViewJsInterface.JS_BRIDGE)
    }

    companion object {

        /**
         * fromWebView is set only when the extras' fromActivity equals "WebViewContainerActivity".
         * needCLoseBtn is set whenever extras is non-null. A null context starts nothing.
         */
        fun startActivity(context: Context?, url: String?, flag: Int?, extras: HashMap<String, Any>?) {
            HvmWebViewUtil.webPre(url)
            val intent = Intent(context, JdWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("url_handler_extra", extras as Serializable?)
            if (extras != null) {
                val fromActivity = extras["fromActivity"]
                if (fromActivity != null && !TextUtils.isEmpty(fromActivity.toString()) && "WebViewContainerActivity" == fromActivity) {
                    intent.putExtra("fromWebView", true)
                }
                intent.putExtra("needCLoseBtn", true)
            }
            flag?.let {
                intent.addFlags(flag)
            }
            context?.startActivity(intent)
        }
    }
}
