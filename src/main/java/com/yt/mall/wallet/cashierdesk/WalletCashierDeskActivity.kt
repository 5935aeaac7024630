/*
 * Shows a confirmation screen for a wallet payment, recharge or withdrawal, taking the amount in
 * fen and the action from intent extras. The presenter loads the cashier info, and showInfo fills
 * in the card, the amount and the labels, then enables submit. Submitting opens the password
 * activity; for PAY it first checks signing and balance. The password result comes back through
 * pswSubmitResult, via the listener registered on HiWalletPay, and either opens the result screen
 * or, for PAY with a phone number, an SMS code dialog whose submit goes through the presenter to
 * paySubmitResult. mCommitEnable gates each submit: it is cleared on load and on submit, and set
 * again by showInfo and onResume.
 */
package com.yt.mall.wallet.cashierdesk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.ui.widget.util.DensityUtil
import com.common.image.imageloader.ImageLoader
import com.google.gson.reflect.TypeToken
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.nav.Nav
import com.yt.custom.view.IconTextView
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.wallet.HiWalletPay
import com.yt.mall.wallet.R
import com.yt.mall.wallet.model.CashierDeskInfo
import com.yt.mall.wallet.payresult.WalletPayResultActivity
import com.yt.mall.wallet.sign.WalletSignActivity
import com.yt.mall.webview.WebUrlMaker
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.utils.JsonUtil
import com.yt.utils.image.MakeImageUtil
import java.math.BigDecimal

@AutoTracePage(eventId = "6.1.91.0.0", title = "Hi钱包-确认付款页")
class WalletCashierDeskActivity : BaseToolBarActivity(), WalletCashierDeskContract.View, WalletPswSubmitListener {

    /**
     * Created on first use with this view; setPresenter below is a no-op, so this is the only
     * presenter.
     */
    private val mPresenter: WalletCashierDeskPresenter by lazy {
        WalletCashierDeskPresenter(this)
    }

    /**
     * Amount in fen, since convertFen2Yuan divides it by 100; it stays 0 when the extra is missing
     * or cannot be parsed, which initData rejects.
     */
    private var mAmount = 0L
    private var mBizAction: String? = null
    private var mSucUrl: String? = null
    private var mFailUrl: String? = null
    private var mCancelUrl: String? = null
    private var mPayNum: String? = null
    private var mCashierDeskInfo: CashierDeskInfo? = null
    private var mSelectCard: CashierDeskInfo.BankCard? = null
    /**
     * Set when the user is sent to the signing page, so that onResume reloads the info once on
     * return.
     */
    private var isSigning = false
    /**
     * Gate checked first by paySubmit; true only while valid info is loaded and no password screen
     * is pending.
     */
    private var mCommitEnable = false
    private val mAdapter: WalletDetailItemAdapter by lazy {
        WalletDetailItemAdapter()
    }

    /**
     * Built once and reused, so its card list comes from the info loaded when it was first opened.
     */
    private var mBankCardSelectDialog: BankCardSelectDialog? = null

    private var mWalletPayValidCodeDialog: WalletPayValidCodeDialog? = null

    override fun setLayoutResId(): Int {
        return R.layout.wallet_act_cashier_desk
    }

