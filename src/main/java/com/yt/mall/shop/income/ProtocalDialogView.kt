/*
 * Builds the body of a YTCommonDialog that asks the user to confirm a cooperation agreement before
 * withdrawing income. createView inflates the layout, turns the agreement title inside the message
 * into a red link, and wires the two buttons. Either button closes the dialog, then reports the
 * choice through BtnOnClickListener: true for agree, false for disagree.
 */
package com.yt.mall.shop.income

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.zalrerio.ui.widget.dialog.ItemViewLayout
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.text.SpannableText
import com.zalrerio.nav.Nav
import com.yt.mall.shop.R
import java.net.URLEncoder

class ProtocalDialogView(val btnOnClickListener: BtnOnClickListener) : ItemViewLayout() {
    /**
     * Left empty because the buttons get their own listeners inside createView.
     */
    override fun setOnItemClick() {

    }

    override fun createView(context: Context, dialog: YTCommonDialog): View {
        val rootView: View = LayoutInflater.from(context).inflate(
                R.layout.income_protocal_view,
                null, false)
        val tvMsg = rootView.findViewById<TextView>(R.id.income_tip_msg)
        val text = SpannableText.text("为了加强提现收益的合规性，根据法律法规要求，请您仔细阅读并确认《共享经济合作协议》")
        // Only the bracketed title span is clickable; tapping it navigates through Nav to an
        // in-app web route whose link parameter is the URL-encoded page address.
        text.clickable("《共享经济合作协议》").onClick { v ->
                    Nav.from(context).to("hipacapp://mall/Web?link=" + URLEncoder.encode("https://market.shop.example/s/page/cloud-account-protocol.html"))
                }.color(Color.parseColor("#FA3246")).apply()
        text.attach(tvMsg)
        val tvDisAgreeBtn = rootView.findViewById<TextView>(R.id.income_disagree_btn)
        val tvAgreeBtn = rootView.findViewById<TextView>(R.id.income_agree_btn)
        // The dialog is dismissed before the listener runs, so it is already closed whatever the
        // listener then does.
        tvDisAgreeBtn.setOnClickListener {
            dialog.dismiss()
            btnOnClickListener.btnClick(false)
        }
        tvAgreeBtn.setOnClickListener {
            dialog.dismiss()
            btnOnClickListener.btnClick(true)
        }
        return rootView
    }

    interface BtnOnClickListener {
        fun btnClick(isAgree: Boolean)
    }
}
