/*
 * Links the wallet cashier screen to its presenter: amount and business action go in; cashier
 * info, SMS-sent and submit-result callbacks come back.
 */
package com.yt.mall.wallet.cashierdesk

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.wallet.model.CashierDeskInfo

object WalletCashierDeskContract {
    interface View : BaseView<WalletCashierDeskContract.Presenter> {
        fun showInfo(info: CashierDeskInfo?)
        fun getAmount(): Long
        fun getBizAction(): String?
        fun sendPaySmsSuccess()
        fun paySubmitResult()
    }

    interface Presenter : BasePresenter {
        fun getInfo()
        fun sendPaySms(payNum:String?)
        fun walletPaySubmit(payNum: String?,smsVerifyCode:String?)
    }

}
