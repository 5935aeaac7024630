/*
 * Reports whether a coupon's extra area was expanded or collapsed.
 */
package cn.zalrerio.coupon.listener

import com.zalrerio.model.coupon.component.data.CouponInfoVO

interface OnExtraAreaToggleListener {
    fun onToggleChanged(expand: Boolean, coupon: CouponInfoVO)
}
