/*
 * Drives a bank card binding screen through four self-contained requests, each sending its results
 * back through BindBankContract.View. getUserInfo and getSupportBank fill the screen. bindCheck
 * validates the card number, bank code and mobile and hands a Long card id to checkSuccess.
 * getIngResult turns a bind type and card id into a status. Every request casts the view to
 * LifecycleOwner, so the view must implement it, and stopping it cancels pending calls. The only
 * state held is the view reference.
 */
package com.yt.mall.wallet.bank.presenter

import androidx.lifecycle.LifecycleOwner
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.wallet.bank.BindBankActivity
import com.yt.mall.wallet.model.Bank
import com.yt.mall.wallet.model.BankUser
import com.yt.mall.wallet.model.BindRes
import com.yt.simple_network_lib.retrofit.config.BaseResponse

class BindBankPresenter(view: BindBankContract.View) : BindBankContract.Presenter {
    private var mView: BindBankContract.View? = view

    /**
     * Loads the user details. A reply whose success is not true only hides the loader and never
     * calls setUserData.
     */
    override fun getUserInfo() {
        mView?.showLoading(true)
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.pay.wallet.corporateInfo.query")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<BankUser>>() {
                    override fun onSuccess(res: BaseResponse<BankUser>?, flag: Boolean) {
                        mView?.hideLoading()
                        if (res?.success == true) {
                            mView?.setUserData(res.data)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView?.hideLoading()
                        // Falls back to a fixed message when the throwable or its message is null,
                        // so the view never receives a null error text here.
                        mView?.showError(throwable?.message ?: "网络开小差了～")
                    }
                })
    }


    /**
     * Loads the supported banks without showing or hiding the loader. On an unsuccessful reply or
     * a failure, nothing reaches the view.
     */
    override fun getSupportBank() {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.pay.wallet.bankCard.support")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<Bank>>>() {
                    override fun onSuccess(res: BaseResponse<List<Bank>>?, flag: Boolean) {
                        if (res?.success == true) {
                            mView?.setBankListData(res.data)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {

                    }
                })
    }

    override fun bindCheck(bankCardNo: String?, bankCode: String?, mobile: String?) {
        mView?.showLoading(true)
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.pay.wallet.bankCard.bind.check")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner)
                .addNullableData("bankCardNo", bankCardNo)
                .addNullableData("bankCode", bankCode)
                .addNullableData("mobile", mobile)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<Long>>() {
                    override fun onSuccess(res: BaseResponse<Long>?, flag: Boolean) {
                        mView?.hideLoading()
                        // This is the only call here that surfaces the server's message on an
                        // unsuccessful reply. On success, the Long in data goes to checkSuccess as
                        // the accountBankCardId.
                        if (res?.success == true) {
                            mView?.checkSuccess(res.data)
                        } else {
                            mView?.showError(res?.message)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView?.hideLoading()
                        mView?.showError(throwable?.message ?: "网络开小差了～")
                    }
                })
    }

    /**
     * Queries the outcome for the given bind type and card id, sent under the keys type and id.
     */
    override fun getIngResult(bindType: Int, accountBankCardId: Long) {
        mView?.showLoading(true)
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.pay.wallet.apply.getIngResult")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner)
                .addNullableData("type", bindType)
                .addNullableData("id", accountBankCardId)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<BindRes>>() {
                    override fun onSuccess(res: BaseResponse<BindRes>?, flag: Boolean) {
                        mView?.hideLoading()
                        // Any answer other than success with data collapses to BIND_FAILED. For
                        // example, success true with null data and success false both call
                        // setBindResult(BIND_FAILED). When data is present, its status passes
                        // through even if that status is null.
                        if (res?.success == true && res.data != null) {
                            mView?.setBindResult(res.data?.status)
                        } else {
                            mView?.setBindResult(BindBankActivity.BIND_FAILED)
                        }
                    }

                    // A transport failure is reported the same way as a rejected reply, as
                    // BIND_FAILED, rather than through showError.
                    override fun onFailure(throwable: Throwable?) {
                        mView?.hideLoading()
                        mView?.setBindResult(BindBankActivity.BIND_FAILED)
                    }
                })
    }



    override fun start() {

    }

    override fun destroy() {

    }

}
