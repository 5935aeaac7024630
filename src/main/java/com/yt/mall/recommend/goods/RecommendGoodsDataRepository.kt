/*
 * Builds paged requests to the mall recommend-item API and passes the parsed goods lists to the
 * paging library through ILoadDataCallback. Paging state lives in the instance: each response
 * stores the server's pageNo, pageSize, extPageField and hasNext, and the next getData call sends
 * them back, so first-page and next-page loads share one path. isLoading blocks overlapping
 * requests, and requestGeneration lets resetParams discard responses that were still in flight
 * when it ran. The recommend type decides which extra keys go into the request body.
 */
package com.yt.mall.recommend.goods

import android.text.TextUtils
import com.google.gson.JsonObject
import com.zalrerio.paging.data.IDataRepository
import com.zalrerio.paging.data.ILoadDataCallback
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.recommend.goods.model.RecommendGoodsModel
import com.yt.mall.recommend.utils.RECOMMEND_TYPE_CATEGORY
import com.yt.mall.recommend.utils.RECOMMEND_TYPE_CONTENTS_AUTHOR
import com.yt.mall.recommend.utils.RECOMMEND_TYPE_CONTENTS_DETAIL
import com.yt.mall.recommend.utils.RECOMMEND_TYPE_GOODS_DETAIL
import com.yt.mall.recommend.utils.RECOMMEND_TYPE_GOODS_DETAIL_CENTER
import com.yt.mall.recommend.utils.RECOMMEND_TYPE_REALTIME
import com.yt.mall.recommend.utils.RECOMMEND_TYPE_SHOP_CART
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.utils.JsonUtil

/*
数据资源
 */
