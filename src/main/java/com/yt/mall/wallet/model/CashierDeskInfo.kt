/*
 * Serializable cashier-desk data whose bound cards in bindList each carry a selected flag marking
 * the chosen card. selectCard returns the last flagged card. When no card is flagged, selectCard
 * flags the first card, so reading it can change state. selectBankCard sets each non-null card's
 * flag to whether its cardBindId equals the given card's.
 */
package com.yt.mall.wallet.model

import java.io.Serializable

class CashierDeskInfo : Serializable {

    var balance: String? = null
    var isSigned: Boolean = false
    var bindList: List<BankCard>? = null
    var detailDes: List<Detail>? = null

    var bizAction: String? = null
    var balanceAmount: Long? = 0

    val isVail: Boolean
        get() = !(bindList.isNullOrEmpty())

    /**
     * 返回最后一张已选中的卡；没有选中的卡时选中第一张
     */
    val selectCard: BankCard?
        get() {
            var card: BankCard? = null
            if (isVail) {
                bindList?.let { list ->
                    for (item in list) {
                        if (item?.selected == true) card =
                            item
                    }
                    if (card == null) card = bindList?.get(0)?.also {
                        it.selected = true
                    }
                }
            }
            return card
        }

    fun selectBankCard(card: BankCard?) {
        if (card != null && isVail) bindList?.forEach { item ->
            if (item != null) item.selected = card.cardBindId == item.cardBindId
        }
    }

    /**
     * 付款时余额是否足够
     * @param amount 需要支付的金额
     */
    fun isBalanceEnough(amount: Long): Boolean {
        // Only a bizAction of exactly "PAY" qualifies; with balanceAmount 500, an amount of 500
        // passes and 501 fails.
        return "PAY" == this.bizAction && balanceAmount != null && balanceAmount!! >= amount
    }

    class BankCard : Serializable {
        var cardBindDes: String? = null
        var logoUrl: String? = null
        var cardBindId: String? = null

        /**
         * 限额描述
         */
        var limitDes: String? = null
        var selected: Boolean? = false
    }
}
