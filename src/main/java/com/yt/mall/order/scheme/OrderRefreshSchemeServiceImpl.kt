/*
 * Deprecated handler that ignores both maps and opens the bare ShopOrder URL through Nav, so no
 * state, itemState or refundTradeId is passed on; it returns false.
 */
package com.yt.mall.order.scheme

import android.app.Activity
import com.zalrerio.nav.Nav
import com.yt.mall.scheme.IMallSchemeService

@Deprecated("转接至ShopOrderSchemeImpl")
class OrderRefreshSchemeServiceImpl : IMallSchemeService() {
    override fun startActivityAndNeedWating(
        context: Activity,
        map: Map<String, String>,
        localMap: HashMap<String, Any?>
    ): Boolean {
        Nav.from(context).to("hipacapp://mall/ShopOrder")
        return false
    }

    companion object {
        @JvmField
        val INSTANCE: IMallSchemeService = OrderRefreshSchemeServiceImpl()
    }
}
