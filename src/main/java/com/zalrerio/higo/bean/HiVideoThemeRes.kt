/*
 * Groups a theme tag and its picture with the videos listed under it.
 */
package com.zalrerio.higo.bean

data class HiVideoThemeRes(
    val tagId: Int,
    val picture: String,
    val videoBuyVOList: List<HiVideo>
)
