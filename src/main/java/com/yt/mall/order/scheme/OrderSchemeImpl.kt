/*
 * Opens a comment screen for an order, chosen by the commenttype key: /toComment opens
 * OrderCommentActivity and /commentView opens LookOrderCommentActivity. Both receive the orderId,
 * the flag from SchemeUtil.getFlag and localMap.
 */
package com.yt.mall.order.scheme

import android.app.Activity
import com.yt.mall.order.comment.LookOrderCommentActivity
import com.yt.mall.order.comment.OrderCommentActivity
import com.yt.mall.scheme.IMallSchemeService
import com.yt.mall.scheme.SchemeUtil

class OrderSchemeImpl : IMallSchemeService() {
    override fun startActivityAndNeedWating(
        context: Activity,
        map: Map<String, String>,
        localMap: HashMap<String, Any>
    ): Boolean {
        val commentType = map["commenttype"]
        val orderId = map["orderId"]
        // A missing or empty orderId stops here, before any screen opens.
        if (orderId.isNullOrEmpty()) {
            return false
        }
        // Any other commenttype, or none at all, falls through and opens nothing.
        when (commentType) {
            "/toComment" -> {
                OrderCommentActivity.start(
                    context, orderId, SchemeUtil.getFlag(map), localMap
                )
            }
            "/commentView" -> {
                LookOrderCommentActivity.start(
                    context, orderId, SchemeUtil.getFlag(map), localMap
                )
            }
        }
        return false
    }

    companion object {
        @JvmField
        val INSTANCE: IMallSchemeService = OrderSchemeImpl()
    }
}
