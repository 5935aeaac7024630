/*
 * Scheme handler that, when the link parameters are non-empty, opens VideoPlayListActivity with
 * the parsed videoBuyId, a fixed 1 and the handler extras. An empty map or a null activity starts
 * nothing.
 */
package com.zalrerio.higo.scheme

import android.app.Activity
import com.zalrerio.higo.VideoPlayListActivity
import com.yt.mall.scheme.IMallSchemeService
import com.yt.mall.scheme.SchemeUtil

object HiVideoDetailServiceImpl : IMallSchemeService() {

    override fun startActivityAndNeedWating(activity: Activity?, uriParams: Map<String, String>?, extras: HashMap<String, Any>): Boolean {
        uriParams!!.isNotEmpty().let { it ->
            if (it) {
                var videoBuyId = uriParams.get("videoBuyId")
                // A missing or non-numeric videoBuyId passes a null id.
                activity?.let { VideoPlayListActivity.start(it, videoBuyId?.toIntOrNull(), 1, null, SchemeUtil.getUrlHandlerExtras(it)) }
            }
            // False is returned in every case that does not throw.
            return false
        }

    }
}
