/*
 * Groups coupons under one header of platform or store type, and supplies the view type and store
 * style for that group from its first coupon.
 */
package com.zalrerio.model.coupon.component.data

import cn.zalrerio.vm.model.redpill.RedPill

import com.zalrerio.model.coupon.component.stylesheet.StoreInfoStyle

import java.io.Serializable

open class StoreCouponVO : Serializable {

    var type = 0
    var title: String? = null
    var linkUrl: String? = null
    var items: List<CouponInfoVO>? = null
    var redPill: RedPill? = null

    constructor()

    /**
     * Borrows the first coupon's store style, which falls back to the style pool as in
     * CouponInfoVO; null when items is null or empty.
     */
    fun getStoreRenderStyle(): StoreInfoStyle? {
        var style: StoreInfoStyle? = null
        if (!items.isNullOrEmpty()) {
            style = items!![0]?.getStoreRenderStyle()
        }
        return style
    }

    /**
     * Only type 2 shows the store header; type 1 and any other value do not.
     */
    fun showStoreHeader(): Boolean {
        return type == TYPE_STORE_COUPON
    }

    open fun getItemViewType(): Int {
        return VIEW_TYPE_STORE_ITEM
    }

    companion object {

        const val VIEW_TYPE_STORE_ITEM = 1000
        const val VIEW_TYPE_NOTIFICATION_HEADER = 1001

        const val TYPE_PLATFORM_COUPON = 1
        const val TYPE_STORE_COUPON = 2
    }
}