    override fun setPresenter(presenter: WalletCashierDeskContract.Presenter?) {}

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = "Hi钱包"
        config.mLeftStyle = CustomUiConfig.ICON_STYLE
        config.mTopbarLeftAreaName = getString(R.string.arrow_back)
        return config
    }

    override fun initView() {
        super.initView()
        val vRecycle: RecyclerView = findViewById(R.id.vRecycle)
        vRecycle.adapter = mAdapter
        // Vertical scrolling is turned off, so the detail list does not scroll on its own.
        vRecycle.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // Logs the trace event and then opens the card picker; showInfo disables this row for PAY,
        // so only recharge and withdraw can switch cards.
        findViewById<RelativeLayout>(R.id.vLayoutChannel).setOnClickListener {

            val data = DataPairs.getInstance()
            data.eventName("付款方式")
            data.eventId("6.1.91.1.1")
            data.eventType("1")
            TraceService.onEvent(data)

            showBankDialog()
        }

        findViewById<YTRoundTextView>(R.id.vBtnCommit).setOnClickListener {
            paySubmit()
        }
    }

    override fun initData() {
        super.initData()
        val strAmount = intent.extras?.getString("amount") ?: ""
        if (!TextUtils.isEmpty(strAmount)) {
            try {
                // Rounds half up to whole fen, so "1234.5" becomes 1235; a non-numeric string or a
                // value beyond the Long range throws, is logged, and leaves mAmount at 0.
                mAmount = BigDecimal(strAmount).setScale(0, BigDecimal.ROUND_HALF_UP).longValueExact()
            } catch (e: Exception) {
                Logs.e("WalletCashierDeskActivity init() 金额参数错误,$e")
            }
        }

        // A missing, zero, negative or unparsable amount all end here, and the page closes before
        // anything is loaded.
        if (mAmount <= 0L) {
            ToastUtils.showShortToast("请传入正确参数")
            finish()
            return
        }

        mBizAction = intent.extras?.getString("bizAction")
        // Only these three actions are accepted; null or any other value closes the page.
        if (mBizAction != "PAY" && mBizAction != "RECHARGE" && mBizAction != "WITHDRAW") {
            ToastUtils.showShortToast("请传入正确参数")
            finish()
            return
        }

        mSucUrl = intent.extras?.getString("sucUrl")
        mFailUrl = intent.extras?.getString("failUrl")
        mCancelUrl = intent.extras?.getString("cancelUrl")

        // The result arrives asynchronously in showInfo or showError.
        mPresenter.getInfo()
        // Routes the password screen's result to pswSubmitResult; onDestroy clears it so the
        // finished activity is not called back.
        HiWalletPay.setWalletPswSubmitListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-enables submit after returning from the password screen, which paySubmit launches
        // only after disabling it, provided the loaded info is valid.
        mCommitEnable = mCashierDeskInfo?.isVail == true
        // After returning from the signing page the info is fetched again, so an updated signing
        // state reaches paySubmit.
        if (isSigning) {
            mPresenter.getInfo()
            isSigning = false
        }
    }

    override fun onDestroy() {
        HiWalletPay.setWalletPswSubmitListener(null)
        super.onDestroy()
    }

    override fun showEmpty() {}

    override fun showNoNetwork() {}

    /**
     * Any load failure is terminal: it shows the message or a fallback, opens failUrl when one was
     * given, and closes the page.
     */
    override fun showError(message: String?) {
        hideLoading()
        ToastUtils.showShortToast(if (message.isNullOrEmpty()) "获取支付信息失败，请重试" else message!!)
        if (!mFailUrl.isNullOrEmpty()) {
            Nav.from(this).to(mFailUrl)
        }
        finish()
    }

    override fun showInfo(info: CashierDeskInfo?) {
        hideLoading()
        mCashierDeskInfo = info
        // Submit stays disabled unless the info is valid, so a null or invalid response leaves the
        // page shown but unusable.
        mCommitEnable = false
        if (info?.isVail == true) {
            // The card the info preselects becomes the one sent to the password screen unless the
            // user picks another.
            mSelectCard = info.selectCard
            ImageLoader.load(findViewById<ImageView>(R.id.vIvLogo), MakeImageUtil.convertWebp(mSelectCard?.logoUrl, null))
            findViewById<TextView>(R.id.vTvBankName).text = mSelectCard?.cardBindDes
            findViewById<TextView>(R.id.vTvBankDesc).text = mSelectCard?.limitDes
            findViewById<TextView>(R.id.vTvBankDesc).visibility = if (TextUtils.isEmpty(mSelectCard?.limitDes)) View.GONE else View.VISIBLE

            // For example, mAmount 12345 becomes "123.45" and is shown as "¥123.45".
            val money = convertFen2Yuan(mAmount)
            val ss = SpannableString("¥$money").apply {
                // The span covers index 0 to 1, so only the "¥" sign is sized at 24dp.
                setSpan(
                    AbsoluteSizeSpan(DensityUtil.dp2px(24f)),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            findViewById<TextView>(R.id.vTvMoney).text = ss

            // Branches on the action returned in the info rather than mBizAction; any other value
            // leaves the layout defaults in place.
            when (info.bizAction) {
                "WITHDRAW" -> {//提现
                    findViewById<RelativeLayout>(R.id.vLayoutChannel).isEnabled = true
                    findViewById<TextView>(R.id.vTvPayLabel).text = "提现银行卡"
                    findViewById<IconTextView>(R.id.vArrowRight).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.vTvMoneyLabel).text = "提现金额"
                    findViewById<TextView>(R.id.vTvBalance).text = info.balance
                    findViewById<YTRoundTextView>(R.id.vBtnCommit).setText("确认提现")
                }
                "RECHARGE" -> {//充值
                    findViewById<RelativeLayout>(R.id.vLayoutChannel).isEnabled = true
                    findViewById<TextView>(R.id.vTvPayLabel).text = "支付方式"
                    findViewById<IconTextView>(R.id.vArrowRight).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.vTvMoneyLabel).text = "充值金额"
                    findViewById<TextView>(R.id.vTvBalance).text = info.balance
                    findViewById<YTRoundTextView>(R.id.vBtnCommit).setText("确认充值")
                }
                "PAY" -> { //支付
                    findViewById<RelativeLayout>(R.id.vLayoutChannel).isEnabled = false
                    findViewById<TextView>(R.id.vTvPayLabel).text = "支付方式"
                    findViewById<IconTextView>(R.id.vArrowRight).visibility = View.GONE
                    findViewById<TextView>(R.id.vTvMoneyLabel).text = "支付金额"
                    findViewById<TextView>(R.id.vTvBalance).text = info.balance
                    findViewById<YTRoundTextView>(R.id.vBtnCommit).setText("确认支付")
                }
            }

            mAdapter.setItems(info.detailDes)

            mCommitEnable = true
        }
    }

    private fun showBankDialog() {
        // Only the first call builds the dialog, so a later reload of the info does not refresh
        // its card list.
        if (mBankCardSelectDialog == null) {
            mBankCardSelectDialog = BankCardSelectDialog(this).apply {
                setOnItemSelectListener(object : BankCardSelectDialog.OnItemSelectListener {
                    override fun itemSelected(item: CashierDeskInfo.BankCard?) {
                        // the views belong to the activity, not to the dialog
                        val activity = this@WalletCashierDeskActivity
                        ImageLoader.load(activity.findViewById<ImageView>(R.id.vIvLogo), MakeImageUtil.convertWebp(item?.logoUrl, null))
                        activity.findViewById<TextView>(R.id.vTvBankName).text = item?.cardBindDes
                        activity.findViewById<TextView>(R.id.vTvBankDesc).text = item?.limitDes
                        activity.findViewById<TextView>(R.id.vTvBankDesc).visibility = if (TextUtils.isEmpty(item?.limitDes)) View.GONE else View.VISIBLE
                        // The choice is written into the info and into mSelectCard; the latter
                        // supplies the cardBindId that paySubmit passes on.
                        mCashierDeskInfo?.selectBankCard(item)
                        mSelectCard = item
                    }
                })
                setItems(mCashierDeskInfo?.bindList)
            }
        }
        mBankCardSelectDialog?.show()

    }

    /**
     * Dividing a long by 100 always gives a terminating decimal, so divide without a rounding mode
     * cannot throw; for example 5 becomes "0.05", and null gives "0.00".
     */
    private fun convertFen2Yuan(amount: Long?): String {
        return if (amount != null) {
            val result = BigDecimal.valueOf(amount)
                .divide(BigDecimal(100))
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString()
            result
        } else {
            "0.00"
        }
    }

    /**
     * Read by the presenter when it builds its requests.
     */
    override fun getBizAction() = mBizAction

    override fun getAmount() = mAmount

    private fun paySubmit() {

        // Drops taps while disabled, for example a second tap after the password screen has been
        // opened.
        if (!mCommitEnable) {
            return
        }

        val data = DataPairs.getInstance()
        data.eventName("确认付款")
        data.eventId("6.1.91.2.1")
        data.eventType("1")
        TraceService.onEvent(data)

        // The signing and balance checks apply only to PAY; recharge and withdraw go straight to
        // the password screen.
        if ("PAY" == mBizAction) {
            // Only an explicit false blocks; when no info is loaded, mCommitEnable is already
            // false.
            if (mCashierDeskInfo?.isSigned == false) {
                YTCommonDialog.DialogBuilder(this@WalletCashierDeskActivity)
                    .setItemTitle("温馨提示")
                    .setItemText("e支付未签约，请先签约")
                    .setItemBtn(object : YTDialogItemMallBtnCouple("取消", "确定") {
                        override fun clickRightBtn(editMsg: String) {
                            // The outBizNo extra is parsed as a JSON list of strings, and its
                            // first element is handed to the signing page.
                            val list = JsonUtil.jsonToList<String>(
                                intent?.extras?.getString("outBizNo"),
                                object : TypeToken<List<String>>() {}.type
                            )
                            WalletSignActivity.startActivity(this@WalletCashierDeskActivity, list?.get(0) as? String)
                            // Makes onResume reload the info once the signing page returns.
                            isSigning = true
                        }
                    })
                    .setDialogCancelable(false)
                    .builder()

                return
            }
            // An insufficient balance sends the user to the recharge web page, reports the payment
            // as cancelled and closes this page.
            if (mCashierDeskInfo?.isBalanceEnough(mAmount) == false) {
                YTCommonDialog.DialogBuilder(this@WalletCashierDeskActivity)
                    .setItemText("余额不足，请先充值")
                    .setItemBtn(object : YTDialogItemMallBtnCouple("取消", "确定") {
                        override fun clickRightBtn(editMsg: String) {
                            val url =
                                WebUrlMaker.getWalletRecharge(true)
                            Nav.from(this@WalletCashierDeskActivity).to(url)
                            HiWalletPay.payCancel(null)
                            finish()
                        }
                    })
                    .setDialogCancelable(false)
                    .builder()
                return
            }
        }
        // Disabled before launching, so repeated taps cannot open a second password screen;
        // onResume enables it again when valid info is loaded.
        mCommitEnable = false
        // Passes the original extras with "amount" replaced by the parsed fen value, together with
        // the chosen card's bind id.
        WalletPassWordDialogActivity.startActivity(
            this,
            intent?.extras?.apply { putLong("amount", mAmount) },
            mSelectCard?.cardBindId
        )

    }

    /**
     * Switches on this page's action but forwards the callback's own action; each action reads its
     * number from a different map key.
     */
    override fun pswSubmitResult(bizAction: String?, map: Map<String, Any?>?) {
        when (mBizAction) {
            "WITHDRAW" ->
                goPayResult(bizAction, map?.get("withdrawNo") as? String)

            "RECHARGE" ->
                goPayResult(bizAction, map?.get("rachargeNo") as? String)

            "PAY" -> {
                mPayNum = map?.get("payNum") as? String
                val phoneNo = map?.get("phoneNo") as? String
                // A PAY that returns both a payment number and a phone needs SMS verification;
                // otherwise it goes straight to the result.
                if (!mPayNum.isNullOrEmpty() && !phoneNo.isNullOrEmpty()) {
                    // A new dialog is built on each callback and replaces the stored reference,
                    // which sendPaySmsSuccess uses.
                    mWalletPayValidCodeDialog = WalletPayValidCodeDialog(this).apply {
                        setPayValidCodeListener(object : WalletPayValidCodeDialog.PayValidCodeListener {
                            override fun sendSms() {
                                // Reads mPayNum at the moment the user taps, not when the dialog
                                // was built.
                                mPresenter.sendPaySms(mPayNum)
                            }

                            override fun submit(smsVerifyCode: String?) {
                                mPresenter.walletPaySubmit(mPayNum, smsVerifyCode)
                            }
                        })
                    }
                    mWalletPayValidCodeDialog?.show(phoneNo)
                } else {
                    goPayResult(bizAction, mPayNum)
                }
            }
        }
    }

    /**
     * Closes this page, so going back from the result screen skips the confirmation.
     */
    private fun goPayResult(bizAction: String?, bizNo: String?) {
        WalletPayResultActivity.startActivity(this, bizAction, bizNo, mSucUrl, mFailUrl)
        finish()
    }

    /**
     * Opens cancelUrl when given, reports cancellation only for PAY, then performs the normal
     * back.
     */
    override fun onBackPressed() {
        if (!mCancelUrl.isNullOrEmpty()) {
            Nav.from(this).to(mCancelUrl)
        }
        if ("PAY" == mBizAction) {
            HiWalletPay.payCancel(null)
        }
        super.onBackPressed()
    }

    override fun sendPaySmsSuccess() {
        // The code countdown starts only after the presenter reports that the SMS was sent.
        mWalletPayValidCodeDialog?.countDown()
    }

    /**
     * Called by the presenter after the SMS-verified payment succeeds, using the number kept from
     * pswSubmitResult.
     */
    override fun paySubmitResult() {
        goPayResult("PAY", mPayNum)
    }

    companion object {
        /**
         * Copies each map entry into a string extra; initData reads amount, bizAction and the
         * URLs, and paySubmit reads outBizNo. A null context starts nothing.
         */
        internal fun startActivity(context: Context?, map: Map<String, String>?) {
            context?.let {
                val intent = Intent(it, WalletCashierDeskActivity::class.java).apply {
                    putExtras(Bundle().apply {
                        map?.entries?.forEach {
                            putString(it.key, it.value)
                        }
                    })
                }
                it.startActivity(intent)
            }
        }

    }
}
