package cn.zalrerio.mall.finance.model

import java.io.Serializable

/**
 * One entry of HomeDate.Info.list, with status code, title, amount, reminder and last-date text.
 */
data class HomeDebitType(
    var status: Int? = null,
    var title: String? = null,
    var moneyAmountStr: String? = null,
    var remind: String? = null,
    var lastDate: String? = null,
) : Serializable
