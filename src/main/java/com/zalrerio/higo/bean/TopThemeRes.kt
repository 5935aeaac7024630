/*
 * Pairs an integer style value with a list of top themes.
 */
package com.zalrerio.higo.bean

data class TopThemeRes(
    val style: Int,
    val themeList: List<TopTheme>
)
