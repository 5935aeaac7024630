/*
 * Describes one payment channel as the cashier shows it: identity, display text and logo, amounts
 * in fen with yuan strings alongside, the reason it cannot be chosen, instalment rates, selection
 * state and deduction info. PayMethodContainer reads id, appSdkKey, the amounts and disableErrMsg
 * from whichever channel is selected.
 */
package com.yt.mall.standardpay.response

import cn.zalrerio.vm.model.redpill.RedPill
import java.io.Serializable

class PayChannel : Serializable {
    // 支付渠道ID
    var id = 0
    var appSdkKey: String? = null // allinWxAppletPay
    var showName // 微信支付（立减50元）
            : String? = null
    var channelDesc// 微信支付（立减50元）
            : String? = null
    var channelLogo: String? = null

    // 支付总金额 分
    var payTotalAmount: Long = 0

    var payTotalAmountYuan: String? = null

    // 服务费 分
    var serviceChargeAmount: Long = 0

    var serviceChargeAmountYuan: String? = null

    // 渠道不可选原因
    var disableErrMsg: String? = null

    // 信用卡分期信息
    var rateList: List<ChannelRateModel>? = null

    // 微信小程序，返回数据
    var wxAppletModel: Any? = null

    // 是否选中
    var selected = false

    // 抵扣信息
    var pointTO: RedPill? = null

    // 信用支付最后还款日
    var finalRepayDate: String? = null

    // 是否为新渠道
    var newDisplay: String? = null

    class ChannelRateModel : Serializable {
        // 期数
        var period = 0

        // 费率
        var rate = 0
    }
}
