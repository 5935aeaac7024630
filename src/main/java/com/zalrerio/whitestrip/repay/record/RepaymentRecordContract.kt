/*
 * Declares the view and presenter roles for the repayment records screen. The view supplies billId
 * and receives first or appended pages along with the server's total count.
 */
package com.zalrerio.whitestrip.repay.record

import com.zalrerio.whitestrip.entity.RepaymentRecord
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class RepaymentRecordContract {
    interface View : BaseView<Presenter> {
        /**
         * This default returns 0L, and the activity overrides it with the intent value.
         */
        val billId: Long?
            get() = 0L
        fun setItems(items: MutableList<RepaymentRecord>?, total: Int)
        fun addItems(items: MutableList<RepaymentRecord>?, total: Int)
    }

    interface Presenter : BasePresenter {
        fun queryRepaymentHistory(isLoadMore: Boolean)
    }
}
