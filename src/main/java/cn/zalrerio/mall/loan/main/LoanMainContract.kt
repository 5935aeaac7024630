/*
 * Pairs the loan main view, which supplies the product code and receives LoanMainData, with an
 * empty presenter contract.
 */
package cn.zalrerio.mall.loan.main

import cn.zalrerio.mall.loan.model.LoanMainData

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object LoanMainContract {

    interface View : BaseView<Presenter> {
        fun setData(data: LoanMainData?)
        fun getProductCode(): String?
    }

    interface Presenter : BasePresenter {

    }
}
