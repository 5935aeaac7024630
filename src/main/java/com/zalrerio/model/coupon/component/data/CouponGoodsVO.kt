/*
 * Serializable goods entry shown on a coupon, with its id, image, short link and red pill. Its
 * style comes from the coupon's inline styleInfo, or else from the cached sheet found by
 * baseStyleId.
 */
package com.zalrerio.model.coupon.component.data

import cn.zalrerio.vm.model.redpill.RedPill
import com.zalrerio.model.coupon.component.stylesheet.GoodsInfoStyle
import com.zalrerio.model.coupon.component.stylesheet.StyleSheetCachedPool
import java.io.Serializable

class CouponGoodsVO : Serializable {
    /**
     * 商品ID
     */
    var itemId: String? = null

    /**
     * 商品图片
     */
    var itemImage: String? = null

    /**
     * 短链
     */
    var linkUrl: String? = null

    var redPill: RedPill? = null

    fun getRenderStyle(coupon: CouponInfoVO): GoodsInfoStyle? {
        return if (coupon.styleInfo != null) {
            coupon.styleInfo?.goodsInfo
        } else {
            StyleSheetCachedPool.getStyle(coupon.baseStyleId)?.goodsInfo
        }
    }

    /**
     * Transient, so Java serialization skips it and it comes back as false after deserialization.
     */
    @Transient
    var placeHolderType = false
}
