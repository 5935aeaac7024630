/*
 * Declares the view and presenter interfaces for the search result screen. The presenter refreshes
 * or loads more, and the view receives filters, top shop data, feedback, a coupon header and new
 * data lists, then finishes loading with a no-more-data flag. The view also exposes its search
 * manager and named APM begin and end hooks.
 */
package com.zalrerio.search.newpresenter

import cn.zalrerio.vm.model.search.FeedbackVO
import cn.zalrerio.vm.model.search.SearchFilterVO
import cn.zalrerio.vm.search.SearchManager
import com.zalrerio.model.coupon.component.data.SearchOwnedCouponVO
import com.zalrerio.model.search.GoodsListTopBrand
import com.zalrerio.model.search.SearchPromotionBaseInfo
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class NewSearchResultContract {

    interface View : BaseView<Presenter> {

        fun setFeedback(feedback: FeedbackVO?)

        fun setTopShopData(
            list: List<GoodsListTopBrand>?,
            promotionBaseInfo: SearchPromotionBaseInfo?
        )

        /**
         * In the store free shipping fragment, filterHide hides the sort and side-filter row,
         * while a null or empty list hides the top filter bar.
         */
        fun setTopFilter(list: List<SearchFilterVO>?, filterHide: Boolean)
        fun setSideFilter(list: List<SearchFilterVO>?)

        //刷新页面data
        fun notifyData(dataList: List<Any>, resultType: ResultType?)
        fun finishLoading(noMoreData: Boolean)
        fun beginApm(name: String)
        fun endApm(name: String, remark: String)
        fun scrollToTop()
        fun searchManager(): SearchManager?
        fun setCouponHeader(couponBaseInfo: SearchOwnedCouponVO?)
    }


    interface Presenter : BasePresenter {
        fun resultType(): ResultType?
        fun refresh()
        fun loadMore()
        val promotionBaseInfo: SearchPromotionBaseInfo?
        fun add2Purchase(id: Long)
    }
}
