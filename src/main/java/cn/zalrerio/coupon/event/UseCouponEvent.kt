package cn.zalrerio.coupon.event

import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 使用优惠券事件
 */
data class UseCouponEvent(val coupon: CouponInfoVO)
