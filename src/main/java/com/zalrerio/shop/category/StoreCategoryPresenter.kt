/*
 * Fetches a store's category list for a StoreCategoryContract.View and routes the outcome to one
 * of its display methods.
 */
package com.zalrerio.shop.category

import androidx.lifecycle.LifecycleOwner

import com.zalrerio.shop.model.category.StoreCategory
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.simple_network_lib.retrofit.config.BaseResponse

class StoreCategoryPresenter(
    val view: StoreCategoryContract.View,
    val storeId: String
) : StoreCategoryContract.Presenter {

    override fun getData() {
        view.showLoading(true)
        // Callbacks run on the main thread. The request is cancelled when the view's lifecycle
        // stops, and the cast throws if the view is not a LifecycleOwner.
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.mall.store.category.get")
            .onMainThread()
            .cancelRequestOnStop(view as LifecycleOwner)
            .addNonNullableData("storeId", storeId)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<StoreCategory>>>() {
                override fun onSuccess(
                    response: BaseResponse<List<StoreCategory>>?,
                    isCache: Boolean
                ) {
                    // Loading is hidden before each outcome.
                    view.hideLoading()
                    if (response != null) {
                        val data = response.data
                        // A response without data shows the server's own message.
                        if (data != null) {
                            view.fillData(data)
                        } else {
                            view.showError(response.message)
                        }
                    } else {
                        view.showError("服务器异常")
                    }
                }

                // Every failure, whatever the throwable, shows the no-network state.
                override fun onFailure(throwable: Throwable?) {
                    view.hideLoading()
                    view.showNoNetwork()
                }
            })
    }

    /**
     * Does nothing; only getData starts a request.
     */
    override fun start() {
    }

    override fun destroy() {
    }
}
