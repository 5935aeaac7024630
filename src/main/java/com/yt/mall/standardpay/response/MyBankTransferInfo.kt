/*
 * Serializable details for paying by bank transfer: payee account, transfer remark, time limit,
 * merchant order numbers and amount, all nullable and null by default.
 */
package com.yt.mall.standardpay.response

import java.io.Serializable

class MyBankTransferInfo : Serializable {
    // 支付限期，例如:0.5小时内0.5*60*60
    var limitPayTime: String? = null

    // 开户银行名称
    var bankName: String? = null

    // 收款卡描述
    var payeeCardDesc: String? = null

    // 收款人姓名
    var payeeName: String? = null

    // 收款银行卡号
    var payeeCardNo: String? = null

    // 转账时填写的备注
    var remark: String? = null

    // 商家交易号列表
    var outBizNoList: List<String>? = null

    // 实际支付金额
    var payAmountYuan: String? = null
}
