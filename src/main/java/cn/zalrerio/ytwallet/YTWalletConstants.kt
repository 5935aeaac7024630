/*
 * Holds the request path strings for the wallet's server calls, covering the home page, records
 * and their types, withdrawal, the access key, bank and branch lists, and binding, checking and
 * unbinding bank cards. They are compile-time constants, so every caller shares one spelling of
 * each path, and each path starts with the same prefix before its dotted method name.
 */
package cn.zalrerio.ytwallet

object YTWalletConstants {
    const val API_MAIN = "1.0.0/zalrerio.pay.witness.index.index"//获取钱包主页
    const val API_GET_RECORDS = "1.0.0/zalrerio.account.detail.queryDetails"//获取交易\提现记录
    const val API_WITHDRAW = "1.0.0/zalrerio.account.getAmount"//提现页
    const val API_WITHDRAW_SUBMIT = "1.0.0/zalrerio.paycenter.withdraw.withdrawApply"//提交提现申请
    const val GET_ACCESS_KEY = "1.0.0/publicKey"//获取加密因子
    const val API_GET_PUBLIC_BANKS = "1.0.0/zalrerio.pay.account.bankcard.getpublicopenbanks"//获取公有的银行卡列表
    const val API_GET_PERSONAL_BANKS = "1.0.0/zalrerio.pay.account.bankcard.getopenbanks"//获取个人银行卡列表
    const val API_GET_SHOPINFO = "1.0.0/zalrerio.pay.witness.bankcard.getBankShopInfo"//获取银徽企业相关的一些信息
    const val API_BIND_SMS_CODE = "1.0.0/zalrerio.pay.witness.bankcard.privateSendSmsCode"//绑定银行卡时发送验证码
    const val API_BIND_SUBMIT = "1.0.0/zalrerio.pay.witness.bankcard.createBankCardBind"//提交绑定银行卡信息
    const val API_CHECK_BIND_VALIDITY = "1.0.0/zalrerio.pay.witness.bankcard.bankBaseValidity"//检查绑卡资质信息
    const val API_GET_BIND_BANK_CARDS = "1.0.0/zalrerio.pay.witness.bankcard.queryBankCard"//获取绑定的银行卡列表
    /**
     * These two are named as a send and check pair for SMS codes, separate from API_BIND_SMS_CODE,
     * which is the sender used while binding.
     */
    const val API_SEND_SMS_CODE = "1.0.0/zalrerio.pay.witness.bankcard.sendSmsCode"
    const val API_CHECK_SMS_CODE = "1.0.0/zalrerio.pay.witness.bankcard.checkSmsCode"
    const val API_UNBIND_CARD = "1.0.0/zalrerio.pay.witness.bankcard.unbind"//解绑已绑定的银行卡
    const val API_RECORD_DETAIL = "1.0.0/zalrerio.account.detail.getbillDetail"//交易明细
    const val API_GET_BANK_SUB_LIST = "1.0.0/zalrerio.hsc.bank.queryUnionBankByForm"//获取银行分行列表
    const val API_GET_RECORD_TYPE = "1.0.0/zalrerio.account.detail.getBizTypes"//获取明细类型
}
