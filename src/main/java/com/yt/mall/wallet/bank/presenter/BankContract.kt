/*
 * Declares the view and presenter pair for loading a bank list, with results delivered through
 * setData.
 */
package com.yt.mall.wallet.bank.presenter

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.wallet.model.Bank

class BankContract {
    interface View : BaseView<Presenter> {
        fun setData(bankList: List<Bank>)
    }

    interface Presenter : BasePresenter {

        fun getBankList()
    }
}
