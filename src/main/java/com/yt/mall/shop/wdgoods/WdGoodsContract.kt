/*
 * Defines the view and presenter pair for the shop goods list. The view exposes the query state:
 * page number, keyword, sort type and order, the empty-filter flag and the selected filter
 * elements. The presenter loads first-level filters, category-based second-level filters and pages
 * of goods. It also runs the stop-sale, batch-price and recommend operations. Each of these
 * reports back through a matching show or update method.
 */
package com.yt.mall.shop.wdgoods

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.shop.wdgoods.model.ElementTO
import com.yt.mall.shop.wdgoods.model.FilterModelTo
import com.yt.mall.shop.wdgoods.model.WdGood

interface WdGoodsContract {

    interface View : BaseView<Presenter> {
        fun showGoodList(goodList: MutableList<WdGood>?, refresh: Boolean)
        fun updateFirstFilter(firstFilterList: List<FilterModelTo>?)
        fun updateSecondFilter(secondFilterList: List<FilterModelTo>?)
        fun updateItemGood(wdGood: WdGood?)
        fun showStopSaleOperateResult(success: Boolean, goodList: MutableList<WdGood>)
        fun showBatchModifyPriceResult(success: Boolean)
        /**
         * The recommend flag tells the view which operation the result belongs to.
         */
        fun showRecommendResult(success: Boolean, goodList: List<WdGood>, recommend: Boolean)
        /**
         * Carries an optional message for a dialog about the recommend limit.
         */
        fun showRecommendLimitDialog(msg: String?)
        fun resetPageNo()
        fun getPageNo(): Int
        fun getKeyWord(): String
        fun getSortType(): Int
        fun getSortOrder(): Int
        fun getFilterEmpty(): Int
        fun getFilterList(): MutableList<ElementTO>
    }

    interface Presenter : BasePresenter {

        fun getFirstFilter()
        fun getSecondFilter(categoryId: Int)
        fun getGoods()
        fun getGoodsMore()
        fun stopSaleOperate(goodList: MutableList<WdGood>, batch: Boolean)
        fun batchModifyPrice(goodList: List<WdGood>, batchPriceType: Int, changePrice: Int)
        fun recommendOperate(goodList: List<WdGood>, recommend: Boolean)
        fun getGoodByItemId(id: String)
        fun getTotalPage(): Int

    }

}
