/*
 * Parses a nullable color string into an Android color int, returning null whenever parsing
 * throws.
 */
@file:JvmName("UpdateTabConfigProviderKt")

package com.yt.mall.webview.webtab

import android.graphics.Color

val String?.toColorSafely: Int?
    get() {
        return try {
            Color.parseColor(this)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
