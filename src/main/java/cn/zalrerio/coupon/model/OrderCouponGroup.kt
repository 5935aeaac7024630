/*
 * Groups usable and unusable coupon lists with counts stored separately from the lists. Only the
 * usable list can be reassigned.
 */
package cn.zalrerio.coupon.model

import com.zalrerio.model.coupon.component.data.CouponInfoVO

data class OrderCouponGroup(
    var usableCouponList: List<CouponInfoVO>?,
    val unusableCouponList: List<CouponInfoVO>?,
    val usableCount: Int,
    val unusableCount: Int
)
