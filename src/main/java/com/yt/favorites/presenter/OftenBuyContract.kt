/*
 * Defines the contract between the often-bought goods screen and its presenter. The View receives
 * list, filter, title, paging and error results and supplies the endpoint and filter options for
 * each request. The Presenter starts data loads and favorite changes and reports back through
 * these callbacks.
 */
package com.yt.favorites.presenter

import cn.zalrerio.vm.model.search.SearchFilterVO
import com.google.gson.JsonArray
import com.yt.favorites.model.FavGoodsModel
import com.yt.favorites.model.TitleModel
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object OftenBuyContract {
    interface View : BaseView<Presenter> {
        /**
         * 数据请求成功
         */
        fun setOftenBuyData(
                list: MutableList<FavGoodsModel>?,
                filter: List<SearchFilterVO>?,
                refresh: Boolean,
                noMore: Boolean
        )

        fun setTitleData(list: MutableList<TitleModel>?)

        /**
         * 请求网络接口
         */
        fun getApi(): String

        /**
         * Sent as the filterOptionList field of every list request, so it should reflect the
         * filters currently selected.
         */
        fun getOptionList(): JsonArray
        /**
         * 添加收藏成功
         */
        fun addSuccess(position: Int)

        /**
         * 删除收藏成功
         */
        fun removeSuccess(position: Int)

        fun noMoreData()

        /**
         * showErrorPage is true only for a failed refresh, so a failed load-more or favorite
         * change reports the message without replacing the page.
         */
        fun showError(msg: String, showErrorPage: Boolean)
    }

    interface Presenter : BasePresenter {
        fun getOftenBuyData()
        fun addFavorite(itemid: String, position: Int)
        fun removeFavorite(itemid: String, position: Int)
    }
}
