/*
 * Defines the card binding screen contract: user info and supported banks to display, a pre-bind
 * check that yields a Long card id, and a query for the final bind status.
 */
package com.yt.mall.wallet.bank.presenter

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.wallet.model.Bank
import com.yt.mall.wallet.model.BankUser

class BindBankContract {
    interface View : BaseView<Presenter> {
        fun setUserData(userSimpleInfo: BankUser?)
        fun setBankListData(banks: List<Bank>?)
        fun checkSuccess(accountBankCardId: Long)
        fun setBindResult(status: Int?)
    }

    interface Presenter : BasePresenter {
        fun getUserInfo()
        fun getSupportBank()
        fun bindCheck(bankCardNo: String?, bankCode: String?, mobile: String?)
        fun getIngResult(bindType: Int, accountBankCardId: Long)
    }
}
