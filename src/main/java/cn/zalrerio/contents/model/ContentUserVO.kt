package cn.zalrerio.contents.model

import android.text.TextUtils

import java.text.NumberFormat

// 纯数字字符串转为 Int，解析失败返回 null
fun String?.tryToIntOrNullSafely(): Int? {
    if (TextUtils.isDigitsOnly(this)) {
        try {
            // Parse errors are printed, then null is returned.
            return NumberFormat.getInstance().parse(this).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return null
}
