/*
 * Pairs a view that is told when binding succeeds with a presenter that takes every field needed
 * to bind a refund card or account, all of them nullable.
 */
package com.yt.mall.order.refund

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class RefundBindContract {

    interface View : BaseView<Presenter> {
        fun bindSuccess()
    }

    interface Presenter : BasePresenter {
        fun bind(
            refundCardType: String?,
            cardName: String?,
            cardNo: String?,
            certId: String?,
            bankName: String?,
            bankCode:String?,
            bankBranchName: String?,
            bankBranchCode:String?,
            bankBelongType: Int?
        )
    }

}
