/*
 * Defines the view and presenter for authorizing this device with an SMS code. The presenter first
 * asks for a code to be sent, and the view learns whether that worked. The presenter then submits
 * the code the user entered, and the view is told when authorization succeeds.
 */
package com.yt.mall.my.userset.device.contact

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 *
 * 设备认证
 */
interface DeviceAuthorizeContract {

    interface View : BaseView<Presenter> {

        /**
         * 设置验证码发送成功提示信息
         *
         * @param successMessage
         */
        fun setVerificationCodeSuccess(successMessage: String?)

        /**
         * 设置验证码发送失败提示信息
         *
         * @param failureMessage
         */
        fun setVerificationCodeFailure(failureMessage: String?)

        /**
         * 设备认证成功
         */
        fun authorizeSuccess()
    }

    interface Presenter : BasePresenter {

        /**
         * 获取发送验证码
         */
        fun getVerificationCode()

        /**
         * 设备认证
         *
         * @param smsCode
         */
        fun authorizeDevice(smsCode: String)
    }
}
