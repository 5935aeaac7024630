/*
 * dataReady can only be set to true, through ready; record is freely written.
 */
package com.yt.mall.shoppingcart

/**
 * 购物车空页推荐的曝光记录：数据就绪后才可上报，record 为已上报次数。
 */
class ExposeRecord {
    var record: Int = 0
    var dataReady: Boolean = false
        private set

    fun ready() {
        dataReady = true
    }
}
