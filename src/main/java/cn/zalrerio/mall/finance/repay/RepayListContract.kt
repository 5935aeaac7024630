/*
 * Pairs a view that supplies a status filter and takes the loaded repayment data with a presenter
 * that adds nothing beyond BasePresenter.
 */
package cn.zalrerio.mall.finance.repay

import cn.zalrerio.mall.finance.model.PendingRepaymentData
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object RepayListContract {

    interface View : BaseView<Presenter> {

        val status: Int?

        fun setData(data: PendingRepaymentData?)

    }

    interface Presenter : BasePresenter {

    }

}
