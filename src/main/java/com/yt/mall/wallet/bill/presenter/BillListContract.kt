/*
 * Links the bill list screen to its presenter: paged bills filtered by date and type, the bill
 * types, the outgo and income totals, and an end-of-list signal.
 */
package com.yt.mall.wallet.bill.presenter

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.wallet.model.BillItem
import com.yt.mall.wallet.model.BillType

class BillListContract {

    interface View : BaseView<Presenter> {
        fun setBillList(list: List<BillItem>)

        fun setBillType(list: List<BillType>)

        fun setCount(outCome: String, inCome: String)

        /**
         * Sent once the last page has been loaded.
         */
        fun noMoreData()

        fun reset()
    }

    interface Presenter : BasePresenter {
        //拉取账单列表
        fun getBillList(isRefresh: Boolean, date: String?, type: Int?)

        //账单类型
        fun getBillType()
    }
}
