/*
 * Holds versioned request path strings for community export, verification and order listing, plus
 * order status codes as plain strings, ALL among them.
 */
package com.zalrerio.community

object CommunityConstants {
    const val COMMUNITY_EXPORT = "1.0.0/zalrerio.buy.export.community"
    const val COMMUNITY_CSV = "1.0.0/zalrerio.social.cav.cancelAfterVerification"
    const val COMMUNITY_CSV_INFO = "1.0.0/zalrerio.social.cav.info"
    const val COMMUNITY_QUERY_ORDER = "1.0.0/zalrerio.community.buy.order.list"

    //订单状态
    const val ORDER_STATUS_ALL = "ALL"
    const val ORDER_STATUS_WAIT_PAY = "WAIT_PAY"
    const val ORDER_STATUS_CLOSED = "CLOSED"
    const val ORDER_STATUS_COMPLETED = "COMPLETED"
    const val ORDER_STATUS_ACCEPTED = "ACCEPTED"
}
