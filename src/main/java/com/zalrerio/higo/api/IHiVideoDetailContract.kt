/*
 * Pairs the detail page's view and presenter for related goods, liking and sharing, with the
 * presenter reporting each result through the View callbacks.
 */
package com.zalrerio.higo.api

import com.zalrerio.higo.bean.RelationGoods
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 * 好物圈获取接口
 */
interface IHiVideoDetailContract {
    interface View : BaseView<Presenter> {
        fun showRelationGoods(list: List<RelationGoods>)

        fun likeSuccess()

        fun shareSuccess()

        fun showLoading()
    }

    interface Presenter : BasePresenter {

        fun getRelationGoodsList(id: Int)

        fun doLike(id: Int?)

        fun doShare(id: Int?)
    }
}
