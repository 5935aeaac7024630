/*
 * Links the pay-result view and presenter: the presenter fetches a transaction result and the view
 * displays it.
 */
package com.yt.mall.wallet.payresult

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.wallet.model.WalletPayResult

object WalletPayResultContract {
    interface Presenter : BasePresenter {
        //获取交易结果
        fun getResult(bizAction: String?, bizNo: String?)
    }

    interface View : BaseView<Presenter> {
        fun setInfo(payResult: WalletPayResult?)
    }

}
