/*
 * Pairs a presenter that sends and verifies SMS codes for a type and mobile number with a view
 * receiving each step's success flag and message.
 */
package cn.zalrerio.ytwallet.bankcards

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object YTWalletSendSmsCodeContract {

    interface Presenter : BasePresenter {
        fun sendSmsCode(type:Int, mobile:String?)
        fun checkSmsCode(type:Int, mobile:String?, code:String?)
    }

    interface View : BaseView<Presenter> {
        fun sendResult(result:Boolean, msg: String?)
        fun checkResult(result: Boolean, msg: String?)
    }
}
