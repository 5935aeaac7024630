/*
 * Runs the account and security settings screen and acts as the view for SafetyContract, with the
 * presenter created lazily on first use. Most clicks start presenter queries. The payment password
 * click calls showQueryBindPhonreResult directly, and the other routes end there or in
 * jumpToBindPhonePage, which open the verification, pay-password or bind-phone screens. Those
 * callbacks read shared state: the phone and account name cached by initData and the userProfile
 * stored by showPayPasswordState. Deactivation can go through a withdrawal or repayment prompt or
 * a confirmation dialog, and ends in deactivateSuccess, which clears the login cache and finishes
 * all activities.
 */
package com.yt.mall.my.userset

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import cn.zalrerio.bugly.support.HiCrashReport
import cn.zalrerio.ui.widget.YTListItem
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple
import cn.zalrerio.ui.widget.dialog.YTDialogItemText
import cn.zalrerio.ui.widget.dialog.YTDialogItemTitle
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.IApplication
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.my.R
import com.yt.mall.my.userset.password.modify.SecurityVerifyActivity
import com.yt.mall.my.userset.password.quicklogin.QuickBindPhoneActivity
import com.yt.mall.my.userset.paypassword.ModifyPayPwdActivity
import com.yt.mall.my.userset.paypassword.PayPasswordActivity
import com.yt.mall.my.userset.paypassword.UserProfile
import com.yt.mall.my.userset.paypassword.WorkChain
import com.yt.mall.my.userset.presenter.SafetyContract
import com.yt.mall.my.userset.presenter.SafetyPresenter
import com.yt.mall.service.ILoginService
import com.yt.mall.webview.WebUrlMaker
import com.yt.statistics.StatisticsLogger
import com.yt.util.ToastUtils
import com.yt.util.UserDefault
import com.yt.utils.Utils
import com.yt.widgets.ItemLayout
import com.yt.widgets.dialog.choicedialog.ChoiceDialog
import com.yt.widgets.dialog.choicedialog.ChoiceDialogMessageStyle

/**
 * 账号与安全界面
 */
class AccountSafetyActivity : BaseToolBarActivity(), View.OnClickListener, SafetyContract.View {

    /**
     * Built on first access, so the first onResume is what creates it.
     */
    private val mPresenter : SafetyContract.Presenter by lazy { SafetyPresenter(this) }
    private var userPhone : String? = null
    private var userNickName : String? = null
    /**
     * Last profile passed to showPayPasswordState. It is null until one arrives, and the payment
     * password click reads it.
     */
    private var userProfile : UserProfile? = null

