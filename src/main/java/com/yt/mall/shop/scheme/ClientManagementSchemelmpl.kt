/*
 * Handles one mall scheme by asking the shared Dispatcher to open ClientManagementActivity from
 * the given activity, which may be null here. The incoming maps are ignored and the result is
 * false in every case.
 */
package com.yt.mall.shop.scheme

import android.app.Activity

import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.scheme.IMallSchemeService
import com.yt.mall.shop.clientmanagement.ClientManagementActivity

import java.util.HashMap

class ClientManagementSchemelmpl : IMallSchemeService() {
    companion object {
        @JvmField
        val INSTANCE: IMallSchemeService = ClientManagementSchemelmpl()
    }

    override fun startActivityAndNeedWating(
        context: Activity?,
        map: MutableMap<String, String>?,
        localMap: HashMap<String, Any?>
    ): Boolean {
        Dispatcher.instance.dispatch(context, ClientManagementActivity::class.java)
        return false
    }
}
