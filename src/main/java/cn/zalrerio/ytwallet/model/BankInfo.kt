package cn.zalrerio.ytwallet.model

import java.io.Serializable

/** A bank of pay.account.bankcard.getopenbanks / getpublicopenbanks, and a branch of queryUnionBankByForm. */
class BankInfo : Serializable {
    var bankCode: String? = null
    var bankName: String? = null

    class SubBankInfo : Serializable {
        var id: String? = null
        var text: String? = null
    }
}
