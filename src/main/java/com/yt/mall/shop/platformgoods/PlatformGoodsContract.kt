/*
 * Pairs a view that holds the goods query state with a presenter that reads that state to build
 * its requests. The presenter pushes results back through the view's show and update methods.
 */
package com.yt.mall.shop.platformgoods

import cn.zalrerio.biz.resources.data.AdData
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.shop.platformgoods.model.GoodsCategory
import com.yt.mall.shop.wdgoods.model.ElementTO
import com.yt.mall.shop.wdgoods.model.FilterModelTo
import com.yt.mall.shop.wdgoods.model.WdGood

interface PlatformGoodsContract {

    interface View: BaseView<Presenter> {

        val categoryId: Int?

        val sortType: Int

        val keyWord: String?

        val filterList: List<ElementTO>?

        val pageNo: Int

        /**
         * isRefresh is true when the view's page number is 1 at reply time, meaning the list is a
         * fresh first page.
         */
        fun showGoodList(goodList: List<WdGood>?, isRefresh: Boolean)

        fun showChannelBrands(channelBrands: List<FilterModelTo>?)

        fun showCategorys(categorys: List<GoodsCategory>?)

        fun updateItemGood(wdGood: WdGood?)

        fun setAdBanner(data: AdData?)

        fun showSaleOperateResult(success: Boolean, onSale: Boolean, goodList: List<WdGood>)

        fun showBatchModifyPriceResult(success: Boolean)

        /**
         * Called by the presenter before a fresh search, so the following page request reads the
         * reset page number.
         */
        fun resetPageNo()
    }

    interface Presenter: BasePresenter {

        val totalPage: Int

        fun getCategorys()

        fun getChannelBrandByCate()

        fun queryAdBanner()

        fun getGoods()

        fun getGoodsMore()

        fun getGoodByItemId(id: String)

        fun saleOperate(goodList: List<WdGood>, onSale: Boolean, batch: Boolean)

        fun batchModifyPrice(goodList: List<WdGood>, batchPriceType: Int, changePrice: Int)
    }
}
