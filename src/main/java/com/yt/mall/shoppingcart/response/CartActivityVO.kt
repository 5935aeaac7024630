/*
 * Carries one cart entry's activity data: its type, status, whether it is running, invalid text
 * and purchase-limit values. It also defines the integer codes those fields use. With the
 * defaults, an unset object reads as no activity, status 0 and not started.
 */
package com.yt.mall.shoppingcart.response

import java.io.Serializable

open class CartActivityVO : Serializable {
    /**
     * 活动类型:0:无；1:抢购活动；2:其他
     */
    var type: Int? = ACTIVITY_TYPE_NONE

    /**
     * 活动状态:0正常，1限购，2失效
     */
    var status: Int? = 0

    /**
     * 是否活动中（开始时间至结束时间函数区间内）true:正在活动 false:未开始或售罄
     */
    var startedActivity: Boolean? = false

    /**
     * 失效或不可下单商品，展示文案
     */
    var invalidMessage: String? = null

    /**
     * 活动ID
     */
    var activityId: Long? = 0

    /**
     * 限购类型
     */
    var limitType: Int = STATUS_NORMAL

    /**
     * 限购值
     */
    var limitVal: String? = null

    /**
     * 活动开始日期
     */
    var startActivityDate: String? = null

    companion object {
        // 0:无；1:抢购；2:其他
        const val ACTIVITY_TYPE_NONE = 0
        const val ACTIVITY_TYPE_FLASH_BUY = 1
        const val ACTIVITY_TYPE_OTHER = 2

        /**
         * 免邮条件类型:
         * 1:商品件数; 2:消费金额(不含邮费)
         */
        const val FREE_SHIP_TYPE_PIECES = 1

        const val FREE_SHIP_TYPE_AMOUNT = 2

        // 0:可下单；1:限购商品；2:商品失效
        const val STATUS_NORMAL = 0
        /**
         * Status 1 marks limited goods; limitType and limitVal give the limit itself.
         */
        const val STATUS_LIMITED = 1
        const val STATUS_INVALID = 2
    }
}
