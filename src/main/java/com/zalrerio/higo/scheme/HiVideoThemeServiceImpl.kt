/*
 * Scheme handler that passes the themeId, tagId and title link parameters, any of which may be
 * null, to HiVideoThemeListActivity.startActivity. An empty map or a null activity launches
 * nothing.
 */
package com.zalrerio.higo.scheme

import android.app.Activity
import com.zalrerio.higo.HiVideoThemeListActivity
import com.yt.mall.scheme.IMallSchemeService

object HiVideoThemeServiceImpl : IMallSchemeService() {

    override fun startActivityAndNeedWating(activity: Activity?, uriParams: Map<String, String>?, extras: HashMap<String, Any>): Boolean {
        // A null parameter map throws here instead of returning.
        uriParams!!.isNotEmpty().let { it ->
            if (it) {
                var tagId = uriParams.get("tagId")
                var title = uriParams.get("title")
                var themeId = uriParams.get("themeId")
                activity?.let { HiVideoThemeListActivity.startActivity(activity, themeId, tagId, title) }
            }
            return false
        }

    }
}
