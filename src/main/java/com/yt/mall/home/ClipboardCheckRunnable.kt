package com.yt.mall.home

import com.zalrerio.ybridge.util.ApiBridgeHelper
import com.yt.mall.home.reference.ReferenceAPI

/**
 * 检查剪贴板
 */
internal object ClipboardCheckRunnable : Runnable {
    override fun run() {
        // The ReferenceAPI implementation is looked up again on every run.
        ApiBridgeHelper.getApiImpl(ReferenceAPI::class.java).checkClipboard()
    }
}
