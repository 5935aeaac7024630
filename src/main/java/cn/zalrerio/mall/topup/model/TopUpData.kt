/*
 * Groups the values for a top-up screen into one immutable-by-default record, where every property
 * is nullable, so callers must handle any of them being absent.
 */
package cn.zalrerio.mall.topup.model

import cn.zalrerio.vm.model.redpill.RedPill

/**
 * Only confirmValue is a var and can be reassigned after construction; changing any other property
 * needs the generated copy().
 */
data class TopUpData(
    val contactRedPillVO: RedPill?,
    val couponStr: String?,
    val couponType: String?,
    val explainRedPillVO: RedPill?,
    val itemDetail: ItemDetail?,
    val moreRedPillVO: RedPill?,
    val petroRedPillVO: RedPill?,
    val rechargeRedPillVO: RedPill?,
    val rechargeType: Int?,
    var confirmValue: String?,
    val couponId: String?,
    val couponAmount: String?,
    val couponUseType: String?,
    val receiveType: String?,
    val couponOwnerId: String?,
    val rechargeTypeList: List<RechargeType>?,
    val redPillVO: RedPill?,
    val sinopecRedPillVO: RedPill?,
    val appRechargeNumberVO: LastTopUpNumber?
)
