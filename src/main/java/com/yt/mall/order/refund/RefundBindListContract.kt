/*
 * Pairs the refund account list screen with its presenter. The presenter loads bound accounts,
 * unbinds one by id, and sends or checks SMS codes. The view receives the results and supplies the
 * refund card type.
 */
package com.yt.mall.order.refund

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.order.model.RefundBindData

class RefundBindListContract {

    interface View : BaseView<Presenter> {

        fun setData(data: RefundBindData?)

        fun showSmsCodeDialog()

        fun smsCheckSuccess()

        fun smsSendSuccess()

        fun unBindSuccess()

        fun getRefundCardType(): String?

    }

    interface Presenter : BasePresenter {

        fun getBinds()

        fun unBind(cardBindId: Long)

        fun sendSmsCode(mobile: String?)

        fun checkSmsCode(mobile: String?, code: String?)

    }
}
