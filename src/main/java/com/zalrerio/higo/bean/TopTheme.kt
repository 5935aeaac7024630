/*
 * One top theme whose ids, picture, label, link, count text, title and RedPill are all non-null.
 */
package com.zalrerio.higo.bean

import cn.zalrerio.vm.model.redpill.RedPill

data class TopTheme(
    val themeId: Int,
    val picture: String,
    val tagId: Int,
    val superscript: String,
    val linkUrl: String,
    val videoCountStr: String,
    val title: String,
    val redPill: RedPill
)
