/*
 * Times three product-detail stages through the given activity. Each stage is a begin and end
 * function pair that pass the same event key to beginRecordEvent and endRecordEvent. A null
 * activity makes either call do nothing.
 */
package cn.zalrerio.detail

import com.yt.mall.base.activity.BaseActivity

import kotlin.jvm.JvmStatic

/**
 *    商品详情性能监测
 */
object DetailApm {
    // 商品详情页总时间
    @JvmStatic
    val TOTAL_ENABLE = "mall_detail_total_enable"
    // 商品详情页原生数据显示时间
    @JvmStatic
    val NATIVE_DISPLAY = "mall_detail_native_display"
    // sku 页面 初始化时间
    @JvmStatic
    val SKU_WEB_INIT = "mall_detail_sku_web_init"

    @JvmStatic
    fun beginTotalEnable(baseActivity: BaseActivity?) {
        // The safe call skips recording rather than throwing when no activity is passed.
        baseActivity?.beginRecordEvent(TOTAL_ENABLE)
    }

    @JvmStatic
    fun endTotalEnable(baseActivity: BaseActivity?) {
        baseActivity?.endRecordEvent(TOTAL_ENABLE)
    }

    @JvmStatic
    fun beginNativeDisplay(baseActivity: BaseActivity?) {
        baseActivity?.beginRecordEvent(NATIVE_DISPLAY)
    }

    @JvmStatic
    fun endNativeDisplay(baseActivity: BaseActivity?) {
        baseActivity?.endRecordEvent(NATIVE_DISPLAY)
    }

    @JvmStatic
    fun beginSkuWebInit(baseActivity: BaseActivity?) {
        baseActivity?.beginRecordEvent(SKU_WEB_INIT)
    }

    @JvmStatic
    fun endSkuWebInit(baseActivity: BaseActivity?) {
        baseActivity?.endRecordEvent(SKU_WEB_INIT)
    }
}
