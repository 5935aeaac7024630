package cn.zalrerio.ui.widget.actionsheet

import android.graphics.Color

/**
 * Desc 纯文本 Action sheet 的 Item
 */
data class YTActionItem @JvmOverloads constructor(
        // 文本
        var title: String,
        // 文本颜色
        var textColor: Int = Color.parseColor("#333333")
)
