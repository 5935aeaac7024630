/*
 * Fetches one page of freeze-quota data with a POST request and reports the outcome to the view.
 * Page 1 counts as the first load: it shows the loading state, and its failures become whole-page
 * errors. Later pages only end loading when they fail. Results return on the main thread and are
 * dropped once the view is null or no longer valid.
 */
package com.zalrerio.whitestrip.freeze

import com.zalrerio.whitestrip.freeze.entity.FreezeQuotaOpRecord
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.AppCoreRuntime
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.NetworkUtil

class FreezeQuotaPresenter(view: FreezeQuotaContract.View?) : FreezeQuotaContract.Presenter {

    private var mView: FreezeQuotaContract.View? = null

    init {
        mView = view
    }

    override fun start() {

    }

    override fun destroy() {

    }

    override fun loadFreezeQuotaInfo(pageNo: Int, pageSize: Int, type: Int) {
        // Any page other than 1, for example page 2 requested by onLoadMore, is treated as
        // load-more.
        val isLoadMore = pageNo != 1

        // The connectivity check happens before any request. Offline load-more just ends loading
        // without an error view.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            if(mView != null){
               mView?.hideLoading()
            }
            if (!isLoadMore) {
               if (mView != null) {
                   mView?.showNoNetwork()
               }
            }
            return
        }

        if(!isLoadMore){
            if (mView != null) {
                mView?.showLoading(true)
            }
        }

        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.buy.whiteStrip.freezeQuotaSwitchTab.app")
            .onMainThread() //网络请求，但是在主线程返回
            .asPostMethod()
            .addNonNullableData("pageNo", pageNo)
            .addNonNullableData("pageSize", pageSize)
            .addNonNullableData("type", type)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<FreezeQuotaOpRecord?>?>() {
                override fun onSuccess(response: BaseResponse<FreezeQuotaOpRecord?>?, fromCache: Boolean) {
                    // Ignores responses that arrive after the view went away or became invalid.
                    if (mView == null || !mView!!.isValid) {
                        return
                    }
                    if (mView != null) {
                        mView?.hideLoading()
                    }
                    // Data goes to the view together with the server's totalCount, which drives
                    // load-more paging.
                    if (response?.data != null) {
                        if (mView != null) {
                            mView?.showFreezeQuotaInfo(response?.data, response?.totalCount)
                        }
                    } else {
                        // A missing body on a later page is ignored after loading ends. On page 1
                        // it shows the server message, or a fixed fallback when there is none.
                        if (!isLoadMore) {
                            mView?.showError(if (response?.message!= null) response?.message!! else "服务器异常")
                        }
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    if (mView == null || !mView!!.isValid) {
                        return
                    }
                    if (mView != null) {
                        mView?.hideLoading()
                    }
                    if (!isLoadMore) {
                        if (mView != null) {
                            mView?.showError(throwable.message ?: "服务器异常")
                        }
                    }
                }
            })
    }
}
