/*
 * Click handler for a report option that shows a thank-you toast and then closes the bottom sheet
 * it was given.
 */
package com.zalrerio.liveroom

import android.view.View

import cn.zalrerio.ui.widget.dialog.YTBottomSheet

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.util.ToastUtils

internal class ReportClickListener(private val ytBottomSheet: YTBottomSheet) : View.OnClickListener {
    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        ToastUtils.showShortToast("举报成功，感谢您的反馈")
        ytBottomSheet.dismiss()
    }

}
