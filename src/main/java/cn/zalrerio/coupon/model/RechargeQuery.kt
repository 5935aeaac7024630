/*
 * A serializable query entry holding an item id, an item amount, a logistics amount defaulting to
 * "0" and a total count defaulting to 1. parseToJson turns a list of entries into a JSON string.
 */
package cn.zalrerio.coupon.model

import com.yt.utils.JsonUtil

import java.io.Serializable

class RechargeQuery(var itemId: Long, var itemAmount: String?, var logisticAmount: String? = "0", var itemTotalCount: Int = 1) : Serializable {
    companion object {
        @JvmStatic
        fun platformCoupon(itemId: Long, itemAmount: String?): RechargeQuery {
            return RechargeQuery(itemId, itemAmount)
        }

        @JvmStatic
        fun parseToJson(data: List<RechargeQuery>): String {
            return JsonUtil.objectToJson(data)
        }

        const val QUERY_TYPE_PLATFORM = 1
    }
}
