/*
 * Loads a store's goods list page by page and reloads it when a search refresh action brings sort
 * options. As a content-scoped consumer in the search action chain, it reads sortType and
 * sortOrder from a Refresh action's SORT options and then calls getData. getData clears pageModel,
 * so getGoods asks for the first page, while loadMore sends the last response back as pageModel to
 * get the next page. Each returned item is stamped with store, supplier and position before the
 * view gets it.
 */
package com.zalrerio.shop.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.vm.search.ActionConsumer
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.SearchAction
import cn.zalrerio.vm.search.SearchManager

import com.zalrerio.model.search.SearchItemVO
import com.zalrerio.shop.MallStoreSearchConstants
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.simple_network_lib.retrofit.config.PageModel
import com.yt.util.ToastUtils

class StoreGoodsPresenter(val view: StoreGoodsContract.View, private val mSupplierId: String, private val mStoreId: String) : StoreGoodsContract.Presenter, ActionConsumer {

    /**
     * Holds the last successful response, and null means the next request is for the first page.
     */
    private var pageModel: PageModel? = null
    private var sortType: Int = MallStoreSearchConstants.SORT_TYPE_POPULARITY
    private var sortOrder = 0

    override fun actionScope(): ActionScope = ActionScope.CONTENT

    override fun consume(chain: ActionConsumer.Chain): SearchAction {
        val searchAction = chain.action()
        if (searchAction is SearchAction.Refresh) {
            // If several SORT options arrive, the last one wins, and any option whose value or
            // code fails to parse resets sorting to popularity with order 0.
            searchAction.getOptionList(ActionScope.SORT)?.forEach {
                runCatching {
                    sortType = it.optionValue.toInt()
                    // price sorting carries its order as the last "_"-separated part of the code
                    sortOrder = if (it.optionCode.contains("price")) {
                        // For example, a code "price_1" gives sortOrder 1.
                        it.optionCode.split("_").run { get(size - 1).toInt() }
                    } else {
                        0
                    }
                }.onFailure {
                    sortType = MallStoreSearchConstants.SORT_TYPE_POPULARITY
                    sortOrder = 0
                }
            }
            getData()
        }

        return chain.process(searchAction)
    }

    /**
     * The manager is keyed by the host activity's toString(), and the cast needs the view to be a
     * Fragment.
     */
    override fun searchManager(): SearchManager? = SearchManager.getInstance((view as Fragment).activity.toString())

    override fun start() {

    }

    override fun destroy() {

    }

    override fun getData() {
        // Clearing the page state makes getGoods show the loading view and fetch from the first
        // page.
        pageModel = null
        getGoods()
    }

    override fun loadMore() {
        getGoods()
    }

    private fun getGoods() {
        if (pageModel == null) {
            view.showLoading(true)
        }
        ZalrerioRequestHelper.createHopRequest().api("1.0.2/zalrerio.mall.store.item.list")
                .onMainThread()
                .cancelRequestOnStop(view as LifecycleOwner)
                .addNonNullableData("storeId", mStoreId)
                .addNonNullableData("sortType", sortType)
                .addNonNullableData("sortOrder", sortOrder)
                .setPageModel(pageModel)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<SearchItemVO>>>() {
                    override fun onSuccess(response: BaseResponse<List<SearchItemVO>>?, fromCache: Boolean) {
                        view.hideLoading()
                        // This must be read before pageModel is overwritten on the next line,
                        // because it tells the view whether to replace or append.
                        val firstPage = pageModel == null
                        pageModel = response
                        response?.data?.let {
                            val processedList = processItems(mSupplierId, it)
                            view.fillData(processedList, firstPage)
                            view.setLoadMoreEnable(response.hasNext)
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        view.hideLoading()
                        // A failed first page shows the no-network state, and a failed later page
                        // only shows a toast with the error message or a fixed fallback text.
                        if (pageModel == null) {
                            view.showNoNetwork()
                        } else {
                            ToastUtils.showShortToast(e?.message ?: "网络开小差了")
                        }
                    }
                })
    }

    private fun processItems(supplierId: String, comingList: List<SearchItemVO>?): List<Any> {
        return mutableListOf<Any>().apply {
            // Null items are dropped, so position counts only the kept items and starts again at 0
            // on every page.
            comingList?.filterNotNull()?.forEachIndexed { index, item ->
                item.storeId = mStoreId
                item.supplierId = supplierId
                item.position = index
                add(item)
            }
        }
    }
}
