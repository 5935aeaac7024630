/*
 * Opens WebTabActivity with the link, index, titles and type entries of the scheme map, plus the
 * link's parameters as split by SchemeHandler. A null map opens nothing, and false is always
 * returned.
 */
package com.yt.mall.webview.scheme

import android.app.Activity
import android.net.Uri
import com.yt.mall.scheme.IMallSchemeService
import com.yt.mall.scheme.SchemeHandler
import com.yt.mall.webview.webtab.WebTabActivity

class WebTabSchemeImpl : IMallSchemeService() {
    override fun startActivityAndNeedWating(
        context: Activity?,
        map: MutableMap<String, String>?,
        localMap: HashMap<String, Any>
    ): Boolean {
        if (map != null) {
            var url = map["link"]
            var index = map["index"]
            var titles = map["titles"]
            var typeFaces = map["type"]
            var params: HashMap<String, String> = HashMap<String, String>()
            // Any exception while parsing leaves params as the empty map, and the activity still
            // starts.
            try {
                params = SchemeHandler.splitParams(Uri.parse(url))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            WebTabActivity.start(context, url, index, titles, typeFaces, params)
        }
        return false
    }
}
