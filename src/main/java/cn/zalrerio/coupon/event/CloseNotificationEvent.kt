/*
 * Event that carries a single StoreCouponVO and has no behaviour of its own.
 */
package cn.zalrerio.coupon.event

import com.zalrerio.model.coupon.component.data.StoreCouponVO

data class CloseNotificationEvent(val data: StoreCouponVO)
