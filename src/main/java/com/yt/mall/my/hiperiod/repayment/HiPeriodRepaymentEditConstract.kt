/*
 * Pairs the repayment screen with its presenter: the view supplies the bill number and amount and
 * starts the payment.
 */
package com.yt.mall.my.hiperiod.repayment

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class HiPeriodRepaymentEditConstract {

    interface Presenter : BasePresenter {
        fun createHiRepayOrder()
    }

    interface View : BaseView<Presenter> {

        fun getBillNo(): Long

        fun getRepayAmount(): Long

        fun startPay(outBizNo: String)

    }
}
