/*
 * Callback for coupon widget taps: receiving, using or selecting a coupon, each given the tapped
 * CouponInfoVO.
 */
package cn.zalrerio.coupon.component

import com.zalrerio.model.coupon.component.data.CouponInfoVO

interface OnCouponWidgetClickListener {

    fun onReceiveCouponButtonClick(coupon: CouponInfoVO)

    fun onUseCouponButtonClick(coupon: CouponInfoVO)

    fun onCouponSelect(coupon: CouponInfoVO)
}
