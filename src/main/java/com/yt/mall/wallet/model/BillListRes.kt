package com.yt.mall.wallet.model

/**
 * Bundles a list of BillItem rows with income and expenditure values held as strings.
 */
data class BillListRes(
    val accountFundRecordTOList: List<BillItem>,
    val expenditure: String,
    val income: String
)
