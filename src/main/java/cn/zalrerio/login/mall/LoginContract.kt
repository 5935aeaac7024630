/*
 * Pairs the login screen's callbacks with the actions that drive it. The presenter logs in by
 * username and password or by phone and SMS code, requests verification codes, and queries or
 * signs the promise letter. The view takes results and navigation: code success or failure,
 * auto-login parameters, and jumps to the bind, main, authorize or qualification pages and
 * dialogs.
 */
package cn.zalrerio.login.mall

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

interface LoginContract {

    /**
     * Outcomes and page changes the screen must handle; the failure message may be null.
     */
    interface View : BaseView<Presenter>{

        /**
         * 设置自动登录参数
         */
        fun setAutoLoginParam(username: String,password:String)

        /**
         * 获取验证码成功
         */
        fun setVerificationCodeSuccess(successMessage:String)

        /**
         * 获取验证码失败
         */
        fun setVerificationCodeFailure(failureMessage: String?)

        /**
         * 需要跳转到绑定手机号页面
         */
        fun jumpToBindPage(authorizeNeedBind: Boolean)

        /**
         * 跳转到首页
         */
        fun jumpToMainPage()

        /**
         * 跳转到授权页
         */
        fun jumpToAuthorizePage()

        /**
         * 跳转到资质页面
         **/
        fun jumpQualificationPage()

        /**
         * 显示申请开店资质审核状态弹窗
         */
        fun showApplyShopDialog()

        /**
         * 显示入驻商家信息承诺书弹窗
         */
        fun showPromiseLicensePopup(needBindPhone: Boolean, authorizeNeedBind:Boolean)
    }

    /**
     * Each login path takes its own inputs: getVerificationCode and phoneLogin both take a uuid
     * and phone, and phoneLogin adds the SMS code.
     */
    interface Presenter:BasePresenter{

        /**
         * 用户名密码登陆
         */
        fun login(username:String,password:String)

        /**
         * 获取验证码
         */
        fun getVerificationCode(uuid :String,phone:String)

        /**
         * 手机号登陆
         */
        fun phoneLogin(uuid:String, phone:String, smsCode:String)

        /**
         * 查询承诺书最新的版本信息
         */
        fun queryPromiseLicense()

        /**
         * 签署承诺书
         */
        fun signPromiseLicense()
    }
}
