/*
 * Pairs a view that receives the outcome of a coupon claim with a presenter that starts the claim
 * for a coupon id and request source.
 */
package cn.zalrerio.coupon.transition

import com.zalrerio.model.coupon.CouponReceiveResult
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class CouponReceiveContract {


    interface View : BaseView<Presenter> {
        fun notifyReceiveCouponResult(result: CouponReceiveResult?, msg: String?)
    }

    interface Presenter : BasePresenter {
        fun receiveCoupon(couponId: Long, requestSource: Int)
    }

}
