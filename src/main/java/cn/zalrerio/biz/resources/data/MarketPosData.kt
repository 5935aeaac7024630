/*
 * Serializable description of one market position: size, placement, link, titles, red pill and an
 * optional GoodsItem, all nullable.
 */
package cn.zalrerio.biz.resources.data

import cn.zalrerio.vm.model.redpill.RedPill
import java.io.Serializable

/**
 * No parameter has a default, so callers must pass all eleven, even when a value is null.
 */
data class MarketPosData(val height: Float?,
                         val id: String?,
                         val item: GoodsItem?,
                         val linkUrl: String?,
                         val posType: Int?,   //pos类型
                         val position: Int?,
                         val redPill: RedPill?,  //多模板楼层红点
                         val subTitle: TitleVO?,
                         val title: TitleVO?,
                         val width: Float?,
                         val name:String?) : Serializable
