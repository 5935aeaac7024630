/*
 * Fetches a brand's goods one page at a time and forwards the result to the view. pageNo is shared
 * across calls and is replaced by the value from each response. isLoadMore decides whether the
 * loading indicator is shown and whether results replace or extend the list. Callbacks do nothing
 * once the view reports it is invalid.
 */
package com.yt.mall.brandb.verify.goods

import androidx.lifecycle.LifecycleOwner
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.AppCoreRuntime
import com.yt.mall.brandb.model.BrandGoodsList
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.NetworkUtil

class BrandGoodsPresenter(private val mView: BrandGoodsContract.View) : BrandGoodsContract.Presenter {
    private val pageSize = 20
    /**
     * Starts at 1 and is sent with every request, both for first loads and for load more.
     */
    private var pageNo = 1

    override fun getGoodsList(brandId: String?, isLoadMore: Boolean) {
        if (!NetworkUtil.isNetworkConnected(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
        if (!isLoadMore) {
            mView.showLoading(true)
        }
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.mall.brandJoin.brandItemList.get")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner)
            .addNonNullableData("pageNo", pageNo)
            .addNonNullableData("pageSize", pageSize)
            .addNonNullableData("brandId", brandId)
            .propose(object :
                BaseRequest.ResponseCallback<BaseResponse<BrandGoodsList>>() {
                override fun onSuccess(response: BaseResponse<BrandGoodsList>?, cached: Boolean) {
                    if (mView.isValid()) {
                        mView.hideLoading()
                        // Falls back to 0 when the response itself is null.
                        pageNo = response?.pageNo ?: 0
                        if (response?.data != null) {
                            // For example, pageNo 3 and totalPage 3 gives true, and pageNo 4 gives
                            // false.
                            val hasMore = response.pageNo <= response.totalPage
                            val sampleItemList = response.data?.sampleItemList
                            val itemList = response.data?.itemList
                            // With both lists empty, load more passes the page with hasMore false,
                            // which turns further loading off; a first load shows the empty state.
                            if (sampleItemList.isNullOrEmpty() && itemList.isNullOrEmpty()) {
                                if (isLoadMore) {
                                    mView.addGoodsList(response.data, false)
                                } else {
                                    mView.showEmpty()
                                }
                                return
                            }
                            if (isLoadMore) {
                                mView.addGoodsList(response.data, hasMore)
                            } else {
                                mView.setGoodsList(response.data, hasMore)
                            }
                        } else {
                            // For load more, a null data field leads only to hideLoading, which in
                            // the fragment finishes the load-more gesture.
                            if (!isLoadMore) {
                                mView.showEmpty()
                            }
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {
                    if (mView.isValid()) {
                        mView.hideLoading()
                        if (!isLoadMore) {
                            // Only a first load replaces the screen with an error; a null
                            // throwable gives an empty message.
                            mView.showError(if (throwable == null) "" else throwable.message)
                        }
                    }
                }
            })
    }

    override fun start() {

    }

    override fun destroy() {

    }
}
