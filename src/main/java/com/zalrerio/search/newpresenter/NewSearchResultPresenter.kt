/*
 * Runs a search-results screen: it takes search actions from a consumer chain, keeps the category,
 * brand, filter, sort and keyword-source state they change, and on every Refresh action rebuilds
 * the selected filter set and requests page 1. getSearchGoods sends that state to the server,
 * passes the response to the lazily built ViewTreeBuilder (refresh for page 1, loadMore after
 * that) and pushes the builder's list and headers to the view. When the builder reports no result
 * and there is no storeId, paging moves from search pages to the recommend service through
 * loadRecommend. pageNo and mItemPosition come from each response and are sent with the next
 * request, and add2Purchase is a separate single-item call.
 */
package com.zalrerio.search.newpresenter

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.vm.model.search.FilterOptionVO
import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.search.ActionConsumer
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.SearchAction
import cn.zalrerio.vm.search.SearchManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalrerio.ktx.Nullable
import com.zalrerio.model.search.KeywordSource
import com.zalrerio.model.search.SearchPromotionBaseInfo
import com.zalrerio.model.search.SearchResultData
import com.zalrerio.nav.Nav
import com.zalrerio.search.MallSearchConstants
import com.zalrerio.search.action.SearchReplaceKeywordAction
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.http.LifeCycleFlag
import com.yt.mall.service.IRecommendService
import com.yt.mall.statistics.RedpilParams
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.statistics.RedpilStatisticsHandler
import com.yt.util.ToastUtils
import com.yt.utils.XToastTool

/**
 * Category, brand, category list and keyword source are vars because a SIDE HeartBeat clears them;
 * the coupon ids and storeId stay fixed for the presenter's whole life.
 */
