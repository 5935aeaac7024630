/*
 * Declares the SMS step contract: sending codes for unbinding or binding, unbinding with a code,
 * and binding a card, each reporting back through the three view callbacks.
 */
package com.yt.mall.wallet.bank.presenter

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.wallet.model.BindRes

class SmsCodeContract {
    interface View : BaseView<Presenter> {
        fun sendSuccess()
        fun setBindStatus(bind: BindRes?)
        fun unBindSuccess()
    }

    interface Presenter : BasePresenter {
        fun sendSmsCode(accountBankCardId: Long?)
        fun bindSendSmsCode(accountBankCardId: Long?, bindType: Int)
        fun unBind(accountBankCardId: Long?, code: String)
        fun bind(bankCardNo: String?, bankCode: String?, mobile: String?, smsCode: String?, accountBankCardId: Long?)
    }
}
