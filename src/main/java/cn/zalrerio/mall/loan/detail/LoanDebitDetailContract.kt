/*
 * Defines a debit detail view that supplies iouNo and product code and receives a possibly null
 * DebitDetail.
 */
package cn.zalrerio.mall.loan.detail

import cn.zalrerio.mall.loan.model.DebitDetail

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object LoanDebitDetailContract {

    interface View : BaseView<Presenter> {

        fun setDetail(it: DebitDetail?)

        fun getIouNo(): String?

        fun getProductCode(): String?
    }

    interface Presenter : BasePresenter {

    }
}
