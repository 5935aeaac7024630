/*
 * Pairs the home view, which takes a nullable HomeDate through setData, with a presenter that adds
 * nothing to BasePresenter.
 */
package cn.zalrerio.mall.finance.home

import cn.zalrerio.mall.finance.model.HomeDate
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object FinanceHomeContract {

    interface View : BaseView<Presenter> {

        fun setData(data: HomeDate?)
    }

    interface Presenter : BasePresenter {

    }
}
