/*
 * Serializable product label: the name and color are required, and the type may be null.
 */
package com.zalrerio.model.search

import java.io.Serializable

data class ProductTag(
    val tagName: String,
    val tagColor: String,
    val tagType: Int?
) : Serializable {
    companion object {
        const val TYPE_COUPON_WITH_PRICE = 2    //券后价格
    }
}
