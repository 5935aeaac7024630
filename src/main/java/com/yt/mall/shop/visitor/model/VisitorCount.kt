/*
 * Holds the total and today visitor counts; either may be null.
 */
package com.yt.mall.shop.visitor.model

data class VisitorCount(
    /**
     * 总计访问人数
     */
    val totalCount: Int?,
    /**
     * 今天访问人数
     */
    val todayCount: Int?
)
