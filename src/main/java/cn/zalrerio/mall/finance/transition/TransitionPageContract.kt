/*
 * Declares the transition page's view and a presenter whose one added call binds a scanned code.
 */
package cn.zalrerio.mall.finance.transition

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object TransitionPageContract {

    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter {
        fun bindQrCode(isLoan: Boolean, num: String?, qrCode: String?)
    }

}
