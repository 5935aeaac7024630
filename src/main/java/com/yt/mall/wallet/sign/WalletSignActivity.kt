/*
 * Runs the e-payment signing screen, where the user confirms their details and enters an SMS code.
 * initData reads the order number from the intent, disables both buttons and asks the presenter to
 * load the signing details. showData fills the name, ID card and phone fields and enables the SMS
 * button. A successful send calls countDown, which starts a 60-second resend timer. The sign
 * button enables only after a send and with a non-blank code, and a successful sign closes the
 * screen.
 */
package com.yt.mall.wallet.sign

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.wallet.R
import com.yt.util.ToastUtils
import kotlinx.android.synthetic.main.wallet_act_sign.*

class WalletSignActivity : BaseToolBarActivity(), WalletSignContract.View {
    override fun setPresenter(presenter: WalletSignContract.Presenter?) {
    }

    // Created on first use; initListener and initData both reach it, and it keeps this activity as
    // its view.
    private val mPresenter by lazy { WalletSignPresenter(this) }

    // Wraps vRoot; showNoNetwork and showError switch it to the error state, and showData switches
    // it back to the initial state.
    private val vStatusLayout by lazy { StatusLayout(this, vRoot, StatusLayout.TYPE_DEFAULT) }

    override fun setLayoutResId() = R.layout.wallet_act_sign

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = "e支付签约"
            mLeftStyle = CustomUiConfig.ICON_STYLE
            mTopbarLeftAreaName = getString(R.string.arrow_back)
        }
    }

    override fun initListener() {
        super.initListener()
        // Retry repeats the whole details request, including its network check.
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.start()
            }
        })
        vBtnSendSms.setOnClickListener {
            mPresenter.sendSms()
        }
        vBtnSign.setOnClickListener {
            // Trimmed, so input made only of whitespace counts as empty, the same test
            // renderSignEnable uses.
            val code = vEditValidCode.text.toString().trim()
            if (code.isEmpty()) {
                ToastUtils.showShortToast("请输入手机验证码")
                return@setOnClickListener
            }
            mPresenter.sign(code)
        }

        // Re-evaluates the sign button after every edit of the code field.
        vEditValidCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                renderSignEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun initData() {
        super.initData()
        // Must run before mPresenter.start, because start sends getNum(), which is only set by
        // this injection.
        Nav.inject(this)
        vBtnSendSms.isEnabled = false
        vBtnSign.isEnabled = false
        mPresenter.start()
    }

    // Filled from the "outBizNo" extra by the generated args injector
    @JvmField
    var mOutBizNo: String? = null

    // Supplies the orderNum parameter for all three presenter requests; it is null if the extra
    // was missing.
    override fun getNum(): String? {
        return mOutBizNo
    }

    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // A null or empty message falls back to the default text; showData passes "" to reach this
        // fallback.
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "数据加载失败，请重试" else message)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showEmpty() {
    }

    override fun showData(map: MutableMap<String, String>) {
        hideLoading()
        // An empty detail map is handled as a load failure instead of showing blank fields.
        if (map.isEmpty()) {
            showError("")
            return
        }
        vStatusLayout.changeState(StatusLayout.STATE_INIT)
        vRoot.visibility = View.VISIBLE
        vTvName.text = map["custName"]
        vTvCard.text = map["idCard"]
        vTvPhone.text = map["mobile"]

        // SMS sending becomes possible only once the details are on screen.
        vBtnSendSms.isEnabled = true
    }


    private var countDownTimer: CountDownTimer? = null

    // Set on the first successful send and never reset, so later code edits can re-enable signing
    // without another SMS.
    private var isSendSms = false

    override fun countDown() {
        hideLoading()
        isSendSms = true
        renderSignEnable()
        vBtnSendSms.isEnabled = false
        // 60,000 ms total with 1,000 ms ticks; the label shows whole seconds by integer division,
        // so 59,400 ms left shows 59. onFinish restores the label and re-enables sending.
        countDownTimer = object : CountDownTimer(60 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                vBtnSendSms.text = String.format("%ds后重新发送", millisUntilFinished / 1000)
            }

            override fun onFinish() {
                vBtnSendSms.text = "获取验证码"
                vBtnSendSms.isEnabled = true
            }
        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        // Cancels the timer before teardown so no tick or finish callback touches the views of a
        // destroyed activity.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    private fun renderSignEnable() {
        val code = vEditValidCode.text.toString().trim()
        // Both conditions are required: a code typed before any SMS was sent still leaves the
        // button disabled.
        vBtnSign.isEnabled = isSendSms && code.isNotEmpty()
    }

    // On failure the screen stays open so the user can retry, and a null or empty message gets a
    // default text.
    override fun signResult(success: Boolean, message: String?) {
        hideLoading()
        if (success) {
            ToastUtils.showToastWithImg("签约成功")
            finish()
        } else {
            ToastUtils.showToastWithImg(if (message.isNullOrEmpty()) "签约失败，请重试" else message)
        }
    }

    companion object {
        /**
         * Does nothing for a null context or a null or empty outBizNo; the extra key must match
         * the one the injector reads.
         */
        fun startActivity(context: Context?, outBizNo: String?) {
            if (context == null) return
            if (outBizNo.isNullOrEmpty()) return
            val intent = Intent(context, WalletSignActivity::class.java)
            intent.putExtra("outBizNo", outBizNo)
            context.startActivity(intent)
        }
    }
}
