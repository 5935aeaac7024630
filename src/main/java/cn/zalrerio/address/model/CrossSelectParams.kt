/*
 * Bundles page, item, spec, activity, date-range, address and customer strings with a list of
 * CrossItem entries.
 */
package cn.zalrerio.address.model

import java.util.ArrayList

/**
 * Every string defaults to empty, so only crossItemTOList must be passed.
 */
data class CrossSelectParams(
    val pageCode: String = "",
    val itemId: String = "",
    val spec: String = "",
    val specCount: String = "",
    val activityId: String = "", // 活动ID
    val endExpDate: String = "", // 结束时间
    val startExpDate: String = "", // 开始时间
    val addressId: String = "", // 地址id
    val customerId: String = "", // 用户ID
    val crossItemTOList: ArrayList<CrossItem>
)
