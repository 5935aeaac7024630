/*
 * Loads one overdue bill's detail for the view: it checks connectivity, shows loading, posts the
 * bill id to the detail API, and on reply hides loading and hands the view either the record or an
 * error message.
 */
package com.zalrerio.whitestrip.overdue

import com.zalrerio.whitestrip.overdue.entity.OverdueDetailOpRecord
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.AppCoreRuntime
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.NetworkUtil

class OverdueDetailPresenter(view: OverdueDetailContract.View) : OverdueDetailContract.Presenter {

    /**
     * Set only from the constructor and never cleared here, so callbacks rely on isValid before
     * touching the view.
     */
    private var mView : OverdueDetailContract.View ?= view

    override fun start() {
    }

    override fun destroy() {

    }

    override fun loadOverdueDetail(billId: Long) {
        // Offline, no request is sent: loading is hidden and the view gets its no-network state.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView?.hideLoading()
            mView?.showNoNetwork()
            return
        }

        mView?.showLoading(true)

        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.whiteStrip.overdueBill.detail.app")
                .onMainThread()
                .asPostMethod()
                .addNonNullableData("billId", billId)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<OverdueDetailOpRecord>>() {
                    override fun onSuccess(response: BaseResponse<OverdueDetailOpRecord>?, b: Boolean) {
                        if (null == mView || !mView!!.isValid) {
                            return
                        }

                        mView?.hideLoading()

                        val record = response?.data
                        // A response without data counts as an error, using the server message or,
                        // if that is null, a fixed fallback text.
                        if (null != record) {
                            mView?.showOverdueDetail(record)
                        } else {
                            val msg = response?.message ?: "服务器异常"
                            mView?.showError(msg)
                        }
                    }

                    override fun onFailure(throwable: Throwable) {
                        if (null == mView || !mView!!.isValid) {
                            return
                        }

                        mView?.hideLoading()
                        // A failure with no exception message uses the same fallback text.
                        mView?.showError(throwable.message ?: "服务器异常")
                    }

                })
    }
}
