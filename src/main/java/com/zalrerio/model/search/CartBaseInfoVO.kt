/*
 * Cart summary read by Gson, which maps the JSON field cartIds to cartIdList; @Transient keeps
 * maxNum out of JSON.
 */
package com.zalrerio.model.search

import cn.zalrerio.vm.model.redpill.RedPill
import com.google.gson.annotations.SerializedName

data class CartBaseInfoVO(
    val isShowCart: Int?,
    val redPill: RedPill?,
    var totalSkuNum: Int?,
    @SerializedName("cartIds")
    var cartIdList: Set<String>?,
    @Transient
    var maxNum: Int? = Int.MAX_VALUE
)
