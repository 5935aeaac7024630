/*
 * Shows offline bank-transfer details for a pay number. startActivity packs a pay-flow flag and
 * the pay number into the intent, initData reads them back and requests the transfer info, and
 * showData fills the views from the response. When the screen was opened from the pay flow, a
 * header with the pay channel and the amount is shown. A back press is then reported to
 * ZalrerioPay through paySuccess. Request failures and a missing pay number are reported through
 * payErrorFinish whatever the flag, and each reported outcome finishes the activity. Copy buttons
 * put the account name or card number on the clipboard.
 */
package com.yt.mall.standardpay.mybanktransfer

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.standardpay.ZalrerioPay
import com.yt.mall.standardpay.R
import com.yt.mall.standardpay.response.MyBankTransferInfo
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.utils.ResourceUtil

/**
 * 网商银行
 */
@AutoTracePage(eventId = "6.7.26.0.0", title = "网商银行转账页面")
class MyBankTransferActivity : BaseToolBarActivity() {
    /**
     * Read from the intent in initData; decides whether showData shows the pay header and whether
     * a back press reports success.
     */
    private var isFromPay: Boolean = false

    /**
     * Pay number read from the intent and sent as the payNum parameter of the cashier request.
     */
    private var mPayNum: String? = null

    companion object {
        const val EXTRA_IS_FROM_PAY = "isFromPay"
        const val EXTRA_PAY_NUM = "payNum"

        /**
         * A null context makes this do nothing; a context that is not an Activity gets
         * FLAG_ACTIVITY_NEW_TASK so it can start the screen outside an existing task.
         */
        fun startActivity(context: Context?, isFromPay: Boolean?, payNum: String?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, MyBankTransferActivity::class.java)
            intent.putExtra(EXTRA_IS_FROM_PAY, isFromPay)
            intent.putExtra(EXTRA_PAY_NUM, payNum)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.standardpay_fragment_mybank_transfer
    }

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = "转账信息"
        return config
    }

    override fun initListener() {
        // Both buttons copy the trimmed text currently shown in the matching view, so they copy
        // whatever showData last put there.
        findViewById<YTRoundTextView>(R.id.vBtnCopyName)?.setOnClickListener {
            copyToClipBoard(findViewById<TextView>(R.id.vTvAccountName)?.text.toString().trim())
        }
        findViewById<YTRoundTextView>(R.id.vBtnCopyCardNo)?.setOnClickListener {
            copyToClipBoard(findViewById<TextView>(R.id.vTvCardNo).text.toString().trim())
        }
    }

    override fun initData() {
        isFromPay = intent.getBooleanExtra(EXTRA_IS_FROM_PAY, false)
        mPayNum = intent.getStringExtra(EXTRA_PAY_NUM)

        // Without a pay number no request is made; failure goes to ZalrerioPay and the screen
        // finishes.
        if (TextUtils.isEmpty(mPayNum)) {
            ToastUtils.showShortToast("数据错误，请稍后重试~")
            handlePayResult(false, "数据错误，请稍后重试~")
            return
        }
        showLoading(true)
        // showLoading is called just before this request, and both callback paths hide the
        // indicator again.
        HopReq.createReq()
                .api("1.0.0/zalrerio.paycenter.cashier.mybankOfflineCashier")
                .cancelOnStop(this)
                .addParam("payNum", mPayNum)
                .start(object : ReqCallback<MyBankTransferInfo>() {
                    override fun onFailed(code: Int, msg: String?) {
                        hideLoading()
                        // A failure with an empty message still shows a readable toast and passes
                        // that text on to ZalrerioPay.
                        var msg = msg
                        if (TextUtils.isEmpty(msg)) {
                            msg = "数据错误，请稍后重试~"
                        }
                        ToastUtils.showShortToast(msg)
                        handlePayResult(false, msg)
                    }

                    override fun onSuccess(result: HttpRes<MyBankTransferInfo>?) {
                        hideLoading()
                        // A null response or null data leaves the views unfilled and the screen
                        // open, with nothing reported to ZalrerioPay.
                        showData(result?.data)
                    }
                })
    }

    /**
     * Fills the transfer views from the response; the pay header with coloured channel and amount
     * is shown only during the pay flow and is hidden otherwise.
     */
    private fun showData(info: MyBankTransferInfo?) {
        if (info == null) {
            return
        }
        if (isFromPay) {
            findViewById<RelativeLayout>(R.id.vLayoutHeader)?.visibility = View.VISIBLE
            // Offset where the red colour starts in both header strings; a string of 5 characters
            // or fewer gets no colour, while a 9-character string is coloured from index 5 to 9.
            val SPAN = 5
            var type = getString(R.string.pay_standard_type)
            var tradeAmount = getString(R.string.pay_standard_trade_amount)
            if (info.payAmountYuan != null) {
                // The amount resource is used as a format pattern only when an amount exists;
                // otherwise its unformatted text is shown.
                tradeAmount = String.format(tradeAmount, info.payAmountYuan)
            }
            val spType = SpannableString(type)
            val spAmount = SpannableString(tradeAmount)
            val colorSpan = ForegroundColorSpan(ResourceUtil.getColor(R.color.red_ed3a4a))
            if (spType.length > SPAN) {
                spType.setSpan(colorSpan, SPAN, type.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            if (spAmount.length > SPAN) {
                spAmount.setSpan(colorSpan, SPAN, tradeAmount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            findViewById<TextView>(R.id.vTvPayChannel)?.text = spType
            findViewById<TextView>(R.id.vTvAmount)?.text = spAmount
        } else {
            findViewById<RelativeLayout>(R.id.vLayoutHeader)?.visibility = View.GONE
        }
        findViewById<TextView>(R.id.vTvAccountName)?.text = info.payeeName
        findViewById<TextView>(R.id.vTvBank)?.text = info.bankName
        findViewById<TextView>(R.id.vTvCardNo)?.text = info.payeeCardNo
        findViewById<TextView>(R.id.vTvAccountDesc)?.text = info.payeeCardDesc
        findViewById<TextView>(R.id.vTvRemark)?.text = info.remark

        try {
            // A null limitPayTime is formatted as an empty string. The red span runs from index 2
            // up to the first "内". If that character is missing, indexOf returns -1 and setSpan
            // throws; the exception is logged and the limit-time view keeps its previous text.
            val payTime = ResourceUtil.getString(R.string.pay_standard_limit_time, info.limitPayTime ?: "")
            val sp = SpannableString(payTime)
            val colorSpan = ForegroundColorSpan(ResourceUtil.getColor(R.color.red_ed3a4a))
            sp.setSpan(colorSpan, 2, payTime.indexOf("内"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.vTvLimitTime)?.text = sp
        } catch (e: Exception) {
            Logs.e("MyBankTransferActivity", "format payTime error:" + e)
        }
    }

    override fun onBackPressed() {
        // Leaving with back during the pay flow is reported to ZalrerioPay as a success.
        if (isFromPay) {
            handlePayResult(true)
        }
        super.onBackPressed()
    }

    /**
     * Single reporting exit: success goes to paySuccess, failure goes to payErrorFinish with the
     * message, and the activity finishes in both cases.
     */
    private fun handlePayResult(success: Boolean, msg: String? = null) {
        if (success) {
            ZalrerioPay.paySuccess()
        } else {
            ZalrerioPay.payErrorFinish(msg)
        }
        finish()
    }

    private fun copyToClipBoard(content: String?) {
        // Replaces the clipboard contents with the given plain text, then confirms with a toast.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.text = content
        ToastUtils.showShortToast("复制成功")
    }

}
