/*
 * Pairs each request-source code with a display name. The codes run 1 to 19 without gaps, and
 * codes 1 to 7 match the constants in RequestSource, though some names differ, such as STORE and
 * STORE_INDEX.
 */
package cn.zalrerio.coupon

/**
 * 请求来源
 */
enum class RequestSourceEnum(val code: Int,val sourceName:String) {
    CART(1,"购物车"),
    STORE_INDEX(2,"店铺首页"),
    COUPON_CENTER(3,"领券中心"),
    ITEM_BIG_DETAIL(4,"商品大详情"),
    ITEM_SMALL_DETAIL(5,"商品小详情"),
    HOT_SALE_SEARCH_LIST(6,"热销榜搜索"),
    RECHARGE_CENTER(7,"充值中心"),
    YTMS(8,"ytms"),
    KEYWORD_SEARCH(9,"关键字搜索"),
    APP_ORDER_ALL(10,"订单全部"),
    APP_ORDER_WAIT_PAY(11,"订单待支付"),
    APP_ORDER_PAY_OK(12,"支付完成页"),
    APP_ORDER_WAIT_CONSIGNED(13,"订单待发货"),
    APP_ORDER_CONSIGNED_OK(14,"订单已发货"),
    APP_ORDER_WAIT_RATE(15,"订单待评价"),
    APP_SIGN(16,"签到页"),
    APP_MY_WEB(17,"我的页面"),
    CART_PLAT(18,"购物车平台"),
    CART_STORE(19,"购物车店铺")
}
