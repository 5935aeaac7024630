/*
 * Declares the contract between the review screens and their presenter. There are three view
 * interfaces, one per screen, each extending a shared View typed on Presenter, and one Presenter
 * that holds every request those screens trigger.
 */
package com.yt.mall.order.comment

import com.google.gson.JsonObject
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.order.comment.entity.OrderItemRateForm
import com.yt.mall.order.comment.entity.OrderRateForm

class OrderCommentContract {
    interface View : BaseView<Presenter>
    interface OrderCommentView : View {
        fun showOrderItems(res: JsonObject?)

        fun showCommentComplete()
    }

    interface LookOrderCommentView : View {
        fun showOrderComment(res: OrderRateForm?)
    }

    interface CommentCompleteView : View {
        fun showLatelyOrders(res: List<OrderItemRateForm>?)

        fun showCommentCoupons(res: List<CouponInfoVO>?)
    }

    /**
     * One presenter serves all three views, so each screen calls only the methods that match its
     * own view.
     */
    interface Presenter : BasePresenter {
        //查询商品详情
        fun queryOrderItemById(orderId: String?)

        fun saveOrderRate(data: JsonObject?)

        fun queryOrderRateById(orderId: String)

        fun queryLatelyOrder()
        fun queryCoupons(orderId: String?)
    }
}
