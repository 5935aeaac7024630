/*
 * Holds a shared bank list and filters it by bank-name substring. When the key or the list is null
 * or empty, it returns null rather than an empty list.
 */
package com.yt.mall.order

import com.yt.mall.order.model.BankInfo
import com.yt.utils.CollectionUtil

object BankHelper {

    var mBankList: List<BankInfo>? = null

    fun filterBank(key: String?): List<BankInfo>? {
        if (!key.isNullOrEmpty() && !mBankList.isNullOrEmpty()) {
            return CollectionUtil.filter(mBankList) { it != null && it.bankName != null && it.bankName!!.contains(key) }
        }
        return null
    }

}