    override fun setLayoutResId(): Int {
        return R.layout.profile_activity_setting_safety
    }

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = getString(R.string.safety_setting)
        return config;
    }

    override fun onResume() {
        super.onResume()
        // Asks for the profile on every resume rather than once, so the payment password item is
        // refreshed each time the user comes back to this screen.
        mPresenter.getUserProfile()
    }

    override fun initData() {
        // Both values default to an empty string, so a missing phone later fails phoneValid.
        userNickName = UserDefault.getInstance().getStringFromSp("user_account", "")
        userPhone = UserDefault.getInstance().getStringFromSp("user_phone", "")
    }

    override fun initListener() {
        findViewById<ItemLayout>(R.id.flModifyPassword).setOnClickListener(this)
        findViewById<ItemLayout>(R.id.flPaymentPassword).setOnClickListener(this)
        findViewById<ItemLayout>(R.id.flDeviceManage).setOnClickListener(this)
        findViewById<YTListItem>(R.id.deactivateItem).setOnClickListener(this)

        // Disables both password items for shop agents after their click listeners have been
        // attached.
        if (Utils.isShopAgent()) {
            findViewById<ItemLayout>(R.id.flModifyPassword).isEnabled = false
            findViewById<ItemLayout>(R.id.flPaymentPassword).isEnabled = false
        }

        // 仅店长显示
        if (Utils.isManager()) {
            findViewById<ItemLayout>(R.id.flDeviceManage).visibility = View.VISIBLE
        } else {
            findViewById<ItemLayout>(R.id.flDeviceManage).visibility = View.GONE
        }
    }

    /**
     * Returns false for a null or empty number and shows a toast, so callers only need to stop on
     * false.
     */
    private fun phoneValid(phoneNum: String?): Boolean {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShortToast(R.string.my_phone_can_not_null)
            return false
        }
        return true
    }

    override fun setPresenter(presenter: SafetyContract.Presenter?) {
    }

    override fun showEmpty() {
    }

    override fun showError(msg: String?) {
    }

    override fun showNoNetwork() {
    }

    override fun showPayPasswordState(userProfile: UserProfile?) {
        // A null profile hides the payment password item altogether.
        findViewById<ItemLayout>(R.id.flPaymentPassword).visibility = if (userProfile != null) View.VISIBLE else View.GONE
        // The right-hand text is blank when a pay password exists and otherwise reads "未设置" (not
        // set).
        findViewById<ItemLayout>(R.id.flPaymentPassword).setmRightText(if (userProfile != null && userProfile.isExistPayPwd) "" else "未设置")
        // Kept so that later payment password clicks can choose between modify and set.
        this@AccountSafetyActivity.userProfile = userProfile
    }

    /**
     * Does nothing when result is false, and msg is not read. Code 2 goes to the pay-password
     * screens without checking the phone, and any other code needs a non-empty cached phone before
     * it opens SecurityVerifyActivity.
     */
    override fun showQueryBindPhonreResult(result: Boolean, msg: String, query4what: Int) {
        if (result == true) {
            if (query4what == 2) { // 2:支付密码
                // If the stored profile already has a pay password, the modify screen opens; a
                // missing profile or no password goes to the set-or-forget flow.
                if (userProfile != null && userProfile!!.isExistPayPwd == true) {
                    ModifyPayPwdActivity.start(this, null)
                } else {
                    PayPasswordActivity.start(this, WorkChain.SET_OR_FORGET)
                }
            } else if (phoneValid(userPhone)) {
                var bundle = Bundle()
                bundle.putString("securityPhone", userPhone)
                bundle.putString("account", userNickName)
                // True only for code 1, so every other non-2 code opens verification in its other
                // mode.
                bundle.putBoolean("isModifyPassWord", if (query4what == 1) true else false)

                Dispatcher.instance.dispatch(this@AccountSafetyActivity, SecurityVerifyActivity::class.java, bundle)
            }
        }
    }

    override fun jumpToBindPhonePage() {
        // Asks the user to bind a phone first; the confirm button opens QuickBindPhoneActivity and
        // cancel only dismisses the dialog.
        val choiceDialog = ChoiceDialog.getInstance()
        choiceDialog.setDialogTitle(getString(R.string.my_warm_prompt))
        choiceDialog.setDialogTitleDividerVisibility(false)
        choiceDialog.setDialogMessage(
            ChoiceDialogMessageStyle.SIMPLE_TEXT,
            getString(R.string.bind_phone_tips), false
        )
        choiceDialog.setDialogCoupleStyleSetting(getString(R.string.operation_confirm),
            getString(R.string.operation_cancel),
            object : ChoiceDialog.DialogStyleCoupleCallback {
                override fun onPositiveButtonClick(): Boolean {
                    Dispatcher.instance.dispatch(
                        this@AccountSafetyActivity, QuickBindPhoneActivity::class.java
                    )
                    return false
                }

                override fun onNegativeButtonClick(): Boolean {
                    return false
                }
            })
        showDialogFragment(choiceDialog)
    }

    override fun showWithDrawDialog() {
        // Navigation failures are reported to the crash reporter instead of propagating out of the
        // button click.
        val rightBtnFuc: () -> Unit = {
            try {
                Nav.from(this@AccountSafetyActivity).to("hipacapp://mall/IncomeIndex")
            } catch (th: Throwable) {
                HiCrashReport.postCatchedException(th)
            }
        }

        // The middle phrase is drawn in the highlight colour by createDialogTitle, and the right
        // button is the focused one.
        YTCommonDialog.DialogBuilder(this@AccountSafetyActivity)
            .setItemTitle(YTDialogItemTitle("温馨提示"))
            .setItemText(
                YTDialogItemText(
                    createDialogTitle(
                        "您在云购商城“收益”账户中有",
                        "余额未提现",
                        "\n请先提现后再注销哦"
                    )
                )
            )
            .setItemBtn(newYTDialogItemBtn(true, "去提现", rightBtnFuc))
            .builder()
    }

    override fun showRepaymentDialog() {
        val rightBtnFuc: () -> Unit = {
            try {
                // Same guarded navigation as the withdrawal dialog, but the target is the web page
                // from WebUrlMaker.getHiAccount.
                Nav.from(this@AccountSafetyActivity).to(WebUrlMaker.getHiAccount())
            } catch (th: Throwable) {
                HiCrashReport.postCatchedException(th)
            }
        }

        YTCommonDialog.DialogBuilder(this@AccountSafetyActivity)
            .setItemTitle(YTDialogItemTitle("温馨提示"))
            .setItemText(
                YTDialogItemText(
                    createDialogTitle(
                        "您在账期服务中",
                        "未还清账款",
                        "\n请还清再注销哦"
                    )
                )
            )
            .setItemBtn(newYTDialogItemBtn(true, "去还款", rightBtnFuc))
            .builder()
    }

    override fun showDeactivateDialog() {
        // Deactivation is requested only when the user confirms.
        val rightBtnFuc: () -> Unit = {
            mPresenter.deactivateAccount()
        }

        // rightFocus is false here, so cancel gets the red, emphasised style and confirm gets the
        // grey one.
        YTCommonDialog.DialogBuilder(this@AccountSafetyActivity)
            .setItemTitle(YTDialogItemTitle("温馨提示"))
            .setItemText(YTDialogItemText("注销后，将无法登陆云购商城\n确认注销吗？"))
            .setItemBtn(newYTDialogItemBtn(false, "确定", rightBtnFuc))
            .builder()
    }

    override fun deactivateSuccess() {
        // The login cache is cleared only if the service is registered, and activities are
        // finished only if the application implements IApplication.
        val loginNav = Nav.getService<ILoginService>(ILoginService::class.java)
        if (loginNav != null) {
            loginNav.clearUserCache()
        }
        (application as? IApplication)?.finishAllActivity()
    }

    /**
     * Builds a cancel/action button pair whose colours swap with rightFocus: the focused side gets
     * white text on the red background, and the other side gets dark grey text on light grey.
     */
    private fun newYTDialogItemBtn(
        rightFocus: Boolean,
        rightName: String,
        rightBtnFuc: () -> Unit
    ): YTDialogItemMallBtnCouple {
        return object : YTDialogItemMallBtnCouple("取消", rightName) {
            override fun getLeftTextColor(): Int {
                return Color.parseColor(if (rightFocus) "#666666" else "#FFFFFF")
            }

            override fun getLeftBtnBgColor(): Int {
                return Color.parseColor(if (rightFocus) "#E0E0E0" else "#FA3246")
            }

            override fun getRightTextColor(): Int {
                return Color.parseColor(if (rightFocus) "#FFFFFF" else "#666666")
            }

            override fun getRightBtnBgColor(): Int {
                return Color.parseColor(if (rightFocus) "#FA3246" else "#E0E0E0")
            }

            /**
             * The superclass handling runs first, then the supplied action.
             */
            override fun clickRightBtn(editMsg: String) {
                super.clickRightBtn(editMsg)
                rightBtnFuc()
            }
        }
    }

    /**
     * Joins the three parts and colours only the middle one. For example, "ab", "cd", "e" gives
     * "abcde" with only "cd" highlighted, because the span covers 0 to str2.length of the middle
     * string alone.
     */
    private fun createDialogTitle(str1: String, str2: String, str3: String): CharSequence {
        return SpannableStringBuilder().append(str1)
            .append(SpannableString(str2).apply {
                setSpan(ForegroundColorSpan(Color.parseColor("#FA3246")), 0, str2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }).append(str3)
    }

    override fun onClick(v: View?) {
        // Passes every click to the tracking agent before it is dispatched.
        PluginAgent.onClick(v)
        when(v?.id) {
            R.id.flModifyPassword -> {
                // 修改密码
                mPresenter.queryBindPhone(1)
            }
            R.id.flPaymentPassword -> {
                // 修改支付密码
                showQueryBindPhonreResult(userProfile != null, "", 2)
                StatisticsLogger.saveStatisticsPoint(
                    "支付密码",
                    "1",
                    "6.0.0.0.0",
                    "6.1.25.1.1",
                    ""
                )
            }
            R.id.flDeviceManage -> {
                Nav.from(this).to("/activity/deviceManage")
            }
            R.id.deactivateItem -> {
                mPresenter.queryAccountStatus();
            }
        }
    }
}
