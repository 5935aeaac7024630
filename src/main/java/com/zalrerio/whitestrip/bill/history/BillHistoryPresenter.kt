/*
 * Loads the bill history for a view: queryBillList checks the network, shows loading, sends one
 * request and passes the returned list of years to the view or reports an error. The presenter
 * holds no state beyond the view it was built with, and start and destroy do nothing.
 */
package com.zalrerio.whitestrip.bill.history

import androidx.lifecycle.LifecycleOwner
import com.zalrerio.whitestrip.entity.BillYear
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.AppCoreRuntime
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.NetworkUtil

class BillHistoryPresenter(private val mView: BillHistoryContract.View) : BillHistoryContract.Presenter {

    override fun start() {

    }

    override fun destroy() {

    }

    override fun queryBillList() {
        // With no network, loading is hidden, no-network is shown and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.hideLoading()
            mView.showNoNetwork()
            return
        }
        mView.showLoading(true)
        // The view is cast to LifecycleOwner so the request is cancelled when it stops, so a view
        // that is not a LifecycleOwner throws ClassCastException here.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.whiteStrip.billHistory.app")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<BillYear>>>() {
                    override fun onSuccess(response: BaseResponse<List<BillYear>>?, b: Boolean) {
                        // A response with null data is reported as an error with an empty message.
                        if (null != response?.data) {
                            mView.setHistory(response.data)
                        } else {
                            mView.showError("")
                        }
                        mView.hideLoading()
                    }

                    override fun onFailure(throwable: Throwable?) {
                        val message = throwable?.message ?: ""
                        mView.showError(message)
                    }
                })
    }
}
