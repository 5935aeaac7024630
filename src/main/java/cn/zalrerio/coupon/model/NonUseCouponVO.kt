/*
 * The list item for not using a coupon, with view type 1000.
 */
package cn.zalrerio.coupon.model

import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 展示[不使用优惠券]
 *
 */
class NonUseCouponVO : CouponInfoVO() {

    override fun getItemViewType(): Int {
        return 1000
    }
}
