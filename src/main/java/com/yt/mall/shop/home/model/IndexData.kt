/*
 * Today's totals: amount kept as a String, order and buyer counts as Long.
 */
package com.yt.mall.shop.home.model

data class IndexData(
        /**
         * 今日金额
         */
        var todayAmount: String,

        /**
         * 今日订单数量
         */
        var todayOrderNum: Long,

        /**
         * 今日买家数量
         */
        var todayCustomerNum: Long
)
