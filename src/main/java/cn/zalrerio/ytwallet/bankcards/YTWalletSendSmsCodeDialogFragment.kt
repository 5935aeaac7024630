/*
 * Shows a centered dialog where the user requests an SMS code for a given mobile and type, types
 * the code and submits it for checking. Taps go to a lazily built presenter, which reports back
 * through sendResult and checkResult; these start the 60-second resend countdown, show an error
 * toast, or dismiss the dialog and notify the caller. Loading is not drawn here but passed to the
 * OnCallback given to setCallBack, so the host must register it to see loading or success. The
 * timer writes countDownTime and view creation reads it, so a rebuilt view shows the seconds still
 * left.
 */
package cn.zalrerio.ytwallet.bankcards

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.ui.widget.util.DensityUtil
import cn.zalrerio.vm.base.StatusLayer
import cn.zalrerio.ytwallet.R
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.base.fragment.BaseDialogFragment
import com.yt.util.ToastUtils
import com.yt.utils.DisplayUtil

/**
 * 发送短信验证码
 **/
class YTWalletSendSmsCodeDialogFragment(private var mMobile: String = "", private var mType: Int = TYPE_BIND) : BaseDialogFragment(), YTWalletSendSmsCodeContract.View {
    /**
     * Values for mType, sent unchanged as the type parameter of both requests; the default is
     * TYPE_BIND.
     */
    companion object {
        const val TYPE_BIND = 1
        const val TYPE_UNBIND = 2
    }

    private lateinit var vTvMobile: TextView
    private lateinit var vEdtCode: EditText
    private lateinit var vBtnSendCode: TextView
    private lateinit var vBtnCancel: TextView
    private lateinit var vBtnOk: TextView

    /**
     * Seconds left on the resend countdown, 0 when idle; the timer writes it and onViewCreated
     * reads it.
     */
    private var countDownTime: Long = 0
    /**
     * Built on first use with this fragment as its view, so every request result comes back to the
     * overrides below.
     */
    private val mPresenter by lazy { YTWalletSendSmsCodePresenter(this) }
    private var mCallBack: OnCallback? = null

    /**
     * Takes effect on the next onStart, which rewrites the mobile label, and on the next request.
     */
    fun setMobile(mobile: String) {
        mMobile = mobile
    }

    fun setType(type: Int) {
        mType = type
    }

    /**
     * Hooks for the host: loading display and the step after a code passes. Each call is skipped
     * while no callback is set.
     */
    interface OnCallback {
        fun showLoad()
        fun hideLoad()
        fun checkSuccess()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.YTCommonDialogStyle)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialogWindow = dialog?.window
        val lp = dialogWindow?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.run {
            // Dialog width is the screen width less 73 dp; e.g. a 1080 px screen at density 3
            // gives 1080 - 219 = 861 px.
            width = DisplayUtil.getDisplayWidth() - DensityUtil.dp2px(73f)
        }
        dialogWindow?.attributes = lp
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ytwallet_dialog_send_msg, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vTvMobile = view.findViewById<TextView>(R.id.vTvMobile)
        vEdtCode = view.findViewById<EditText>(R.id.vEdtCode)
        vBtnSendCode = view.findViewById<TextView>(R.id.vBtnSendCode)
        vBtnCancel = view.findViewById<YTRoundTextView>(R.id.vBtnCancel)
        vBtnOk = view.findViewById<YTRoundTextView>(R.id.vBtnOk)

        vTvMobile.text = String.format("验证码发送至%s", mMobile)

        // Restores the countdown label if the view is rebuilt mid-countdown, otherwise shows the
        // idle label.
        if (countDownTime == 0L) {
            vBtnSendCode.text = "获取验证码"
            vBtnSendCode.setTextColor(Color.parseColor("#FA3246"))
        } else {
            vBtnSendCode.text = String.format("%ds重新发送", countDownTime)
            vBtnSendCode.setTextColor(Color.parseColor("#666666"))
        }
        vBtnSendCode.setOnClickListener {
            PluginAgent.onClick(it)
            mPresenter.sendSmsCode(mType, mMobile)
        }
        vBtnCancel.setOnClickListener {
            PluginAgent.onClick(it)
            dismiss()
        }
        vBtnOk.setOnClickListener {
            PluginAgent.onClick(it)
            // Trimmed so that whitespace-only input counts as empty and is stopped here without a
            // request.
            val code = vEdtCode.text.toString().trim()
            if (code.isEmpty()) {
                ToastUtils.showShortToast("请输入验证码")
                return@setOnClickListener
            }
            mPresenter.checkSmsCode(mType, mMobile, code)
        }
    }

    override fun onStart() {
        super.onStart()
        // Refreshed on each start so a mobile set after creation is shown, and the code box is
        // cleared for a fresh attempt.
        vTvMobile.text = String.format("验证码发送至%s", mMobile)
        vEdtCode.setText("")
    }

    override fun setPresenter(presenter: YTWalletSendSmsCodeContract.Presenter) {
    }

    override fun showLoading(cancel: Boolean) {
        mCallBack?.showLoad()
    }

    override fun hideLoading() {
        mCallBack?.hideLoad()
    }

    override fun isValid() = !isDetached

    /**
     * Starting the timer disables the send button until onFinish, which holds off resends for 60
     * seconds; a failure shows the server message or a default text.
     */
    override fun sendResult(result: Boolean, msg: String?) {
        hideLoading()
        if (result) {
            countDownTimer.start()
            ToastUtils.showShortToast("验证码已发送，请注意查收～")
        } else {
            ToastUtils.showShortToast(if (msg.isNullOrEmpty()) "验证码发送失败，请重试" else msg)
        }
    }

    /**
     * On success the dialog closes before checkSuccess runs; on failure it stays open for another
     * try.
     */
    override fun checkResult(result: Boolean, msg: String?) {
        if (result) {
            dismiss()
            mCallBack?.checkSuccess()
        } else {
            hideLoading()
            ToastUtils.showShortToast(if (msg.isNullOrEmpty()) "验证码错误，请重试" else msg)
        }
    }

    override fun showEmpty() {
    }

    override fun showError(message: String?) {
    }

    override fun showLoading(containerId: Int, cancel: Boolean) {
    }

    /**
     * Left empty, so when the presenter finds no network this dialog shows no response.
     */
    override fun showNoNetwork() {
    }

    override fun showStatus(status: StatusLayer.Status, containerId: Int, message: String?) {
    }

    override fun showStatus(status: StatusLayer.Status, message: String?) {
    }

    /**
     * Counts down 60 s in 1 s ticks; integer division turns e.g. 42,500 ms left into 42 on the
     * label.
     */
    private val countDownTimer = object : CountDownTimer(60 * 1000L, 1000) {
        override fun onFinish() {
            countDownTime = 0
            vBtnSendCode.text = "获取验证码"
            vBtnSendCode.setTextColor(Color.parseColor("#FA3246"))
            // Re-enabled only here, once the full countdown has run out.
            vBtnSendCode.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            countDownTime = millisUntilFinished / 1000
            vBtnSendCode.setTextColor(Color.parseColor("#666666"))
            vBtnSendCode.text = String.format("%ds重新发送", countDownTime)
            vBtnSendCode.isEnabled = false
        }
    }

    fun setCallBack(callBack: OnCallback) {
        mCallBack = callBack
    }
}
