/*
 * Handles one mall scheme by opening the today visitor route through Nav. The activity must be
 * non-null, the maps go unread, and false is returned in every case.
 */
package com.yt.mall.shop.scheme

import android.app.Activity

import com.zalrerio.nav.Nav
import com.yt.mall.scheme.IMallSchemeService

import java.util.HashMap

class TodayVisitorSchemeImpl : IMallSchemeService() {
    companion object {
        @JvmField
        val INSTANCE: IMallSchemeService = TodayVisitorSchemeImpl()
    }

    override fun startActivityAndNeedWating(
        context: Activity,
        map: MutableMap<String, String>?,
        localMap: HashMap<String, Any?>
    ): Boolean {
        Nav.from(context).to("/activity/todayVisitor")
        return false
    }
}
