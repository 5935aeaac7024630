/*
 * Fetches the bank card list for one view and relays loading, data and error states back to it
 * through the contract callbacks.
 */
package com.yt.mall.wallet.bank.presenter

import androidx.lifecycle.LifecycleOwner
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.wallet.model.Bank
import com.yt.simple_network_lib.retrofit.config.BaseResponse

class BankPresenter(view: BankContract.View) : BankContract.Presenter {
    private var mView: BankContract.View? = view

    /**
     * Requests the card list. The view must also be a LifecycleOwner or the cast throws, and the
     * request is tied to that owner so it is cancelled when the owner stops.
     */
    override fun getBankList() {
        mView?.showLoading(true)
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.pay.wallet.bankCard.list")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<Bank>>>() {
                override fun onSuccess(response: BaseResponse<List<Bank>>?, flag: Boolean) {
                    mView?.hideLoading()
                    // A null response or success of false only hides the loader, so the view keeps
                    // whatever it showed before and gets no error.
                    if (response?.success == true) {
                        mView?.setData(response.data)
                    }
                }

                override fun onFailure(throwable: Throwable?) {
                    mView?.hideLoading()
                    mView?.showError(throwable?.message)
                }
            })
    }


    override fun start() {

    }

    override fun destroy() {

    }

}
