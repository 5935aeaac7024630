/*
 * Runs the login screen, which has two ViewPager pages: one for verification-code login and one
 * for username/password login. Their inputs go to a LoginContract presenter, and the presenter's
 * callbacks lead to navigation, dialogs or a resend countdown. Text watchers re-check the enabled
 * state of the login and verification-code buttons after every edit. The page-change listener sets
 * mLoginType, which decides which fields are validated and which presenter call the login button
 * makes. The login, apply and tourist buttons are gated by the agreement flag; when it is off they
 * open the privacy screen for a result, and onActivityResult sets the flag and replays the click.
 */
package cn.zalrerio.login.mall

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import cn.zalrerio.login.mall.adapter.LoginTypePagerAdapter
import cn.zalrerio.login.mall.dialog.ServiceAgreementDialog
import cn.zalrerio.login.mall.privacy.PrivacyProtocolActivity
import cn.zalrerio.login.mall.spref.LoginSharedPref
import cn.zalrerio.login.mall.utils.LoginInfoUtils
import cn.zalrerio.ui.widget.YTEditText
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple
import cn.zalrerio.ui.widget.dialog.YTDialogItemText
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.ui.widget.text.watcher.TextSplitFormatWatcher

import com.google.android.material.tabs.TabLayout
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.debugsetting.DebugEnter
import com.zalrerio.nav.Nav
import com.yt.custom.view.IconTextView
import com.yt.env.EnvHelper
import com.yt.mall.AppCoreRuntime
import com.yt.mall.base.IApplication
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.scheme.SchemeHandler
import com.yt.mall.webview.WebUrlMaker
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.ToastUtils
import com.yt.utils.DisplayUtil
import com.yt.utils.ResourceUtil
import com.yt.utils.Utils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.act_login_new.*

import java.util.UUID
import java.util.concurrent.TimeUnit

@AutoTracePage(eventId = "6.1.1.0.0", title = "登录页面")
class LoginActivity : BaseActivity(), LoginContract.View {
    /**
     * The three privacy request codes record which button opened the privacy screen, so
     * onActivityResult can replay that same button after acceptance.
     */
    companion object {
        private const val STATE_UUID = "uuid"
        /**
         * Used with matches(), which must match the whole string: a leading 1 followed by exactly
         * ten digits, eleven characters in all. A 1 plus ten digits passes; a 1 plus nine digits
         * fails.
         */
        private val PHONE_REGEX = "[1]\\d{10}".toRegex()
        const val AUTHORIZE_REQUEST_CODE = 102
        const val PRIVACY_PROTOCOL_REQUEST_CODE = 105
        const val PRIVACY_PROTOCOL_REQUEST_CODE2 = 106
        const val PRIVACY_PROTOCOL_REQUEST_CODE3 = 107
        /**
         * The 4 dip gap between the two sizes is what onPageScrolled interpolates while swiping
         * between tabs.
         */
        private const val TAB_BIG_SIZE = 21f //tab标题大小
        private const val TAB_SMALL_SIZE = 17f //tab标题大小
    }

    /**
     * Each read takes the live text and removes every space, so a phone shown as "138 0000 0000"
     * becomes an 11-character string that can match PHONE_REGEX.
     */
    private val mPhoneText: String
        get() = mPhoneEt.text.replace(" ".toRegex(), "")
    private val mVerifyCodeText: String
        get() = mVerifyCodeEt.text.replace(" ".toRegex(), "")
    private val mUsernameText: String
        get() = mUsernameEt.text.replace(" ".toRegex(), "")
    private val mPasswordText: String
        get() = mPasswordEt.text.replace(" ".toRegex(), "")

    /**
     * A random UUID with the millisecond time appended, passed to both getVerificationCode and
     * phoneLogin so the code request and the login share one id. It is saved and restored across
     * activity recreation.
     */
    private var mUUID: String = UUID.randomUUID().toString() + System.currentTimeMillis() // 贯穿本次输入会话的UUID

    private lateinit var mPresenter: LoginContract.Presenter
    /**
     * Defaults to the phone type because page 0, the phone page, is shown first; onPageSelected
     * keeps it in step with the pager.
     */
    private var mLoginType = LoginType.PHONE_LOGIN

