/*
 * Carries the goods linked to a coupon, with a view-more link and its RedPill; the goods style
 * comes from the coupon passed in, not from this object.
 */
package com.zalrerio.model.coupon.component.data

import cn.zalrerio.vm.model.redpill.RedPill

import com.zalrerio.model.coupon.component.stylesheet.GoodsInfoStyle
import com.zalrerio.model.coupon.component.stylesheet.StyleSheetCachedPool

import java.io.Serializable

class CouponRelativeGoodsVO : Serializable {

    var moreLinkUrl: String? = null
    var goodsList: MutableList<CouponGoodsVO>? = null
    var viewMoreRedPill: RedPill? = null
    constructor()

    /**
     * Uses coupon.styleInfo when non-null, else the pool entry for coupon.baseStyleId; either path
     * can yield null.
     */
    fun getGoodsListStyle(coupon: CouponInfoVO): GoodsInfoStyle? {
        return if (coupon.styleInfo != null) {
            coupon.styleInfo?.goodsInfo
        } else {
            StyleSheetCachedPool.getStyle(coupon.baseStyleId)?.goodsInfo
        }
    }
}
