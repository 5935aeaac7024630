package cn.zalrerio.coupon.event

import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 选择优惠券事件
 */
data class SelectCouponEvent(val coupon: CouponInfoVO)
