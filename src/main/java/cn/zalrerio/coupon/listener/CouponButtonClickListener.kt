package cn.zalrerio.coupon.listener

import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 点击卡片功能按钮的监听
 *
 */
interface CouponButtonClickListener {

    /**
     * 领取优惠券的回调
     */
    fun onReceiveCouponAction(coupon: CouponInfoVO)

    /**
     * 提交使用优惠券
     */
    fun onUseCouponAction(coupon: CouponInfoVO)
}
