/*
 * Carries one coupon receive result, possibly null, as a single event value.
 */
package com.zalrerio.shop.model.home

import com.zalrerio.model.coupon.CouponReceiveResult

data class CouponReceiveEvent(
    val result: CouponReceiveResult?
)
