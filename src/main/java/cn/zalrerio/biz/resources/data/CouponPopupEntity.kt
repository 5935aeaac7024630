/*
 * Serializable holder for a coupon popup: a nullable coupon list, a use link, and exposure and
 * click RedPill values.
 */
package cn.zalrerio.biz.resources.data

import cn.zalrerio.vm.model.redpill.RedPill
import java.io.Serializable

data class CouponPopupEntity(
    val couponOwnerInfoTOList: MutableList<CouponInfoEntity>?,
    val goUseLink: String?,
    val exposureRedPill: RedPill?,  //	多模板暴光红点
    val clickRedPill: RedPill?,  //	多模板点击红点
) : Serializable
