/*
 * Holds a tag's text and its text and background colors.
 */
package com.zalrerio.search.goodsList.model

data class HotListItemTag(
    val text: String?,
    val textColor: String?,
    val bgColor: String?,
)
