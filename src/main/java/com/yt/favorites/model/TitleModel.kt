package com.yt.favorites.model

import cn.zalrerio.vm.model.redpill.RedPill

/**
 * 顶部浮窗
 */
data class TitleModel(
        val title: String,
        val linkUrl: String,
        val redPill: RedPill
)
