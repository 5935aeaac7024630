/*
 * String helpers that treat null, blank or the literal text "null" (any case) as useless, and
 * parse or trim a string only when it is not.
 */
package com.yt.utils

import java.text.NumberFormat

/**
 * 自定义的一些扩展函数，方便使用
 */

/**
 * 字符串是否是无用，空/null字符串
 */
fun String?.isUseless() = isNullOrEmpty() || isNullOrBlank() || "null".equals(this, true)

fun String?.isNotUseless() = !isUseless()

fun String?.toFloatOrNullSafely(): Float? {
    return if (!isUseless()) {
        try {
            // Parses with the default locale's number format, so grouping separators are accepted
            // and text after the leading number is ignored.
            NumberFormat.getInstance().parse(this).toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    } else null
}

/**
 * 移除结尾的"/"，前提是传入的字符串有意思的路径，结尾都是路径名字
 */
fun String?.removeLastSlash():String? {
    return when {
        isUseless() -> this
        // Drops only one trailing slash; "a//" becomes "a/".
        this != null && endsWith("/") -> substring(0, length - 1)
        else -> this
    }
}
