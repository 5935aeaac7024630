/*
 * Deprecated handler that turns an order-list scheme into a ShopOrder URL, opens it through Nav
 * and returns false.
 */
package com.yt.mall.order.scheme

import android.app.Activity
import com.zalrerio.nav.Nav
import com.yt.mall.scheme.IMallSchemeService

@Deprecated("转接至ShopOrderSchemeImpl")
class OrderListSchemeServiceImpl : IMallSchemeService() {
    override fun startActivityAndNeedWating(
        context: Activity,
        map: Map<String, String>?,
        localMap: HashMap<String, Any?>
    ): Boolean {


        // Copies state, itemState and refundTradeId from map into the query, the same key names
        // ShopOrderSchemeImpl reads.
        val url = StringBuilder("hipacapp://mall/ShopOrder")
            .append("?state=${map?.get("state")}")
            .append("&itemState=${map?.get("itemState")}")
            .append("&refundTradeId=${map?.get("refundTradeId")}")

        Nav.from(context)
            .to(url.toString())
        return false

    }

    companion object {
        @JvmField
        val INSTANCE: IMallSchemeService = OrderListSchemeServiceImpl()
    }
}
