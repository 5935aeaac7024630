/*
 * Loads a store's home page through a paged request and passes the results to the view.
 * getHomeDetail() clears pageModel and asks for the first page, while loadMore() keeps the stored
 * pageModel so the request carries the previous page's paging info. pageModel also serves as the
 * refresh flag: null means a fresh load, which shows the loading indicator and replaces the
 * builder's content, and non-null means the new items are appended. The single builder collects
 * content across pages and is rebuilt into view data after each successful response.
 */
package com.zalrerio.shop.fragment

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.zalrerio.ktx.Nullable
import com.zalrerio.shop.ViewTeeBuilder
import com.zalrerio.shop.model.home.StoreHomeInfo
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.simple_network_lib.retrofit.config.PageModel

internal class StoreHomePresenter(val view: StoreHomeContract.View, val storeId: String, private val flashBuyId: String) : StoreHomeContract.Presenter {
    private var pageModel: PageModel? = null
    /**
     * Kept for the presenter's lifetime so that appended pages build on the same content.
     */
    private val builder: ViewTeeBuilder = ViewTeeBuilder()
    override fun start() {

    }

    override fun getHomeDetail() {
        pageModel = null
        getHomeDetail(1)
    }

    private fun getHomeDetail(pageNo: Int) {
        // An empty storeId stops here, before any loading indicator or request.
        if (TextUtils.isEmpty(storeId)) {
            view.showError("参数错误")
            return
        }
        val params = JsonObject()
        params.addProperty("storeId", storeId)
        params.addProperty("flashBuyId", flashBuyId)
        // Only a fresh load shows the loading indicator; later pages load without it.
        if (pageModel == null) {
            view.showLoading(true)
        }
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.2/zalrerio.mall.store.homePage.get")// 调用哪个接口
                .onMainThread() // callback在主线程
                .cancelRequestOnStop(view as LifecycleOwner) // page或fragment在onstop取消接口
                .data(params)
                .setPageModel(pageModel)// 设置分页参数，第一页传null,上个接口的分页信息传下个接口就不用写传什么参数了
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<StoreHomeInfo>>() {
                    override fun onSuccess(response: BaseResponse<StoreHomeInfo>?, isRobBuy: Boolean) {
                        view.hideLoading()
                        // This must be read before pageModel is overwritten on the next line, or
                        // every response would look like a continuation.
                        val isRefresh = pageModel == null
                        // A null response also resets pageModel, so the next loadMore starts again
                        // as a fresh load.
                        pageModel = response
                        if (response != null) {
                            builder.run {
                                // loadFinish becomes true once the server reports that no further
                                // page exists.
                                loadFinish = !response.hasNext
                                response.data?.also { data->
                                    if (isRefresh) {
                                        resp = data
                                    } else {
                                        // Appends decorationItemList when data.diy is true, and
                                        // itemList otherwise.
                                        if (data.diy) loadMoreItem(data.decorationItemList) else loadMoreItem(data.itemList)
                                    }
                                    view.fillData(builder.build())
                                }?:view.showError(response.message)
                            }
                            view.setLoadMoreEnable(response.hasNext, isRefresh)
                        }
                        if (Nullable(response).data == null) {
                            view.showError("服务器异常")
                        }
                    }

                    // A failure leaves pageModel unchanged, so a later loadMore asks for the same
                    // continuation again.
                    override fun onFailure(throwable: Throwable?) {
                        view.hideLoading()
                        view.showNoNetwork()
                    }
                })
    }

    override fun loadMore() {
        // pageModel is not cleared here, so this continues from the last response instead of
        // restarting.
        getHomeDetail(1)
    }

    override fun destroy() {
    }

}