class NewSearchResultPresenter constructor(private val view: NewSearchResultContract.View,
                                           private var mFirstCateId: String?,
                                           private var mCateId: String?,
                                           private var mBrandId: String?,
                                           private val mCouponId: String?,
                                           private val couponOwnerId: String?,
                                           cateList: List<FilterOptionVO>?,
                                           private var keywordSource: KeywordSource?,
                                           val storeId: String?) : NewSearchResultContract.Presenter, ActionConsumer {
    /**
     * Copied from every successful search response and sent back as itemPosition with the next
     * request.
     */
    private var mItemPosition: Int = 0
    private var recommendPresenter: IRecommendService? = null

    /**
     * Zero unless the chosen sort option code contains "price", in which case it holds the number
     * after the last underscore.
     */
    private var sortOrder: Int = 0


    /**
     * Page number the server last reported; loadMore asks for pageNo + 1.
     */
    private var pageNo: Int = 1
    /**
     * Seeds selectedOptionList on each Refresh; a SIDE HeartBeat swaps it for an empty list.
     */
    private var mCateList: List<FilterOptionVO>? = cateList
    private var sortType = MallSearchConstants.SORT_TYPE_POPULARITY
    /**
     * A LinkedHashSet keeps insertion order in the JSON filter list and keeps one copy of options
     * that compare equal when several scopes add them.
     */
    private val selectedOptionList: MutableSet<FilterOptionVO> = LinkedHashSet()
    /**
     * Keyed by filterCode, so it holds at most one checked ACTIVITY option per code, and it
     * survives refreshes.
     */
    private var middleFilterMap = HashMap<String, SearchFilterOptionVO>()


    val builder: ViewTreeBuilder by lazy {
        ViewTreeBuilder()
    }

    /**
     * Set once in init and sent as searchTime on every page, so all pages from this presenter
     * share one timestamp.
     */
    private var mCurrentTime: Long = 0


    init {
        view.setPresenter(this)
        mCurrentTime = System.currentTimeMillis()
    }

    companion object {

        const val PAGE_SIZE = 20
        const val RESULT_NO = -1
        const val RESULT_NORMAL = 0
        const val RESULT_GUESS = 1
    }

    override fun start() {
    }

    override fun destroy() {
    }


    /**
     * The request is cancelled on lifecycle stop, so the view must be a LifecycleOwner or the cast
     * throws ClassCastException.
     */
    override fun add2Purchase(id: Long) {
        view.showLoading(true)
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.item.regular.add")
                .onMainThread()
                .cancelRequestOnStop(view as LifecycleOwner)
                .addNonNullableData("itemId", id)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<Any>>() {
                    override fun onSuccess(response: BaseResponse<Any>?, fromCache: Boolean) {
                        view.hideLoading()
                        if (response != null && response.success) {
                            XToastTool.showToastWithImg("成功加入常购清单!")

                        } else {
                            // A null response falls back to the fixed error text; a failed
                            // response shows the server message.
                            ToastUtils.showShortToast(if (response != null) response.message else "系统错误，请稍后重试")
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        view.hideLoading()
                        ToastUtils.showShortToast(if (throwable != null) throwable.message
                                else "系统错误，请稍后重试")
                    }

                })
    }

    override fun actionScope() = ActionScope.CONTENT

    /**
     * Updates local state first, then hands the same action down the chain and returns whatever
     * the chain produces.
     */
    override fun consume(chain: ActionConsumer.Chain): SearchAction {
        val action = chain.action()
        // A SIDE HeartBeat resets category, brand, category list and keyword source, so the next
        // request carries none of them.
        if (action is SearchAction.HeartBeat && action.actionScope == ActionScope.SIDE) {
            mFirstCateId = null
            mCateId = null
            mBrandId = null
            mCateList = listOf()
            replaceKeywordSource(null)
        }
        // Any filter change in KEYWORD scope drops the carried keyword source, while a
        // replace-keyword action installs the one it carries.
        if (action.actionScope == ActionScope.KEYWORD) {
            if (action is SearchAction.AddFilter
                    || action is SearchAction.RemoveFilter
                    || action is SearchAction.ClickOption
                    || action is SearchAction.ResetFilter) {
                //筛选项变化时，清空携带的关键字来源
                replaceKeywordSource(null)
            }
            if (action is SearchReplaceKeywordAction) {
                replaceKeywordSource(action.keywordSource)
            }
        }

        if (action is SearchAction.ClickOption){
            if (action.actionScope.match(ActionScope.TOP)
            ){
                replaceKeywordSource(null)
            }
            // An ACTIVITY option is stored while it is checked and removed by its filterCode once
            // unchecked.
            if (action.actionScope == ActionScope.ACTIVITY) {
                val option = action.option
                if(option.isOptionChecked) {
                    middleFilterMap[option.filterCode] = option
                } else {
                    middleFilterMap.remove(option.filterCode)
                }
            }
        }

        // The set is rebuilt from scratch in a fixed order (category list, activity options, then
        // KEYWORD, TOP and SIDE options), so options removed since the last refresh never linger.
        if (action is SearchAction.Refresh) {
            selectedOptionList.run {
                clear()
                mCateList?.forEach {
                    add(it)
                }
            }
            if (middleFilterMap.isNotEmpty()) {
                val list = ArrayList<SearchFilterOptionVO>()
                middleFilterMap.entries.forEach {
                    list.add(it.value)
                }
                selectedOptionList.addAll(list)
            }
            selectedOptionList.addAll(action.getOptionList(ActionScope.KEYWORD) ?: listOf())
            selectedOptionList.addAll(action.getOptionList(ActionScope.TOP) ?: listOf())
            selectedOptionList.addAll(action.getOptionList(ActionScope.SIDE) ?: listOf())

            // Each sort option overwrites the previous one, so the last wins. For example,
            // optionCode "price_1" splits to ["price","1"] and gives sortOrder 1. A non-numeric
            // value is caught and resets to popularity and 0, and a null list keeps the old sort.
            val sortList = action.getOptionList(ActionScope.SORT)
            sortList?.forEach {
                kotlin.runCatching {
                    sortType = it.optionValue.toInt()
                    sortOrder = if (it.optionCode.contains("price")) {
                        val split = it.optionCode.split("_")
                        split[split.size - 1].toInt()
                    } else {
                        0
                    }
                }.onFailure {
                    sortType = MallSearchConstants.SORT_TYPE_POPULARITY
                    sortOrder = 0
                }
            }
            view.scrollToTop()
            refresh()
        }
        return chain.process(action)
    }


    override fun resultType(): ResultType? {
        return builder.resultType
    }

    /**
     * With a non-empty storeId every change is ignored, so a store search keeps the keyword source
     * it was built with.
     */
    private fun replaceKeywordSource(keywordSource: KeywordSource?) {
        if (storeId.isNullOrEmpty()) {
            this.keywordSource = keywordSource
        }
    }


    /**
     * Page 1 is treated as a refresh: it shows loading, replaces the builder's data and reloads
     * the headers.
     */
    private fun getSearchGoods(page: Int) {
        val isRefresh = page == 1
        view.beginApm("mall_search_total_enable")
        if (isRefresh) {
            view.showLoading(false)
        }
        ZalrerioRequestHelper.createHopRequest().api("1.0.1/mall.item.searchItemListWithAttributes.app")
                .onMainThread()
                .cancelRequestOnStop(view as LifecycleOwner, LifeCycleFlag.ON_DESTROY)
                .apply {
                    keywordSource?.let {
                        addNonNullableData("sourceQuery", Gson().toJsonTree(keywordSource))
                    }
                    Nullable(keywordSource)
                    // The set is serialized with a list TypeToken and sent as a JSON array.
                    val element = Gson().toJsonTree(selectedOptionList, object : TypeToken<List<FilterOptionVO?>?>() {}.getType())
                    val asJsonArray = element.asJsonArray
                    addNonNullableData("filterOptionList", asJsonArray)
                    // This writes the field, so once filled from mFirstCateId the value is reused
                    // on later pages.
                    if (mCateId.isNullOrEmpty()){
                        mCateId = mFirstCateId
                    }
                }
                .addNonNullableData("searchTime", mCurrentTime)
                .addNonNullableData("sortType", sortType)
                .addNonNullableData("sortOrder", sortOrder)
                .addNonNullableData("cateIds", mCateId)
                .addNonNullableData("brandIds", mBrandId)
                .addNonNullableData("couponId", mCouponId)
                .addNonNullableData("couponOwnerId", couponOwnerId)
                .addNonNullableData("storeId", storeId)
                .addNonNullableData("pageNo", page)
                .addNonNullableData("itemPosition", mItemPosition)
                .addNonNullableData("pageSize", PAGE_SIZE)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<SearchResultData>>() {
                    override fun onSuccess(response: BaseResponse<SearchResultData>?, fromCache: Boolean) {
                        val data = response?.data
                        if (response != null && response.success && data != null) {
                            // mItemPosition and pageNo are taken from the response before the
                            // builder is updated.
                            mItemPosition = data.itemPosition
                            if (data.redPill != null && isRefresh) {
                                RedpilStatisticsHandler.customPageAreaEvent(data.redPill.uttl, "001", data.redPill.utrp, data.redPill.extendFields)
                            }
                            pageNo = data.pageNo
                            var finished = false
                            if (isRefresh) {
                                builder.refresh(data)
                                view.setTopShopData(data.topBannerList, data.promotionBaseInfo)
                                view.setTopFilter(data.topFilterList, data.isFilterHide)
                                view.setCouponHeader(data.couponBaseInfo)
                                view.setSideFilter(data.sidebarFilterList)
                                view.setFeedback(data.feedback)
                                // If a refresh finds nothing and there is no store,
                                // recommendations load and the loading view is left open until
                                // they arrive.
                                if (resultType().noResult()) {
                                    if(storeId.isNullOrEmpty()){
                                        //无商品，显示猜你喜欢
                                        loadRecommend(isRefresh)
                                    } else {
                                        view.hideLoading()
                                    }
                                } else {
                                    view.hideLoading()
                                }
                            } else {
                                // Later pages are added to the existing list and do not touch the
                                // headers.
                                builder.loadMore(data)
                                view.hideLoading()
                            }
                            view.notifyData(builder.dataList, builder.resultType)
                            // On the last page, for example pageNo 3 of totalPage 3, paging ends
                            // for normal results. For no-result searches without a store it stays
                            // open, so the next loadMore goes to recommendations.
                            if (data.pageNo >= data.totalPage) {
                                finished = if (resultType().noResult()){
                                    //无商品 的搜索结果分页结束后，需要加载推荐列表，所以刷新不结束
                                    storeId.isNullOrEmpty().not()
                                } else {
                                    true
                                }
                            }
                            view.finishLoading(finished)
                            val json = RedpilParams.newParams()
                                    .add("pageNo", page)
                                    .toJson()
                            view.endApm("mall_search_total_enable",json)

                        } else {
                            // A missing or failed response closes loading, keeps paging open and
                            // shows the server message, if there is one.
                            view.hideLoading()
                            view.finishLoading(false)
                            view.showError(response?.message)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        view.hideLoading()
                        view.showError(throwable?.message)
                    }
                })

    }

    /**
     * Read from whatever data the builder last received; it is null before the first response.
     */
    override val promotionBaseInfo: SearchPromotionBaseInfo?
        get() = builder.searchResultData?.promotionBaseInfo

    override fun refresh() {
        pageNo = 1
        getSearchGoods(1)
    }

    /**
     * After a no-result search, loadMore pages recommendations instead of search results.
     */
    override fun loadMore() {
        if (resultType().noResult()){
            loadRecommend()
        } else {
            getSearchGoods(pageNo + 1)
        }
    }

    /**
     * The first call looks up the recommend service and keeps paging open. Later calls reuse that
     * service, and the ?. call does nothing if the lookup returned null.
     */
    private fun loadRecommend(isFirstPage: Boolean = false){
        if (isFirstPage){
            recommendPresenter = Nav.getService(IRecommendService::class.java,"search")
            view.finishLoading(false)
        }

        // The title row is added only on the first recommend load and only for a non-blank
        // keyword, and paging ends when hasMore is false.
        recommendPresenter?.load { keyword, recommendList, hasMore ->
            view.hideLoading()
            if (isFirstPage){
                if(!keyword.isNullOrBlank()){
                    builder.addRecommendTitle(keyword)
                }
            }
            builder.loadRecommend(recommendList)
            view.notifyData(builder.dataList,resultType())
            view.finishLoading(!hasMore)
        }
    }

    override fun searchManager(): SearchManager? {
        return view.searchManager()
    }

}
