/*
 * Shared order-module constants: status codes, tab indices, string keys, order types, refund card
 * types, API method paths and dotted code strings. Everything is a compile-time constant except
 * mOrderHealthType, a mutable process-wide Int.
 */
package com.yt.mall.order

object OrderConstant {

    /**
     * 全部订单
     */
    const val ORDER_STATUS_ALL = ""
    /**
     * Status codes are strings; an empty string (ORDER_STATUS_ALL) stands for no status filter.
     */
    const val ORDER_STATUS_WAIT_DELIVER = "55"
    const val ORDER_STATUS_WAIT_PAY = "100"
    const val ORDER_STATUS_WAIT_RECEIVE = "33" // 待收货
    const val ORDER_STATUS_WAIT_COMMENT = "30" // 待评价

    /**
     * Tab indices run 0 to 4, in the same order as the status constants above.
     */
    const val TAB_ALL = 0
    const val TAB_WAIT_DELIVER = 1
    const val TAB_WAIT_PAY = 2
    const val TAB_WAIT_RECEIVE = 3
    const val TAB_WAIT_COMMENT = 4

    const val ORDER_APPRAISE_STATUS_COMMENT = "1"
    const val ORDER_APPRAISE_STATUS_APPRAISED = "2"

    const val KEY_ORDER_STATE = "state"
    const val KEY_ORDER_ITEM_STATE = "itemState"
    const val KEY_REFUND_TRADEID = "refundTradeId"

    /**
     * TYPE_ALL_ORDERS (0) and TYPE_ALL_ORDER (3) differ by one letter but are different values.
     */
    const val TYPE_ALL_ORDERS = 0
    const val TYPE_SHOP_ORDER = 1
    const val TYPE_REFUND_ORDER = 2
    const val TYPE_ALL_ORDER = 3
    @Deprecated("社群订单已下线，不存在")
    const val TYPE_COMMUNITY_ORDER = 4

    const val REFUND_CARD_TYPE_ALI = "alipay" // 支付宝
    const val REFUND_CARD_TYPE_BANK = "bankCard" // 银行卡

    /**
     * 订单接入健康的类型
     */
    const val TYPE_NO_ENTER = 0
    /**
     * These are strings, so they cannot be stored in the Int field mOrderHealthType.
     */
    const val HEALTH_QUERY_SHOP_ORDER = "queryShopOrder"
    const val HEALTH_QUERY_REFUND_ORDER = "queryRefundOrder"
    const val HEALTH_QUERY_EXCHANGE_ORDER = "queryExchangedGoodsList"
    /**
     * A global var, so any writer changes the value for the whole process. It starts as
     * TYPE_NO_ENTER (0).
     */
    var mOrderHealthType = TYPE_NO_ENTER

    /**
     * 查询是否需要提醒的key
     */
    const val KEY_NEED_SHOWED_REGULAR_GUIDE = "KEY_NEED_SHOWED_REGULAR_GUIDE"

    /**
     * Each path is a version prefix followed by a method name, the same form the presenters pass
     * to api().
     */
    object API {
        const val QUERY_SHOP_ORDER = "1.0.0/zalrerio.buy.tradeList.query.app"
        const val QUERY_ORDER_FAVORITE = "1.0.1/zalrerio.mall.orderList.regularItem.get"
        const val API_SLOW_WILL_PAY_COUPON = "1.0.0/zalrerio.buy.order.sendCouponOrder"
        const val API_QUERY_COUPON = "2.0.0/zalrerio.buy.coupon.queryTradeRateCouponByTradeId.app"
        const val API_QUERY_LATELY_ORDER = "1.0.0/buy.api.app.order.queryLatelyOrder"
        const val API_QUERY_ORDER_ITEM = "1.0.0/buy.api.app.order.queryOrderItemById"
        const val API_SAVE_ORDER_RATE = "1.0.0/buy.api.app.order.saveOrderRate"
        const val CONFIRM_RECEVIE_ORDER = "1.0.0/buy.order.confirmTrade.app"
        const val API_QUALIFICATION = "1.0.0/zalrerio.buy.order.downloadQualificationDoc.app"
        const val API_GET_BANK_LIST = "1.0.0/zalrerio.paycenter.refundCard.bankList"
        const val API_GET_BANK_SUB_LIST = "1.0.0/zalrerio.hsc.bank.queryUnionBankByForm"
        const val API_BIND_REFUND_ACCOUNT = "1.0.0/zalrerio.paycenter.refundCard.bind"
        const val API_UNBIND_REFUND_ACCOUNT = "1.0.0/zalrerio.paycenter.refundCard.unBind"
        const val API_CHECK_SMS = "1.0.0/zalrerio.pay.account.security.pwd.checksmscode"
        const val API_SEND_SMS = "1.0.0/zalrerio.pay.account.security.pwd.sendsmscode"
        const val API_QUERY_BIND_REFUND_ACCOUNT = "1.0.0/zalrerio.paycenter.refundCard.queryByBindType"
        const val GET_NO_ENTER_ACCOUNT_LIST = "1.0.1/mall.fund.noEnterAccountDetailList"
    }

    /**
     * Kotlin permits these Chinese identifiers, so callers must use the names exactly as written.
     * Each value has five dot-separated numbers.
     */
    const val 订单列表 = "6.1.9.0.0"
    const val 订单列表_店铺名称 = "6.1.9.1.11"
    const val 订单列表_评价返券 = "6.1.9.1.12"
    const val 订单列表_评价 = "6.1.9.1.13"
    const val 订单_合并支付 = "6.1.9.1.7"
    const val 全部订单_再来一单 = "6.1.9.1.1"
    const val 待发货订单_再来一单 = "6.1.9.1.8"
    const val 待收货订单_再来一单 = "6.1.9.1.9"
    const val 待评价订单_再来一单 = "6.1.9.1.10"
    const val 提醒发货 = "6.1.9.1.3"
    const val 取消订单 = "6.1.9.1.4"
    const val 查看订单通知弹窗 = "6.1.9.1.5"
    const val 订单点击 = "6.1.9.2.18"
    const val 点击搜索 = "6.1.9.2.19"

    /**
     * Each tab code differs from the next only in its last number, 6 to 10.
     */
    const val tab_全部 = "6.1.9.2.6"
    const val tab_待支付 = "6.1.9.2.7"
    const val tab_待发货 = "6.1.9.2.8"
    const val tab_待收货 = "6.1.9.2.9"
    const val tab_待评价 = "6.1.9.2.10"

    /**
     * These three share the "6.1.x.0.0" shape of 订单列表, with x being 69, 70 and 68.
     */
    const val 待发货订单_无结果推荐 = "6.1.69.0.0"
    const val 待收货订单_无结果推荐 = "6.1.70.0.0"
    const val 待支付订单_无结果推荐 = "6.1.68.0.0"
}
