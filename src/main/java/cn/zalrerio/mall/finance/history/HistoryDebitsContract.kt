/*
 * Pairs the debit-history presenter, which loads one page per call, with the view that receives
 * each page and its hasMore flag.
 */
package cn.zalrerio.mall.finance.history

import cn.zalrerio.mall.finance.model.Debit

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object HistoryDebitsContract {

    interface Presenter : BasePresenter {
        fun loadDebits(isLoadMore: Boolean)
    }

    interface View : BaseView<Presenter> {
        fun setDebits(isLoadMore: Boolean, list: List<Debit>?, hasMore: Boolean)
    }
}
