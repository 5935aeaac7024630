/*
 * Loads the goods list for a coupon owner page by page. pageModel holds the paging state from the
 * last successful response. While it is null, the next call is a first-page load that also shows
 * loading; otherwise the stored model is sent to fetch the following page. Results go to fillData
 * and failures to showError, and loading is hidden in both cases.
 */
package com.zalrerio.shop.coupongoods

import androidx.lifecycle.LifecycleOwner
import cn.zalrerio.vm.model.redpill.collect
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.simple_network_lib.retrofit.config.PageModel

class StoreCouponGoodsPresenter(private val view: StoreCouponGoodsContract.View) : StoreCouponGoodsContract.Presenter {

    private var pageModel: PageModel? = null

    override fun findGoodsWithCouponOwnerId(couponOwnerId: String) {
        // pageModel stays null until a success, so after a failed first load the next call is
        // again treated as a refresh.
        val isRefresh = pageModel == null
        if (isRefresh) {
            view.showLoading(true)
        }
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.2/zalrerio.mall.item.couponStoreItemList.app")
                .onMainThread()
                .cancelRequestOnStop(view as LifecycleOwner)
                .addNonNullableData("couponOwnerId", couponOwnerId)
                .setPageModel(pageModel)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<StoreCouponGoodsResponse>>() {

                    override fun onSuccess(response: BaseResponse<StoreCouponGoodsResponse>?, fromCache: Boolean) {
                        pageModel = response as PageModel? // 发现该对象就是实现了 PageModel 的
                        view.hideLoading()
                        // A null response counts as having no next page.
                        view.fillData(response?.data, isRefresh, response?.hasNext?: false)
                        response?.data?.redPill.collect()
                    }

                    override fun onFailure(throwable: Throwable?) {
                        view.hideLoading()
                        view.showError(throwable?.message ?: "网络开小差了~")
                    }
                })
    }

    override fun start() {
    }

    override fun destroy() {
    }
}
