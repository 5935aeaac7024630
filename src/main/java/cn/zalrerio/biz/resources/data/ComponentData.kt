/*
 * Serializable holder of two color strings and a list of MarketPosData, where every field may be
 * null.
 */
package cn.zalrerio.biz.resources.data

import java.io.Serializable

data class ComponentData(
    val parentBgColor: String?,
    val bgColor: String?,
    val dataList: List<MarketPosData>?
) : Serializable
