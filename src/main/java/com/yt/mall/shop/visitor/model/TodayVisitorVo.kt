/*
 * Payload for one visitor page: the counts plus that page's visitor entries.
 */
package com.yt.mall.shop.visitor.model

data class TodayVisitorVo(
    val customerCount: VisitorCount?,
    val customerList: List<VisitorVo>?
)
