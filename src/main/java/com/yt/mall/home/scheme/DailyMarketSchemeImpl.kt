/*
 * Scheme handler that opens DailyMarketActivity, copying the local map and the need_refresh and
 * quotationType scheme parameters into its extras.
 */
package com.yt.mall.home.scheme

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.dailymarket.DailyMarketActivity
import com.yt.mall.scheme.IMallSchemeService
import com.yt.mall.scheme.SchemeUtil

class DailyMarketSchemeImpl : IMallSchemeService() {

    override fun startActivityAndNeedWating(context: Activity?, map: Map<String, String>?, localMap: HashMap<String, Any>): Boolean {
        val bundle = Bundle()
        bundle.putSerializable("url_handler_extra", localMap)
        //引入行情类型 type 字段
        if (map != null) {
            val needRefreshStr = map["need_refresh"]
            val typeStr = map["quotationType"]
            // Missing or empty values are skipped, so the activity sees no extra instead of false
            // or an empty string.
            if (!TextUtils.isEmpty(needRefreshStr)) {
                // parseBoolean makes anything but a case-insensitive "true" false; for example,
                // "yes" becomes false.
                bundle.putBoolean("need_refresh", java.lang.Boolean.parseBoolean(needRefreshStr))
            }
            if (!TextUtils.isEmpty(typeStr)) {
                bundle.putString("quotationType", typeStr)
            }
        }
        Dispatcher.instance.dispatch(context, DailyMarketActivity::class.java, bundle, SchemeUtil.getFlag(map))
        // Always returns false once the dispatch call returns.
        return false
    }

    companion object {
        @JvmField
        val INSTANCE: IMallSchemeService = DailyMarketSchemeImpl()
    }
}
