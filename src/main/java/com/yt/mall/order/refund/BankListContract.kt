/*
 * Pairs the bank-selection view, which is only told to redraw from the shared list, with a
 * presenter that offers a sorted and an unsorted load.
 */
package com.yt.mall.order.refund

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 *
 * Describe:选择银行列表
 *
 */
class BankListContract {
    interface View : BaseView<Presenter> {

        fun updateBankList()

    }

    interface Presenter : BasePresenter {
        /**
         * 获取全部的银行卡列表，包括银行
         */
        fun getBankList()

        fun getBankListSimple()

    }

}
