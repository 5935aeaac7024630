/*
 * One visitor entry with head image URL, nickname and phone, all nullable.
 */
package com.yt.mall.shop.visitor.model

data class VisitorVo(
    val headImgUrl: String?,
    val nickName: String?,
    val phone: String?
)
