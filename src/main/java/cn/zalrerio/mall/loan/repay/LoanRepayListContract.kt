/*
 * Pairs the repay list view with its presenter; the view supplies the productCode and status query
 * inputs and receives a Lender list.
 */
package cn.zalrerio.mall.loan.repay

import cn.zalrerio.mall.loan.model.Lender
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object LoanRepayListContract {
    interface View : BaseView<Presenter> {
        val productCode: String?
        val status: Int?
        fun setData(list: List<Lender>?)
    }

    interface Presenter : BasePresenter {

    }
}
