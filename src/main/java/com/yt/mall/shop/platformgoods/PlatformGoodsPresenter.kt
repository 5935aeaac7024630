/*
 * Loads platform goods data for a view: categories, brand filters, an ad banner, paged search
 * results and single-item refreshes, plus on-sale toggling and batch price changes. Each request
 * is built from the view's current query fields, delivered on the main thread, and tied to the
 * view's lifecycle so it is cancelled on stop. Results flow back through the view's methods, and
 * after destroy clears the view, late callbacks fall through the null-safe calls and do nothing.
 * The view must be a LifecycleOwner, because every request casts it to one.
 */
package com.yt.mall.shop.platformgoods

import androidx.lifecycle.LifecycleOwner
import cn.zalrerio.biz.resources.data.AdData
import cn.zalrerio.biz.resources.service.IResourcesService
import com.google.gson.JsonArray
import com.zalrerio.nav.Nav
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.shop.batch.entity.BatchUpdatedProfitBean
import com.yt.mall.shop.platformgoods.model.GoodsCategory
import com.yt.mall.shop.wdgoods.model.FilterModelListResp
import com.yt.mall.shop.wdgoods.model.WdGood
import com.yt.mall.shop.wdgoods.model.WdGoodsResp
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.ToastUtils
import com.yt.utils.GsonSingle

class PlatformGoodsPresenter(var mView: PlatformGoodsContract.View?) : PlatformGoodsContract.Presenter {

    /**
     * Holds the total pages from the latest search reply; before any reply arrives it reads 10.
     */
    var mTotalPage = 10

    override fun start() {

    }

    override fun destroy() {
        mView = null
    }

    override val totalPage: Int
        get() = mTotalPage

