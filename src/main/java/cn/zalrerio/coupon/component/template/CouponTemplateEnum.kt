/*
 * Lists the coupon templates, each with the integer key CouponFactory registers it under and a
 * display name; the header and footer rows use 1000 and 1002, while the coupon styles use 1 to 7.
 */
package cn.zalrerio.coupon.component.template

/**
 * 优惠券样式枚举
 */
enum class CouponTemplateEnum(val tempKey: Int,val templateName: String) {

    //优惠券头部
    COUPON_GROUP_HEADER(1000,"优惠券头部"),
    //不使用优惠券头部
    UN_USE_FOOTER(1002,"不使用优惠券头部"),
    BASIC_WITH_GOODS(1,"基础样式带商品券模板"),
    BASIC_COMMON(2,"基础样式不带商品券模板"),
    RECHARGE_CENTER(3,"充值中心券模板"),
    ORDER_USABLE(4,"下单可用券模板"),
    ORDER_UNUSABLE(5,"下单不可用券模板"),
    MARKET(6,"营销券模板"),
    SEARCH_OWNED(7,"搜索已领优惠券模板"),

}
