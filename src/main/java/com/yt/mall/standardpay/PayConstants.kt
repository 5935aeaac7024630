/*
 * Shared pay constants: API names sent as a version prefix plus a dotted method name, string
 * codes, return-URL keys and one mutable setting. PasswordInputListener sends GET_ACCESS_KEY and
 * paySubmit sends PAY_API_PAY.
 */
package com.yt.mall.standardpay

object PayConstants {
    /**
     * 请求支付页面相关数据
     */
    const val PAY_API_GET_PAYINFO = "1.0.0/zalrerio.paycenter.cashier.unifyCashier"

    /**
     * 生成token
     */
    const val PAY_API_CREATE_TOKEN = "1.0.0/zalrerio.paycenter.cashier.createCashierToken"

    /**
     * 发起支付
     */
    const val PAY_API_PAY = "1.0.0/zalrerio.pay.paycenter.unifyPay"

    /**
     * 获取公钥
     */
    const val GET_ACCESS_KEY = "1.0.0/publicKey"

    // 支付相关埋点
    const val 支付页面 = "6.4.5.0.0"
    /**
     * Grouped string codes under the comment above; they are compared as plain strings, so their
     * exact text matters.
     */
    const val 确定支付 = "6.4.5.1.1"
    const val 支付宝 = "6.4.5.1.2"
    const val 招商银行线下转账 = "6.4.5.1.3"
    const val 微信支付 = "6.4.5.1.4"
    const val 手机银联支付 = "6.4.5.1.5"
    const val 查看更多支付方式 = "6.4.5.1.6"
    const val Hi有钱支付 = "6.4.5.1.7"
    const val 移领支付_快捷 = "6.4.5.1.8"
    const val 京东Hi购支付 = "6.4.5.1.9"
    const val 小米Hi呗支付 = "6.4.5.1.10"
    const val Hi宝支付 = "6.4.5.1.11"
    const val 小雨点白条 = "6.4.5.1.12"

    const val 网商银行线下转账 = "6.7.25.1.2"
    const val 选择账期支付 = "6.7.25.1.1"
    const val 选择Hi呗支付 = "6.7.25.1.3"
    const val 收银台乐分期支付 = "6.7.25.1.5"
    const val 网商银行转账页面 = "6.7.26.0.0"
    const val 招商银行转账页面 = "6.4.55.0.0"

    const val KEY_RETURN_URL = "returnUrl"

    const val KEY_FAIL_RETURN_URL = "failReturnUrl"


    /**
     * The only mutable member; WXPayEntryDefaultActivity reads it when creating the SDK API, so it
     * must be set before that activity is created.
     */
    var wxAppID: String? = null

    // 线下转账相关
    const val GET_OFFLINE_INFO = "1.0.0/zalrerio.paycenter.offlineTransfer.showEditPage"
    const val APPLY_TRANSFER_INFO = "1.0.0/zalrerio.paycenter.offlineTransfer.save"
    const val GET_MYBANK_TRANSFER_INFO = "1.0.0/zalrerio.paycenter.cashier.mybankOfflineCashier"


    //支付状态查询
    const val PAY_API_STATUS_QUERY="1.0.0/zalrerio.pay.paycenter.payStatusQuery"

    //health http请求
    const val HEALTH_LOAD_PAY_INFO = "loadPayInfo";
    /**
     * Plain names, unlike the versioned API paths above.
     */
    const val HEALTH_CREAT_PAY_TOKEN = "createCashierToken";
}
