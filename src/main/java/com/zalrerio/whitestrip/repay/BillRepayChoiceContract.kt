/*
 * Pairs a presenter that creates a repay order with a view that supplies the bill id and pay
 * numbers, shows bill data and starts payment.
 */
package com.zalrerio.whitestrip.repay

import com.google.gson.JsonArray
import com.zalrerio.whitestrip.entity.BillRepayData
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class BillRepayChoiceContract {
    interface Presenter : BasePresenter {
        fun createHiRepayOrder()
    }

    interface View : BaseView<Presenter> {
        val billId: Long
        val billPayNoList: JsonArray?
        fun setBillRepayData(data: BillRepayData);
        fun startPay(outBizNo: String)
    }
}
