/*
 * Groups one coupon's per-area sub-styles under a numeric id. StyleSheetCachedPool.getStyle finds
 * entries by the string form of a Long id.
 */
package com.zalrerio.model.coupon.component.stylesheet

import java.io.Serializable

/**
 * 卡券样式
 */
class CouponStyle : Serializable {

    /**
     * Zero until set. Each sub-style below may stay null.
     */
    var styleId: Long = 0
    var storeInfo: StoreInfoStyle? = null
    var couponBackgroundInfo: CouponBackgroundInfoStyle? = null
    var couponDenominationInfo: CouponDenominationInfoStyle? = null
    var couponContentInfo: CouponContentInfoStyle? = null
    var goodsInfo: GoodsInfoStyle? = null
    var marketCouponInfo: MarketCouponInfoStyle? = null
}
