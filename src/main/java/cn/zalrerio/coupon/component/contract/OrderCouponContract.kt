/*
 * Pairs a view and presenter for coupons usable on an order, requested with a JSON object; the
 * view supplies the coupon ID to preselect.
 */
package cn.zalrerio.coupon.component.contract

import cn.zalrerio.coupon.model.OrderCouponGroup
import com.google.gson.JsonObject
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 * 订单可用优惠券
 */
class OrderCouponContract {

    interface View : BaseView<Presenter> {
        fun displayCouponList(data: OrderCouponGroup)
        fun getDefaultSelectCouponId(): Long
    }

    interface Presenter : BasePresenter {
        fun loadOrderCouponList(param: JsonObject)
    }
}
