/*
 * Runs the network requests for the review screens and pushes the results back to whichever view
 * the presenter was built for. Each constructor stores exactly one view and leaves the other two
 * null, so a call meant for another screen does nothing where it is guarded with ?.run. Requests
 * are tied to the view's lifecycle by casting the view to LifecycleOwner, and the callbacks toggle
 * the view's loading state around each request.
 */
package com.yt.mall.order.comment

import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.mall.order.comment.entity.OrderItemRateForm
import com.yt.mall.order.comment.entity.OrderRateForm
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.NetworkUtil
import com.yt.util.ToastUtils

class OrderCommentPresenter : OrderCommentContract.Presenter {
    private var orderCommentView: OrderCommentContract.OrderCommentView? = null
    private var lookOrderCommentView: OrderCommentContract.LookOrderCommentView? = null
    var completeView: OrderCommentContract.CommentCompleteView? = null

    /**
     * The three constructors are chosen by the argument's declared view type; a class implementing
     * several of these interfaces would make the call ambiguous.
     */
    constructor(orderCommentView: OrderCommentContract.OrderCommentView) {
        this.orderCommentView = orderCommentView
    }

    constructor(lookOrderCommentView: OrderCommentContract.LookOrderCommentView) {
        this.lookOrderCommentView = lookOrderCommentView
    }

    constructor(completeView: OrderCommentContract.CommentCompleteView) {
        this.completeView = completeView
    }

    override fun destroy() { }

    override fun start() { }

    override fun queryOrderItemById(orderId: String?) {
        // Inside run, this is the view, so the cast below needs the view to be a LifecycleOwner,
        // or it throws ClassCastException.
        orderCommentView?.run {
            // Without a network, the view gets showNoNetwork, and no request is made and no
            // loading is shown.
            if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
                showNoNetwork()
                return
            }
            showLoading(true)
            HopReq.createReq()
                .api("1.0.0/buy.api.app.order.queryOrderItemById")
                .cancelOnStop(this as LifecycleOwner)
                .addParam("orderId", orderId)
                .start(object : ReqCallback<JsonObject?>() {
                    override fun onSuccess(httpRes: HttpRes<JsonObject?>?) {
                        hideLoading()
                        showOrderItems(httpRes?.data)
                    }

                    override fun onFailed(errCode: Int, errMsg: String?) {
                        showError(errMsg)
                    }
                })
        }

    }

    override fun saveOrderRate(data: JsonObject?) {
        orderCommentView?.run {
            showLoading(true)

            HopReq.createReq()
                .api("1.0.0/buy.api.app.order.saveOrderRate")
                .cancelOnStop(this as LifecycleOwner)
                .jsonReqBody(data)
                .allowResNull(true)
                .start(object : ReqCallback<Any?>() {
                    override fun onSuccess(httpRes: HttpRes<Any?>?) {
                        hideLoading()
                        showCommentComplete()
                    }

                    override fun onFailed(errCode: Int, errMsg: String?) {
                        hideLoading()
                        // Falls back to the fixed message when errMsg is null or empty: null or ""
                        // shows the fallback, while "timeout" shows "timeout".
                        ToastUtils.showShortToast(if (errMsg.isNullOrEmpty()) {
                            "发布失败！"
                        } else {
                            errMsg
                        })
                    }
                })
        }
    }

    /**
     * Unlike the other queries, this one goes through ZalrerioRequestHelper and does not guard the
     * whole call on the view; instead, each use of the view is null-safe.
     */
    override fun queryOrderRateById(orderId: String) {
        lookOrderCommentView?.showLoading(true)
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/buy.api.app.order.queryOrderRateById")
            .onMainThread()
            .cancelRequestOnStop(lookOrderCommentView as LifecycleOwner?)
            .addNonNullableData("orderId", orderId)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<OrderRateForm>>() {
                override fun onSuccess(orderRateFormBaseResponse: BaseResponse<OrderRateForm>?, isFromCache: Boolean) {
                    lookOrderCommentView?.hideLoading()
                    // A response with null data only hides loading; the view is never asked to
                    // show an empty review.
                    if (orderRateFormBaseResponse?.data != null) lookOrderCommentView?.showOrderComment(
                        orderRateFormBaseResponse.data)

                }

                override fun onFailure(throwable: Throwable) {
                    lookOrderCommentView?.hideLoading()
                }
            })
    }


    /**
     * Loading is shown here and hidden on both success and failure; a null data list is still
     * forwarded to showLatelyOrders.
     */
    override fun queryLatelyOrder() {
        completeView?.run {
            showLoading(true)
            HopReq.createReq()
                .api("1.0.0/buy.api.app.order.queryLatelyOrder")
                .cancelOnStop(this as LifecycleOwner)
                .start(object : ReqCallback<List<OrderItemRateForm>?>() {
                    override fun onSuccess(httpRes: HttpRes<List<OrderItemRateForm>?>?) {
                        hideLoading()
                        completeView?.showLatelyOrders(httpRes?.data)
                    }

                    override fun onFailed(errCode: Int, errMsg: String?) {
                        hideLoading()
                    }
                })
        }

    }

    /**
     * The order id is sent under the tradeId parameter. No loading is shown, and on failure the
     * view is not notified at all.
     */
    override fun queryCoupons(orderId: String?) {
        completeView?.run {
            HopReq.createReq()
                .api("2.0.0/zalrerio.buy.coupon.queryTradeRateCouponByTradeId.app")
                .cancelOnStop(this as LifecycleOwner)
                .addParam("tradeId", orderId)
                .start(object : ReqCallback<List<CouponInfoVO>?>() {
                    override fun onSuccess(httpRes: HttpRes<List<CouponInfoVO>?>?) {
                        completeView?.showCommentCoupons(httpRes?.data)
                    }

                    override fun onFailed(errCode: Int, errMsg: String?) {
                    }
                })
        }
    }
}
