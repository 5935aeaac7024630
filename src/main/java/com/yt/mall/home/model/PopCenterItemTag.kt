/*
 * Serializable tag with optional name, colour and type; TYPE_COUPON_WITH_PRICE names type 2.
 */
package com.yt.mall.home.model

import java.io.Serializable

data class PopCenterItemTag(
    val tagName: String?,
    val tagColor: String?,
    val tagType: Int?): Serializable {

    companion object{
        const val TYPE_COUPON_WITH_PRICE = 2
    }
}
