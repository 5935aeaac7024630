/*
 * Shows a centered, non-cancelable dialog where the user enters an SMS code for a wallet payment.
 * Send and OK clicks go to a PayValidCodeListener, and OK passes the trimmed code. Call
 * show(phone) to display it, then countDown() after sending to lock the send button for 60
 * seconds; dismiss stops the timer.
 */
package com.yt.mall.wallet.cashierdesk

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.wallet.R
import com.yt.util.ToastUtils

/**
 * 钱包密码验证码
 */
class WalletPayValidCodeDialog(context: Context) : Dialog(context) {

    /**
     * Receives send and submit clicks; while it is null, those clicks do nothing.
     */
    private var mPayValidCodeListener: PayValidCodeListener? = null

    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallet_dialog_pay_valid_code)
        val attributes = window?.attributes
        attributes?.gravity = Gravity.CENTER
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = attributes
        // The back key and outside taps cannot close it, so only the cancel button does.
        setCancelable(false)

        findViewById<TextView>(R.id.vBtnSendSms).setOnClickListener {
            PluginAgent.onClick(it)
            mPayValidCodeListener?.sendSms()
        }

        findViewById<YTRoundTextView>(R.id.vBtnCancel).setOnClickListener {
            PluginAgent.onClick(it)
            this.dismiss()
        }

        findViewById<YTRoundTextView>(R.id.vBtnOk).setOnClickListener {
            PluginAgent.onClick(it)
            val smsVerifyCode = findViewById<EditText>(R.id.vEditValidCode).text.toString().trim()
            // Blank or whitespace-only input shows a toast and is not submitted.
            if (smsVerifyCode.isEmpty()) {
                ToastUtils.showShortToast("请输入手机验证码")
            } else {
                mPayValidCodeListener?.submit(smsVerifyCode)
            }
        }
    }

    /**
     * Needs the layout inflated, so call it after show().
     */
    fun countDown() {
        findViewById<TextView>(R.id.vBtnSendSms).isEnabled = false
        // Ticks once per second for 60 s. The label shows whole seconds left, so 59500 ms reads
        // 59s. onFinish resets the label and re-enables the button.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.vBtnSendSms).text = String.format("%ds重新发送", millisUntilFinished / 1000)
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.vBtnSendSms).text = "获取验证码"
                findViewById<TextView>(R.id.vBtnSendSms).isEnabled = true
            }
        }
        countDownTimer?.start()
    }

    fun setPayValidCodeListener(listener: PayValidCodeListener?) {
        this.mPayValidCodeListener = listener
    }

    override fun dismiss() {
        // Cancel the timer so its callbacks stop updating a closed dialog.
        countDownTimer?.cancel()
        super.dismiss()
    }

    fun show(phone: String) {
        super.show()
        // Set after super.show(), because the first show runs onCreate and inflates the layout.
        findViewById<TextView>(R.id.vTvPhone).text = phone
    }

    interface PayValidCodeListener {
        fun submit(smsVerifyCode: String?)

        /**
         * 发送验证码
         */
        fun sendSms()
    }

}
