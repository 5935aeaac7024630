/*
 * Pairs a presenter whose getData loads goods with a view that receives them through fillData,
 * where isRefresh marks a refresh, and through setNoMoreData.
 */
package com.zalrerio.shop.category

import com.zalrerio.model.search.SearchItemVO
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

interface CategoryGoodsContract {

    interface Presenter : BasePresenter {

        fun getData()
    }

    interface View : BaseView<Presenter> {

        fun fillData(dataList: List<SearchItemVO>, isRefresh: Boolean)

        fun setNoMoreData(hasNext: Boolean)
    }
}
