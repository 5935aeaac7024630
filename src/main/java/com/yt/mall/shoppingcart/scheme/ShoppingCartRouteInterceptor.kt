package com.yt.mall.shoppingcart.scheme

import android.content.Intent
import android.text.TextUtils
import com.zalrerio.nav.Request
import com.zalrerio.nav.Response
import com.zalrerio.nav.SimpleInterceptor

class ShoppingCartRouteInterceptor: SimpleInterceptor() {
    /**
     * Called when intercept before route open.
     * @param request
     * @return `true` if intercepted. `false` otherwise.
     */
    override fun onInterceptBefore(request: Request?): Boolean {
        val bundle = request?.params()
        val sourceFrom = bundle?.getString("sourceFrom")
        // Only a "web" source hides the buy-list bottom bar. Every other source shows it and adds
        // CLEAR_TOP, so a running instance of the target is reused and the screens above it are
        // closed.
        if (!TextUtils.isEmpty(sourceFrom) && "web".equals(sourceFrom, ignoreCase = true)) {
            bundle?.putBoolean("BuyListActivity.Hide.Bottom", true)
        } else {
            bundle?.putBoolean("BuyListActivity.Hide.Bottom", false)
            request?.addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // Always false: the route still opens, with the adjusted params and flags.
        return false
    }

    /**
     * Called when intercept after route opened.
     *
     * @param request  Request.
     * @param response Response for route opening.
     * @return `true` if intercepted. `false` otherwise.
     */
    override fun onInterceptAfter(request: Request?, response: Response?): Boolean {
        return false
    }
}
