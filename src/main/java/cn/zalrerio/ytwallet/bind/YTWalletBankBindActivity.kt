/*
 * Drives a bank-card binding screen with three account kinds: personal card, corporate account and
 * other card. The kind held in mType decides which identity section, sub-branch picker and
 * SMS-code row are shown, and switching kinds clears every bank and card input. Bank and
 * sub-branch are picked in list screens and come back through onActivityResult as JSON. Typed
 * fields and the agreement tick feed refreshBtnBindEnable, which gates the bind button. Clicks
 * validate inputs and pass them to the presenter, which reports back through setShopInfo,
 * sendResult and bindResult; a 60-second timer locks the send-code button after a successful send.
 */
package cn.zalrerio.ytwallet.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.bind.bank.YTWalletBankListActivity
import cn.zalrerio.ytwallet.bind.subbank.YTWalletSubBankListActivity
import cn.zalrerio.ytwallet.model.BankInfo
import cn.zalrerio.ytwallet.model.ShopInfo

import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.ToastUtils
import com.yt.utils.JsonUtil
import com.yt.utils.ResourceUtil

import kotlinx.android.synthetic.main.ytwallet_act_bank_bind.*

/**
 * 描述：绑定银行卡页
 */
@AutoTracePage(eventId = "6.17.6.0.0", title = "绑定银行卡")
class YTWalletBankBindActivity : BaseToolBarActivity(), YTWalletBankBindContract.View {
    companion object {
        private const val TYPE_PERSONAL = 1    // 个人卡
        private const val TYPE_PUBLIC = 2     // 对公账户
        private const val TYPE_OTHER = 3     // 其他银行卡

        /**
         * Request codes let onActivityResult tell a bank pick from a sub-branch pick.
         */
        private const val REQUEST_CODE_BANK = 0
        private const val REQUEST_CODE_SUB_BANK = 1
    }

    // Created on first use; setPresenter ignores the injected presenter, so this instance is the
    // one every call goes through.
    private val mPresenter: YTWalletBankBindPresenter by lazy { YTWalletBankBindPresenter(this) }

    // Wraps vRoot on first access, which happens only after the layout is set, in the error and
    // shop-info callbacks.
    private val vStatusLayout: StatusLayout by lazy {
        StatusLayout(this, vRoot, StatusLayout.TYPE_DEFAULT)
    }

    // Starts as personal; the matching layout is applied by changeCartType once shop info arrives.
    private var mType = TYPE_PERSONAL
    // Both selections are reset by changeCartType; a new bank with a different code also drops the
    // sub-branch.
    private var mSelectBank: BankInfo? = null
    private var mSelectSubBank: BankInfo.SubBankInfo? = null
    private var mShopInfo: ShopInfo? = null

    override fun setLayoutResId(): Int = R.layout.ytwallet_act_bank_bind

    override fun setPresenter(presenter: YTWalletBankBindContract.Presenter) {
    }

    override fun initCustomConfig(): CustomUiConfig {
        val config: CustomUiConfig = CustomUiConfig()
        config.mTopbarMiddleAreaName = "绑定银行卡"
        return config
    }

