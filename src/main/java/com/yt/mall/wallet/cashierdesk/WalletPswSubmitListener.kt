/*
 * Callback receiving a business action and result map after password submission.
 */
package com.yt.mall.wallet.cashierdesk

/**
 * 钱包密码提交结果监听
 */
interface WalletPswSubmitListener {
    fun pswSubmitResult(bizAction: String?, map: Map<String, Any?>?)
}
