/*
 * Declares the standard cashier contract. The presenter runs a fixed sequence: createCashierToken
 * stores a token on the view, and loadPayInfo sends that token and returns the cashier data
 * through setPayInfo. pay reads the amount, channel and token from the view. checkOrderStatus
 * reports the final result through setPayStatus. The view holds all the session state that the
 * presenter reads.
 */
package com.yt.mall.standardpay.pay

import androidx.lifecycle.LifecycleObserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.yt.framework.BaseView
import com.yt.mall.standardpay.response.CashierOpenResponse

/**
 * 标准收银台 契约
 */
class PayStandardContract {
    interface View : BaseView<Presenter> {
        /** 业务ID list */
        fun getOutBizNoList(): JsonArray?

        /** 支付信息 */
        fun setPayInfo(payInfo: CashierOpenResponse?)

        /** 支付中心生成token */
        fun getPayToken(): String?
        fun setPayToken(token: String?)

        /** 业务方扩展参数 */
        fun getExtraContext(): JsonObject?

        /** 支付场景 */
        fun getCashierScene(): String?

        /** 获取订单的支付金额,单位分 */
        fun getPayAmount(): Long

        /** 获取订单的支付金额,单位元 */
        fun getPayAmountYuan(): String?

        /** 服务费金额,单位分 */
        fun getServiceChargeAmount(): Long

        /** 分期数 */
        fun getPeriodNum(): Int

        /** 用户选择的支付渠道 ID */
        fun getPayChannelId(): Int?

        /** 支付渠道 key，用于渠道特例 */
        fun getPayChannelKey(): String?

        /** 微信小程序支付签名信息  JSON字符串  */
        fun getWxAppletPayInfo(): String?

        /** 收银台类型(cashierType)，随支付埋点上报 */
        fun getSceneCode(): String?

        /** 不可支付提示 */
        fun getDisableErrMsg(): String?

        fun showPayError(message: String?)

        /**
         * Receives the final result of checkOrderStatus. msg may be null when neither the result
         * nor the response carries text.
         */
        fun setPayStatus(paySuccess: Boolean, msg: String?)

        /**
         * Called by pay when getDisableErrMsg returns a non-empty message, before any channel is
         * created.
         */
        fun alertDisable(msg: String?)

        /** 记录事件开始 */
        fun beginRecordEvent(eventName: String)

        /** 记录事件结束 */
        fun endRecordEvent(eventName: String, remark: String? = "")
    }

    /**
     * Extends LifecycleObserver, so an implementation can be registered on the view's lifecycle.
     */
    interface Presenter : LifecycleObserver {

        /**
         * 根据业务ID获取业务中心的token，标识会话
         */
        fun createCashierToken()

        /**
         * 根据业务token获取支付信息
         */
        fun loadPayInfo()

        /**
         * 发起支付
         */
        fun pay()

        /**
         * 查询最终的支付结果
         */
        fun checkOrderStatus()
    }

}
