/*
 * Describes how one tag or button is styled. type holds one of the companion codes 1, 2 or 3, and
 * the color and image fields supply the values.
 */
package com.zalrerio.model.coupon.component.stylesheet

import java.io.Serializable

/**
 * 标签类型样式
 */
class TagInfoStyle : Serializable {

    /**
     * Starts at 0, which matches none of the companion constants until it is set.
     */
    var type = 0

    //字体颜色
    var textColor: String? = null

    //背景颜色
    var backgroundColor: String? = null

    //边框颜色
    var borderColor: String? = null

    //背景图
    var backgroundImage: String? = null
    /**
     * Zero until set, like backgroundImageHeight.
     */
    var backgroundImageWidth: Int = 0
    var backgroundImageHeight: Int = 0

    companion object{
        const val TYPE_BACKGROUND_FILL = 1
        const val TYPE_BACKGROUND_STROKE = 2
        const val TYPE_BACKGROUND_IMAGE = 3

    }
}
