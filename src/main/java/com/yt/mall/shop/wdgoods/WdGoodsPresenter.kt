/*
 * Drives a paged goods list screen and its batch actions (recommend, stop sale, price change),
 * sending each request and pushing results back to the view. getGoods resets the view's page
 * number and delegates to getGoodsMore, which reads keyword, page, sort and filter state from the
 * view at call time and stores the reply's total page count. Each request is tied to the view as
 * its LifecycleOwner, and every callback goes through mView?, so once destroy clears the view,
 * late replies change nothing.
 */
package com.yt.mall.shop.wdgoods

import androidx.lifecycle.LifecycleOwner

import com.google.gson.JsonArray
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.shop.batch.entity.BatchUpdatedProfitBean
import com.yt.mall.shop.wdgoods.model.FilterModelListResp
import com.yt.mall.shop.wdgoods.model.WdGood
import com.yt.mall.shop.wdgoods.model.WdGoodsResp
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.ToastUtils
import com.yt.utils.GsonSingle

class WdGoodsPresenter(var mView: WdGoodsContract.View?) : WdGoodsContract.Presenter {

    /**
     * Holds 10 until a successful list reply overwrites it; getTotalPage returns whatever value is
     * current.
     */
    var mTotalPage = 10

    override fun destroy() {
        // After this, every callback's safe call on mView becomes a no-op, so replies that arrive
        // late touch no screen.
        mView = null
    }

    override fun getTotalPage(): Int {
        return mTotalPage
    }

    override fun getGoods() {
        // Loading is shown only on a fresh load; getGoodsMore called alone for later pages shows
        // none, yet its callbacks still call hideLoading.
        mView?.showLoading(true)
        mView?.resetPageNo()
        getGoodsMore()
    }

