/*
 * Loads goods recommended for one item, a page at a time, and hands each page to a paging
 * callback. getFirstPageData clears the paging state and getMoreData keeps it. Both then call
 * getData, which advances pageNo before sending. On success getData stores the returned cursor and
 * position for the next request. On failure it rolls pageNo back.
 */
package com.yt.mall.recommend.realtime

import com.google.gson.JsonObject
import com.zalrerio.paging.data.IDataRepository
import com.zalrerio.paging.data.ILoadDataCallback
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.recommend.realtime.model.GoodsItemModel
import com.yt.mall.recommend.realtime.model.SearchResultData
import com.yt.simple_network_lib.retrofit.config.BaseResponse

/**
 * Both values go into every request unchanged. A null recommendType is added as a JSON null.
 */
class RtRecommendGoodsDataRepository(
    private val itemId: String,
    private val recommendType: String?
) : IDataRepository<String, GoodsItemModel> {

    /**
     * Starts at 0, so the first request sends 1, which matches configPageBeginIndex.
     */
    private var pageNo: Int = 0
    /**
     * The cursor and position from the previous response are echoed back to the server. When they
     * are null, they are left out of the request.
     */
    private var pageCursor: String? = null
    private var pagePosition: String? = null

    companion object {
        private const val API = "1.0.0/zalrerio.mall.item.getRecommendByItemId.app"
    }

    override fun getFirstPageData(mLoadDataCallback: ILoadDataCallback<String, GoodsItemModel>) {
        // Clearing all three fields makes a refresh restart at page 1 without a stale cursor.
        pageNo = 0
        pageCursor = null
        pagePosition = null
        getData(configPageSize, mLoadDataCallback)
    }

    override fun getMoreData(mLoadDataCallback: ILoadDataCallback<String, GoodsItemModel>) {
        getData(configPageSize, mLoadDataCallback)
    }

    fun getData(size: Int, mLoadDataCallback: ILoadDataCallback<String, GoodsItemModel>?) {
        mLoadDataCallback?.onStart()
        val obj = JsonObject().apply {
            addProperty("pageSize", size)
            // This is a pre-increment: 0 becomes 1 for the first page, then 2, and so on.
            addProperty("pageNo", ++pageNo)
            addProperty("itemId", itemId)
            addProperty("recommendType", recommendType)
            pageCursor?.let {
                addProperty("cursor", it)
            }
            pagePosition?.let {
                addProperty("position", it)
            }
        }

        ZalrerioRequestHelper.createHopRequest()
            .api(API)
            .onMainThread()
            .data(obj)
            .propose(object :
                BaseRequest.ResponseCallback<BaseResponse<SearchResultData>>() {
                override fun onSuccess(
                    response: BaseResponse<SearchResultData>?,
                    b: Boolean
                ) {
                    if (response?.data != null) {
                        val data = response.data
                        data?.apply {
                            // Both values are overwritten even when the list is empty, possibly
                            // with null.
                            pageCursor = cursor
                            pagePosition = itemPosition
                            // A non-empty list is passed on with flag true. A null or empty list
                            // is sent as null with flag false.
                            itemList?.takeIf { it.isNotEmpty() }?.let {
                                mLoadDataCallback?.onResult("", it, true, false)
                            } ?: mLoadDataCallback?.onResult("", null, false, false)
                        }
                    } else {
                        mLoadDataCallback?.onResult("", null, false, false)
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    // Undoing the increment means the next call retries the same page. The guard
                    // keeps pageNo at 0 or above.
                    if (pageNo > 0) {
                        pageNo--
                    }
                    mLoadDataCallback?.onError("")
                }
            })
    }

    override val configPageBeginIndex: Int get() {
        return 1
    }

    /**
     * Each request asks for ten items.
     */
    override val configPageSize: Int get() {
        return 10
    }

    override val configPrefetchDistance: Int get() {
        return 4
    }
}
