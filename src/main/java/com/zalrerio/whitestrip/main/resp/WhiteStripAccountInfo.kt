/*
 * Serializable account snapshot whose amounts arrive as strings; only availableQuota is
 * reformatted on read, while the other quotas and the nested Bill are returned as stored.
 */
package com.zalrerio.whitestrip.main.resp

import java.io.Serializable
import java.text.DecimalFormat

class WhiteStripAccountInfo : Serializable {
    var id: String? = null
    var accountNo: String? = null //账户号
    @JvmField
    var overdue //true：用户的账户处于逾期还款中
            = false
    @JvmField
    var freezed //使用中
            = false
    @JvmField
    var quotaOverdue //true：用户当前的账户处于预冻结中
            = false
    //false：支付失败后的支持重新申请的逻辑反写状态值
    var availableQuota: String? = null //可用额度（分单位）
        get() {
            return if (field.isNullOrEmpty()) {
                "0.00"
            } else {
                // Groups thousands and keeps two decimals, so in an English locale "1234567.5"
                // becomes "1,234,567.50".
                val decimal = DecimalFormat("#,###.00")
                // Without this, values below 1 lose their leading zero: 0.5 would print ".50"
                // instead of "0.50".
                decimal.minimumIntegerDigits = 1
                decimal.format(field!!.toDouble())
            }
        }
    @JvmField
    var freezeQuota: String? = null //冻结额度（分单位）
    @JvmField
    var usedQuota: String? = null //已使用额度（分单位）
    @JvmField
    var totalQuota: String? = null //总额度（分单位）
    @JvmField
    var remindMessage: String? = null //失败原因描述
    var expiryDateStr //账单到期日，精确到年月日
            : String? = null
    @JvmField
    var bill: Bill? = null //账单信息

    class Bill : Serializable {
        var billId //最后一期账单id
                : Long = 0
        var billStatus //账单状态  2. 已出待还
                : Int = 0
        var virtualBill //首次申请没有初始化账单时
                = false
        @JvmField
        var billCopyWrite //账单文案
                : String? = null
        @JvmField
        var billAmount //账单金额
                : String? = null
        @JvmField
        var overdue //账单是否逾期
                = false
        @JvmField
        var repayOver //账单是否还完
                = false
    }

    @JvmField
    var isRenewal //是否需要续期
            = false
    @JvmField
    var url: String? = null //地址
    var againApplyQuota //是否需要再次申请额度 true：需要再次申请额度
            = false
}
