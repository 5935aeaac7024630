/*
 * Fetches one category's items for a store page by page and feeds them to the view. The saved page
 * model stays null until the first success, so it marks whether a call loads the first page; each
 * success stores the response as the next call's page model. Failures show the no-network screen
 * on the first page but only a toast after that.
 */
package com.zalrerio.shop.category

import com.zalrerio.model.search.SearchItemVO
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.simple_network_lib.retrofit.config.PageModel
import com.yt.util.ToastUtils

class CategoryGoodsPresenter(
        val view: CategoryGoodsContract.View?,
        val supplierId: String,
        val storeId: String,
        private val categoryId: String)
    : CategoryGoodsContract.Presenter {

    private var pageModel: PageModel? = null

    override fun start() {
    }

    override fun destroy() {
    }

    override fun getData() {
        // Only the first page shows the full loading view; later pages use the list's load-more
        // indicator.
        if (pageModel == null) view?.showLoading(false)
        ZalrerioRequestHelper
                .createHopRequest()
                .api("1.0.2/zalrerio.mall.store.item.list")
                .onMainThread()
                .addNonNullableData("storeId", storeId)
                .addNonNullableData("categoryId", categoryId)
                .setPageModel(pageModel)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<SearchItemVO>>>() {

                    override fun onSuccess(resp: BaseResponse<List<SearchItemVO>>?, cacheChange: Boolean) {
                        view?.hideLoading()

                        val isRefresh = pageModel == null
                        // The response itself is kept as the page model, so a null response resets
                        // paging to the first page.
                        pageModel = resp

                        resp?.data?.let {
                            view?.fillData(processItems(supplierId, it), isRefresh)
                            view?.setNoMoreData(resp.hasNext)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        view?.hideLoading()

                        if (pageModel == null) {
                            view?.showNoNetwork()
                        } else {
                            val msg = throwable?.message ?: "网络开小差了"
                            ToastUtils.showShortToast(msg)
                        }
                    }
                })
    }

    private fun processItems(supplierId: String, list: List<SearchItemVO?>?): List<SearchItemVO> {
        val dataList = mutableListOf<SearchItemVO>()
        list?.filterNotNull()?.forEachIndexed { index, itemVO ->
            itemVO.storeId = storeId
            itemVO.supplierId = supplierId
            // The index counts within this page only, so a second page of three items is numbered
            // 0, 1, 2 again.
            itemVO.position = index
            dataList.add(itemVO)
        }
        return dataList
    }
}
