package cn.zalrerio.coupon

/**
 * Plain-constant form of the request source codes. The values must stay equal to the codes in
 * RequestSourceEnum; codes 8 to 19 exist only there.
 */
object RequestSource {
    /**
     * 购物车
     */
    const val CART = 1
    /**
     * 店铺首页
     */
    const val STORE = 2
    /**
     * 领券中心
     */
    const val COUPON_CENTER = 3
    /**
     * 商品大详情
     */
    const val ITEM_BIG_DETAIL = 4
    /**
     * 商品小详情
     */
    const val ITEM_SMALL_DETAIL = 5
    /**
     * 热销榜搜索
     */
    const val SEARCH = 6
    /**
     * 充值中心
     */
    const val RECHARGE_CENTER = 7

    /**
     YTMS	                8
     关键字搜索	            9
     订单全部	            10
     订单待支付	            11
     订单支付完成页	        12
     订单待发货	            13
     订单已发货	            14
     订单待评价	            15
     App签到页	            16
     App我的页面	        17
     购物车平台	            18
     购物车店铺	            19
     */
}
