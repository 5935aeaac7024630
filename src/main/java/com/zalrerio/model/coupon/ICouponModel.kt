/*
 * Item-type codes that coupon list models expose through itemType.
 */
package com.zalrerio.model.coupon

interface ICouponModel {
    companion object {
        const val TYPE_COUPON_HEADER = 0x3E8
        const val TYPE_COUPON_ITEM = 0x3E9
        const val TYPE_UN_USE_FOOTER = 0x3EA
    }

    val itemType: Int
}
