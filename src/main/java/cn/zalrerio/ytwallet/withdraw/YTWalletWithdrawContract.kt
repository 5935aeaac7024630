/*
 * Defines the two sides of the withdrawal screen. The presenter checks whether a payment password
 * exists and submits the withdrawal. The view shows balance data, toasts, the password-existence
 * result, success, and submission errors.
 */
package cn.zalrerio.ytwallet.withdraw

import cn.zalrerio.ytwallet.model.WithdrawData

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object YTWalletWithdrawContract {

    interface Presenter : BasePresenter {
        /**
         * 检查用户是否存着支付密码
         */
        fun checkPswIsExist()


        /**
         * 提交
         * @param outBizNo
         * @param bindId 绑卡id
         * @param amount 提现金额
         * @param psw 支付密码
         */
        fun submit(outBizNo: String, bindId: Long?, amount: Long?, psw: String?)
    }

    interface View: BaseView<Presenter> {

        fun setData(data: WithdrawData?)

        fun toastRemind(msg: String?)

        /**
         *检查用户是否存着支付密码 结果
         */
        fun checkPswExistResult(exist: Boolean)

        /**
         *提现成功
         */
        fun withdrawSuccess()

        /**
         * Receives the code and message of any failed withdrawal submission, not only
         * wrong-password failures.
         */
        fun pswError(code: Int?, msg: String?)
    }
}
