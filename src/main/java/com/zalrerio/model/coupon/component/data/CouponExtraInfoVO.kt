/*
 * Mutable serializable pair of strings; both stay null until set.
 */
package com.zalrerio.model.coupon.component.data

import java.io.Serializable

/**
 * 优惠券使用规则的一行：标题与内容
 */
class CouponExtraInfoVO : Serializable {
    var title: String? = null
    var content: String? = null
}
