/*
 * Makes BaseLoadingManager build a new LuckyLoading each time it asks for its dialog.
 */
package com.zalrerio.liveroom.dialog

import android.content.Context

import cn.zalrerio.ui.widget.loading.BaseLoading
import cn.zalrerio.ui.widget.loading.BaseLoadingManager

class LuckyDialogManager(context: Context?) : BaseLoadingManager(context) {
    override fun instanceDialog(): BaseLoading {
        return LuckyLoading()
    }
}
