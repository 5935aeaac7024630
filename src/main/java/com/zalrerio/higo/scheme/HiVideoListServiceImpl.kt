/*
 * Scheme handler that starts HiVideoListActivity without reading any link parameters. It passes
 * only the handler extras under "url_handler_extra" and returns false.
 */
package com.zalrerio.higo.scheme

import android.app.Activity
import android.content.Intent
import com.zalrerio.higo.HiVideoListActivity
import com.yt.mall.scheme.IMallSchemeService
import com.yt.mall.scheme.SchemeUtil

object HiVideoListServiceImpl : IMallSchemeService() {

    override fun startActivityAndNeedWating(activity: Activity?, uriParams: Map<String, String>?, extras: HashMap<String, Any>): Boolean {
        val intent = Intent(activity, HiVideoListActivity::class.java)
        intent.putExtra("url_handler_extra", SchemeUtil.getUrlHandlerExtras(activity))
        // With a null activity the intent is built but never started.
        activity?.startActivity(intent)
        return false
    }
}