    // 验证码重试时间
    private var mCountDownSeconds: Long = 60
    /**
     * A non-null, undisposed value means a resend countdown is running; verifyBtnStateNotify
     * leaves the button alone in that case.
     */
    private var mDisposable: Disposable? = null // 按钮倒计时任务

    // 切换快捷登录和用户名登录时的title样式
    private lateinit var mPhoneLoginTitleView: TextView
    private lateinit var mNameLoginTitleView: TextView
    private lateinit var mPhoneEt: EditText
    private lateinit var mVerifyCodeEt: EditText
    private lateinit var mVerifyCodeBtn: YTRoundTextView
    private lateinit var mUsernameEt: EditText
    private lateinit var mPasswordEt: EditText
    /**
     * Starts unchecked. The checkbox and the privacy-screen results in onActivityResult are the
     * only places that change it.
     */
    private var isCheckAgreeStatus = false // 是否同意隐私协议
    private lateinit var mCheckAgreeBtn: IconTextView

    /**
     * Order matters. Window and density setup run before super.onCreate and setContentView, so the
     * layout inflates with the custom density before restoreDensity reverts it. initView assigns
     * the lateinit inputs and attaches watchers, and only then can initData prefill them;
     * listeners read mPresenter only when clicked, after initData has set it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initCommonUIConfig()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_login_new)
        restoreDensity()
        initView()
        initRedPil()
        initData()
        clearPage()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Overwrites the id the field initializer produced, so a recreated screen keeps the
        // session id it had before. The fallback builds a fresh id when the key is absent.
        mUUID = savedInstanceState.getString(STATE_UUID, UUID.randomUUID().toString() + System.currentTimeMillis())
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(out: Bundle) {
        out.putString(STATE_UUID, mUUID)
        super.onSaveInstanceState(out)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, for example after the authorize page, so cached
        // user data is cleared whenever this screen is visible.
        LoginInfoUtils.clearUserCache()
    }

    /**
     * 初始化通用的UI配置
     */
    private fun initCommonUIConfig() {
        initFullScreenModel()
        setCustomDensity()
    }

    /**
     * 屏幕适配方案：按设计稿高度 667 计算 density
     */
    private fun setCustomDensity() { //自定义 适配方案的高度
        // The application's metrics serve as the reference here; only the Activity's copy is
        // changed below, and restoreDensity reads the application values back.
        val appDisplayMetrics = application.resources.displayMetrics
        // The screen height is scaled to a 667-unit design height. For example, heightPixels 1334
        // gives density 2.0 and densityDpi 320.
        val targetDensity = appDisplayMetrics.heightPixels.toFloat() / 667

        val targetDensityDpi = (160 * targetDensity).toInt()

        /*
         *  最后在这里将修改过后的值赋给系统参数
         *  只修改Activity的density值
         */
        val activityDisplayMetrics = resources.displayMetrics
        // Only the Activity's resources change, so views inflated in setContentView use this scale
        // while the application's metrics keep the system values.
        activityDisplayMetrics.density = targetDensity
        activityDisplayMetrics.densityDpi = targetDensityDpi
    }

    /**
     * 将Activity的density恢复为系统值
     */
    private fun restoreDensity() {
        // Copies the application's density and densityDpi back onto the Activity, undoing
        // setCustomDensity for anything that resolves dimensions after setContentView.
        val appDisplayMetrics = application.resources.displayMetrics

        val activityDisplayMetrics = resources.displayMetrics
        activityDisplayMetrics.density = appDisplayMetrics.density
        activityDisplayMetrics.densityDpi = appDisplayMetrics.densityDpi
    }

