/*
 * Pairs the overdue detail view, which shows a loaded record, with a presenter that loads one by
 * bill id.
 */
package com.zalrerio.whitestrip.overdue

import com.zalrerio.whitestrip.overdue.entity.OverdueDetailOpRecord
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class OverdueDetailContract {
    interface View : BaseView<Presenter> {
        fun showOverdueDetail(record: OverdueDetailOpRecord?)
    }

    interface Presenter : BasePresenter {
        fun loadOverdueDetail(billId: Long)
    }
}
