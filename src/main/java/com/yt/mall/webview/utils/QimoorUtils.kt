/*
 * Handles URLs that contain the "7moor" key, matched ignoring case. One helper decides from the
 * query whether a shop button should show. The other helpers log a trace event and then open the
 * supplier shop route for a storeId.
 */
package com.yt.mall.webview.utils

import android.content.Context
import android.net.Uri
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.nav.Nav

object QimoorUtils {

    const val QIMOOR_KEY = "7moor"

    /**
     * Returns null when the key or storeId is absent. Otherwise it returns 1 when hasStoreCoupon
     * parses to a positive integer and 0 in every other case. For example,
     * storeId=5&hasStoreCoupon=2 gives 1, while hasStoreCoupon=abc gives 0.
     */
    fun isShowShopButton(url: String?): Int? {
        if (url.isNullOrEmpty() || !url!!.contains(QIMOOR_KEY, true)) return null

        val uri = Uri.parse(url!!)

        val storeId = uri.getQueryParameter("storeId")
        if (storeId.isNullOrEmpty()) return null

        val showButton = uri.getQueryParameter("hasStoreCoupon")?.toIntOrNull() ?: 0

        return if (showButton > 0) 1 else 0
    }

    fun navigatorTo(context: Context?, url: String?) {
        if (url.isNullOrEmpty() || !url!!.contains(QIMOOR_KEY, true)) return

        val uri = Uri.parse(url)

        // The event is logged before storeId is checked, so it is sent even when the URL has no
        // storeId and no navigation follows.
        val reportInfo = DataPairs.getInstance()
        reportInfo.eventName("进入店铺")
        reportInfo.eventId("6.1.107.1.1")
        reportInfo.eventType("1")
        TraceService.onEvent(reportInfo)

        val storeId = uri.getQueryParameter("storeId") ?: return
        // The storeId is encoded so that reserved characters cannot break the route's query
        // string.
        Nav.from(context).to("hipacapp://mall/SupplierShop?storeId=${Uri.encode(storeId)}")
    }

    /**
     * Takes the storeId directly and uses the caller's title as the event name. A null storeId
     * returns before anything is logged.
     */
    fun navigatorTo(context: Context?, title:String,storeId: String?) {
        if(storeId  == null) return
        val reportInfo = DataPairs.getInstance()
        reportInfo.eventName(title)
        reportInfo.eventId("6.1.107.1.1")
        reportInfo.eventType("1")
        TraceService.onEvent(reportInfo)
        Nav.from(context).to("hipacapp://mall/SupplierShop?storeId=${Uri.encode(storeId)}")
    }

}
