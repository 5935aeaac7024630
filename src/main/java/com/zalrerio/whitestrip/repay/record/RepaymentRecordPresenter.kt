/*
 * Fetches repayment records for the view's bill, twenty per page, from the remote API. pageNo
 * tracks the next page to request. A refresh resets it to 1, and each successful non-null response
 * advances it. Results reach the view on the main thread, either as a replacement list or an
 * appended one depending on isLoadMore.
 */
package com.zalrerio.whitestrip.repay.record

import androidx.lifecycle.LifecycleOwner
import com.zalrerio.whitestrip.entity.RepaymentRecord
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.AppCoreRuntime
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.NetworkUtil

class RepaymentRecordPresenter(private val mView: RepaymentRecordContract.View) : RepaymentRecordContract.Presenter {
    /**
     * This is a 1-based number for the next page to fetch.
     */
    private var pageNo = 1

    override fun queryRepaymentHistory(isLoadMore: Boolean) {
        // The network check runs before any state change, so a load-more without network also
        // replaces the list with the no-network view.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
        // Only a full reload shows the loading state and restarts at page one.
        if (!isLoadMore) {
            mView.showLoading(true)
            pageNo = 1
        }
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.whiteStrip.bill.getRepayment.app")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner?)
                .addNonNullableData("billId", mView.billId)
                .addNonNullableData("pageNo", pageNo)
                .addNonNullableData("pageSize", 20)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<MutableList<RepaymentRecord>?>?>() {
                    override fun onSuccess(data: BaseResponse<MutableList<RepaymentRecord>?>?, isCach: Boolean) {
                        if (data?.data != null) {
                            if (isLoadMore) {
                                mView.addItems(data.data, data.totalCount)
                            } else {
                                mView.setItems(data.data, data.totalCount)
                            }
                            // The page advances only when data arrived, so a failed or null
                            // response is retried with the same page number.
                            pageNo++
                        }
                        // hideLoading runs even when data is null, and in that case the list is
                        // left as it was.
                        mView.hideLoading()
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView.hideLoading()
                        mView.showError(throwable?.message ?: "")
                    }
                })
    }

    override fun start() {
    }

    override fun destroy() {
    }
}
