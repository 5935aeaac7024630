/*
 * Sends one coupon-claim request per call and hands the result to the view it was built with. Any
 * reply that arrives after destroy is dropped.
 */
package cn.zalrerio.coupon.transition

import com.zalrerio.model.coupon.CouponReceiveResult
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes

class CouponReceivePresenter(private val mView: CouponReceiveContract.View) :
        CouponReceiveContract.Presenter {

    override fun start() {
    }

    /**
     * Set by destroy and checked first in both callbacks, so a reply that arrives after the screen
     * is gone touches no view.
     */
    private var destroyed = false

    override fun destroy() {
        destroyed = true
    }


    override fun receiveCoupon(couponId: Long, requestSource: Int) {
        HopReq.createReq()
                .api("1.0.2/zalrerio.smc.business.coupon.receiveMultyCoupon.app")
                .addNonNullParam("requestSource", requestSource)
                .addNonNullParam("couponId", couponId)
                .start(object : ReqCallback<CouponReceiveResult>() {
                    override fun onFailed(code: Int, msg: String?) {
                        if (destroyed) return
                        // Only the failure path hides loading; the success path goes straight to
                        // the view with an empty message.
                        mView.hideLoading()
                        mView.notifyReceiveCouponResult(null,msg)
                    }

                    override fun onSuccess(httpRes: HttpRes<CouponReceiveResult>?) {
                        if (destroyed) return
                        // httpRes or its data may be null, and the view then shows its error text
                        // just as on failure.
                        mView.notifyReceiveCouponResult(httpRes?.data,"")

                    }
                })


    }
}
