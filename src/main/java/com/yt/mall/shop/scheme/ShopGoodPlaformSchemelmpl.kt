/*
 * Handles one mall scheme by opening the platform goods route through Nav from the given activity.
 * Neither map is read, and false is returned in every case.
 */
package com.yt.mall.shop.scheme

import android.app.Activity

import com.zalrerio.nav.Nav
import com.yt.mall.scheme.IMallSchemeService

import java.util.HashMap

class ShopGoodPlaformSchemelmpl : IMallSchemeService() {
    companion object {
        @JvmField
        val INSTANCE: IMallSchemeService = ShopGoodPlaformSchemelmpl()
    }

    override fun startActivityAndNeedWating(
        context: Activity?,
        map: MutableMap<String, String>?,
        localMap: HashMap<String, Any?>
    ): Boolean {
        Nav.from(context).to("/activity/platformGoods")
        return false
    }
}
