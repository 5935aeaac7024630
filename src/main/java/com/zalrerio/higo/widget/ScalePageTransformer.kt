/*
 * Scales each ViewPager page by its offset from the centre. The centred page is drawn at full
 * size, pages one or more positions away at 0.94, and pages in between linearly.
 */
package com.zalrerio.higo.widget

import android.view.View
import androidx.viewpager.widget.ViewPager

class ScalePageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        var transZ = position
        var POSITION_LEFT_MAX = -1
        var POSITION_RIGHT_MAX = 1

        if (transZ < POSITION_LEFT_MAX) {
            transZ = POSITION_LEFT_MAX.toFloat()
        } else if (transZ > POSITION_RIGHT_MAX) {
            transZ = POSITION_RIGHT_MAX.toFloat()
        }

        // 这个观察者，一会居左，一会居右
        var f: Float
        if (transZ < 0) {
            f = 1 + transZ
        } else {
            f = 1 - transZ
        }

        // For example, position -0.5 gives f = 0.5 and a scale of 0.94 + 0.5 * 0.06 = 0.97.
        val deltaScale: Float = MIN_SCALE_VALUE + f * (1 - MIN_SCALE_VALUE)
        page.scaleX = deltaScale
        page.scaleY = deltaScale
    }

    companion object {

        // 设置最小缩放0.94倍
        private val MIN_SCALE_VALUE = 0.94f
    }
}
