/*
 * Serializable holder for a subtitle row's title, description, extraType style flag (one of the
 * TYPE_* constants) and supplier id.
 */
package com.zalrerio.shop.template.vo

import java.io.Serializable

/**
 *  店铺主页、首页、列表，副标题VO
 */
data class ShopHomeSubtitleVO(
    val title: String, //标题
    val desc: String, //描述
    val extraType: String, //特殊样式，看代码值TYPE_*
    val supplierId: String //店铺id，获取更多使用
) : Serializable {
    companion object {
        const val TYPE_NONE = "TYPE_NONE"
        const val TYPE_SEE_MORE = "TYPE_SEE_MORE"
    }
}
