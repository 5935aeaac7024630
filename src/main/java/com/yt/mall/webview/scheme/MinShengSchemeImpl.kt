/*
 * Opens the decoded url parameter in WebViewContainerActivity with the navigation bar hidden. It
 * returns false without opening anything when url is absent.
 */
package com.yt.mall.webview.scheme

import android.app.Activity
import android.net.Uri
import com.yt.mall.scheme.IMallSchemeService
import com.yt.mall.scheme.SchemeUtil
import com.yt.mall.webview.WebViewContainerActivity
import java.net.URLDecoder

class MinShengSchemeImpl : IMallSchemeService() {
    override fun startActivityAndNeedWating(
        context: Activity?,
        map: MutableMap<String, String>?,
        localMap: HashMap<String, Any>
    ): Boolean {
        var url: String? = URLDecoder.decode(map?.remove("url") ?: return false);
        var uriBuilder = Uri.parse(url).buildUpon();
        // url was removed above, so only the other entries become query parameters.
        if(map != null){
            for (key in map!!.keys) {
                uriBuilder.appendQueryParameter(key, map[key])
            }
        }
        url = uriBuilder.build().toString()
        // The extras passed on come from getUrlHandlerExtras rather than from localMap.
        var h5Extra = SchemeUtil.getUrlHandlerExtras(context)
        h5Extra["hideNavBar"] = true

        WebViewContainerActivity.startActivity(
            context,
            url,
            null,
            "",
            SchemeUtil.getFlag(map),
            h5Extra
        )
        return false
    }

}