    override fun getCategorys() {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.c.item.frontFirstCategoryAll")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<GoodsCategory>>>() {

                override fun onSuccess(response: BaseResponse<List<GoodsCategory>>?, isSuccess: Boolean) {
                    if (isSuccess) {
                        mView?.showCategorys(response?.data)
                    }
                }

                override fun onFailure(throwable: Throwable) {
                }
            })
    }

    override fun getChannelBrandByCate() {
        // A null category is sent as an empty string.
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.c.app.queryChannelBrandByCategoryId")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNullableData("categoryId", mView?.categoryId ?: "")
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<FilterModelListResp>>() {

                override fun onSuccess(response: BaseResponse<FilterModelListResp>?, isSuccess: Boolean) {
                    // The success flag is not checked here, so any reply passes on whatever list
                    // it carries, or null if it has none; network failures are dropped silently.
                    mView?.showChannelBrands(response?.data?.filterModelTOList)
                }

                override fun onFailure(throwable: Throwable) {
                }
            })
    }

    override fun queryAdBanner() {
        // Nothing is requested when the resources service is not registered, and a failed request
        // pushes a null banner to the view.
        Nav.getService(IResourcesService::class.java)?.let {
            it.getResources(71, "wxdPage",object : ReqCallback<AdData>() {
                override fun onSuccess(httpRes: HttpRes<AdData>) {
                    mView?.setAdBanner(httpRes.data)
                }

                override fun onFailed(code: Int, msg: String) {
                    mView?.setAdBanner(null)
                }
            })

        }
    }

    override fun getGoods() {
        // Starts a fresh search: the view resets its page number before the request is built, so
        // the reply is treated as a refresh.
        mView?.showLoading(true)
        mView?.resetPageNo()
        getGoodsMore()
    }

    /**
     * Requests one page of ten items for the view's current page, category, keyword, sort and
     * filters. The filter list is sent as a Gson tree, and source is set to keywords only for a
     * non-empty keyword. The page number is read again when the reply arrives: if pageNo is 1 at
     * that point the view is told to refresh, and if it is 2 it is not.
     */
    override fun getGoodsMore() {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.2/zalrerio.c.item.searchItemList4Sku")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("pageNo", mView?.pageNo)
            .addNonNullableData("pageSize", 10)
            .addNonNullableData("frontCategoryId", mView?.categoryId)
            .addNonNullableData("itemName", mView?.keyWord)
            .addNonNullableData("sortType", mView?.sortType)
            .addNonNullableData("itemListFilterList", GsonSingle.gson().toJsonTree(mView?.filterList))
            .addNonNullableData("isHighReward", false)
            .addNonNullableData("source", if (mView?.keyWord?.isNotEmpty() == true) "keywords" else null)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<WdGoodsResp>>() {

                override fun onSuccess(response: BaseResponse<WdGoodsResp>?, isSuccess: Boolean) {
                    mView?.hideLoading()
                    if (isSuccess) {
                        response?.let {
                            // The total page count is taken from the response wrapper itself, not
                            // from its data.
                            mTotalPage = it.totalPage
                        }
                        mView?.showGoodList(response?.data?.itemList, mView?.pageNo == 1)
                    } else {
                        // A reply flagged unsuccessful shows the empty state rather than a toast.
                        mView?.showEmpty()
                    }
                }

                override fun onFailure(e: Throwable?) {
                    mView?.hideLoading()
                    ToastUtils.showInCenter(e?.message)
                }
            })
    }

    override fun saleOperate(goodList: List<WdGood>, onSale: Boolean, batch: Boolean) {
        mView?.showLoading(true)
        // Item ids are collected into a JSON array in list order; an empty list sends an empty
        // array.
        val ids = JsonArray()
        goodList.forEach {
            ids.add(it.id)
        }
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.c.item.batchSetItemOnSale")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("itemIdList", ids)
            .addNonNullableData("onSale", onSale)
            .addNonNullableData("isBatch", batch)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<Boolean?>>() {

                override fun onSuccess(response: BaseResponse<Boolean?>?, isSuccess: Boolean) {
                    mView?.hideLoading()
                    // A missing or null data field counts as failure, and the onSale flag and list
                    // are passed back so the view knows which items the result is for.
                    mView?.showSaleOperateResult(response?.data ?: false, onSale, goodList)
                }

                override fun onFailure(e: Throwable?) {
                    mView?.hideLoading()
                    ToastUtils.showInCenter(e?.message)
                }
            })
    }

    override fun batchModifyPrice(goodList: List<WdGood>, batchPriceType: Int, changePrice: Int) {
        mView?.showLoading(true)
        val ids = JsonArray()
        goodList.forEach {
            ids.add(it.id)
        }
        // profitType is always one more than batchPriceType; for example, type 0 sends profitType
        // 1 and batchPriceType 0, along with the raw changePrice.
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/c.item.updateSelectedItemSalePrice")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("itemIds", ids)
            .addNonNullableData("profitType", batchPriceType + 1)
            .addNonNullableData("batchPriceType", batchPriceType)
            .addNonNullableData("priceValue", changePrice)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<BatchUpdatedProfitBean>>() {

                override fun onSuccess(response: BaseResponse<BatchUpdatedProfitBean>?, isSuccess: Boolean) {
                    mView?.hideLoading()
                    // Only a successful reply reaches the view; a refused one shows the server
                    // message as a toast.
                    if (isSuccess) {
                        mView?.showBatchModifyPriceResult(isSuccess)
                    } else {
                        ToastUtils.showInCenter(response?.message)
                    }
                }

                override fun onFailure(e: Throwable?) {
                    mView?.hideLoading()
                    ToastUtils.showInCenter(e?.message)
                }
            })
    }

    /**
     * Reuses the search endpoint filtered by a single item id and hands only the first match to
     * the view; an empty result, a refused reply or a failure leaves the view unchanged.
     */
    override fun getGoodByItemId(id: String) {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.2/zalrerio.c.item.searchItemList4Sku")
            .onMainThread()
            .cancelRequestOnStop(this.mView as LifecycleOwner?)
            .addNonNullableData("itemId", id)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<WdGoodsResp>>() {

                override fun onSuccess(response: BaseResponse<WdGoodsResp>?, isSuccess: Boolean) {
                    if (isSuccess) {
                        response?.data?.itemList?.let {
                            if (it.isNotEmpty()) {
                                mView?.updateItemGood(response.data?.itemList?.get(0))
                            }
                        }
                    }
                }

                override fun onFailure(e: Throwable?) {
                }

            })
    }
}
