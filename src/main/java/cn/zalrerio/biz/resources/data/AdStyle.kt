/*
 * Style codes that the AdData extensions match against AdDataItem.sitType.
 */
package cn.zalrerio.biz.resources.data

const val STYLE_SPLASH = 1  //开屏窗
const val STYLE_WINDOW = 2  //弹窗
const val STYLE_FLOAT_VIEW = 3
const val STYLE_VIEWPAGER = 4   //普通Banner
const val STYLE_BANNER = 5      //周上Banner
const val STYLE_HORIZONTAL_SCROLL = 6
const val STYLE_FLOAT_WINDOW_IN_PROFILE = 8
const val STYLE_ONE_IMG_THREE_GOODS = 9

/**
 * Kept only in source, like AdResourceType.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AdStyle
