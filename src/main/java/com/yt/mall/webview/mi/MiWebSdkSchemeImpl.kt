/*
 * Opens the "link" URI parameter through MiXiaoJinApi.navigateToWeb when it is present and
 * non-empty, and always returns false, whether or not anything was opened.
 */
package com.yt.mall.webview.mi

import android.app.Activity
import com.xiaomi.mixiaojinsdk.api.MiXiaoJinApi
import com.yt.mall.scheme.IMallSchemeService

class MiWebSdkSchemeImpl : IMallSchemeService() {
    override fun startActivityAndNeedWating(
        context: Activity?,
        uriParams: Map<String, String>?,
        localMap: HashMap<String, Any>
    ): Boolean {
        val link = uriParams?.get("link")
        if(!link.isNullOrEmpty()){
            MiXiaoJinApi.navigateToWeb(context, link)
        }
        return false
    }
}
