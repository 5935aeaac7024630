/*
 * Read-only record of a previous top-up number, its recharge type and region ids, all nullable.
 */
package cn.zalrerio.mall.topup.model

data class LastTopUpNumber(
    val rechargeCode: String?,
    val rechargeNumber: String?,
    val rechargeNumberStr: String?,
    val rechargeType: Int?,
    val provinceId: String?,
    val cityId: String?,
    val areaId: String?
)
