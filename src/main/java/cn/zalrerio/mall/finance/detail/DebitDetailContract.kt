/*
 * Pairs the debit detail screen's view, which supplies the debit id and shows the result, with its
 * presenter.
 */
package cn.zalrerio.mall.finance.detail

import cn.zalrerio.mall.finance.model.DebitDetail

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class DebitDetailContract {

    interface View : BaseView<Presenter> {
        fun setDetail(detail: DebitDetail?)
        fun getDebitId(): String?
    }

    interface Presenter : BasePresenter {

    }
}
