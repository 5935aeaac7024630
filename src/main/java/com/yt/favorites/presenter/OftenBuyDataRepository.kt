/*
 * Loads often-bought goods pages for a paging library through the regularItemList endpoint,
 * filtered by an optional keyword. The first-page and more-data entry points share one request
 * routine. That routine keeps the server's paging cursor and has-next flag between calls and
 * reports each page to the library's callback. The isLoading flag allows only one request at a
 * time.
 */
package com.yt.favorites.presenter

import com.google.gson.JsonObject
import com.zalrerio.paging.data.IDataRepository
import com.zalrerio.paging.data.ILoadDataCallback
import com.yt.favorites.model.OftenBuyGoodsModel
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.simple_network_lib.retrofit.config.BaseResponse

class OftenBuyDataRepository(var keyword: String?) : IDataRepository<String, OftenBuyGoodsModel> {
    /**
     * 正在加载数据
     */
    private var isLoading: Boolean = false
    /**
     * pageSize and pageNo go into every request as they stand, and resetParams puts them back to
     * null.
     */
    private var pageSize: Int? = null
    private var pageNo: Int? = null
    /**
     * Paging cursor from the last successful response, sent back so the server can continue from
     * there.
     */
    private var extPageField: String? = null
    private var hasNext: Boolean = true

    /**
     * These three values go to the paging library only; the request sends the pageSize field, not
     * this 10.
     */
    override val configPageSize: Int get() {
        return 10
    }

    override val configPrefetchDistance: Int get() {
        return 4
    }

    override val configPageBeginIndex: Int get() {
        return 1
    }

    /**
     * Clears the keyword and cursor and sets hasNext back to true, so the next load starts from
     * the beginning.
     */
    fun resetParams() {
        pageSize = null
        pageNo = null
        keyword = null
        extPageField = null
        hasNext = true
    }

    override fun getFirstPageData(mLoadDataCallback: ILoadDataCallback<String, OftenBuyGoodsModel>) {
        getData(mLoadDataCallback)
    }

    override fun getMoreData(mLoadDataCallback: ILoadDataCallback<String, OftenBuyGoodsModel>) {
        getData(mLoadDataCallback)
    }

    fun getData(mLoadDataCallback: ILoadDataCallback<String, OftenBuyGoodsModel>?) {
        // A call made while a request is pending returns at once, without onStart or any result or
        // error callback.
        if (isLoading) return
        mLoadDataCallback?.onStart()
        val params = JsonObject()
        params.addProperty("pageNo", pageNo)
        params.addProperty("pageSize", pageSize)
        params.addProperty("extPageField", extPageField)
        // A null or empty keyword is left out of the request, so the list is not filtered.
        if (!keyword.isNullOrEmpty()) {
            params.addProperty("keyword", keyword)
        }
        // Set only after the parameters are built, and cleared again in both onSuccess and
        // onFailure.
        isLoading = true
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.1/zalrerio.mall.item.regularItemList.app")
                .onMainThread()
                .data(params)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<MutableList<OftenBuyGoodsModel>>>() {
                    override fun onSuccess(response: BaseResponse<MutableList<OftenBuyGoodsModel>>?, isCache: Boolean) {
                        isLoading = false
                        // If the response has no cursor or hasNext, the earlier values stay in
                        // place.
                        response?.extPageField?.let {
                            extPageField = it
                        }
                        response?.hasNext?.let {
                            hasNext = it
                        }
                        if (response?.data != null) {
                            response.data?.let { resData ->
                                if (resData.isEmpty()) {
                                    // An empty list is reported with hasNext false, even if the
                                    // server said there was more, so paging stops.
                                    mLoadDataCallback?.onResult("", null, false, false)
                                } else {
                                    // hasNext is the value just stored, or the previous one if
                                    // this response left it out.
                                    mLoadDataCallback?.onResult("", resData, hasNext, false)
                                }
                            }
                        } else {
                            mLoadDataCallback?.onResult("", null, false, false)
                        }
                    }

                    override fun onFailure(throwable: Throwable) {
                        isLoading = false
                        // Failures reach the callback with an empty message, and the cursor does
                        // not move.
                        mLoadDataCallback?.onError("")
                    }

                })
    }

}
