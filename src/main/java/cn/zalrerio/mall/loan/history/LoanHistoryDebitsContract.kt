/*
 * Pairs the bill-history screen with its presenter. The view supplies the product code and
 * receives pages of Debit rows, and the presenter loads a first page or the next one.
 */
package cn.zalrerio.mall.loan.history

import cn.zalrerio.mall.loan.model.Debit

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object LoanHistoryDebitsContract {

    interface View : BaseView<Presenter> {

        fun getProductCode(): String?

        fun setDebits(isLoadMore: Boolean, list: List<Debit>?, hasMore: Boolean)

    }

    interface Presenter : BasePresenter {
        fun loadDebits(isLoadMore: Boolean)
    }
}
