/*
 * Web container activity that hands Alipay scheme links to the system. It also provides a launcher
 * that builds its start intent. The launcher warms up the page through HvmWebViewUtil.webPre
 * before starting the activity. It copies the URL, share data, key and selected entries of an
 * extras map into intent extras, which the WebViewContainerActivity side reads.
 */
package com.yt.mall.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import cn.zalrerio.vm.webview.HvmWebViewUtil
import com.zalrerio.laidianba.model.Share

class XydWebActivity : WebViewContainerActivity() {
    override fun canLoadUrl(url: String?): Boolean {
        if (url != null && url.startsWith("alipays://platformapi")) {
            //用来做支付宝的判断
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return false
        }
        return super.canLoadUrl(url)
    }

    companion object {

        fun startActivity(context : Context, url : String?, share : Share?, urkKey: String?, flag: Int?, extras: HashMap<String, Any>?) {
            // Preloading starts before the intent is built, with the same possibly null URL that
            // is put in the extras.
            HvmWebViewUtil.webPre(url)
            val intent = Intent(context, XydWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("share", share)
            intent.putExtra("url_key", urkKey)
            // The whole map is passed along, and three of its keys are also lifted into top-level
            // extras below.
            intent.putExtra("url_handler_extra", extras)
            if (null != extras) {
                val key: Any? = extras!!["fromActivity"]
                // The comparison is equals on the raw value, so only a String equal to
                // "WebViewContainerActivity" sets fromWebView; otherwise that extra is never put.
                if (null != key && !TextUtils.isEmpty(key.toString()) && "WebViewContainerActivity" == key) {
                    intent.putExtra("fromWebView", true)
                }
                val hideNavBar: Any? = extras!!["hideNavBar"]
                // Only real Boolean values are copied; a String such as "true" is dropped, not
                // converted.
                if (hideNavBar is Boolean) {
                    intent.putExtra("hideNavBar", hideNavBar)
                }
                val needCLoseBtn: Any? = extras!!["needCLoseBtn"]
                if (needCLoseBtn is Boolean) {
                    intent.putExtra("needCLoseBtn", needCLoseBtn)
                }
            }
            // The flag is OR-ed into the intent's flags; null adds nothing.
            if (flag != null) {
                intent.addFlags(flag)
            }
            context.startActivity(intent)
        }

    }
}
