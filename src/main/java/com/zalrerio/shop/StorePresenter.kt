/*
 * Loads a store's tab menus and base info for a view with one request on the main thread, then
 * reports loading, data, error or no-network states back to that view. Only getTabs has behavior,
 * and it sends the storeId and tabIndex given to the constructor.
 */
package com.zalrerio.shop

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.zalrerio.shop.model.StoreResp
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.simple_network_lib.retrofit.config.BaseResponse

class StorePresenter(val view: StoreContract.View, val storeId: String?, private val tabIndex: String?) :
    StoreContract.Presenter {


    override fun start() {

    }

    override fun getTabs() {
        // A null or empty storeId ends here with an error, before any loading indicator is shown.
        if (TextUtils.isEmpty(storeId)) {
            view.showError("参数错误")
            return
        }

        val queryParams = JsonObject()
        queryParams.addProperty("storeId", storeId)
        queryParams.addProperty("selectedMenu", tabIndex)

        view.showLoading(true)

        ZalrerioRequestHelper
            .createHopRequest()
            .api("1.0.0/zalrerio.mall.store.menus.get")
            .onMainThread()
            .cancelRequestOnStop(view as LifecycleOwner)
            .data(queryParams)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<StoreResp>>() {
                override fun onSuccess(response: BaseResponse<StoreResp>?, cached: Boolean) {
                    view.hideLoading()

                    if (response != null) {
                        response.data?.let {
                            view.fillShopBaseData(response.data.storeBaseInfo, response.data.menus)
                        } ?: view.showError(response.message)
                    }

                    // Covers a null response. A response without data is handled above with the
                    // server's own message.
                    response ?: view.showError("服务器异常")
                }

                override fun onFailure(t: Throwable?) {
                    view.hideLoading()
                    view.showNoNetwork()
                }
            })

    }

    override fun destroy() {

    }
}
