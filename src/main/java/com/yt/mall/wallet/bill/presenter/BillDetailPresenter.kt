/*
 * Loads one wallet fund record by id and hands it to the view. getBillDetail shows loading, then
 * sends the record id with callbacks on the main thread. Both callbacks hide loading first; then
 * the view gets either the data or an error message. The view must also implement LifecycleOwner,
 * because it is cast to one for cancelRequestOnStop.
 */
package com.yt.mall.wallet.bill.presenter

import androidx.lifecycle.LifecycleOwner
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.wallet.model.BillDetail
import com.yt.simple_network_lib.retrofit.config.BaseResponse

class BillDetailPresenter constructor(view: BillDetailContract.View) : BillDetailContract.Presenter {

    private var mView: BillDetailContract.View? = view

    override fun getBillDetail(billId: Int) {
        mView?.showLoading(true)
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.pay.wallet.accountFundRecord.detail")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("recordId", billId)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<BillDetail>>() {
                override fun onSuccess(response: BaseResponse<BillDetail>?, fromCache: Boolean) {
                    mView?.hideLoading()
                    // If the response is null or flagged unsuccessful, the view shows the server's
                    // message as an error; that message may be null.
                    if (response != null && response.success) {
                        mView?.setBillDetail(response.data)
                    } else {
                        mView?.showError(response?.message)
                    }
                }

                // Transport failures also hide loading, so the spinner is cleared on every path.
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
