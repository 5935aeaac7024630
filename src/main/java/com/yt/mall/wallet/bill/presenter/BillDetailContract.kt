/*
 * Pairs a bill-detail view, which receives one BillDetail, with a presenter that loads a bill by
 * its integer id.
 */
package com.yt.mall.wallet.bill.presenter

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.wallet.model.BillDetail

class BillDetailContract {
    interface View : BaseView<Presenter> {
        fun setBillDetail(model: BillDetail)

    }

    interface Presenter : BasePresenter {
        fun getBillDetail(billId: Int)
    }
}
