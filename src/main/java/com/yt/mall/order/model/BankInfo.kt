/*
 * Bank entries for the refund card bank picker; every field is nullable and filled from parsed
 * data.
 */
package com.yt.mall.order.model

import java.io.Serializable

/**
 * 退款银行卡可选的开户行（paycenter.refundCard.bankList），按拼音首字母分组；支行见 [BankSubInfo]。
 */
class BankInfo : Serializable {
    var bankName: String? = null
    var bankCode: String? = null
    var cmbBankNo: String? = null
    var pinyin: String? = null

    /** 拼音首字母 A-Z，没有拼音或不是字母时为 "#"（对应 SideIndexView 的索引）。 */
    val section: String
        get() {
            // Only the first character is read. For example, pinyin "gongshang" gives "G", while
            // "1xyz" or null give "#".
            val c = pinyin?.firstOrNull()?.uppercaseChar()
            return if (c != null && c in 'A'..'Z') c.toString() else "#"
        }

    /** 开户支行（hsc.bank.queryUnionBankByForm）。 */
    class BankSubInfo : Serializable {
        var id: String? = null
        var text: String? = null
    }
}
