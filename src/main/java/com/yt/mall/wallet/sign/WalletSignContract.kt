/*
 * Pairs a view that renders details, runs the SMS countdown and reports the sign result with a
 * presenter that sends those requests.
 */
package com.yt.mall.wallet.sign

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object WalletSignContract {
    interface View : BaseView<Presenter> {
        fun showData(map: MutableMap<String, String>)
        fun getNum(): String?
        fun countDown()
        fun signResult(success: Boolean, message: String?)
    }

    interface Presenter : BasePresenter {
        fun sendSms()
        fun sign(validCode: String)
    }
}
