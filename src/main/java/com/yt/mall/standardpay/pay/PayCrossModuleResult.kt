/*
 * Maps a payment channel's result code onto the ZalrerioPay outcome. Success completes the
 * payment, while errors and unknown codes end it with the given message.
 */
package com.yt.mall.standardpay.pay

import com.yt.mall.service.IPayChannelResultService
import com.yt.mall.standardpay.ZalrerioPay

class PayCrossModuleResult : IPayChannelResultService {
    override fun payChannelResult(resultCode: Int, msg: String?) {
        when (resultCode) {
            IPayChannelResultService.CODE_SUCCESS -> {
                ZalrerioPay.paySuccess()
            }
            IPayChannelResultService.CODE_CANCEL -> {
                // A cancel in the hiWallet channel only shows a reminder, with null turned into an
                // empty message. Cancels in other channels end the payment.
                if ("hiWallet" == ZalrerioPay.getPayChannelKey()) {
                    ZalrerioPay.payErrorRemind(msg.orEmpty())
                } else {
                    ZalrerioPay.payErrorFinish(msg)
                }
            }
            IPayChannelResultService.CODE_ERROR -> {
                ZalrerioPay.payErrorFinish(msg)
            }
            else -> {
                ZalrerioPay.payErrorFinish(msg)
            }
        }
    }
}
