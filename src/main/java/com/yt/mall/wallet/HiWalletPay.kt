/*
 * Relays wallet cashier-desk outcomes back to whoever started the payment. pay stores one callback
 * in this singleton and opens WalletCashierDeskActivity. payCancel, payError and paySuccess later
 * build a result map and hand it to that callback, or to IPayChannelResultService from Nav when no
 * callback is stored. The object also keeps a password-submit listener and forwards
 * pswSubmitResult calls to it.
 */
package com.yt.mall.wallet

import android.content.Context

import com.zalrerio.nav.Nav
import com.yt.mall.service.IPayChannelResultService
import com.yt.mall.wallet.cashierdesk.WalletCashierDeskActivity
import com.yt.mall.wallet.cashierdesk.WalletPswSubmitListener

/**
 * 钱包渠道支付 UIHelper
 */
object HiWalletPay {

    const val CODE_SUCCESS = 200
    const val CODE_CANCEL = 300
    const val CODE_ERROR = 500

    /**
     * Each pay call replaces this callback, including with null. Nothing here clears it after a
     * result is delivered.
     */
    private var payCallBack: PayCallBack? = null

    @JvmOverloads
    fun pay(context: Context? = null, map: Map<String, String>? = null, payCallBack: PayCallBack? = null) {
        // The callback is stored before the activity starts so that results raised from the
        // cashier desk can find it.
        this.payCallBack = payCallBack
        WalletCashierDeskActivity.startActivity(context, map)
    }

    internal fun payCancel(message: String?) {
        val result = mutableMapOf<String, Any?>().apply {
            // The map carries "code" and "message"; the success map has only "code".
            put("code", CODE_CANCEL)
            put("message", message)
        }
        val payCallBack = this.payCallBack
        if (payCallBack != null) {
            payCallBack.payResult(result)
        } else {
            // If Nav returns no service, the ?. call drops the result.
            Nav.getService(IPayChannelResultService::class.java)?.payChannelResult(CODE_CANCEL, message)
        }
    }

    internal fun payError(message: String?) {
        val result = mutableMapOf<String, Any?>().apply {
            put("code", CODE_ERROR)
            put("message", message)
        }
        val payCallBack = this.payCallBack
        if (payCallBack != null) {
            payCallBack.payResult(result)
        } else {
            Nav.getService(IPayChannelResultService::class.java)?.payChannelResult(CODE_ERROR, message)
        }
    }

    internal fun paySuccess() {
        val result = mutableMapOf<String, Any?>().apply {
            put("code", CODE_SUCCESS)
        }
        val payCallBack = this.payCallBack
        if (payCallBack != null) {
            payCallBack.payResult(result)
        } else {
            Nav.getService(IPayChannelResultService::class.java)?.payChannelResult(CODE_SUCCESS, null)
        }
    }

    interface PayCallBack {
        fun payResult(result: Map<String, Any?>)
    }

    /**
     * When no listener is set, pswSubmitResult does nothing.
     */
    private var mWalletPswSubmitListener: WalletPswSubmitListener? = null

    internal fun setWalletPswSubmitListener(listener: WalletPswSubmitListener?) {
        mWalletPswSubmitListener = listener
    }

    /**
     * 处理密码输入结果回调
     */
    internal fun pswSubmitResult(bizAction: String?, map: Map<String, Any?>?) {
        mWalletPswSubmitListener?.pswSubmitResult(bizAction, map)
    }

}
