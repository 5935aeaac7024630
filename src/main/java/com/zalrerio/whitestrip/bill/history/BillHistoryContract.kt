/*
 * Pairs the bill-history presenter, which exposes only queryBillList, with a view that receives
 * the year list through setHistory.
 */
package com.zalrerio.whitestrip.bill.history

import com.zalrerio.whitestrip.entity.BillYear
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class BillHistoryContract {
    interface Presenter : BasePresenter {
        fun queryBillList()
    }

    interface View : BaseView<Presenter> {
        fun setHistory(items:List<BillYear>?)
    }
}