    /**
     * Does not change the page number itself; it sends whatever getPageNo returns, with a fixed
     * page size of 10. "source" is "keywords" only when the keyword is non-empty, otherwise null.
     */
    override fun getGoodsMore() {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.2/zalrerio.c.item.searchOnSaleItemList4Sku")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("pageSize", 10)
            .addNonNullableData("itemName", mView?.getKeyWord())
            .addNonNullableData("pageNo", mView?.getPageNo())
            .addNonNullableData("sortType", mView?.getSortType())
            .addNonNullableData("sortOrder", mView?.getSortOrder())
            .addNonNullableData(
                "itemListFilterList",
                GsonSingle.gson().toJsonTree(mView?.getFilterList())
            )
            .addNonNullableData("isHighReward", false)
            .addNonNullableData(
                "source",
                if (!mView?.getKeyWord().isNullOrEmpty()) "keywords" else null
            )
            .addNonNullableData("isEmpty", mView?.getFilterEmpty())
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<WdGoodsResp>>() {
                override fun onSuccess(t: BaseResponse<WdGoodsResp>?, success: Boolean) {
                    mView?.hideLoading()
                    if (success) {
                        // The page count is read from the outer response t, not from t.data, and
                        // is kept even when itemList is null.
                        t?.let { mTotalPage = it.totalPage }
                        // The second argument is true only when the view's page number equals 1,
                        // so the view can tell a first page from a later one.
                        mView?.showGoodList(t?.data?.itemList, mView?.getPageNo() == 1)
                    } else {
                        // A reply with success false shows the empty state whatever page was
                        // requested.
                        mView?.showEmpty()
                    }

                }

                override fun onFailure(e: Throwable?) {
                    mView?.hideLoading()
                    // On a transport error only a toast appears; the list already shown stays as
                    // it is.
                    ToastUtils.showInCenter(e?.message)
                }
            })
    }

    /**
     * Only the ids of goodList are sent; the list itself is handed back to the view unchanged with
     * the result.
     */
    override fun recommendOperate(goodList: List<WdGood>, recommend: Boolean) {
        mView?.showLoading(true)
        val idList = JsonArray()
        goodList.forEach {
            idList.add(it.id)
        }
        // Uses HopReq with ReqCallback, whose failure side reports a code and message instead of a
        // Throwable.
        HopReq.createCancellableReq(mView as LifecycleOwner?)
            .api("1.0.0/zalrerio.c.item.batchSetItemRecommend")
            .addNonNullParam("itemIdList", idList)
            .addNonNullParam("isRecommend", recommend)
            .start(object : ReqCallback<Boolean>() {
                override fun onSuccess(res: HttpRes<Boolean>?) {
                    mView?.hideLoading()
                    // A null reply or a null success field counts as failure, since only success
                    // == true passes.
                    mView?.showRecommendResult(res?.success == true, goodList, recommend)
                }

                override fun onFailed(code: Int, msg: String?) {
                    mView?.hideLoading()
                    // 31008: the recommend limit has been reached
                    if (code == 31008) {
                        mView?.showRecommendLimitDialog(msg)
                    } else {
                        // Any other failure code just shows the server message as a toast.
                        ToastUtils.showInCenter(msg)
                    }
                }
            })
    }

    /**
     * onSale is always false, so this call can only take items off sale; batch is forwarded as
     * isBatch.
     */
    override fun stopSaleOperate(goodList: MutableList<WdGood>, batch: Boolean) {
        mView?.showLoading(true)
        val idList = JsonArray()
        goodList.forEach {
            idList.add(it.id)
        }
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.c.item.batchSetItemOnSale")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("itemIdList", idList)
            .addNonNullableData("onSale", false)
            .addNonNullableData("isBatch", batch)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                override fun onSuccess(t: BaseResponse<Boolean>?, success: Boolean) {
                    mView?.hideLoading()
                    // A null data field counts as false; goodList goes back so the view knows
                    // which items the result refers to.
                    mView?.showStopSaleOperateResult(
                        t?.data ?: false,
                        goodList
                    )
                }

                override fun onFailure(e: Throwable?) {
                    mView?.hideLoading()
                    ToastUtils.showInCenter(e?.message)
                }
            })
    }

    /**
     * profitType is batchPriceType plus one, so a batchPriceType of 0 is sent as profitType 1, and
     * batchPriceType also goes out unchanged.
     */
    override fun batchModifyPrice(
        goodList: List<WdGood>,
        batchPriceType: Int,
        changePrice: Int
    ) {
        mView?.showLoading(true)
        val idList = JsonArray()
        goodList.forEach {
            idList.add(it.id)
        }
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/c.item.updateSelectedItemSalePrice")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("itemIds", idList)
            .addNonNullableData("profitType", batchPriceType + 1)
            .addNonNullableData("batchPriceType", batchPriceType)
            .addNonNullableData("priceValue", changePrice)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<BatchUpdatedProfitBean>>() {
                override fun onSuccess(t: BaseResponse<BatchUpdatedProfitBean>?, success: Boolean) {
                    mView?.hideLoading()
                    if (success) {
                        // Inside this branch success is always true, so the view only ever
                        // receives true here.
                        mView?.showBatchModifyPriceResult(success)
                    } else {
                        // A response that is not successful shows the server message rather than
                        // calling the view.
                        ToastUtils.showInCenter(t?.message)
                    }
                }

                override fun onFailure(e: Throwable?) {
                    mView?.hideLoading()
                    ToastUtils.showInCenter(e?.message)
                }
            })
    }


    /**
     * No loading indicator; a missing data field passes null to updateFirstFilter.
     */
    override fun getFirstFilter() {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.c.app.filter")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<FilterModelListResp>>() {
                override fun onSuccess(t: BaseResponse<FilterModelListResp>?, success: Boolean) {
                    val list = t?.data?.filterModelTOList
                    mView?.updateFirstFilter(list)
                }

                override fun onFailure(e: Throwable) {
                    // failures are ignored
                }
            })
    }

    /**
     * Loads the second filter level for one categoryId; a missing list passes null to the view
     * just as the first level does.
     */
    override fun getSecondFilter(categoryId: Int) {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.c.app.filter.second")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("categoryId", categoryId)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<FilterModelListResp>>() {
                override fun onSuccess(t: BaseResponse<FilterModelListResp>?, success: Boolean) {
                    val list = t?.data?.filterModelTOList
                    mView?.updateSecondFilter(list)
                }

                override fun onFailure(e: Throwable) {
                    // failures are ignored
                }
            })
    }

    /**
     * Reuses the list search endpoint but sends only itemId, without paging, sort or filter data,
     * to refresh one entry. Only the first item of the reply is used.
     */
    override fun getGoodByItemId(id: String) {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.2/zalrerio.c.item.searchOnSaleItemList4Sku")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("itemId", id)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<WdGoodsResp>>() {
                override fun onSuccess(t: BaseResponse<WdGoodsResp>?, success: Boolean) {
                    if (success) {
                        t?.data?.itemList?.let {
                            // An empty list or a cleared view skips the update, and failures are
                            // silent too, so the current entry simply stays as it is.
                            if (it.isNotEmpty() && mView != null) {
                                val item = t.data?.itemList?.get(0)
                                mView?.updateItemGood(item)
                            }
                        }
                    }
                }

                override fun onFailure(error: Throwable?) {
                }
            })
    }

    /**
     * Nothing is loaded on start; the view must call getGoods or the filter methods itself.
     */
    override fun start() {
    }
}
