package com.yt.videoplayer.fragment

import com.yt.mall.AppCoreRuntime

/** Heights of the inline player from the video's own size and the screen. */
object VideoPresenter {
    /**
     * [min, max] heights: a landscape or unknown size gives 16:9 of the screen width for both; a portrait video
     * may grow to its own ratio (at most 3/4 of the screen height) and shrinks to the 16:9 height.
     */
    fun calculateHeights(originW: Int, originH: Int): IntArray {
        val metrics = AppCoreRuntime.context.resources.displayMetrics
        val width = metrics.widthPixels
        val min = width * 9 / 16
        if (originW <= 0 || originH <= 0 || originW >= originH) return intArrayOf(min, min)
        val max = minOf(width.toLong() * originH / originW, metrics.heightPixels * 3L / 4).toInt()
        return intArrayOf(min, maxOf(min, max))
    }
}
