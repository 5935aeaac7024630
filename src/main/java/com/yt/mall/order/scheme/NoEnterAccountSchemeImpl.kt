/*
 * Hands only localMap to NoEnterAccountActivity; the map argument is never read, and the call
 * returns false.
 */
package com.yt.mall.order.scheme

import android.app.Activity
import com.yt.mall.order.NoEnterAccountActivity
import com.yt.mall.scheme.IMallSchemeService

/**
 * 跳转至 NoEnterAccountActivity
 */
class NoEnterAccountSchemeImpl : IMallSchemeService() {
    override fun startActivityAndNeedWating(context: Activity, map: Map<String, String>?, localMap: HashMap<String, Any?>): Boolean {
        NoEnterAccountActivity.startActivity(context, localMap)
        return false
    }

    companion object {
        /**
         * Declared var, unlike the other handlers' INSTANCE, so it can be reassigned.
         */
        @JvmField
        var INSTANCE: IMallSchemeService = NoEnterAccountSchemeImpl()
    }
}
