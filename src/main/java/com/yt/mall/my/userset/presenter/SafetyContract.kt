/*
 * Declares the view and presenter interfaces that SafetyPresenter implements: presenter calls
 * start the requests, and results come back through the view methods.
 */
package com.yt.mall.my.userset.presenter

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.my.userset.paypassword.UserProfile

class SafetyContract {
    interface View : BaseView<Presenter> {
        /**
         * query4what hands back the argument given to queryBindPhone.
         */
        fun showQueryBindPhonreResult(success: Boolean, message: String, query4what: Int)
        fun jumpToBindPhonePage()
        fun showPayPasswordState(data: UserProfile?)
        fun showWithDrawDialog()
        fun showRepaymentDialog()
        fun showDeactivateDialog()
        fun deactivateSuccess()
    }

    interface Presenter : BasePresenter {
        fun queryBindPhone(phone: Int)
        fun queryAccountStatus()
        fun deactivateAccount()
        fun getUserProfile()
    }
}
