/*
 * Serializable withdrawal state that holds the bound cards and the balance. getSelectCard and
 * selectBankCard read and write the isSelected flags on the bindList entries.
 */
package cn.zalrerio.ytwallet.model

import java.io.Serializable

class WithdrawData: Serializable {

    var bindList: List<BindBankCard>? = null

    /**
     * 资产余额字符串
     */
    var balanceStr: String? = ""

    /**
     * 资产余额，单位：分
     */
    var balance: Long? = 0

    /**
     * Returns the last card that is flagged selected. For example, flags [false, true, true] give
     * the third card. If no card is flagged, it flags the first entry and returns it, so this call
     * changes bindList. A null or empty list gives null.
     */
    fun getSelectCard(): BindBankCard? {
        var card: BindBankCard ? = null
        if (bindList.isNullOrEmpty()) {
            return null
        } else {
            bindList?.forEach {
                if (it != null && it.isSelected) {
                    card = it
                }
            }
        }

        // nothing selected yet: fall back to the first card
        if (card == null) {
            card = bindList?.get(0)
            card?.isSelected = true
        }
        return card
    }

    /**
     * Sets each card's flag to whether its id equals the given card's id. A null card or an empty
     * list leaves every flag untouched.
     */
    fun selectBankCard(card: BindBankCard?) {
        if (card != null && !bindList.isNullOrEmpty()) {
            bindList?.forEach {
                it?.isSelected = card.id == it?.id
            }
        }
    }
}
