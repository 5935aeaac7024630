package cn.zalrerio.biz.resources.data

import java.io.Serializable

/**
 * 价格item
 */
data class PriceVO(
        val name: String?,
        val value: String?,
        val formatValue: String?,
        val type: String?,
        val sortPrice: Double?,
        val minPrice: Double?,  //最小标准价
) : Serializable
