/*
 * Lets the user repay a bill either in full or with a smaller chosen amount. The bill number and
 * maximum amount arrive as intent extras, and the amount field starts filled with the maximum. The
 * field stays disabled until the edit button is tapped. A TextWatcher keeps input to at most two
 * decimals and no more than the maximum, and stores the parsed value in mAmount. The repay button
 * calls the presenter, and through the View interface this activity supplies getBillNo and
 * getRepayAmount (the amount times 100) and opens the cashier in startPay.
 */
package com.yt.mall.my.hiperiod.repayment

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.google.gson.JsonArray
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.my.R
import com.yt.util.ToastUtils

import kotlinx.android.synthetic.main.profile_act_hiperiod_repayment_edit.*

import java.math.BigDecimal

/**
 * @desc: hi先花自选金额还款
 */
class HiPeriodRepaymentEditActivity : BaseToolBarActivity(), View.OnClickListener,
    HiPeriodRepaymentEditConstract.View {

    var mPresenter: HiPeriodRepaymentEditPresenter? = null
    var mHiBillNo: Long = 0
    /**
     * Upper limit read from the intent; it is also the initial text of the field.
     */
    var mMaxAmount: Double = 0.0
    /**
     * Last value parsed by the TextWatcher; repayment is refused while it is 0 or less.
     */
    var mAmount: Double = 0.0


    companion object {
        const val EXTRA_BILL_NO = "HiPeriodBillNo"
        const val EXTRA_AMOUNT = "HiPeriodAmount"

        @JvmStatic
        fun startActivity(context: Context, billNo: Long, amount: Double) {
            context.startActivity(Intent(context, HiPeriodRepaymentEditActivity::class.java).apply {
                putExtra(EXTRA_BILL_NO, billNo)
                putExtra(EXTRA_AMOUNT, amount)
            })
        }
    }

    override fun setLayoutResId() = R.layout.profile_act_hiperiod_repayment_edit

    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mTopbarMiddleAreaName = "还款"
        return customUiConfig
    }

    override fun initListener() {
        super.initListener()

        vEditAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                var amountText = s.toString().trim { it <= ' ' }
                if (amountText.contains(".")) {
                    // Trims to two decimals: "12.345" has 3 digits after the point, so
                    // substring(0, 5) gives "12.34"; setText re-enters this watcher with the
                    // shorter text.
                    if (amountText.length - 1 - amountText.indexOf(".") > 2) {
                        amountText = amountText.substring(0, amountText.indexOf(".") + 2 + 1)
                        vEditAmount.setText(amountText)
                        vEditAmount.setSelection(amountText.length)
                    }
                    // A leading point gets a zero in front, so ".5" becomes "0.5" with the cursor
                    // after "0.".
                    if (amountText.substring(0, 1) == ".") {
                        amountText = "0$amountText"
                        vEditAmount.setText(amountText)
                        vEditAmount.setSelection(2)
                    }
                }
                // A leading zero not followed by a point is cut back: "05" becomes "0", and the
                // method returns before mAmount is updated; the setText call runs the watcher
                // again with "0".
                if (amountText.startsWith("0")
                    && amountText.length > 1
                ) {
                    if (amountText.substring(1, 2) != ".") {
                        vEditAmount.setText(amountText.subSequence(0, 1))
                        vEditAmount.setSelection(1)
                        return
                    }
                }

                // Empty text counts as 0.0, which the repay button rejects.
                mAmount = if (TextUtils.isEmpty(amountText)) 0.0 else amountText.toDouble()

                // Entries above the limit are replaced with mMaxAmount.toString(): with a limit of
                // 150.0, typing 200 gives "150.0", which is parsed again on re-entry.
                if (mAmount > mMaxAmount) {
                    amountText = mMaxAmount.toString()
                    vEditAmount.setText(amountText)
                    vEditAmount.setSelection(amountText.length)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Editing stays locked until vBtnEdit is tapped.
        vEditAmount.isEnabled = false

        vBtnEdit.setOnClickListener(this)

        vBtnRepayment.setOnClickListener(this)

    }

    override fun initData() {
        super.initData()
        mHiBillNo = intent.getLongExtra(EXTRA_BILL_NO, 0)
        mMaxAmount = intent.getDoubleExtra(EXTRA_AMOUNT, 0.0)

        vBtnRepayment.setYtIsRadiusAdjustBounds(true)
        // Double.toString formatting, so 150.0 is shown as "150.0", not "150".
        vEditAmount.setText(mMaxAmount.toString())
        vTvAmountLabel.text =
            String.format(getString(R.string.hi_repayment_total_label), mMaxAmount)

        mPresenter = HiPeriodRepaymentEditPresenter(this)
    }

    override fun setPresenter(presenter: HiPeriodRepaymentEditConstract.Presenter) {
    }

    override fun showEmpty() {
    }

    override fun showNoNetwork() {

    }

    override fun showError(message: String?) {
        hideLoading()
        if (!message.isNullOrEmpty())
            ToastUtils.showShortToast(message)
    }

    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        when (v?.id) {
            R.id.vBtnEdit -> {

                vBtnEdit.visibility = View.GONE
                vEditAmount.isEnabled = true

                vEditAmount.requestFocus()
                // Puts the cursor after the existing text so typing continues at the end.
                vEditAmount.setSelection(vEditAmount.text?.toString()?.length ?: 0)
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                    vEditAmount,
                    InputMethodManager.SHOW_FORCED
                )
            }

            R.id.vBtnRepayment -> {
                if (mAmount <= 0) {
                    ToastUtils.showInCenter("请输入有效还款金额")
                    return
                }
                mPresenter?.createHiRepayOrder()
            }
        }
    }

    override fun getBillNo(): Long {
        return mHiBillNo
    }

    /**
     * BigDecimal.valueOf uses the double's shortest decimal form, so 12.34 gives exactly 1234;
     * toLong drops any remaining fraction, and an exception leaves the result at 0.
     */
    override fun getRepayAmount(): Long {
        var amount = 0L
        try {
            amount = BigDecimal.valueOf(mAmount).multiply(BigDecimal(100)).toLong()
        } catch (e: Exception) {
        }
        return amount
    }

    /**
     * The order number is wrapped in a one-element JSON array, e.g. ["A1"], and inserted as is
     * into outBizNoList of the cashier route; this screen then closes.
     */
    override fun startPay(outBizNo: String) {
        val jsonArray = JsonArray()
        jsonArray.add(outBizNo)
        Nav.from(this)
            .to("hipacapp://mall/PayStandard?cashierScene=hiAccountRepayCashier&outBizNoList=$jsonArray")
        finish()
    }
}
