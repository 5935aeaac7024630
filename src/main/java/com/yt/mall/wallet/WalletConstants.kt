/*
 * Groups the wallet module's fixed strings. These are intent extra keys, tracking point codes,
 * request paths and business action names, each kind in its own nested object.
 */
package com.yt.mall.wallet

object WalletConstants {

    /**
     * Keys under which payment values such as the pay token, business number, result URLs,
     * channel, action, amount and card bind id are stored in extras.
     */
    const val EXTRA_PAY_TOKEN: String = "payToken"
    const val EXTRA_OUTBIZNO:String = "outBizNo"
    const val EXTRA_URL_SUC:String = "sucUrl"
    const val EXTRA_URL_FAIL:String = "failUrl"
    const val EXTRA_URL_CANCEL:String = "cancelUrl"
    const val EXTRA_CHANNELID:String = "channelId"
    const val EXTRA_BIZACTION:String = "bizAction"
    const val EXTRA_AMOUNT:String = "amount"
    const val EXTRA_CARD_ID:String = "cardBindId"

    /**
     * Tracking point codes keyed by Chinese page and control names. Each code is a dotted
     * five-part string, and a page's own entry ends in .0.0.
     */
    object POINTS{
        // HI钱包首页
        const val Hi钱包_首页 = "6.1.90.0.0"
        const val 账单 = "6.1.90.1.1"
        const val 充值 = "6.1.90.2.1"
        const val 提现 = "6.1.90.2.2"
        const val 立即还款 = "6.1.90.2.3"

        // - 实名认证页
        const val 实名认证页 = "6.1.84.0.0"
        const val 法人身份证正面上传 = "6.1.84.1.1"
        const val 法人身份证反面上传 = "6.1.84.1.2"
        const val 法人身份证上传下一步 = "6.1.84.2.1"

        // - 付款确认页
        const val Hi钱包_确认付款页 = "6.1.91.0.0"
        const val 付款方式 = "6.1.91.1.1"
        const val 确认付款 = "6.1.91.2.1"

    }
    /**
     * Request paths, each starting with the segment 1.0.0. The comment above each path names its
     * action.
     */
    object API{

        /**
         * 获取公钥
         */
        const val GET_ACCESS_KEY = "1.0.0/publicKey"


        /**
         * 上传身份证
         */
        const val UPLOAD_ID_CARD = "1.0.0/zalrerio.pay.wallet.apply.cardUplod"

        /**
         * 签约
         */
        const val WALLET_SIGNING = "1.0.0/zalrerio.pay.wallet.signing.signing"

        /**
         * 钱包首页信息
         */
        const val WALLET_HOME = "1.0.0/zalrerio.pay.wallet.walletInfo"

        /**
         * 发送验证码
         */
        const val WALLET_SIGN_SEND_SMS = "1.0.0/zalrerio.pay.wallet.signing.smssend"

        /**
         * 创建签约订单
         */
        const val WALLET_SIGN_ORDER = "1.0.0/zalrerio.pay.wallet.signing.create"

        /**
         * 充值
         */
        const val WALLET_RECHARGE="1.0.0/zalrerio.paycenter.recharge.rechargeApply"

        /**
         * 提现
         */
        const val WALLET_WITHDRAW ="1.0.0/zalrerio.paycenter.withdraw.withdrawApply"

        /**
         * 收银台
         */
        const val WALLET_CASHIER = "1.0.0/zalrerio.pay.wallet.cashier"

        /**
         * 查询充值、提现结果
         */
        const val WALLET_QUERY_RESULT = "1.0.0/zalrerio.paycenter.wallet.queryBizRecord"

        /**
         * 支付
         */
        const val WALLET_PAY = "1.0.0/zalrerio.pay.paycenter.unifyPay"


        /**
         * 发送短信
         */
        const val WALLET_PAY_SMS = "1.0.0/zalrerio.paycenter.hiWallet.sendSmsVerifyCode"

        /**
         * 短信支付
         */
        const val WALLET_PAY_SMS_SUBMIT = "1.0.0/zalrerio.paycenter.hiWallet.walletPaySubmit"
    }


    /**
     * String forms of the three business actions, separate from the numeric TradeType codes.
     */
    object BizAction{
        const val WITHDRAW = "WITHDRAW"
        const val RECHARGE = "RECHARGE"
        const val PAY = "PAY"
    }

}
