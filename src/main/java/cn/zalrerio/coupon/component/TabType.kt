/*
 * Maps coupon tab kinds to integer types. The receivable tab is -1, and NONE (-2) marks an unknown
 * type.
 */
package cn.zalrerio.coupon.component

/**
 * 优惠券 Tab类型
 */
enum class TabType(val type: Int, val typeName: String) {
    NONE(-2, "未知类型"),
    CAN_RECEIVE_COUPON_TYPE(-1, "可领取优惠券"),
    USABLE_COUPON_TYPE(1, "可使用优惠券"),
    USED_COUPON_TYPE(2, "已使用优惠券"),
    EXPIRED_COUPON_TYPE(3, "已过期优惠券"),
    NOT_STARTED_COUPON_TYPE(4, "可使用未开始券")
}
