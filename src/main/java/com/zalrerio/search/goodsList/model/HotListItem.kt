/*
 * Carries one hot-list entry: keyword, image, texts, coupon id, tags and a red pill, all nullable.
 */
package com.zalrerio.search.goodsList.model

import cn.zalrerio.vm.model.redpill.RedPill

data class HotListItem(
    val sort: Int?,
    val keyword: String?,
    val pic: String?,
    val text: String?,
    val subText: String?,
    val couponId: String?,
    val tagList: List<HotListItemTag>?,
    val redPill: RedPill?,
)
