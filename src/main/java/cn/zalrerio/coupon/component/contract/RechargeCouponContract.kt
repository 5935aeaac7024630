/*
 * Pairs a view and presenter for coupons usable on a recharge item, given by ID and amount string;
 * the view supplies the choose type and preselected coupon ID.
 */
package cn.zalrerio.coupon.component.contract

import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 * 充值可用优惠券
 */
class RechargeCouponContract {

    interface View : BaseView<Presenter> {
        fun displayCouponList(data: List<CouponInfoVO>)
        fun getIntentChooseType(): String
        fun getIntentSelectCouponId(): Long
    }

    interface Presenter : BasePresenter {
        fun loadRechargeCouponList(itemId: Long, itemAmount: String)
    }
}
