/*
 * One ad position, holding its lines and a style code that is compared against the STYLE_
 * constants.
 */
package cn.zalrerio.biz.resources.data

data class AdDataItem(
    val resourceSitLineTOList: List<ResourceSitLineTO>?,
    val sitType: Int?
)
