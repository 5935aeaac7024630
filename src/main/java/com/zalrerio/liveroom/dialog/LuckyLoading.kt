package com.zalrerio.liveroom.dialog

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import cn.zalrerio.ui.widget.loading.BaseLoading

/** The loader shown over the lucky-money popup while a coupon is claimed: a centred spinner. */
class LuckyLoading : BaseLoading() {
    override fun onCreateLoadingView(): View {
        return ProgressBar(context).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        }
    }
}
