/*
 * Shows the bank account to pay into by offline transfer, collects the payer's name, card, phone
 * and a transfer voucher image, and submits them through OfflineTransferContact.Presenter.
 * onCreate reads the order and pay numbers from the intent. initData checks them and asks the
 * presenter for the transfer info. setData then fills the account fields and pre-fills the inputs,
 * and stores the pay number and record id that the later submit uses. Picking a voucher uploads it
 * and keeps its path in imagePath, and the commit button sends everything. setSubmitResult and
 * onBackPressed report the outcome to ZalrerioPay.
 */
package com.yt.mall.standardpay.offlinetransfer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnSingle

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.view.NoLineClickSpan
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.common.fragment.PermissionCommon
import com.yt.mall.standardpay.ZalrerioPay
import com.yt.mall.standardpay.R
import com.yt.mall.standardpay.response.OfflineTransferResp
import com.yt.mall.webview.WebUrlMaker
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.Logs
import com.yt.util.ToastUtils

import kotlinx.android.synthetic.main.standardpay_act_offline_transfer_account.*

import java.io.File

/**
 * Acts as the view side of OfflineTransferContact, and one onClick handles the example button, the
 * voucher image, the change-voucher text and the commit button.
 */
@AutoTracePage(eventId = "6.4.55.0.0", title = "招商银行转账页面")
class OfflineTransferAccountActivity : BaseToolBarActivity(), OfflineTransferContact.View,
        View.OnClickListener {
    /**
     * Id of an earlier transfer record, read by the presenter through offlineTransferId; it stays
     * 0 when the response has no offlineTransferVO.
     */
    private var mOfflineTransferId: Long = 0
    /**
     * Comes from the launching intent and is shown as the order number, unless setData finds an
     * outBizNoList entry.
     */
    private var mOutBizNo: String? = null
    /**
     * Starts as the intent extra, setData replaces it with the response's payNum, and the commit
     * sends it.
     */
    private var mPayNum: String? = null
    /**
     * Joined with imagePath as "base/path" to preview a voucher the server already holds; an
     * upload leaves it unchanged.
     */
    var imageBase = ""
    /**
     * The voucher path that is submitted: the first saved image from setData, or the cloud URL
     * from the latest successful upload.
     */
    var imagePath = ""
    /**
     * Created lazily on first use with this activity as its view; setPresenter ignores any
     * presenter passed in.
     */
    private val offlinePresenter: OfflineTransferContact.Presenter by lazy { OfflineTransferPresenter(this) }

    override fun setLayoutResId(): Int {
        return R.layout.standardpay_act_offline_transfer_account
    }

    /**
     * The extras are read before super.onCreate, so they are already set if the base class runs
     * initView or initData during creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mOutBizNo = intent.getStringExtra(EXTRA_OUT_BIZ_NO)
        mPayNum = intent.getStringExtra(EXTRA_PAY_NUM)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // A tap on the link in the prompt routes its URL through Dispatcher rather than opening it
        // directly.
        val processHyperLinkClick: NoLineClickSpan.ProcessHyperLinkClick = object : NoLineClickSpan.ProcessHyperLinkClick {
            override fun process(link: String) {
                Dispatcher.instance.dispatch(this@OfflineTransferAccountActivity, Uri.parse(link))
            }
        }
        val url: String = WebUrlMaker.getPaypaymentDate()
        val cspan = NoLineClickSpan(url,
                processHyperLinkClick, Color.parseColor("#ff3c98e3"))
        val sp = SpannableString(
                """1. 受银行处理影响，线下转账的方式可能存在延迟，强烈建议使用支付宝/微信线上支付。
2. 线下汇款直接向示例商贸公司(某商城)汇款，小二将会审核您的转账情况，到账时间一般为1-3天(具体到账时间以银行实际入账时间为准)。具体到账时间"""
        )
        // links the trailing "具体到账时间"
        sp.setSpan(cspan, 111, 117, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        vTvPrompt.text = sp
        // Without LinkMovementMethod the click span would draw but never get taps.
        vTvPrompt.movementMethod = LinkMovementMethod.getInstance()
        firstRed(vTvLabelTransferName, "* 转账姓名")
        firstRed(vTvLabelTransferCard, "* 转账银行卡")
        firstRed(vTvLabelTransferPhone, "* 联系电话")
        firstRed(vTvLabelTransferProof, "* 转账凭证")
        // ADJUST_PAN pans the window to the focused field when the keyboard opens, rather than
        // resizing the layout.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    /**
     * Colours only the first character, the leading asterisk, red. The string must not be empty,
     * since the span end of 1 would pass its length.
     */
    private fun firstRed(textView: TextView, str: String) {
        val colorSpan = ForegroundColorSpan(Color.parseColor("#ed3a4a"))
        val spannableString = SpannableString(str)
        spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
    }

    override fun initListener() {
        vBtnCommit.setOnClickListener(this)
        vIvProof.setOnClickListener(this)
        vTvChangeProof.setOnClickListener(this)
        vBtnExample.setOnClickListener(this)
        // Next on the name field moves focus to the card field. Returning true consumes every
        // editor action, not just Next.
        vEditTransferName.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                vEditTransferCard.isFocusable = true
                vEditTransferCard.isFocusableInTouchMode = true
                vEditTransferCard.requestFocus()
            }
            true
        }
        vEditTransferCard.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                vEditTransferPhone.isFocusable = true
                vEditTransferPhone.isFocusableInTouchMode = true
                vEditTransferPhone.requestFocus()
            }
            true
        }
        vEditTransferPhone.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // The phone field is the last input, so Next hides the keyboard instead of moving
                // focus.
                val manager: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                manager?.hideSoftInputFromWindow(v.windowToken, 0)
            }
            true
        }
    }

    override fun initData() {
        // Only aborts when both identifiers are missing, since one is enough for the request. It
        // reports the error to ZalrerioPay before closing.
        if (mOutBizNo.isNullOrEmpty() && mPayNum.isNullOrEmpty()) {
            ToastUtils.showShortToast("参数异常,请稍后重试")
            ZalrerioPay.payErrorFinish("参数异常,请稍后重试")
            finish()
            return
        }
        offlinePresenter.getOfflineTransferInfo(mOutBizNo, mPayNum)
    }


    /**
     * All three inputs are trimmed, so an input of only spaces is sent as an empty string.
     */
    private fun getTransferName(): String {
        return vEditTransferName.text.toString().trim()
    }

    private fun getTransferCard(): String {
        return vEditTransferCard.text.toString().trim()
    }

    private fun getPhone(): String {
        return vEditTransferPhone.text.toString().trim()
    }

    /**
     * showEmpty, showNoNetwork and setPresenter do nothing on this screen.
     */
    override fun showEmpty() {
    }

    /**
     * Hides the loading shown during an upload or request before showing the message.
     */
    override fun showError(message: String) {
        hideLoading()
        ToastUtils.showInCenter(message)
    }

    override fun showNoNetwork() {
    }

    override fun setPresenter(presenter: OfflineTransferContact.Presenter) {
    }

    /**
     * A null response leaves the screen untouched. Otherwise it overwrites mPayNum and pre-fills
     * the inputs from any earlier submission.
     */
    override fun setData(data: OfflineTransferResp?) {
        data?.run {
            mPayNum = payNum
            mOfflineTransferId = offlineTransferVO?.id ?: 0L
            vTvAmount.text = String.format("¥%s", payAmountYuan)
            vTvAccountNum.text = accountNo ?: ""
            vTvOrderNum.text = mOutBizNo
            vTvBankName.text = accountBank ?: ""
            vTvAccountName.text = accountName ?: ""
            vEditTransferCard.setText(offlineTransferVO?.bankCardNo ?: "")
            vEditTransferName.setText(offlineTransferVO?.userName ?: "")
            vEditTransferPhone.setText(offlineTransferVO?.contactPhone ?: "")

            //转账凭证
            offlineTransferVO?.payVoucherImgList?.run {
                // Only the first voucher in the list is used.
                if (isNotEmpty()) {
                    imageBase = get(0).imgBase
                    imagePath = get(0).imgPath
                }
            }
            // Previews only when both parts exist; for example, base "b" and path "p" load "b/p"
            // and reveal the change-voucher text.
            if (!TextUtils.isEmpty(imageBase) && !TextUtils.isEmpty(imagePath)) {
                ImageLoader.loadUrl(vIvProof, imageBase + "/" + imagePath)
                vTvChangeProof.visibility = View.VISIBLE
            }
            // The first outBizNoList entry replaces the shown order number, but mOutBizNo itself
            // stays as it was.
            outBizNoList?.run {
                if (size > 0) {
                    vTvOrderNum.text = get(0)
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Passes the click to PluginAgent before the action for this id runs.
        PluginAgent.onClick(v)
        when (v.id) {
            R.id.vBtnExample -> {
                val exampleUrl: String = WebUrlMaker.getTransferVoucherExample()
                Dispatcher.instance.dispatch(this, Uri.parse(exampleUrl)) //凭证示例
            }
            // Picking a voucher runs onPreUpload first. It shows the local file and the loading,
            // and then onSuccess or onFailure follows.
            R.id.vIvProof, R.id.vTvChangeProof -> {
                //转账凭证
                PermissionCommon.showPhotoPicker(this, object :
                    PermissionCommon.UploadListener {
                    override fun onProgress(progress: Int) {}
                    // Only the first cloud URL is kept. The preview stays on the local file loaded
                    // in onPreUpload.
                    override fun onSuccess(localImgPathList: MutableList<String>, cloudImgUrlList: MutableList<String>) {
                        try {
                            runOnUiThread {
                                hideLoading()
                                vTvChangeProof.visibility = View.VISIBLE;
                                imagePath = cloudImgUrlList[0]
                            }
                        } catch (e: Exception) {
                            Logs.e("FragmentOffline", "error", e)
                        }
                    }

                    override fun onFailure(errorMsg: String?) {
                        try {
                            runOnUiThread {
                                hideLoading()
                                vTvChangeProof.visibility = View.GONE
                                // Restores the preview of the previously loaded voucher, or clears
                                // it when none exists, because onPreUpload already swapped in the local file.
                                if (imagePath.isNotEmpty()) {
                                    ImageLoader.loadUrl(vIvProof, "$imageBase/$imagePath")
                                } else {
                                    vIvProof.setImageDrawable(null)
                                }
                                // A cancelled pick returns this message and shows no toast, so the
                                // user is not shown an error they caused.
                                if (errorMsg != "当前操作已取消") {
                                    ToastUtils.showShortToast(errorMsg)
                                }
                            }
                        } catch (e: Exception) {
                            Logs.e("FragmentOffline", "error", e)
                        }
                    }

                    // Hides the change-voucher text while the upload runs; onSuccess shows it
                    // again.
                    override fun onPreUpload(imageList: MutableList<String>?) {
                        showLoading(true)
                        if (!imageList.isNullOrEmpty()) {
                            ImageLoader.loadFile(vIvProof, File(imageList[0]))
                        }
                        vTvChangeProof.visibility = View.GONE
                    }
                }, "yangtuo")
            }
            R.id.vBtnCommit -> {
                // Sends the trimmed inputs, the current imagePath (which may be empty) and
                // mPayNum, and this method checks none of them.
                offlinePresenter.saveOfflineTransferInfo(getTransferCard(), getTransferName(), getPhone(), imagePath, mPayNum)
            }
        }
    }

    /**
     * Lets the presenter tell an update of an existing record from a new one; 0 means there is
     * none.
     */
    override val offlineTransferId: Long get() {
        return mOfflineTransferId
    }

    /**
     * On false it only hides the loading. On true it shows a dialog that cannot be dismissed, and
     * only its button reports success and closes the screen.
     */
    override fun setSubmitResult(result: Boolean) {
        hideLoading()
        if (result) {
            YTCommonDialog.DialogBuilder(this)
                    .setItemTitle(getString(R.string.pay_standard_offline_success))
                    .setItemText("小二将根据转账到账情况核实订单，请耐心等待。").setItemBtn(
                            object : YTDialogItemMallBtnSingle("确定") {
                                override fun btnClick(editMsg: String) {
                                    super.btnClick(editMsg)
                                    ZalrerioPay.paySuccess()
                                    finish()
                                }
                            })
                    .setDialogCancelable(false)
                    .builder()
        }
    }

    override fun initCustomConfig(): CustomUiConfig {
        val config: CustomUiConfig = CustomUiConfig()
        config.mTopbarMiddleAreaName = this.getString(R.string.pay_standard_offline_transfer_title)
        config.mIsDisplayRightIcon = false
        config.mTopbarStyle = CustomUiConfig.BarStyle.WHITE_STYLE
        config.mDisMissTopbarBottomLine = false
        return config
    }

    /**
     * Leaving by the back button reports a cancelled payment before the activity finishes.
     */
    override fun onBackPressed() {
        ZalrerioPay.payCancel()
        super.onBackPressed()
    }

    companion object {
        const val EXTRA_OUT_BIZ_NO = "outBizNo"
        const val EXTRA_PAY_NUM = "payNum"
        /**
         * Both ids may be null, but initData closes the screen when neither one is present.
         */
        fun startActivity(context: Context, outBizNo: String?, payNum: String?) {
            val intent = Intent(context, OfflineTransferAccountActivity::class.java)
            intent.putExtra(EXTRA_OUT_BIZ_NO, outBizNo)
            intent.putExtra(EXTRA_PAY_NUM, payNum)
            context.startActivity(intent)
        }
    }
}
