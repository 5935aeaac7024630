/*
 * Lets the user scan a QR code to authorize a loan or a repayment for the record passed in num,
 * and shows a URL the user can copy. The launch intent is read before the content is set, and the
 * page closes at once if the URL or num is missing; isLoan then picks the title and the
 * scan-button text. The scan button starts TransitionScanActivity for a result, and a valid
 * authorization code from that result is handed to TransitionPagePresenter to bind. Pressing back
 * opens a confirmation dialog instead of closing the page directly.
 */
package cn.zalrerio.mall.finance.transition

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.widget.TextView
import cn.zalrerio.mall.finance.R
import cn.zalrerio.mall.finance.home.FinanceHomeActivity
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import com.google.gson.JsonObject
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.util.ClipboardUtils
import com.yt.util.ToastUtils
import com.yt.utils.JsonUtil
import com.yt.utils.ResourceUtil

class TransitionPageActivity : BaseToolBarActivity(), TransitionPageContract.View {

    private val mPresenter by lazy {
        TransitionPagePresenter(this)
    }

    private var isLoan = false
    private var urlStr: String? = null
    private var num: String? = null

    /**
     * Matched in onActivityResult so that only results from the scan started here are accepted.
     */
    private var mRequestCode = 1212

    override fun setLayoutResId(): Int {
        return R.layout.finance_act_transition_page
    }

    override fun processBeforeSetContent() {
        super.processBeforeSetContent()

        intent.apply {
            // A missing flag, including a null isLoan passed to startActivity, defaults to loan
            // mode.
            isLoan = getBooleanExtra(EXTRA_LOAN, true)
            urlStr = getStringExtra(EXTRA_URL)
            num = getStringExtra(EXTRA_NUM)
        }

        // Both values are needed later, the URL for display and num for binding, so the page
        // closes instead of rendering without them.
        if (urlStr.isNullOrEmpty() || num.isNullOrEmpty()) {
            ToastUtils.showShortToast("参数错误，请重试！")
            finish()
            return
        }
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            // Relies on isLoan having been read from the intent already; otherwise the field's
            // default false would give the repayment title.
            mTopbarMiddleAreaName = ResourceUtil.getString(
                    if (isLoan) R.string.finance_transition_title_loan else R.string.finance_transition_title_repayment)
        }
    }

    override fun initView() {
        super.initView()

        findViewById<TextView>(R.id.vTvUrl).text = urlStr

        findViewById<YTRoundTextView>(R.id.vBtnScan).text = if (isLoan) "扫码借款" else "扫码还款"

        findViewById<TextView>(R.id.vBtnCopy).paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    override fun initListener() {
        super.initListener()

        findViewById<TextView>(R.id.vBtnCopy).setOnClickListener { view ->
            PluginAgent.onClick(view)
            val text = findViewById<TextView>(R.id.vTvUrl).text
            // Copies the displayed text with surrounding whitespace trimmed.
            ClipboardUtils.copyToClipboard(this, null, text.trim())
            ToastUtils.showInCenter("已复制")
        }

        findViewById<YTRoundTextView>(R.id.vBtnScan).setOnClickListener { view ->
            PluginAgent.onClick(view)
            TransitionScanActivity.startScan(this, mRequestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Example: a result of {"qrCodeType":"hiMoneyAuthorization","uniqueQrCode":"abc"} binds
        // "abc"; a cancelled scan, a different type or an empty code all fall through to the
        // failure toast.
        if (requestCode == mRequestCode && resultCode == Activity.RESULT_OK) {
            val resultStr = data?.getStringExtra("result")
            val resultObj = JsonUtil.jsonToBean(resultStr, JsonObject::class.java)
            val type = resultObj?.get("qrCodeType")?.asString
            if ("hiMoneyAuthorization" == type) {
                val result = resultObj?.get("uniqueQrCode")
                val uniqueQrCode = result?.asString
                if (!uniqueQrCode.isNullOrEmpty()) {
                    mPresenter.bindQrCode(isLoan, num, uniqueQrCode)
                    // Returning here is what skips the failure toast below.
                    return
                }
            }
        }

        ToastUtils.showShortToast("授权失败，请重新扫描二维码~")
    }

    override fun onBackPressed() {
        YTCommonDialog.DialogBuilder(this)
                .setItemTitle("温馨提示")
                .setItemText("确认退出此页面吗？")
                .setItemBtn(object : YTDialogItemMallBtnCouple("取消", "确定") {
                    override fun clickRightBtn(editMsg: String) {
                        super.clickRightBtn(editMsg)
                        // In repayment mode, confirming also opens the finance home page before
                        // this one finishes.
                        if (!isLoan) {
                            startActivity(
                                    Intent(this@TransitionPageActivity, FinanceHomeActivity::class.java))
                        }
                        finish()
                    }
                })
                .builder()
    }

    override fun setPresenter(presenter: TransitionPageContract.Presenter?) {

    }

    override fun showNoNetwork() {

    }

    override fun showEmpty() {

    }

    override fun showError(errorMsg: String?) {

    }

    companion object {
        const val EXTRA_URL = "urlStr"
        const val EXTRA_LOAN = "isLoan"
        const val EXTRA_NUM = "num"

        /**
         * Does nothing when context is null; urlStr and debitNum are not checked here but in
         * processBeforeSetContent.
         */
        fun startActivity(context: Context?, isLoan: Boolean?, urlStr: String?, debitNum: String?) {
            context?.let {
                val intent = Intent(context, TransitionPageActivity::class.java)
                intent.putExtra(EXTRA_LOAN, isLoan)
                intent.putExtra(EXTRA_URL, urlStr)
                intent.putExtra(EXTRA_NUM, debitNum)
                context.startActivity(intent)
            }
        }
    }
}
