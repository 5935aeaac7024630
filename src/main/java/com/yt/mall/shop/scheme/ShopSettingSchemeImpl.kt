/*
 * Handles one mall scheme by having the shared Dispatcher open ShopSettingActivity from the given
 * activity, which may be null here. The maps are ignored and the result is false in every case.
 */
package com.yt.mall.shop.scheme

import android.app.Activity

import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.scheme.IMallSchemeService
import com.yt.mall.shop.setting.ShopSettingActivity

import java.util.HashMap

class ShopSettingSchemeImpl : IMallSchemeService() {
    companion object {
        @JvmField
        val INSTANCE: IMallSchemeService = ShopSettingSchemeImpl()
    }

    override fun startActivityAndNeedWating(
        context: Activity?,
        map: MutableMap<String, String>?,
        localMap: HashMap<String, Any?>
    ): Boolean {
        Dispatcher.instance.dispatch(context, ShopSettingActivity::class.java)
        return false
    }
}
