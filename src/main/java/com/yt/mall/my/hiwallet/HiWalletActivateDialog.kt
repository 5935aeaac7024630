/*
 * Builds an activation dialog from a HiWalletActiveInfo, showing two titles, a content heading,
 * body text and a button that navigates to the info's route. Each click listener first reports the
 * click to PluginAgent and then dismisses the dialog. The button is the exception: it dismisses
 * only when a route is set, so with no routeUrl it stays open.
 */
package com.yt.mall.my.hiwallet

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.custom.view.IconTextView
import com.yt.mall.base.fragment.BaseDialogFragment
import com.yt.mall.my.R
import com.yt.mall.my.hiwallet.entity.HiWalletActiveInfo

class HiWalletActivateDialog(private val hiWalletActiveInfo: HiWalletActiveInfo = HiWalletActiveInfo(null, null, null, null, null, null)): BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no attached activity there is no context for the custom dialog, so the base class's
        // dialog is returned instead.
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)

        val dialog = Dialog(activity, R.style.YTCommonDialogStyle)
        dialog.setContentView(R.layout.profile_dialog_hi_wallet_activate)
        // The middle icon is hidden unless both titles are non-empty; for example, title1 "A" with
        // a null title2 hides it.
        if (TextUtils.isEmpty(hiWalletActiveInfo.title1) || TextUtils.isEmpty(hiWalletActiveInfo.title2)) {
            dialog.findViewById<IconTextView>(R.id.middleIv).visibility = View.GONE
        }
        dialog.findViewById<TextView>(R.id.leftTitleTv).text = hiWalletActiveInfo.title1
        dialog.findViewById<TextView>(R.id.rightTitleTv).text = hiWalletActiveInfo.title2
        dialog.findViewById<TextView>(R.id.contentTitleTv).text = hiWalletActiveInfo.contentTitle
        dialog.findViewById<TextView>(R.id.contentTv).text = hiWalletActiveInfo.content

        dialog.findViewById<TextView>(R.id.buttonTv).text = "立即激活"
        dialog.findViewById<TextView>(R.id.buttonTv).setOnClickListener {
            PluginAgent.onClick(it)
            if (!TextUtils.isEmpty(hiWalletActiveInfo.routeUrl)) {
                Nav.from(activity).to(hiWalletActiveInfo.routeUrl)
                dialog.dismiss()
            }
        }
        dialog.findViewById<IconTextView>(R.id.closeBtn).setOnClickListener {
            PluginAgent.onClick(it)
            dialog.dismiss()
        }
        // Clicks on the content layout itself also close the dialog, in the same way as the close
        // button and touches outside.
        dialog.findViewById<LinearLayout>(R.id.content).setOnClickListener {
            PluginAgent.onClick(it)
            dialog.dismiss()
        }
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }
}
