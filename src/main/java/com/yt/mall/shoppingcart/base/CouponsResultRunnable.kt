/*
 * Adds or removes the coupon header on the fragment's adapter. It then schedules one delayed
 * header re-measure, which is told whether any item was removed.
 */
package com.yt.mall.shoppingcart.base

internal class CouponsResultRunnable(val fragment: ShopCartBaseFragment, private val hasEnableCoupon:Boolean, private val deleteItem:Boolean) :
        Runnable {
    override fun run() {
        var removeItem = false
        if (hasEnableCoupon) {
            fragment.mNestedMainRecyclerAdapter?.addCouponHeader()
        } else {
            removeItem = fragment.mNestedMainRecyclerAdapter?.removeCouPonHeader()?:false
        }
        removeItem = removeItem || this.deleteItem
        // Drops every pending callback and message on the fragment's handler, so quick repeated
        // runs leave only the latest re-measure queued.
        fragment.mHandler.removeCallbacksAndMessages(null)
        // Re-measure the header once the coupon header change has settled.
        fragment.mHandler.postDelayed(ReMeasureHeaderRunnable(this, removeItem), 1000)
    }

}
