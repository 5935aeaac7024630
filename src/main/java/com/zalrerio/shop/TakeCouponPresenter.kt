/*
 * Claims a coupon through a coupon service looked up from Nav, showing the view's loading
 * indicator while the call runs. On success it shows one of two toasts and passes the result to
 * the caller's callback. A null response, missing data or a failed call only shows a toast, so the
 * callback is not invoked.
 */
package com.zalrerio.shop

import com.zalrerio.ktx.InCase
import com.zalrerio.model.coupon.CouponReceiveResult
import com.zalrerio.nav.Nav
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.service.ICouponService
import com.yt.util.ToastUtils

class TakeCouponPresenter(val view: BaseView<*>?) : BasePresenter {
    override fun start() {

    }

    override fun destroy() {

    }

    fun takeCoupon(couponId: Long, callback: (receiveCouponCount: CouponReceiveResult) -> Unit) {

        // With no registered service the method returns silently, with no loading indicator and no
        // callback.
        val iCouponService = Nav.getService(ICouponService::class.java) ?: return

        view?.showLoading(true)

        iCouponService.takeCoupon(
            2,
            couponId,
            object : ReqCallback<CouponReceiveResult>() {
                override fun onSuccess(response: HttpRes<CouponReceiveResult>?) {
                    view?.hideLoading()
                    if (response != null) {
                        response.data?.let {
                            // A receiveCouponCount above 1 picks the toast that shows the count;
                            // any other count gets the plain success toast.
                            InCase(it, it.receiveCouponCount > 1) established {
                                ToastUtils.showToastWithImg(R.drawable.toast_ok,"此券可使用${it.receiveCouponCount}次")
                            } nonEstablishment {
                                ToastUtils.showToastWithImg(R.drawable.toast_ok,"优惠券已领取成功")
                            }
                            // Runs after either toast, and only when the response carries data.
                            callback.invoke(it)
                        } ?: ToastUtils.showInCenter("优惠券领取失败")
                    }

                    response ?: ToastUtils.showInCenter("优惠券领取失败")
                }

                override fun onFailed(code: Int, msg: String?) {
                    view?.hideLoading()
                    // The server message is shown when present, otherwise a fixed fallback text.
                    ToastUtils.showInCenter(msg ?: "网络开小差了~")
                }

            }
        )
    }
}
