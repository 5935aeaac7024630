/*
 * Shows a centered, full-width dialog that cannot be cancelled, where the user asks for an SMS
 * code and submits it; both actions go to a ValidCodeListener. The send button's text, color and
 * enabled state follow the shared CountDownTimerHelper, so a countdown started by countDown keeps
 * showing if the dialog is created again while it runs. Callers set the listener, call
 * show(phone), call countDown once a code has gone out, and call clearCode when the entry should
 * be reset.
 */
package com.yt.mall.order.refund

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.order.R
import com.yt.util.ToastUtils

/**
 * 退款银行卡绑定页面弹出验证码dialog
 */
class RefundBindValidCodeDialog(context: Context) : Dialog(context, R.style.common_dialog) {

    interface ValidCodeListener {
        fun sendSms()//发送短信验证码
        fun submit(smsVerifyCode: String?)//提交短信验证码
    }

    private var mValidCodeListener: ValidCodeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_refund_bind_dialog_valid_code)
        window?.let {
            it.attributes?.gravity = Gravity.CENTER
            it.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT

            // Assigning the attributes back is what applies the in-place gravity and width changes
            // to the window.
            it.attributes = it.attributes
        }

        // Back presses and outside touches are ignored; only the cancel button dismisses.
        setCancelable(false)

        // Each tick shows the remaining seconds in grey. Finishing restores the original label and
        // red color and enables the button again.
        CountDownTimerHelper.setCountDownTimerListener(object : CountDownTimerHelper.CountDownTimerListener {
            override fun onTick(time: Long) {
                findViewById<TextView>(R.id.vBtnSendSms)?.text = String.format("%ds重新发送", time)
                findViewById<TextView>(R.id.vBtnSendSms)?.setTextColor(Color.parseColor("#666666"))
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.vBtnSendSms)?.text = "获取验证码"
                findViewById<TextView>(R.id.vBtnSendSms)?.setTextColor(Color.parseColor("#FA3246"))
                findViewById<TextView>(R.id.vBtnSendSms)?.isEnabled = true
            }
        })

        findViewById<TextView>(R.id.vBtnSendSms).setOnClickListener {
            PluginAgent.onClick(it)
            mValidCodeListener?.sendSms()
        }

        findViewById<YTRoundTextView>(R.id.vBtnCancel).setOnClickListener {
            PluginAgent.onClick(it)
            dismiss()
        }

        findViewById<YTRoundTextView>(R.id.vBtnOk).setOnClickListener {
            PluginAgent.onClick(it)
            // The input is trimmed, so an entry of only whitespace counts as empty and is rejected
            // with a toast.
            val s = findViewById<EditText>(R.id.vEditValidCode).text.toString().trim()
            if (s.isEmpty()) {
                ToastUtils.showShortToast("请输入手机验证码")
                return@setOnClickListener
            }
            mValidCodeListener?.submit(s)
        }

        // A non-zero helper time is treated as a running countdown, so the button starts disabled
        // with the remaining seconds; for example, 42 shows as 42s重新发送.
        if (CountDownTimerHelper.time != 0L) {
            findViewById<TextView>(R.id.vBtnSendSms).isEnabled = false
            findViewById<TextView>(R.id.vBtnSendSms).text = String.format("%ds重新发送", CountDownTimerHelper.time)
            findViewById<TextView>(R.id.vBtnSendSms).setTextColor(Color.parseColor("#666666"))
        }
    }

    /**
     * 倒计时
     */
    fun countDown() {
        findViewById<TextView>(R.id.vBtnSendSms).isEnabled = false
        CountDownTimerHelper.start()
    }

    fun setValidCodeListener(listener: ValidCodeListener?) {
        this.mValidCodeListener = listener
    }

    /**
     * The views exist only after show() has run onCreate, so the phone text is set afterwards.
     * clearCode likewise needs the dialog to have been shown.
     */
    fun show(phone: String?) {
        show()
        findViewById<TextView>(R.id.vTvPhone).text = String.format("需验证管理员手机%s", phone)
    }


    fun clearCode() {
        findViewById<EditText>(R.id.vEditValidCode).setText("")
    }
}