    /**
     * 沉浸式全屏模式
     */
    private fun initFullScreenModel() {
        // On API 21 and above, the status bar is made transparent and the layout extends beneath
        // it; older devices get a translucent status bar flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.statusBarColor = Color.TRANSPARENT
            window?.decorView?.let {
                it.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        } else {
            window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    private fun clearPage() {
        // Sends a broadcast with this action. closeSessionActivity is called only when the
        // application implements IApplication, because the as? cast gives null otherwise and the
        // call is skipped.
        sendBroadcast(Intent("action.stop.live.service"))
        (application as? IApplication)?.closeSessionActivity(this)
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // initTabViewViewPager must come before initLoginView, because it assigns mPhoneEt,
        // mVerifyCodeEt, mVerifyCodeBtn, mUsernameEt and mPasswordEt, which initLoginView attaches
        // listeners to.
        initBgView()
        initTabViewViewPager()
        initProtocolView()
        initLoginView()
        initEnvDebug()
    }

    private fun initRedPil() {
        // Attaches tracking data (event name, id and type) to the apply button.
        TraceCarrier.bindDataPairs(applyBtn,
                DataPairs.getInstance().eventName("申请入驻").eventId("6.1.1.1.1").eventType("1")
        )
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The presenter is created with this activity as its view; the LoginContract.View
        // callbacks below are how it reports back.
        setPresenter(LoginPresenter(this))
        lastLoginFill()
    }

    private fun initBgView() {
        // post defers setting the image until the view has been laid out; the ?. skips the call if
        // the synthetic view is null when the runnable runs.
        foregroundIv.post(object : Runnable {
            override fun run() {
                foregroundIv?.setImageResource(R.drawable.login_bg_foreground)
            }
        })
    }


    /**
     * 最后一次登陆信息填充
     */
    private fun lastLoginFill() {
        // Because initLoginView already attached the watchers, each setText here fires them, so
        // the button states reflect the prefilled values. Empty stored values are skipped, and the
        // cursor is moved to the end of the text.
        val loginSharedPref = LoginSharedPref()
        val phoneLogined = loginSharedPref.getLoginPhone()
        if (phoneLogined.isNotEmpty()) {
            mPhoneEt.setText(phoneLogined)
            mPhoneEt.setSelection(mPhoneEt.length())
        }
        val usernameLogined = loginSharedPref.getLoginUsername()
        if (usernameLogined.isNotEmpty()) {
            mUsernameEt.setText(usernameLogined)
            mUsernameEt.setSelection(mUsernameEt.length())
        }
    }

    private fun initEnvDebug() {
        // Attaches the debug-settings entry to the logo view.
        DebugEnter.initEnter(loginLogoIv) // 调试设置入口

        // Sets the shared context only when none has been set yet, leaving any existing value
        // alone.
        if (AppCoreRuntime.context == null) {
            AppCoreRuntime.context = applicationContext
        }
        // dev shows the test label and pre shows the pre label; any other environment hides the
        // view and sets empty text.
        envTv.text = if (EnvHelper.getInstance().isDev) {
            envTv.visibility = View.VISIBLE
            getString(R.string.env_test)
        } else if (EnvHelper.getInstance().isPre) {
            envTv.visibility = View.VISIBLE
            getString(R.string.env_pre)
        } else {
            envTv.visibility = View.GONE
            ""
        }
    }

    /**
     * 初始化登录区域布局
     */
    private fun initLoginView() { //监听输入变化 切换按钮的状态
        // Shared by all four inputs; only afterTextChanged acts, recomputing the login button for
        // whichever login type is current.
        val loginWatch = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                loginBtnStateNotify()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        }
        // The phone field gets three watchers, called in the order added: the verify-button check,
        // the split formatter, then the login-button check.
        mPhoneEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                verifyBtnStateNotify()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        mPhoneEt.addTextChangedListener(TextSplitFormatWatcher(mPhoneEt))
        mPhoneEt.addTextChangedListener(loginWatch)
        mVerifyCodeEt.addTextChangedListener(loginWatch)
        // IME DONE triggers the login button's click handler. Returning true consumes every editor
        // action, not only DONE.
        mVerifyCodeEt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                loginBtn.performClick()
            }
            true
        }
        mVerifyCodeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PluginAgent.onClick(v)
                // phoneInspect shows its own toast and returns false for an empty or malformed
                // number, so no code is requested in that case.
                if (phoneInspect()) {
                    mPresenter.getVerificationCode(mUUID, mPhoneText)
                }
            }
        })
        mUsernameEt.addTextChangedListener(loginWatch)
        mPasswordEt.addTextChangedListener(loginWatch)
        mPasswordEt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                loginBtn.performClick()
            }
            true
        }

        applyBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PluginAgent.onClick(v)

                // Without agreement, the privacy screen opens with request code 106; on
                // acceptance, onActivityResult sets the flag and calls applyBtn.performClick(),
                // which then takes the else branch.
                if (!isCheckAgreeStatus) {
                    val intent = Intent(this@LoginActivity, PrivacyProtocolActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.putExtra("isFromLogin", true)
                    startActivityForResult(intent, PRIVACY_PROTOCOL_REQUEST_CODE2)
                } else {
                    jumpToApplyShop()
                }
            }
        })
        loginBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PluginAgent.onClick(v)

                if (!isCheckAgreeStatus) {
                    val intent = Intent(this@LoginActivity, PrivacyProtocolActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.putExtra("isFromLogin", true)
                    startActivityForResult(intent, PRIVACY_PROTOCOL_REQUEST_CODE)
                } else {
                    // Makes the button focusable and moves focus onto it, taking focus away from
                    // the input fields before validation and the request.
                    loginBtn.isFocusable = true
                    loginBtn.isFocusableInTouchMode = true
                    loginBtn.requestFocus()
                    // The current page type decides which validation runs and which presenter call
                    // is made; failed validation only shows a toast.
                    when (mLoginType) {
                        LoginType.PHONE_LOGIN // 验证码登录
                        -> {
                            if (phoneLoginInspect()) {
                                mPresenter.phoneLogin(mUUID, mPhoneText, mVerifyCodeText)
                            }
                        }
                        LoginType.USERNAME_LOGIN // 用户名密码登录
                        -> {
                            if (usernameLoginInspect()) {
                                mPresenter.login(mUsernameText, mPasswordText)
                            }
                        }
                    }
                }
            }
        })
        mCheckAgreeBtn = findViewById(R.id.check_agree_btn)
        mCheckAgreeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PluginAgent.onClick(v)

                // Flips the flag and redraws the checkbox icon to match.
                if (!isCheckAgreeStatus) {
                    isCheckAgreeStatus = true
                    toggleCheckAgreeBtnState(true)
                } else {
                    isCheckAgreeStatus = false
                    toggleCheckAgreeBtnState(false)
                }
            }
        })
        //初始化未勾选状态
        toggleCheckAgreeBtnState(isCheckAgreeStatus)

        // Gated like login and apply; request code 107 makes the acceptance result replay this
        // button.
        vBtnTourist.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PluginAgent.onClick(v)

                if (!isCheckAgreeStatus) {
                    val intent = Intent(this@LoginActivity, PrivacyProtocolActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.putExtra("isFromLogin", true)
                    startActivityForResult(intent, PRIVACY_PROTOCOL_REQUEST_CODE3)
                } else {
                    goToTourist()
                }
            }
        })
    }

    private fun goToTourist() {
        Nav.from(this)
                .to("hipacapp://mall/TempletWeb?link=https://market.mall.example/s/page/home-app.html")
    }

    /**
     * 控制同意按钮的切换显示
     */
    private fun toggleCheckAgreeBtnState(isCheck: Boolean) {
        // Each state displays a single character built from a hex code point, red when checked and
        // gray when unchecked.
        if (isCheck) {
            mCheckAgreeBtn.setText(Integer.parseInt("e6f6", 16).toChar().toString())
            mCheckAgreeBtn.setTextColor(ResourceUtil.getColor(R.color.red_fa3246))
        } else {
            mCheckAgreeBtn.setText(Integer.parseInt("e6f7", 16).toChar().toString())
            mCheckAgreeBtn.setTextColor(ResourceUtil.getColor(R.color.gray_999999))
        }
    }

    /**
     * verifyBtn 状态提示
     * 倒计时进行中时不改变按钮状态
     */
    private fun verifyBtnStateNotify() {
        // While a countdown is active this does nothing, so editing the phone cannot re-enable the
        // button mid-countdown. Otherwise the button is enabled exactly when the cleaned phone
        // matches PHONE_REGEX.
        if (mDisposable == null || mDisposable!!.isDisposed) {
            if (mPhoneText.isNotEmpty() && mPhoneText.matches(PHONE_REGEX)) {
                verifyCodeEnabled(true)
            } else {
                verifyCodeEnabled(false)
            }
        }
    }

    /**
     * loginBtn 状态提示
     */
    private fun loginBtnStateNotify() {
        // On the phone page, an 11-digit phone plus any non-empty code enables the button; on the
        // username page, only the username and password need to be non-empty.
        val enable = when (mLoginType) {
            LoginType.PHONE_LOGIN                               // 验证码登录
            -> mPhoneText.isNotEmpty() && mPhoneText.matches(PHONE_REGEX) && mVerifyCodeText.isNotEmpty()
            LoginType.USERNAME_LOGIN                            // 用户名密码登录
            -> mUsernameText.isNotEmpty() && mPasswordText.isNotEmpty()
        }
        loginBtnEnabled(enable)
    }

    /**
     * 手机号码校验
     */
    private fun phoneInspect(): Boolean {
        /**
         * 手机号码不能为空
         */
        if (mPhoneText.isEmpty()) {
            // Emptiness is checked first, so an empty field shows the empty-field message rather
            // than the format error.
            ToastUtils.showInCenter(getString(R.string.phone_can_not_null))
            return false
        }

        /**
         * 手机号码必须满足格式
         */
        if (!mPhoneText.matches(PHONE_REGEX)) {
            ToastUtils.showInCenter(getString(R.string.phone_num_format_error))
            return false
        }

        return true
    }

    /**
     * 手机快捷登录校验
     */
    private fun phoneLoginInspect(): Boolean {
        // Either check failing returns false immediately; phoneInspect shows its own toast, so
        // none is added here.
        if (!(commonLoginInspect() && phoneInspect())) {
            return false
        }

        /**
         * 验证码不能为空
         */
        if (mVerifyCodeText.isEmpty()) {
            ToastUtils.showInCenter(getString(R.string.verify_code_can_not_empty))
            return false
        }

        return true
    }

    /**
     * 用户名密码登录校验
     */
    private fun usernameLoginInspect(): Boolean {
        /**
         * 账号密码不为空
         */
        if (commonLoginInspect()) {
            // Both fields must be non-empty, otherwise one shared toast is shown; whitespace-only
            // input counts as empty because the getters strip spaces.
            if (!(mUsernameText.isNotEmpty() && mPasswordText.isNotEmpty())) {
                ToastUtils.showInCenter(getString(R.string.commong_account_empty))
                return false
            }
            return true
        }
        return false
    }

    /**
     * 控制登录按钮可否点击
     */
    private fun loginBtnEnabled(enabled: Boolean) {
        // Returns early when the state is unchanged, so the background color is set only on an
        // actual transition.
        if (loginBtn.isEnabled == enabled) {
            return
        }
        loginBtn.isEnabled = enabled
        if (enabled) {
            loginBtn.setYtBackgroundColor(Color.parseColor("#FA3246"))
        } else {
            loginBtn.setYtBackgroundColor(Color.parseColor("#D4D4D4"))
        }
    }

    /**
     * 控制验证码可否获取
     */
    private fun verifyCodeEnabled(enabled: Boolean) {
        // Same early-return rule as loginBtnEnabled. The border, text color and enabled flag
        // change together, so the button's look matches its state.
        if (mVerifyCodeBtn.isEnabled == enabled) {
            return
        }
        mVerifyCodeBtn.isEnabled = enabled
        mVerifyCodeBtn.setYtBorderWidthColor(
                DisplayUtil.dip2px(2f),
                if (enabled) Color.parseColor("#FA3246") else Color.parseColor("#D4D4D4")
        )
        mVerifyCodeBtn.setTextColor(if (enabled) Color.parseColor("#FA3246") else Color.parseColor("#808080"))
    }

    /**
     * Builds the two tabs and two pages, assigns the input lateinits from the inflated pages, and
     * links the tab strip and pager in both directions.
     */
    private fun initTabViewViewPager() { // 添加tab
        // 这样就把tabLayout的默认策略转化为这里实现。以后也能好很多
        fun createTabView(title: String, textSize: Float): TextView {
            // Each tab's custom view is a bold, centered TextView filling the tab, so its size can
            // be animated directly in onPageScrolled.
            return TextView(this).run {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.toFloat())
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#030303"))
                typeface = Typeface.DEFAULT_BOLD
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                this.text = title
                this
            }
        }
        // The phone tab starts at the large size and the account tab at the small size, matching
        // page 0 being shown first.
        tabLayout.addTab(tabLayout.newTab().also {
            mPhoneLoginTitleView = createTabView("快捷登录", TAB_BIG_SIZE).also { v ->
                it.customView = v
            }
        })
        tabLayout.addTab(tabLayout.newTab().also {
            mNameLoginTitleView = createTabView("账号登录", TAB_SMALL_SIZE).also { v ->
                it.customView = v
            }
        })

        // Both pages are inflated here, and the inner EditTexts are pulled from the YTEditText
        // wrappers while inflating, so the fields exist before the adapter is set.
        viewPager.adapter = LoginTypePagerAdapter(
                layoutInflater
                        .inflate(R.layout.layout_phone_login, viewPager, false)
                        .also { v ->
                            mPhoneEt = v.findViewById<YTEditText>(R.id.phoneEt).editText
                            mVerifyCodeEt = v.findViewById<YTEditText>(R.id.verifyCodeEt).editText
                            mVerifyCodeBtn = v.findViewById(R.id.verifyBtn)
                        },
                layoutInflater
                        .inflate(R.layout.layout_name_login, viewPager, false)
                        .also { v ->
                            mUsernameEt = v.findViewById<YTEditText>(R.id.usernameEt).editText
                            mPasswordEt = v.findViewById<YTEditText>(R.id.passwordEt).editText
                        }
        )
        val pageMargin = 1f
        // Keeps both pages alive, so the inputs and their watchers survive swiping between tabs.
        viewPager.offscreenPageLimit = 2
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // With pageMargin 1 the division has no effect. For example, at position 0 with
                // offset 0.25, step is 1, so phone becomes 20 and name 18; at offset 0, phone is
                // 21 and name 17. Settled on position 1 with offset 0, phone is 17 and name is 21.
                val step = positionOffset / pageMargin * (TAB_BIG_SIZE - TAB_SMALL_SIZE)
                var bigTitle = TAB_SMALL_SIZE + step
                var smallTitle = TAB_BIG_SIZE - step
                val phoneSize: Float
                val nameSize: Float
                when (position) {
                    0 -> {
                        phoneSize = smallTitle
                        nameSize = bigTitle
                    }
                    else -> {
                        phoneSize = bigTitle
                        nameSize = smallTitle
                    }
                }
                mPhoneLoginTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, phoneSize)
                mNameLoginTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nameSize)
            }

            override fun onPageSelected(position: Int) {
                // Any position other than 0 means username login. The login button is re-evaluated
                // right away because a different set of fields now applies.
                mLoginType = when (position) {
                    0 -> LoginType.PHONE_LOGIN
                    else -> LoginType.USERNAME_LOGIN
                }
                loginBtnStateNotify()
            }
        })
        // The pager updates the tab indicator, and tab taps move the pager; together the two
        // listeners keep them in sync.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
    }

    private fun initProtocolView() {
        // Each protocol link opens the URL WebUrlMaker returns for that protocol through the
        // navigation helper.
        val protocolUrlDispatcher = { url: String ->
            Nav.from(this)
                    .to(url)
        }
        platformProtocolTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PluginAgent.onClick(v)

                protocolUrlDispatcher(WebUrlMaker.getZalrerioPlatformProtocol())
            }
        })
        techProtocolTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PluginAgent.onClick(v)

                protocolUrlDispatcher(WebUrlMaker.getZalrerioServiceProtocol())
            }
        })
        purchaseProtocolTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PluginAgent.onClick(v)

                protocolUrlDispatcher(WebUrlMaker.getZalrerioPurchaseProtocol())
            }
        })
        secretProtocolTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PluginAgent.onClick(v)

                protocolUrlDispatcher(WebUrlMaker.getPrivacyPolicy())
            }
        })
    }

    /**
     * Presenter callback after a code is sent: focus moves to the code field and any earlier
     * countdown is disposed before a new one starts, so only one countdown updates the button.
     */
    override fun setVerificationCodeSuccess(successMessage: String) {
        mVerifyCodeEt.requestFocus()
        // 验证码请求成功后按钮变化
        val countDownSecond = mCountDownSeconds
        if (mDisposable != null) {
            mDisposable!!.dispose()
        }
        // intervalRange(0, 60, 0, 1s) emits 0 at once, then one value per second up to 59, so the
        // label counts from 60s down to 1s. Emissions are observed on the main thread because they
        // touch views.
        mDisposable = Flowable.intervalRange(0, countDownSecond, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    @Throws(Exception::class)
                    override fun accept(aLong: Long) {
                        // Disables the button on every tick; after the first tick
                        // verifyCodeEnabled returns early because nothing changes.
                        verifyCodeEnabled(false)
                        mVerifyCodeBtn.text = "重新获取" + (countDownSecond - aLong) + "s"
                    }
                }, object : Consumer<Throwable> {
                    @Throws(Exception::class)
                    override fun accept(throwable: Throwable) {

                    }
                }, object : Action {
                    @Throws(Exception::class)
                    override fun run() {
                        // Runs when the range completes. By then the subscription reports
                        // disposed, so verifyBtnStateNotify passes its guard and re-enables the
                        // button only if the phone is still valid.
                        verifyBtnStateNotify()
                        mVerifyCodeBtn.text = "重新获取"
                    }
                })
        ToastUtils.showInCenter(successMessage)
    }

    /**
     * Focus returns to the phone field and the label is reset; any running countdown is left as it
     * is.
     */
    override fun setVerificationCodeFailure(failureMessage: String?) {
        mPhoneEt.requestFocus()
        mVerifyCodeBtn.text = "重新获取"
        ToastUtils.showInCenter(failureMessage)
    }

    override fun setAutoLoginParam(username: String, password: String) {
        // Switches to the username page, which also sets mLoginType through onPageSelected, then
        // fills both fields. Login starts only when both values are non-empty.
        viewPager.currentItem = 1
        mUsernameEt.setText(username)
        mPasswordEt.setText(password)
        if (username.isNotEmpty() && password.isNotEmpty()) {
            showLoading(true)
            mPresenter.login(username, password)
        }
    }

    /**
     * On agreement, the license is signed through the presenter and the dialog is hidden. The next
     * page depends on needBindPhone: the bind page, with authorizeNeedBind passed along, or the
     * main page.
     */
    override fun showPromiseLicensePopup(needBindPhone: Boolean, authorizeNeedBind: Boolean) {
        val serviceAgreementDiaog = ServiceAgreementDialog()
        serviceAgreementDiaog.setServiceAgreeListener(object : ServiceAgreementDialog.OnServiceAgreeListener {
            override fun agree() {
                mPresenter.signPromiseLicense()
                hideDialogFragment(serviceAgreementDiaog)

                if (needBindPhone) {
                    jumpToBindPage(authorizeNeedBind)
                } else {
                    jumpToMainPage()
                }
            }
        })
        showDialogFragment(serviceAgreementDiaog)
    }

    /**
     * Opened for a result with AUTHORIZE_REQUEST_CODE; onActivityResult goes to the main page on
     * OK and clears the user cache on cancel.
     */
    override fun jumpToAuthorizePage() {
        Nav.from(this)
                .to("/activity/deviceAuthorize", AUTHORIZE_REQUEST_CODE)
    }

    override fun jumpToBindPage(authorizeNeedBind: Boolean) {
        val map = mutableMapOf<String, String>()
        // The flag travels as the string "true" or "false" in the dispatch map; this activity then
        // finishes.
        map["authorizeNeedBind"] = authorizeNeedBind.toString()
        SchemeHandler.dispatchUri(this, Uri.parse("hipacapp://mall/QuickBindPhone"), map)
        finish()
    }

    override fun jumpQualificationPage() {
        SchemeHandler.dispatchUri(this, Uri.parse("hipacapp://mall/QualificationIndex"))
        finish()
    }

    override fun jumpToMainPage() {
        // The role checks run in this order. Apply users also have their user cache cleared first.
        // If no role matches, nothing is dispatched, but the activity still finishes.
        if (Utils.isShopClerk()) {
            SchemeHandler.dispatchUri(this, Uri.parse("hipacapp://mall/Shop"))
        } else if (Utils.isManager()) {
            SchemeHandler.dispatchUri(this, Uri.parse("hipacapp://mall/home?need_refresh=true"))
        } else if (Utils.isApplyUser()) {
            Utils.clearUserCache()
            SchemeHandler.dispatchUri(this, Uri.parse("hipacapp://mall/QualificationIndex"))
        }
        finish()
    }

    override fun showApplyShopDialog() {
        // The dialog shows a text item and a two-button row; only the right button has an action,
        // which opens the apply-shop page. builder() ends the chain.
        val builder = YTCommonDialog.DialogBuilder(this)
        builder.setItemText(YTDialogItemText("啊哦～该手机号未绑定任何账号\n请先申请入驻哦～"))
                .setItemBtn(object : YTDialogItemMallBtnCouple("取消", "申请入驻") {
                    override fun clickRightBtn(editMsg: String) {
                        jumpToApplyShop()
                    }

                    override fun getLeftTextColor(): Int {
                        return Color.WHITE
                    }

                    override fun getLeftBtnBgColor(): Int {
                        return Color.parseColor("#D4D4D4")
                    }
                })
                .builder()
    }

    private fun jumpToApplyShop() {
        Nav.from(this).to("hipacapp://mall/Web?linkSuffix=mall-app-shop/_version_/apply-shop.html")
    }

    /**
     * Called from initData; mPresenter is lateinit, so any listener that runs before this would
     * throw.
     */
    override fun setPresenter(presenter: LoginContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun showError(message: String) {
    }

    override fun showEmpty() {

    }

    override fun showNoNetwork() {

    }

    /**
     * Disposes the countdown so its ticks stop touching views after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mDisposable != null) {
            mDisposable!!.dispose()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // OK means authorization succeeded, so routing continues to the main page; a cancel
            // clears the cached user data.
            AUTHORIZE_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                // 授权成功
                jumpToMainPage()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // 授权拒绝
                LoginInfoUtils.clearUserCache()
            }
            PRIVACY_PROTOCOL_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                // 隐私协议接受
                isCheckAgreeStatus = true
                toggleCheckAgreeBtnState(true)
                // After acceptance, login is replayed only if the inputs already enable the
                // button; otherwise the user stays on the form with the agreement now checked.
                if (loginBtn.isEnabled) {
                    loginBtn.performClick()
                }
            } else {
                // Any result other than OK, including backing out of the privacy screen, unchecks
                // the agreement.
                isCheckAgreeStatus = false
                toggleCheckAgreeBtnState(false)
            }
            PRIVACY_PROTOCOL_REQUEST_CODE2 -> if (resultCode == Activity.RESULT_OK) {
                // 隐私协议接受
                isCheckAgreeStatus = true
                toggleCheckAgreeBtnState(true)
                // Replays the apply click; the flag is now true, so it goes straight to
                // jumpToApplyShop.
                applyBtn.performClick()
            } else {
                isCheckAgreeStatus = false
                toggleCheckAgreeBtnState(false)
            }
            PRIVACY_PROTOCOL_REQUEST_CODE3 -> if (resultCode == Activity.RESULT_OK) {
                // 隐私协议接受
                isCheckAgreeStatus = true
                toggleCheckAgreeBtnState(true)
                // Replays the tourist click, which now navigates because the flag is set.
                vBtnTourist.performClick()
            } else {
                isCheckAgreeStatus = false
                toggleCheckAgreeBtnState(false)
            }
        }
        // Called after this activity's own handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // 物理返回到后台
        val home = Intent(Intent.ACTION_MAIN)
        home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        home.addCategory(Intent.CATEGORY_HOME)
        startActivity(home)
    }

    /**
     * 一些通用的输入校验
     */
    private fun commonLoginInspect(): Boolean {


        // Performs no checks and returns true, so both login validations depend only on their own
        // field checks.
        return true
    }
}
