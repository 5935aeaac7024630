/*
 * Serializable wallet figures and flags; WalletHomeData reads the amount strings, canWithDraw,
 * canRepaymentReal and sectionModels, applying its own defaults.
 */
package com.yt.mall.wallet.model

import java.io.Serializable

class WalletInfo : Serializable {
    var availableBalance: String? = null
    var availableBalanceString: String? = null
    var canWithDraw: Boolean? = null
    var hiSpendRefundAmountString: String? = null

    var canRepaymentReal: Boolean? = false

    var repaymentUrl: String? = null

    var canRepayment: Boolean? = false
    var sectionModels: List<Section>? = null
}
