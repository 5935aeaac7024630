/*
 * Plain serializable holder; the nested record and voucher types are serializable too, so the
 * whole object graph can be serialised together.
 */
package com.yt.mall.standardpay.response

import java.io.Serializable

/**
 * 线下转账(招商银行)信息：收款账户、应付金额，以及上次提交的转账记录
 */
class OfflineTransferResp : Serializable {
    // 支付单号
    var payNum: String? = null

    // 商家交易号列表
    var outBizNoList: List<String>? = null

    // 实际支付金额
    var payAmountYuan: String? = null

    // 收款账号、开户行、户名
    var accountNo: String? = null
    var accountBank: String? = null
    var accountName: String? = null

    // 已提交的转账记录，未提交过时为空
    var offlineTransferVO: OfflineTransferVO? = null

    /**
     * Every field here is nullable and defaults to null.
     */
    class OfflineTransferVO : Serializable {
        var id: Long? = null
        var userName: String? = null
        var bankCardNo: String? = null
        var contactPhone: String? = null
        var payVoucherImgList: List<VoucherImg>? = null
    }

    class VoucherImg : Serializable {
        /**
         * Voucher fields default to empty strings rather than null, so an image missing either
         * field still reads as empty text.
         */
        var imgBase: String = ""
        var imgPath: String = ""
    }
}
