package com.yt.mall.order.qualification

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.order.model.Qualification

/**
 * Contract between the qualification screen and its presenter: the view supplies the trade id and
 * receives the loaded list.
 */
object QualificationContract {
    interface View : BaseView<QualificationContract.Presenter> {
        fun showData(data: MutableList<Qualification>?)
        fun getTradeId(): String?
    }

    interface Presenter : BasePresenter
}
