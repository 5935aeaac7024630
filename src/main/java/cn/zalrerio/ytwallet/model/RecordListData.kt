/*
 * Serializable list payload with expenditure and income strings and a nullable item list.
 */
package cn.zalrerio.ytwallet.model

import java.io.Serializable

data class RecordListData(
    val expenditure: String,
    val income: String,
    val items: List<RecordItem>?
) : Serializable
