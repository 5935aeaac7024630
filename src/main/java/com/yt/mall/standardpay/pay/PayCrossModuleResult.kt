package com.yt.mall.standardpay.pay

import com.yt.mall.service.IPayChannelResultService
import com.yt.mall.standardpay.ZalrerioPay

class PayCrossModuleResult : IPayChannelResultService {
    override fun payChannelResult(resultCode: Int, msg: String?) {
        // Only 300 on the hiWallet channel calls payErrorRemind. Every other non-200 code,
        // including 500, ends with payErrorFinish.
        when (resultCode) {
            200 -> {
                ZalrerioPay.paySuccess()
            }
            300 -> {
                if ("hiWallet" == ZalrerioPay.getPayChannelKey()) {
                    ZalrerioPay.payErrorRemind(msg.orEmpty())
                } else {
                    ZalrerioPay.payErrorFinish(msg)
                }
            }
            500 -> {
                ZalrerioPay.payErrorFinish(msg)
            }
            else -> {
                ZalrerioPay.payErrorFinish(msg)
            }
        }
    }
}
