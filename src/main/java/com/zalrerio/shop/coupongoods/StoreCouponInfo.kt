/*
 * Holds one store coupon's id, face value and validity text, all nullable.
 */
package com.zalrerio.shop.coupongoods

data class StoreCouponInfo(
    val couponId: Long?, //: 长整型
    val feeToCut: String?, // 面值
    val validDate: String? // 有效期
)
