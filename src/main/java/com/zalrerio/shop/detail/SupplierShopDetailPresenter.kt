/*
 * Loads a store's detail and hands it to the view, keeping the last response so the view can later
 * ask for its license and aptitude URLs. getDetail shows loading. The callback hides loading
 * before it either fills the view or reports an error. A failed request shows the no-network state
 * instead.
 */
package com.zalrerio.shop.detail

import androidx.lifecycle.LifecycleOwner

import com.zalrerio.ktx.Nullable
import com.zalrerio.shop.model.detail.StoreHomeDetail
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.http.HopRequest
import com.yt.simple_network_lib.retrofit.config.BaseResponse

class SupplierShopDetailPresenter(val view: SupplierShopDetailContract.View) :
    SupplierShopDetailContract.Presenter {

    /**
     * Null until a response carrying data arrives. Each later response overwrites it.
     */
    private var resp: StoreHomeDetail? = null

    override fun getDetail(storeId: String) {
        view.showLoading(true)

        val req: HopRequest<Any>.RequestBody = ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.hsc.store.getSupplierStoreVOForApp")
            .onMainThread()
            .cancelRequestOnStop(view as LifecycleOwner)
            .addNonNullableData("storeId", storeId)

        req.propose(object : BaseRequest.ResponseCallback<BaseResponse<StoreHomeDetail>>() {
            override fun onSuccess(resp: BaseResponse<StoreHomeDetail>?, fromCache: Boolean) {
                view.hideLoading()
                // Stored before any check, so a response without data clears URLs kept from an
                // earlier load.
                this@SupplierShopDetailPresenter.resp = resp?.data
                if (resp != null) {
                    val data = resp.data
                    if (data != null) {
                        // Only a non-null response with non-null data reaches fillData.
                        view.fillData(data)
                    }
                    if (Nullable(data).data == null) {
                        view.showError("空数据")
                    }
                }
                if (Nullable(resp).data == null) {
                    view.showError("服务器异常")
                }
            }

            override fun onFailure(throwable: Throwable?) {
                view.hideLoading()
                view.showNoNetwork()
            }
        })
    }

    override fun getLicenseUrl(): String? {
        return resp?.licenseUrl
    }

    /**
     * Returns null until a successful load. The activity's license button opens this value.
     */
    override fun getAptitudeH5Url(): String? {
        return resp?.aptitudeH5Url
    }

    override fun start() {
    }

    override fun destroy() {
    }
}
