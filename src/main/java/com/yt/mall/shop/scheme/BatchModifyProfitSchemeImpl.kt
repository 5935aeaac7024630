/*
 * Handles one mall scheme by sending the user to the batch operation route through Nav, and
 * reports false whatever the maps contain.
 */
package com.yt.mall.shop.scheme

import android.app.Activity

import com.zalrerio.nav.Nav
import com.yt.mall.scheme.IMallSchemeService

import java.util.HashMap

class BatchModifyProfitSchemeImpl : IMallSchemeService() {
    companion object {
        @JvmField
        val INSTANCE: IMallSchemeService = BatchModifyProfitSchemeImpl()
    }

    override fun startActivityAndNeedWating(
        context: Activity,
        map: MutableMap<String, String>?,
        localMap: HashMap<String, Any?>
    ): Boolean {
        Nav.from(context).to("/activity/batchOperation")
        // Neither map is read.
        return false
    }
}