    override fun initView() {
        super.initView()
        // Builds three agreement titles, each fully covered by a span that opens its page,
        // separated by newlines.
        val sb = SpannableStringBuilder()
        val span1 = SpannableString("《平安银行见证宝与商户协议》")
        span1.setSpan(
            PactClickableSpan(
                this, "https://my.orangebank.com.cn/orgLogin/hd/act/jianzb/jzbxy.html"
            ), 0, span1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.append(span1)
        sb.append("\n")
        val span2 = SpannableString("《平安银行数字口袋协议》")
        span2.setSpan(
            PactClickableSpan(
                this, "https://auth.orangebank.com.cn/#/m/cDealOne"
            ), 0, span2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.append(span2)
        sb.append("\n")
        val span3 = SpannableString("《用户协议》")
        span3.setSpan(
            PactClickableSpan(
                this, "https://market.shop.example/s/page/transaction-witness-user-protocol.html"
            ), 0, span3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.append(span3)
        sb.append("\n")
        vTvPact.text = sb
        // Without LinkMovementMethod the ClickableSpans would not receive taps; the transparent
        // highlight hides the press tint.
        vTvPact.movementMethod = LinkMovementMethod.getInstance()
        vTvPact.highlightColor = Color.TRANSPARENT
        // Starts unticked, so the bind button cannot be enabled until the user ticks it.
        vItvCheckPact.isSelected = false
    }

    override fun initListener() {
        super.initListener()
        // Tapping the already chosen type does nothing, so the inputs are not wiped by
        // changeCartType.
        vLayoutTypePersonal.setOnClickListener {
            if (mType != TYPE_PERSONAL) {
                mType = TYPE_PERSONAL
                changeCartType()
            }
        }
        vLayoutTypePublic.setOnClickListener {
            if (mType != TYPE_PUBLIC) {
                mType = TYPE_PUBLIC
                changeCartType()
            }
        }
        vLayoutTypeOther.setOnClickListener {
            if (mType != TYPE_OTHER) {
                mType = TYPE_OTHER
                changeCartType()
            }
        }
        // Every watcher only re-runs refreshBtnBindEnable. The bank and sub-branch TextViews are
        // set in code, so picking a bank also refreshes the button. Legal name, ID and license
        // fields have no watcher; they are checked only on click.
        vEdtBankCard.addTextChangedListener(MyTextWatcher())
        vTvBank.addTextChangedListener(MyTextWatcher())
        vTvSubBank.addTextChangedListener(MyTextWatcher())
        vEdtMobile.addTextChangedListener(MyTextWatcher())
        vEdtCode.addTextChangedListener(MyTextWatcher())
        vTvBank.setOnClickListener {
            // Personal maps to the list's personal type; corporate and other both map to its
            // public type.
            YTWalletBankListActivity.startActivity(this, REQUEST_CODE_BANK, if (mType == TYPE_PERSONAL) YTWalletBankListActivity.TYPE_PERSONAL else YTWalletBankListActivity.TYPE_PUBLIC)
        }
        vTvSubBank.setOnClickListener {
            // The sub-branch list is queried by the chosen bank's code, so a bank must be picked
            // first.
            if (mSelectBank == null) {
                ToastUtils.showShortToast("请选择开户银行卡")
                return@setOnClickListener
            }
            YTWalletSubBankListActivity.startActivity(this, mSelectBank?.bankCode, REQUEST_CODE_SUB_BANK)
        }
        // Checks run in order and stop at the first failure: legal info, card number, bank, then
        // mobile.
        vTvSendCode.setOnClickListener {
            val legalName = vEdtLegalName.text.toString().trim()
            val idCard = vEdtIdCard.text.toString().trim()
            if (legalName.isEmpty() || idCard.isEmpty()) {
                ToastUtils.showShortToast("请完善法人信息")
                return@setOnClickListener
            }
            val bankCard = vEdtBankCard.text.toString().trim()
            if (bankCard.isEmpty()) {
                ToastUtils.showShortToast("请输入银行卡号")
                return@setOnClickListener
            }
            if (mSelectBank == null) {
                ToastUtils.showShortToast("请选择开户银行")
                return@setOnClickListener
            }
            val mobile = vEdtMobile.text.toString().trim()
            if (mobile.isEmpty()) {
                ToastUtils.showShortToast("请填写银行预留手机号码")
                return@setOnClickListener
            }
            mPresenter.sendSmsCode(bankCard, mSelectBank?.bankCode, mSelectBank?.bankName, idCard, mobile, legalName)
        }
        vItvCheckPact.setOnClickListener {
            vItvCheckPact.isSelected = !vItvCheckPact.isSelected
            vItvCheckPact.text = ResourceUtil.getString(
                if (vItvCheckPact.isSelected) R.string.ytwallet_icon_selected
                else R.string.ytwallet_icon_unselected
            )
        }
        // Flips the tick and its icon text, then re-evaluates the bind button because the tick is
        // one of its conditions.
        vItvCheckPact.setOnClickListener {
            vItvCheckPact.isSelected = !vItvCheckPact.isSelected
            vItvCheckPact.text = ResourceUtil.getString(
                if (vItvCheckPact.isSelected) R.string.ytwallet_icon_selected
                else R.string.ytwallet_icon_unselected
            )
            refreshBtnBindEnable()
        }
        // Stricter than refreshBtnBindEnable: inputs are trimmed, the mobile must be exactly 11
        // characters, and identity fields are required.
        vBtnBind.setOnClickListener {
            val bankCard = vEdtBankCard.text.toString().trim()
            if (bankCard.isEmpty()) {
                ToastUtils.showShortToast(if (mType == TYPE_PUBLIC) "请填写对公账户" else "请输入银行卡号")
                return@setOnClickListener
            }
            if (mSelectBank == null) {
                ToastUtils.showShortToast("请选择开户银行")
                return@setOnClickListener
            }
            if (mSelectSubBank == null && (mType == TYPE_PUBLIC || mType == TYPE_OTHER)) {
                ToastUtils.showShortToast("请选择开户支行")
                return@setOnClickListener
            }
            val mobile = vEdtMobile.text.toString().trim()
            if (mobile.isEmpty()) {
                ToastUtils.showShortToast("请填写银行预留手机号码")
                return@setOnClickListener
            }
            if (mobile.length != 11) {
                ToastUtils.showShortToast("请填写11位手机号码")
                return@setOnClickListener
            }
            val code = vEdtCode.text.toString().trim()
            if (mType == TYPE_PERSONAL && code.isEmpty()) {
                ToastUtils.showShortToast("请填写手机验证码")
                return@setOnClickListener
            }
            // Mapping: personal gives typeFlag 1 and bankType 1; other gives typeFlag 1 and
            // bankType 2; corporate gives 2 and 2 and sends the license name and number instead of
            // legal name and ID.
            var name = ""
            var card = ""
            var typeFlag = 1
            var bankType = 1
            when (mType) {
                TYPE_PUBLIC -> {
                    name = vEdtLicenseName.text.toString().trim()
                    card = vEdtLicenseNo.text.toString().trim()
                    typeFlag = 2
                    bankType = 2
                }
                TYPE_PERSONAL, TYPE_OTHER -> {
                    name = vEdtLegalName.text.toString().trim()
                    card = vEdtIdCard.text.toString().trim()
                    typeFlag = 1
                    bankType = if (mType == TYPE_PERSONAL) 1 else 2
                }
            }
            // typeFlag 1 means the legal-person fields were read, so the toast asks for those;
            // otherwise it asks for business info.
            if (name.isEmpty() || card.isEmpty()) {
                ToastUtils.showShortToast(if (typeFlag == 1) "请完善法人信息" else "请完善营业信息")
                return@setOnClickListener
            }
            mPresenter.bind(
                bankType, bankCard, mSelectBank?.bankCode, mSelectBank?.bankName,
                mSelectSubBank?.id, mSelectSubBank?.text, mobile, code, typeFlag, card, name
            )
        }
    }

    override fun initData() {
        super.initData()
        mPresenter.start()
    }

    override fun onDestroy() {
        // Stops the countdown so its callbacks do not write to views after the screen is
        // destroyed.
        mCountDownTimer.cancel()
        super.onDestroy()
    }

    override fun showEmpty() {
    }

    /**
     * 刷新绑定按钮状态
     */
    private fun refreshBtnBindEnable() {
        // Uses untrimmed text, so a card number of only spaces enables the button, yet the click
        // handler rejects it after trimming.
        val bankCard = vEdtBankCard.text.toString()
        if (bankCard.isEmpty()) {
            vBtnBind.isEnabled = false
            return
        }
        if (mSelectBank == null) {
            vBtnBind.isEnabled = false
            return
        }
        // Corporate and other accounts need a sub-branch; personal cards need the SMS code
        // instead.
        if ((mType == TYPE_PUBLIC || mType == TYPE_OTHER) && mSelectSubBank == null) {
            vBtnBind.isEnabled = false
            return
        }
        val mobile = vEdtMobile.text.toString()
        if (mobile.isEmpty()) {
            vBtnBind.isEnabled = false
            return
        }
        if (mType == TYPE_PERSONAL) {
            val code = vEdtCode.text.toString()
            if (code.isEmpty()) {
                vBtnBind.isEnabled = false
                return
            }
        }
        if (!vItvCheckPact.isSelected) {
            vBtnBind.isEnabled = false
            return
        }
        vBtnBind.isEnabled = true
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
        // An empty or null message falls back to the default text, which is what setShopInfo(null)
        // relies on by passing "".
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "数据加载失败，请重试" else message)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun toast(msg: String?) {
        ToastUtils.showShortToast(msg)
    }

    // A null shop info shows the generic error state and leaves the form untouched.
    override fun setShopInfo(shopInfo: ShopInfo?) {
        hideLoading()
        mShopInfo = shopInfo
        if (shopInfo == null) {
            showError("")
            return
        }
        vEdtLegalName.setText(shopInfo.legalPerson)
        vEdtIdCard.setText(shopInfo.idCard)
        vEdtLicenseName.setText(shopInfo.companyName)
        vEdtLicenseNo.setText(shopInfo.licenseId)
        // Only a whiteList value of true touches these fields, and only to enable them.
        if (shopInfo.whiteList == true) {
            vEdtLegalName.isEnabled = true
            vEdtIdCard.isEnabled = true
            vEdtLicenseName.isEnabled = true
            vEdtLicenseNo.isEnabled = true
        }
        // Applies the current type's layout and clears inputs; the button is then explicitly
        // disabled before the content is shown.
        changeCartType()
        vBtnBind.isEnabled = false
        vStatusLayout.changeState(StatusLayout.STATE_INIT)
    }

    /**
     * 绑定结果
     */
    override fun bindResult(success: Boolean, msg: String?) {
        hideLoading()
        if (success) {
            // Corporate and other accounts go on to the amount-verification page; a personal card
            // returns RESULT_OK to the caller. The screen closes in both cases.
            if (mType == TYPE_PUBLIC || mType == TYPE_OTHER) {
                // 跳转打款金额校验页
                val url = "hipacapp://mall/Web?linkSuffix=app-hi-wallet/_version_/amount-verify.html"
                Nav.from(this).to(url)
            } else {
                setResult(Activity.RESULT_OK)
            }
            finish()
        } else {
            // On failure the screen stays open with the message, or a default one if it is empty.
            toast(if (msg.isNullOrEmpty()) "绑定失败，请重试～" else msg)
        }
    }

    /**
     * 切换卡类型
     */
    private fun changeCartType() {
        // Each type icon shows the selected glyph only when it matches mType, so exactly one of
        // the three is marked.
        vItvTypePersonal.isSelected = mType == TYPE_PERSONAL
        vItvTypePersonal.setText(
            if (vItvTypePersonal.isSelected) R.string.ytwallet_icon_selected
            else R.string.ytwallet_icon_unselected
        )
        vItvTypePublic.isSelected = mType == TYPE_PUBLIC
        vItvTypePublic.setText(
            if (vItvTypePublic.isSelected) R.string.ytwallet_icon_selected
            else R.string.ytwallet_icon_unselected
        )
        vItvTypeOther.isSelected = mType == TYPE_OTHER
        vItvTypeOther.setText(
            if (vItvTypeOther.isSelected) R.string.ytwallet_icon_selected
            else R.string.ytwallet_icon_unselected
        )
        vLayoutLegalPerson.visibility = if (mType == TYPE_PERSONAL || mType == TYPE_OTHER) View.VISIBLE else View.GONE
        vLayoutLicense.visibility = if (mType == TYPE_PUBLIC) View.VISIBLE else View.GONE
        vTvRemind.text =
            if (mType == TYPE_PUBLIC) "请提交和上面营业信息一致的对公户" else "请提交和上面法人信息一致的银行卡信息"
        vTvBankCardLabel.text = if (mType == TYPE_PUBLIC) "对公账户" else "银行卡号"
        vLayoutSubBank.visibility = if (mType == TYPE_PERSONAL) View.GONE else View.VISIBLE
        vLayoutCode.visibility = if (mType == TYPE_PERSONAL) View.VISIBLE else View.GONE
        // Selections are nulled before the text fields are cleared, so every refresh fired by
        // those setText calls sees no bank and keeps the button disabled.
        mSelectBank = null
        mSelectSubBank = null
        vEdtBankCard.setText("")
        vEdtMobile.setText("")
        vTvBank.text = ""
        vTvSubBank.text = ""
        vEdtCode.setText("")
    }

    override fun sendResult(result: Boolean, msg: String?) {
        hideLoading()
        if (result) {
            // The countdown starts only after a successful send, disabling the send button for 60
            // seconds.
            mCountDownTimer.start()
            ToastUtils.showShortToast("验证码已发送，请注意查收～")
        } else {
            ToastUtils.showShortToast(if (msg.isNullOrEmpty()) "验证码发送失败，请重试" else msg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored; unparsable or missing JSON also returns without
        // changes.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_CODE_BANK) {
            val bank = JsonUtil.jsonToBean(data?.getStringExtra("data"), BankInfo::class.java) ?: return
            // Picking the same bank code again keeps the current sub-branch. For a new bank,
            // setting vTvBank first fires a refresh that still sees the old sub-branch; clearing
            // vTvSubBank afterwards fires a second refresh with it null, so the final button state
            // is correct.
            if (mSelectBank == null || mSelectBank?.bankCode != bank.bankCode) {
                mSelectBank = bank
                vTvBank.text = mSelectBank?.bankName
                mSelectSubBank = null
                vTvSubBank.text = ""
            }
        } else if (requestCode == REQUEST_CODE_SUB_BANK) {
            val subBank = JsonUtil.jsonToBean(data?.getStringExtra("data"), BankInfo.SubBankInfo::class.java) ?: return
            // The text is updated only when the sub-branch id changes; the watcher on vTvSubBank
            // then refreshes the button.
            if (mSelectSubBank == null || mSelectSubBank?.id != subBank.id) {
                mSelectSubBank = subBank
                vTvSubBank.text = mSelectSubBank?.text
            }
        }
    }

    // The same handler serves all five watched fields, since only the final state matters.
    inner class MyTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            refreshBtnBindEnable()
        }

    }

    // Opens its link through Nav using the context it was built with.
    class PactClickableSpan(private val context: Context, private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            Nav.from(context).to(url)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Draws the title in a fixed blue without the default underline.
            ds.color = Color.parseColor("#1e8ae8")
            ds.isUnderlineText = false
        }
    }

    // Runs 60 seconds with one-second ticks. It is built during construction, before any click can
    // start it.
    private val mCountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onFinish() {
            vTvSendCode.text = "获取验证码"
            vTvSendCode.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds are shown by integer division; for example, 45300 ms left shows 45.
            vTvSendCode.text = String.format("%ds重新获取", millisUntilFinished / 1000)
            vTvSendCode.isEnabled = false
        }

    }
}
