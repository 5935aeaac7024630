/*
 * Lets an implementer draw one CouponInfoVO per render call.
 */
package cn.zalrerio.coupon.component

import com.zalrerio.model.coupon.component.data.CouponInfoVO

interface ICouponRender {
    fun render(coupon: CouponInfoVO)
}
