/*
 * Loads the verified-brand list for the fragment's view. getBrandList checks connectivity first
 * and reports no network without sending a request. Otherwise it shows loading and sends the
 * brandList request with callbacks on the main thread. Each callback acts only while the view is
 * valid, then passes on the data or the error message and hides loading.
 */
package com.yt.mall.brandb.verify

import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.AppCoreRuntime
import com.yt.mall.brandb.model.VerifiedBrandList
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.NetworkUtil

class LatestVerifiedPresenter(private val mView: LatestVerifiedContract.View) : LatestVerifiedContract.Presenter {

    override fun start() {

    }

    override fun destroy() {
    }

    override fun getBrandList() {
        val context = AppCoreRuntime.context
        if (!NetworkUtil.isNetworkConnected(context)) {
            mView.showNoNetwork()
            return
        }
        mView.showLoading(true)

        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.mall.brandJoin.brandList.get")
            .onMainThread()
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<VerifiedBrandList>>() {
                override fun onSuccess(response: BaseResponse<VerifiedBrandList>?, b: Boolean) {
                    if (mView.isValid) {
                        mView.setBrandList(response?.data)
                        mView.hideLoading()
                    }

                }

                override fun onFailure(throwable: Throwable?) {
                    if (mView.isValid) {
                        mView.hideLoading()
                        // A null throwable becomes an empty message; a throwable with a null
                        // message passes null.
                        mView.showError(if (throwable == null) "" else throwable.message)
                    }
                }
            })
    }
}
