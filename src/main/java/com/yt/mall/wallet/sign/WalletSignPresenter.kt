/*
 * Sends three requests, each carrying orderNum from mView.getNum(): start loads the signing
 * details, sendSms asks for a verification code, and sign submits that code. Each request shows
 * loading first, and every outcome ends in a view call that hides it. Requests are bound to the
 * view as a LifecycleOwner, so they are cancelled when it stops.
 */
package com.yt.mall.wallet.sign

import androidx.lifecycle.LifecycleOwner

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil
import com.yt.util.ToastUtils

class WalletSignPresenter(private var mView: WalletSignContract.View) : WalletSignContract.Presenter {
    override fun start() {
        // Only the initial load checks connectivity; sendSms and sign rely on their failure
        // callbacks instead.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
        mView.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.pay.wallet.signing.create")
            .cancelOnStop(mView as LifecycleOwner?)
            .addParam("orderNum", mView.getNum())
            .start(object : ReqCallback<MutableMap<String, String>>() {
                override fun onFailed(code: Int, message: String?) {
                    mView.showError(message)
                }

                override fun onSuccess(response: HttpRes<MutableMap<String, String>>?) {
                    // A null response, null data or an empty map all go to onFailed(0, null), so
                    // the view shows its default error text.
                    response?.data?.let {
                        if (it.isNotEmpty()) {
                            mView.showData(it)
                        } else {
                            onFailed(0, null)
                        }
                    } ?: onFailed(0, null)
                }
            })
    }

    override fun sendSms() {
        mView.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.pay.wallet.signing.smssend")
            .cancelOnStop(mView as LifecycleOwner?)
            .addParam("orderNum", mView.getNum())
            .start(object : ReqCallback<Any?>() {
                override fun onFailed(code: Int, message: String?) {
                    // The toast does not hide loading, so it is hidden explicitly here.
                    mView.hideLoading()
                    ToastUtils.showShortToast(if (message.isNullOrEmpty()) "验证码发送失败，请重试" else message)
                }

                override fun onSuccess(response: HttpRes<Any?>?) {
                    mView.hideLoading()
                    ToastUtils.showInCenter("我们已发送验证码到你的手机")
                    // The countdown starts only after a successful send, so a failed send leaves
                    // the SMS button enabled for another try.
                    mView.countDown()
                }
            })
    }

    override fun sign(validCode: String) {
        mView.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.pay.wallet.signing.signing")
            .cancelOnStop(mView as LifecycleOwner?)
            .addParam("orderNum", mView.getNum())
            .addParam("validCode", validCode)
            .start(object : ReqCallback<Any?>() {
                override fun onFailed(code: Int, message: String?) {
                    // signResult hides the loading indicator and chooses a fallback text when
                    // message is null or empty.
                    mView.signResult(false, message)
                }

                override fun onSuccess(response: HttpRes<Any?>?) {
                    mView.signResult(true, null)
                }
            })
    }

    override fun destroy() {
    }
}
