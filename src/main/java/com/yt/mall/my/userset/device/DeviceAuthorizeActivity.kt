/*
 * Shows the user's stored phone number with its middle digits masked, asks the presenter for a
 * verification code and authorizes the device with the code the user enters. The presenter reports
 * back through setVerificationCodeSuccess, setVerificationCodeFailure or authorizeSuccess. A
 * successful code request starts a once-per-second countdown that keeps the code button disabled
 * until it ends. The authorize button is enabled only while the code field holds text. The
 * activity closes with RESULT_OK on authorization or RESULT_CANCELED on back, and mPresenter is
 * lateinit, so it must be set in initData before any click reaches it.
 */
package com.yt.mall.my.userset.device

import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher

import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnSingle

import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.my.R
import com.yt.mall.my.userset.device.contact.DeviceAuthorizeContract
import com.yt.mall.my.userset.device.presenter.DeviceAuthorizePresenter
import com.yt.util.ToastUtils
import com.yt.util.UserDefault
import com.yt.utils.DisplayUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.profile_activity_device_authorize.*

import java.util.concurrent.TimeUnit

class DeviceAuthorizeActivity : BaseToolBarActivity(), DeviceAuthorizeContract.View {

    /**
     * Length of each countdown in seconds, read once per successful code request.
     */
    private var mCountDownSeconds = 60L
    /**
     * The running countdown subscription, disposed before a new one starts and again in onDestroy
     * so ticks never touch the views of a destroyed activity.
     */
    private var mDisposable: Disposable? = null
    private lateinit var mPresenter: DeviceAuthorizeContract.Presenter

    override fun setLayoutResId(): Int {
        return R.layout.profile_activity_device_authorize
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = "设备授权"
        }
    }

    override fun initView() {
        super.initView()
        val phone =
            UserDefault.getInstance().getStringFromSp("user_phone", "")
        if (phone.isNotEmpty()) {
            // Keeps the first three and last four digits of each 11-digit run, e.g. 13812345678
            // becomes 138****5678.
            phoneTv.text = phone.replace(Regex(SECURITY_REPLACE_REGEX), REPLACEMENT)
        } else {
            // With no stored phone, a fully masked placeholder is shown instead of an empty label.
            phoneTv.text = "***********"
        }
    }

    override fun initData() {
        super.initData()

        setPresenter(DeviceAuthorizePresenter(this))
    }


    override fun initListener() {
        super.initListener()

        questionTv.setOnClickListener {
            YTCommonDialog.DialogBuilder(this)
                .setDialogCanceledOnTouchOutside(false)
                .setItemTitle("温馨提示")
                .setItemText("若该手机号码已变更，请联系对应的销售\n人员协助处理。")
                .setItemBtn(YTDialogItemMallBtnSingle("我知道了")).builder()
        }

        verifyCodeBtn.setOnClickListener {
            mPresenter.getVerificationCode()
        }

        verifyCodeEt.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Follows only whether the raw text is empty, so one typed character enables the
                // button and clearing the field disables it again.
                authorizeBtnEnabled(verifyCodeEt.editText.text.isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        authorizeBtn.setOnClickListener {
            // Leading and trailing spaces are trimmed before the code is passed to the presenter.
            mPresenter.authorizeDevice(verifyCodeEt.text.trim())
        }
    }

    /**
     * 获取验证码成功
     */
    override fun setVerificationCodeSuccess(successMessage: String?) {
        // Captured once so the range length and the label arithmetic use the same value.
        val countDownSeconds = mCountDownSeconds

        // Cancels any earlier countdown so two timers never write the button label at once.
        mDisposable?.dispose()

        // Emits 0 through countDownSeconds-1, the first at once and then one per second; with 60
        // the label runs from 60s down to 1s, then onComplete re-enables the button, while errors
        // are ignored.
        mDisposable = Flowable.intervalRange(
            0, countDownSeconds,
            0, 1, TimeUnit.SECONDS
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs on every tick, but verifyCodeEnabled returns early after the first, so the
                // button is restyled only once.
                verifyCodeEnabled(false)
                verifyCodeBtn.text = "重新获取${countDownSeconds - it}s"
            }, {

            }, {
                verifyCodeEnabled(true)
                verifyCodeBtn.text = "重新获取"
            })

        ToastUtils.showInCenter(successMessage)
    }

    /**
     * 获取验证码失败
     */
    override fun setVerificationCodeFailure(failureMessage: String?) {
        // Only the label is reset; the button's enabled state is left as it was.
        verifyCodeBtn.text = "重新获取"
        ToastUtils.showInCenter(failureMessage)
    }

    /**
     * 授权成功
     */
    override fun authorizeSuccess() {
        // Reports success to the activity that started this one for a result, then closes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showEmpty() {
    }

    override fun showError(message: String) {
    }

    override fun showNoNetwork() {
    }

    private fun verifyCodeEnabled(enabled: Boolean) {
        // Skips restyling when the button is already in the requested state.
        if (verifyCodeBtn.isEnabled == enabled) {
            return
        }

        verifyCodeBtn.isEnabled = enabled
        verifyCodeBtn.setYtBorderWidthColor(
            DisplayUtil.dip2px(1f),
            if (enabled) Color.parseColor("#FA3246") else Color.parseColor("#F1F2F3")
        )
        verifyCodeBtn.setTextColor(if (enabled) Color.parseColor("#FA3246") else Color.parseColor("#C7C7C7"))
    }

    private fun authorizeBtnEnabled(enabled: Boolean) {
        if (authorizeBtn.isEnabled == enabled) return

        authorizeBtn.isEnabled = enabled
        authorizeBtn.setYtBackgroundColor(
            if (enabled) Color.parseColor("#FA3246") else Color.parseColor(
                "#E0E0E0"
            )
        )

        authorizeBtn.setTextColor(if (enabled) Color.parseColor("#FFFFFF") else Color.parseColor("#B0B0B0"))
    }

    override fun setPresenter(presenter: DeviceAuthorizeContract.Presenter) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }

    override fun onBackPressed() {
        // Sets the cancelled result explicitly before the default back handling finishes the
        // activity.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    companion object {
        /**
         * 手机号中间四位脱敏
         */
        private const val SECURITY_REPLACE_REGEX = "(\\d{3})\\d{4}(\\d{4})"

        private const val REPLACEMENT = "$1****$2"
    }
}
