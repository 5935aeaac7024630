/*
 * Contract in which the presenter fetches the first page or further pages and pushes the rows and
 * load-more state back to the view.
 */
package com.zalrerio.shop.fragment

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

interface StoreGoodsContract {

    interface View : BaseView<Presenter> {
        fun fillData(
            dataList: List<Any>,
            isRefresh: Boolean
        )

        fun setLoadMoreEnable(enable: Boolean)
    }


    interface Presenter : BasePresenter {
        fun getData()

        fun loadMore()
    }


}
