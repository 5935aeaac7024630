/*
 * Maps a channel key to a new channel instance, one per call, and several keys share one class,
 * such as the four Alipay keys. A null or unknown key returns null.
 */
package com.yt.mall.standardpay.paychannel

/**
 * 按收银台返回的渠道 appSdkKey 创建支付渠道，未知渠道返回 null
 */
object PayChannelFactory {
    fun createPayChannel(payChannelKey: String?): IPayChannel? {
        val channel: IPayChannel = when (payChannelKey) {
            "aliPay", "aliPay_hb", "aliPay_hbfq", "aliPay_dmf" -> AliPayChannel()
            "ecoPay" -> EcoPayChannel()
            "hiWallet" -> HiWalletChannel()
            "hiMoneyPay" -> HiMoneyChannel()
            "jdHiPay" -> JdHiPayChannel()
            "leFenQi" -> LeFenQiChannel()
            "miPay" -> MiPayChannel()
            "myBankTransfer" -> MyBankTransferChannel()
            "offlineTransfer" -> OfflineTransferChannel()
            "whiteStrip", "hiAccount", "witnessWallet" -> PasswordDiskChannel()
            "allinWxAppletPay" -> WxAppletPayChannel()
            else -> return null
        }
        // Reached only for a matched key, so the key is non-null here; it is stored because one
        // class serves several keys.
        channel.setPayChannelKey(payChannelKey!!)
        return channel
    }
}
