/*
 * Handles the SMS-verified part of card management: sending a verification code, then completing
 * an unbind or a bind with a code. Each method shows the loader and fires one request. On a
 * successful reply it calls sendSuccess, unBindSuccess or setBindStatus, while failures go to
 * showError with a fixed fallback text. Replies whose success is not true only hide the loader.
 * The view reference is the only state, and nothing here makes sure a code was sent before unBind
 * or bind runs.
 */
package com.yt.mall.wallet.bank.presenter

import androidx.lifecycle.LifecycleOwner
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.wallet.model.BindRes
import com.yt.simple_network_lib.retrofit.config.BaseResponse

class SmsPresenter(view: SmsCodeContract.View) : SmsCodeContract.Presenter {
    private var mView: SmsCodeContract.View? = view

    /**
     * Sends the unbind code for a card, passing false to showLoading where unBind and bind pass
     * true. This request is not tied to the view's lifecycle, so it does not need the view to be a
     * LifecycleOwner.
     */
    override fun sendSmsCode(accountBankCardId: Long?) {
        mView?.showLoading(false)
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.pay.wallet.bankCard.unbind.smscodesend")
                .onMainThread()
                .addNonNullableData("accountBankCardId", accountBankCardId)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<Any>>() {

                    override fun onSuccess(p0: BaseResponse<Any>?, flag: Boolean) {
                        mView?.hideLoading()
                        if (p0?.success == true) {
                            mView?.sendSuccess()
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView?.hideLoading()
                        mView?.showError(throwable?.message ?: "网络开小差了～")
                    }
                })
    }

    /**
     * Sends the code for a bind flow, keyed by the same type and id pair that getIngResult in
     * BindBankPresenter sends. Like sendSmsCode, it is not cancelled when the view stops.
     */
    override fun bindSendSmsCode(accountBankCardId: Long?, bindType: Int) {
        mView?.showLoading(false)
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.pay.wallet.apply.sendSmsCode")
                .onMainThread()
                .addNonNullableData("type", bindType)
                .addNonNullableData("id", accountBankCardId)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<Any>>() {

                    // sendSuccess is shared with sendSmsCode, so the callback alone does not tell
                    // the view which code was sent.
                    override fun onSuccess(p0: BaseResponse<Any>?, flag: Boolean) {
                        mView?.hideLoading()
                        if (p0?.success == true) {
                            mView?.sendSuccess()
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView?.hideLoading()
                        mView?.showError(throwable?.message ?: "网络开小差了～")
                    }
                })
    }


    /**
     * Confirms the unbind with the received SMS code. This call is also not bound to the view's
     * lifecycle.
     */
    override fun unBind(accountBankCardId: Long?, code: String) {
        mView?.showLoading(true)
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.pay.wallet.bankCard.unbind")
                .onMainThread()
                .addNonNullableData("accountBankCardId", accountBankCardId)
                .addNonNullableData("smsCode", code)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<Any>>() {
                    override fun onSuccess(p0: BaseResponse<Any>?, flag: Boolean) {
                        mView?.hideLoading()
                        // A reply with success false ends with just hideLoading and no message.
                        if (p0?.success == true) {
                            mView?.unBindSuccess()
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView?.hideLoading()
                        mView?.showError(throwable?.message ?: "网络开小差了～")
                    }
                })
    }

    /**
     * Completes a bind with the card details, SMS code and card id. It is the only call in this
     * class that casts the view to LifecycleOwner, so that cast must hold, and the request is
     * cancelled when the view stops.
     */
    override fun bind(bankCardNo: String?, bankCode: String?, mobile: String?, smsCode: String?, accountBankCardId: Long?) {
        mView?.showLoading(true)
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.pay.wallet.bankCard.bind")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner)
                .addNullableData("bankCardNo", bankCardNo)
                .addNullableData("bankCode", bankCode)
                .addNullableData("mobile", mobile)
                .addNullableData("smsCode", smsCode)
                .addNullableData("accountBankCardId", accountBankCardId)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<BindRes>>() {
                    override fun onSuccess(res: BaseResponse<BindRes>?, flag: Boolean) {
                        mView?.hideLoading()
                        // data may still be null when success is true, and it is passed through as
                        // is, so setBindStatus must cope with a null BindRes.
                        if (res?.success == true) {
                            mView?.setBindStatus(res.data)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView?.hideLoading()
                        mView?.showError(throwable?.message ?: "网络开小差了～")
                    }
                })
    }


    override fun start() {

    }

    override fun destroy() {

    }

}
