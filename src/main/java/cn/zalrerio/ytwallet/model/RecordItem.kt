/*
 * Serializable bill record. As a data class, its equality, hashCode and copy cover all nine
 * constructor properties, and only logo has a default, so the rest must be supplied.
 */
package cn.zalrerio.ytwallet.model

import java.io.Serializable

data class RecordItem(
    /**
     * 唯一id
     */
    var id: Long,
    var type: Int,
    /**
     * 图标链接
     */
    var logo: String? = null,
    var name: String,
    var status: Int,
    /**
     * 进行中，充值失败，提现成功  例如此类文案
     */
    var statusStr: String,
    /**
     * 账单发生的时间
     */
    var transactionTime: String,
    /**
     * 账单操作钱
     */
    var transactionAmount: String,
    /**
     * 账单的余额
     */
    var balanceAmount: String
) : Serializable
