/*
 * Holds a recharge type's code, name and Int status; all are nullable and none has a default.
 */
package cn.zalrerio.mall.topup.model

data class RechargeType(
    val typeCode: String?,
    val typeName: String?,
    val typeStatus: Int?
)