class RecommendGoodsDataRepository(
        val isHomePage: Boolean = false,
        var categoryKey: String,
        val floorIds: String,
        val isPreview: Boolean,
        val previewTime: String?,
        val recommendType: Int?,
        val itemId: String?,
        val storeId: String?,
        val itemTypeList: String? = null
) : IDataRepository<String, RecommendGoodsModel> {
    companion object {
        const val COMMON_RECOMMEND_LIST_API = "1.0.7/mall.item.recommendItem.app"
    }

    /**
     * Null until the first response, so the first request carries null pageNo, pageSize and
     * extPageField, and later requests echo what the server last returned.
     */
    private var pageNo: Int? = null
    private var pageSize: Int? = null
    /**
     * Copied from every response whose generation still matches, though the callback is told false
     * whenever the item list is empty.
     */
    private var hasNext: Boolean = true
    private var extPageField: String? = null
    /**
     * Set just before a request is sent, and cleared by its matching response, by a failure or by
     * resetParams; while it is true, getData returns at once without calling onStart.
     */
    private var isLoading = false
    /**
     * resetParams bumps this value and each request captures it; a callback whose captured value
     * no longer matches returns without touching any state or the load callback.
     */
    private var requestGeneration = 0

    constructor(isHomePage: Boolean = false, categoryKey: String, floorIds: String, isPreview: Boolean,
                previewTime: String?, recommendType: Int?, itemId: String?, storeId: String?,
                filterIds: String?,
                itemTypeList: String? = null,
                authorId: String? = null) : this(isHomePage, categoryKey, floorIds, isPreview, previewTime, recommendType, itemId, storeId, itemTypeList) {
        this.filterIds = filterIds
        this.authorId = authorId
    }

    constructor(isHomePage: Boolean = false, categoryKey: String, floorIds: String, isPreview: Boolean,
                previewTime: String?, recommendType: Int?, itemId: String?, storeId: String?,
                filterIds: String?,
                itemTypeList: String? = null) : this(isHomePage, categoryKey, floorIds, isPreview, previewTime, recommendType, itemId, storeId, itemTypeList) {
        this.filterIds = filterIds
    }

    /**
     * Kotlin runs these initializers inside the primary constructor, before any secondary
     * constructor body, so the null here does not overwrite what those bodies assign.
     */
    private var filterIds: String? = null
    private var contentId:String? =null
    private var authorId:String?=null


    /**
     *
     *实例化另外一种推荐
     * @param recommendType
     * @param itemId
     * @param storeId
     * @param filterIds
     * @param contentId
     * @param authorId
     */
    constructor(recommendType: Int?, itemId: String?, storeId: String?,filterIds: String?,contentId: String? ,authorId: String?)
            : this(false,"","",false,"",recommendType,itemId,storeId,"") {
        // The primary arguments are blanks here; the empty itemTypeList fails isNullOrEmpty, so it
        // is never sent, and isHomePage false makes recommendType decide the extra keys.
        this.contentId = contentId
        this.authorId = authorId
        this.filterIds = filterIds
    }

    /**
     * Category lists prefetch when 2 items from the end and all other lists at 4; the view model
     * passes this value to PagedList.Config.
     */
    override val configPrefetchDistance: Int get() {
        if (recommendType != null && RECOMMEND_TYPE_CATEGORY == recommendType) {
            return 2
        }
        return 4
    }

    /**
     * Also drops the filter ids given to a constructor. The content and author ids are kept.
     */
    fun resetParams() {
        pageNo = null
        pageSize = null
        extPageField = null
        hasNext = true
        filterIds = null
        requestGeneration++
        isLoading = false
    }

    /**
     * Does the same as getMoreData: which page comes back depends only on the stored paging state,
     * not on which of the two is called.
     */
    override fun getFirstPageData(mLoadDataCallback: ILoadDataCallback<String, RecommendGoodsModel>) {
        getData(configPageSize, mLoadDataCallback)
    }

    override fun getMoreData(mLoadDataCallback: ILoadDataCallback<String, RecommendGoodsModel>) {
        getData(configPageSize, mLoadDataCallback)
    }

    fun getData(size: Int, mLoadDataCallback: ILoadDataCallback<String, RecommendGoodsModel>?) {
        // A call made while a request is pending is dropped without any callback.
        if (isLoading) return
        mLoadDataCallback?.onStart()
        val data = JsonObject()
        data.addProperty("pageNo", pageNo)
        data.addProperty("pageSize", pageSize)
        data.addProperty("extPageField", extPageField)
        // Filter ids are sent only while non-empty, and resetParams nulls them, so requests after
        // a reset never carry them.
        if(!filterIds.isNullOrEmpty()) {
            data.addProperty("filterIds", filterIds)
        }
        // Home page requests always use the real-time type with the category key, and ignore
        // recommendType and the type-specific keys below.
        if (isHomePage) {
            data.addProperty("recommendType", RECOMMEND_TYPE_REALTIME)
            data.addProperty("cateKey", categoryKey)
            if (!TextUtils.isEmpty(previewTime)) data.addProperty("previewTime", previewTime)
        } else {
            // A null recommendType is sent as 0 and matches none of the branches below, so only
            // the common keys go.
            data.addProperty("recommendType", recommendType ?: 0)
            if (!itemTypeList.isNullOrEmpty()) {
                data.addProperty("itemTypeList", itemTypeList)
            }
            data.addProperty("sortType", 2)
            // 按推荐类型追加请求参数
            if (recommendType != null &&
                    (recommendType == RECOMMEND_TYPE_GOODS_DETAIL || recommendType == RECOMMEND_TYPE_GOODS_DETAIL_CENTER)) {
                data.addProperty("itemId", itemId)
                data.addProperty("storeId", storeId)
            } else if(recommendType != null && recommendType == RECOMMEND_TYPE_SHOP_CART){
                    data.addProperty("hideBrands",true)
            }else if(recommendType != null && recommendType == RECOMMEND_TYPE_CATEGORY){
                data.addProperty("cateKey", categoryKey)
            }else if(recommendType != null && recommendType == RECOMMEND_TYPE_CONTENTS_DETAIL){
                data.addProperty("contentId", contentId)
            }else if(recommendType != null && recommendType == RECOMMEND_TYPE_CONTENTS_AUTHOR){
                data.addProperty("authorId", authorId)
            }
        }
        // The generation is captured only after the body is built; a resetParams call before the
        // response arrives makes that response be ignored.
        isLoading = true
        val generation = requestGeneration
        // The ref page joins type, category key and item types as text, so nulls appear as "null",
        // e.g. type 5, key "a" and no item types give recommend_5_a_null.
        ZalrerioRequestHelper.createHopRequest().api(COMMON_RECOMMEND_LIST_API).onMainThread()
                .data(data)
                .setRefPage("recommend_$recommendType" + "_" + categoryKey+"_"+ itemTypeList)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<JsonObject>>() {
                    override fun onSuccess(response: BaseResponse<JsonObject>?, b: Boolean) {
                        // A stale response from before a reset is dropped, and isLoading stays as
                        // resetParams left it.
                        if (generation != requestGeneration) return
                        isLoading = false
                        var title: String? = null
                        var result: MutableList<RecommendGoodsModel>? = null
                        response?.run {
                            // extPageField keeps its old value when the response has none, while
                            // hasNext is always overwritten.
                            response.extPageField?.apply { this@RecommendGoodsDataRepository.extPageField = this }
                            this@RecommendGoodsDataRepository.hasNext = response.hasNext
                        }
                        if (response != null && response.data != null) {
                            response.data?.run {
                                // A missing or malformed field throws here; the catch leaves
                                // result null, so the page is reported as empty with no next page,
                                // though pageNo and pageSize may already be updated.
                                try {
                                    title = this["sceneTitle"]?.asString
                                    pageNo = this["pageNo"]?.asInt
                                    pageSize = this["pageSize"]?.asInt
                                    val array = this.getAsJsonArray("itemList")
                                    val listType = RecommendGoodsTypeToken().type
                                    result = JsonUtil.jsonToBean<MutableList<RecommendGoodsModel>>(array.toString(), listType)
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                            // An empty or unparsed list forces hasNext to false so paging stops,
                            // but the scene title is still passed on.
                            if (result == null || result!!.isEmpty()) {
                                mLoadDataCallback?.onResult(title ?: "", null, false,
                                        false)
                            } else {
                                mLoadDataCallback?.onResult(title ?: "", result, this@RecommendGoodsDataRepository.hasNext,
                                        false)
                            }
                        } else {
                            // No response body gives an empty title, no items and no next page.
                            mLoadDataCallback?.onResult("", null, false,
                                    false)
                        }
                    }

                    override fun onFailure(throwable: Throwable) {
                        if (generation != requestGeneration) return
                        isLoading = false
                        // Failures reach the paging callback with an empty message.
                        mLoadDataCallback?.onError("")
                    }
                })
    }

    /**
     * Ten items per page; the view model uses this for both the page size and the initial load
     * hint.
     */
    override val configPageSize: Int get() {
        return 10
    }

    override val configPageBeginIndex: Int get() {
        return 1
    }
}
