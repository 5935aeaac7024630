package cn.zalrerio.coupon.event

import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 领取优惠券事件
 */
data class ReceiveCouponEvent(val coupon: CouponInfoVO)
