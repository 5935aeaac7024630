/*
 * Drives the wallet cashier screen with three requests. The first loads cashier info for the
 * view's amount and biz action. The second sends a payment SMS code for a pay number, and the
 * third submits the payment with that code. Each request begins by showing loading, and the SMS
 * and submit calls hide it in both callbacks. The view must implement LifecycleOwner, since each
 * request casts it non-nullably for cancelOnStop.
 */
package com.yt.mall.wallet.cashierdesk

import androidx.lifecycle.LifecycleOwner
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.wallet.model.CashierDeskInfo
import com.yt.util.ToastUtils

/**
 * The view is held as a non-null reference, so calls on it need no null checks.
 */
class WalletCashierDeskPresenter constructor(private var mView: WalletCashierDeskContract.View) : WalletCashierDeskContract.Presenter {

    override fun start() {

    }

    override fun destroy() {

    }

    override fun getInfo() {
        // Amount and biz action are read from the view at call time.
        mView.showLoading(true)
        HopReq.createReq()
            .api("1.0.0/zalrerio.pay.wallet.cashier")
            .cancelOnStop(mView as LifecycleOwner)
            .addNonNullParam("amount", mView.getAmount())
            .addNonNullParam("bizAction", mView.getBizAction())
            .start(object:ReqCallback<CashierDeskInfo>(){
                // The server message, which may be null, goes straight to showError; the code is
                // not used.
                override fun onFailed(code: Int, message: String?) {
                    mView.showError(message)
                }

                override fun onSuccess(response: HttpRes<CashierDeskInfo>?) {
                    mView.showInfo(response?.data)
                }

            })

    }

    override fun sendPaySms(payNum: String?) {
        mView.showLoading(true)
        HopReq.createReq()
            .api("1.0.0/zalrerio.paycenter.hiWallet.sendSmsVerifyCode")
            .cancelOnStop(mView as LifecycleOwner)
            .addNonNullParam("payNum",payNum)
            .start(object:ReqCallback<CashierDeskInfo>(){
                // Failure is reported by a toast rather than through the view.
                override fun onFailed(code: Int, message: String?) {
                    mView.hideLoading()
                    ToastUtils.showShortToast("验证码发送失败，请重试")
                }

                // The response body is ignored; only the fact of success reaches the view.
                override fun onSuccess(response: HttpRes<CashierDeskInfo>?) {
                    mView.hideLoading()
                    mView.sendPaySmsSuccess()
                }

            })
    }

    override fun walletPaySubmit(payNum: String?,smsVerifyCode: String?) {
        mView.showLoading(true)
        HopReq.createReq()
            .api("1.0.0/zalrerio.paycenter.hiWallet.walletPaySubmit")
            .cancelOnStop(mView as LifecycleOwner)
            .addNonNullParam("payNum",payNum)
            .addNonNullParam("smsVerifyCode",smsVerifyCode)
            .start(object:ReqCallback<CashierDeskInfo>(){
                // paySubmitResult runs on failure too, so its call alone carries no outcome; the
                // failure toast is shown just before it.
                override fun onFailed(code: Int, message: String?) {
                    mView.hideLoading()
                    ToastUtils.showShortToast("支付失败")
                    mView.paySubmitResult()
                }

                // Success hides loading and reports the same callback with no payload.
                override fun onSuccess(response: HttpRes<CashierDeskInfo>?) {
                    mView.hideLoading()
                    mView.paySubmitResult()
                }

            })
    }
}
