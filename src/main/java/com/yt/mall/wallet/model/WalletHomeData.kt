/*
 * Serializable wallet home data that reads through statusModel and walletInfo, returning false
 * when a flag or its holder is missing. Both amount strings fall back to "0.00" when walletInfo or
 * the string is null or empty.
 */
package com.yt.mall.wallet.model

import java.io.Serializable

class WalletHomeData : Serializable {
    var statusModel: StatusModel? = null
    var walletInfo: WalletInfo? = null

    val isOpened: Boolean
        get() = statusModel?.isOpened ?: false

    val availableBalanceStr: String?
        get() = walletInfo?.availableBalanceString.let {
            if (it.isNullOrEmpty()) "0.00" else it
        }

    fun canWithDraw(): Boolean = walletInfo?.canWithDraw ?: false

    fun hasHiSpendRefund() = walletInfo?.canRepaymentReal ?: false

    val hiSpendRefundAmountStr: String?
        get() = walletInfo?.hiSpendRefundAmountString.let {
            if (it.isNullOrEmpty()) "0.00" else it
        }

    val sections: List<Section>?
        get() = walletInfo?.sectionModels
}
