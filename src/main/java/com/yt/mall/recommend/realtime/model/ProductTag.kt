/*
 * A serializable product tag holding display text, a hex color without '#', and an optional type
 * code.
 */
package com.yt.mall.recommend.realtime.model

import java.io.Serializable

data class ProductTag(
    val tagName: String,
    val tagColor: String,
    val tagType: Int?
) : Serializable {
    companion object {
        //带价格的优惠券类型
        const val TYPE_COUPON_WITH_PRICE = 2
    }
}
