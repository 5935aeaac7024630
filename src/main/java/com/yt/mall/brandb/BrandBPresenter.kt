/*
 * Loads the brand sale filter options and the paged brand lists over the network, and pushes the
 * results into the view. getBrandList reads the category ids and page number from the view and
 * sends them with the tab type and a fixed page size of 20. It then writes the returned page
 * number back and either replaces or appends the list. Both requests are tied to the view's
 * lifecycle, so the view must also be a LifecycleOwner or the cast throws.
 */
package com.yt.mall.brandb

import androidx.lifecycle.LifecycleOwner
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.AppCoreRuntime
import com.yt.mall.brandb.model.BTypeBrandList
import com.yt.mall.brandb.model.BrandBFilter
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.NetworkUtil

/** 品牌特卖 Presenter */
class BrandBPresenter(private val mView: BrandBContract.View): BrandBContract.Presenter {

    override fun start() {}

    override fun destroy() {}

    override fun getBrandList(type: Int?, isLoadMore: Boolean?) {
        if (!NetworkUtil.isNetworkConnected(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
        // Only a first load or refresh shows the loading indicator; load-more calls skip it, while
        // a successful response hides it in both cases.
        if (isLoadMore != true) {
            mView.showLoading(true)
        }

        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.mall.btype.queryList")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner)
                .addNonNullableData("isAll", type)
                .addNullableData("cateIds", mView.getCateId())
                .addNonNullableData("pageNo", mView.getPageNo())
                .addNonNullableData("pageSize", 20)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<BTypeBrandList>>(){
                    // type 0 is reported as the joined tab, and any other value, null included, as
                    // the all-brands tab. A response without data still hides the loading
                    // indicator but leaves the page number and list untouched.
                    override fun onSuccess(response: BaseResponse<BTypeBrandList>?, fromCache: Boolean) {
                        if (response != null && response.data != null) {
                            mView.setPageNo(type == 0, response.pageNo)
                            if (isLoadMore == true) {
                                mView.addBrandList(type == 0, response.data, response.totalPage)
                            } else {
                                mView.setBrandList(type == 0, response.data, response.totalPage)
                            }
                        }
                        mView.hideLoading()
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView.showError(throwable?.message)
                    }
                })
    }

    override fun getBrandBFilter() {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.mall.btype.queryFilterList")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<BrandBFilter>>>() {
                    // A null response and a failed request (below) both hand null to the view, so
                    // the view has a single empty case to handle.
                    override fun onSuccess(response: BaseResponse<List<BrandBFilter>>?, fromCache: Boolean) {
                        if (response != null) {
                            mView.setBrandFilter(response.data)
                        } else mView.setBrandFilter(null)
                    }

                    override fun onFailure(throwable: Throwable) {
                        mView.setBrandFilter(null)
                    }
                })
    }
}
