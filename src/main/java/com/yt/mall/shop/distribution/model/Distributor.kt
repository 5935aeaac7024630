/*
 * Holds one distributor's account, shop, commission percentage and performance figures as mutable
 * nullable fields; every field defaults to null, so any subset can be filled.
 */
package com.yt.mall.shop.distribution.model

data class Distributor(
        var userId: String? = null

        ,var userRealName: String? = null

        ,var shopId: String? = null

        ,var subUserType: Int? = null

        ,var loginPhone: String? = null

        ,var distributionPercent: Int? = null

        ,var monthlyPerformance: String? = null

        ,var totalPerformance: String? = null

        /**
         * 微店昵称
         */
        ,var userNickName: String? = null

        ,var userPass: String? = null

)
