/*
 * Drives the refund card bind list screen: each action checks connectivity, shows loading, sends
 * one request through HopReq and reports the result to the view. Requests are tied to the view's
 * lifecycle through cancelOnStop, so the view must also be a LifecycleOwner or the cast throws
 * when the request is built. Listing binds, sending an SMS code, checking it and unbinding a card
 * each map to one API call. The view decides the order, for example sending a code, checking it,
 * then unbinding.
 */
package com.yt.mall.order.refund

import androidx.lifecycle.LifecycleOwner
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.mall.order.model.RefundBindData
import com.yt.util.NetworkUtil
import com.yt.util.ToastUtils

/**
 * 退款绑定列表界面 控制器
 */
class RefundBindListPresenter(private var mView: RefundBindListContract.View) : RefundBindListContract.Presenter {
    override fun start() {

    }

    /**
     * Fetches the binds for the card type the view reports. When offline it shows the no-network
     * state, sends nothing and leaves loading untouched.
     */
    override fun getBinds() {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
        mView.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.paycenter.refundCard.queryByBindType")
                .cancelOnStop(mView as LifecycleOwner)
                .addParam("refundCardType", mView.getRefundCardType())
                .start(object : ReqCallback<RefundBindData>() {
                    override fun onSuccess(httpRes: HttpRes<RefundBindData>?) {
                        mView.hideLoading()
                        // The payload may be null, either from a null response or from empty data,
                        // and is passed on as is, so setData must accept null.
                        mView.setData(httpRes?.data)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView.hideLoading()
                        // Unlike the SMS and unbind calls, a failure here goes to the view's error
                        // state rather than to a toast.
                        mView.showError(msg)
                    }
                })
    }

    override fun sendSmsCode(mobile: String?) {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
        mView.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.pay.account.security.pwd.sendsmscode")
                .cancelOnStop(mView as LifecycleOwner)
                .addParam("mobile", mobile)
                .addParam("smsSendType", "smsIdentityCheck")
                .start(object : ReqCallback<Any>() {
                    override fun onSuccess(httpRes: HttpRes<Any>?) {
                        mView.hideLoading()
                        mView.smsSendSuccess()
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView.hideLoading()
                        // Falls back to a fixed retry message when the server sends no text; an
                        // empty string counts as missing.
                        ToastUtils.showShortToast(if (msg.isNullOrEmpty()) "验证码发送失败，请重试" else msg)
                    }
                })
    }

    override fun checkSmsCode(mobile: String?,code: String?) {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
        mView.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.pay.account.security.pwd.checksmscode")
                .cancelOnStop(mView as LifecycleOwner)
                .addParam("mobile", mobile)
                .addParam("smsCode", code)
                .addParam("smsSendType", "smsIdentityCheck")
                .start(object : ReqCallback<Any>() {
                    override fun onSuccess(httpRes: HttpRes<Any>?) {
                        mView.hideLoading()
                        mView.smsCheckSuccess()
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView.hideLoading()
                        ToastUtils.showShortToast(if (msg.isNullOrEmpty()) "验证码验证失败，请重试" else msg)
                    }
                })
    }

    /**
     * Removes the bind with the given id. The result reaches the view only through unBindSuccess
     * or a toast.
     */
    override fun unBind(cardBindId: Long) {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
        mView.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.paycenter.refundCard.unBind")
                .cancelOnStop(mView as LifecycleOwner)
                .addParam("cardBindId", cardBindId)
                .start(object : ReqCallback<Any>() {
                    override fun onSuccess(httpRes: HttpRes<Any>?) {
                        mView.hideLoading()
                        mView.unBindSuccess()
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView.hideLoading()
                        ToastUtils.showShortToast(if (msg.isNullOrEmpty()) "解绑失败，请重试" else msg)
                    }
                })
    }

    /**
     * Holds no resources to release.
     */
    override fun destroy() {

    }
}
