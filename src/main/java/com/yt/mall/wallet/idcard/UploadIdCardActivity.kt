/*
 * Runs the wallet-opening ID card step. The user picks a photo for each side of the card, and the
 * first uploaded URL goes to the presenter to be checked. Each check result fills the fields that
 * the Next button later submits. The shared isFront flag is set by the side the user taps and read
 * again when the upload and check results return, so it decides which side's fields and views a
 * result updates. On a successful submit, saveResult opens the completion page and closes this
 * screen.
 */
package com.yt.mall.wallet.idcard

import android.net.Uri
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.zalrerio.ui.widget.actionsheet.YTActionItem
import cn.zalrerio.ui.widget.actionsheet.YTActionSheet
import cn.zalrerio.ui.widget.actionsheet.YTOnActionListener
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.base.webview.SchemeUrlHandler
import com.yt.mall.common.fragment.PermissionCommon
import com.yt.mall.wallet.R
import com.yt.mall.wallet.model.IDCardCheckResult
import com.yt.mall.webview.WebUrlMaker
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.utils.ResourceUtil
import com.yt.utils.image.MakeImageUtil

@AutoTracePage(eventId = "6.1.84.0.0", title = "实名认证页")
class UploadIdCardActivity : BaseToolBarActivity(), UploadIdcardContract.View {

    /**
     * Created in initData, and every call goes through ?., so a tap that comes before initData
     * does nothing.
     */
    private var mPresenter: UploadIdcardPresenter? = null

    override fun setLayoutResId(): Int {
        return R.layout.wallet_act_upload_idcard
    }

    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mTopbarMiddleAreaName = "开通钱包"
        customUiConfig.mLeftStyle = CustomUiConfig.ICON_STYLE
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back)
        return customUiConfig
    }

    override fun initListener() {
        super.initListener()
        findViewById<RelativeLayout>(R.id.vViewFront).setOnClickListener {
            isFront = true
            selectIDCardImg()

            DataPairs.getInstance().apply {
                eventName("法人身份证正面上传")
                eventId("6.1.84.1.1")
                eventType("1")
            }.also { TraceService.onEvent(it) }
        }
        findViewById<RelativeLayout>(R.id.vViewBack).setOnClickListener {
            isFront = false
            selectIDCardImg()
            DataPairs.getInstance().apply {
                eventName("法人身份证反面上传")
                eventId("6.1.84.1.2")
                eventType("1")

            }.also { TraceService.onEvent(it) }
        }
        findViewById<TextView>(R.id.vTvProtocol).setOnClickListener {
            selectProtocol()
        }
        findViewById<YTRoundTextView>(R.id.vBtnNext).setOnClickListener {
            DataPairs.getInstance().apply {
                eventName("下一步")
                eventId("6.1.84.2.1")
                eventType("1")
            }.also { TraceService.onEvent(it) }


            // A valid front check is the only place that sets the front URL, name and ID number,
            // so if any of them is missing the portrait side is not done. The back side is checked
            // second. Dates and card type are passed as they are and may be null.
            if (!mUrlFront.isNullOrEmpty() && !mUserName.isNullOrEmpty() && !mIdCardNum.isNullOrEmpty()) {
                if(mUrlBack.isNullOrEmpty()){
                    ToastUtils.showShortToast("请上传二代身份证国徽面")
                    return@setOnClickListener
                }
                mPresenter?.saveIdCard(
                    mUrlFront, mUrlBack ,
                    mUserName, mIdCardNum,
                    mDayStart, mDayEnd, mCardType
                )

            } else {
                ToastUtils.showShortToast("请上传二代身份证人像面")
            }
        }
    }

    override fun initData() {
        super.initData()
        // The presenter's constructor calls setPresenter, which is empty here, so this assignment
        // is what keeps the reference.
        mPresenter = UploadIdcardPresenter(this)
    }

    //oss上传的地址
    private var mUrlFront: String? = null
    /**
     * Stays null until a valid back check sets it, and a failed back check clears it again.
     */
    private var mUrlBack: String? = null
    //身份证上的名称
    private var mUserName: String? = null
    //身份证号
    private var mIdCardNum: String? = null
    //有效期开始日期
    private var mDayStart: String? = null
    //有效期结束日期
    private var mDayEnd: String? = null
    //卡的有效期状态：1长期有效，0不是长期
    private var mCardType = 0
    /**
     * Set by the side tapped before the picker opens, then read by the upload callback and by
     * checkIdCardImgResult, so a result is applied to whichever side was tapped last.
     */
    var isFront = false

    private fun selectIDCardImg() {
        PermissionCommon.showPhotoPicker(this, object : PermissionCommon.UploadListener {
            override fun onPreUpload(filePathList: List<String>) {
                // Loading is hidden on upload success or failure, and the presenter shows it again
                // for the check request.
                showLoading(true)
            }

            override fun onSuccess(filePathList: List<String>, ossUrlList: List<String>?) {
                try {
                    // Moves to the UI thread because hideLoading and the presenter call lead to
                    // view updates.
                    this@UploadIdCardActivity.runOnUiThread {
                        hideLoading()
                        ossUrlList?.apply {
                            // Only the first uploaded URL is checked. An empty or null list just
                            // hides the loading and leaves the side unchanged.
                            if (isNotEmpty()) {
                                if (isFront) {
                                    mPresenter?.checkIdCardImg("front", get(0))
                                } else {
                                    mPresenter?.checkIdCardImg("back", get(0))
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logs.e("WalletIdCard", "upload error:$e")
                }
            }

            override fun onFailure(errorMessage: String) {
                this@UploadIdCardActivity.runOnUiThread {
                    hideLoading()
                }
                // A picker cancel arrives as this fixed message and is not toasted, while any
                // other error text is shown.
                if ("当前操作已取消" != errorMessage) {
                    ToastUtils.showShortToast(errorMessage)
                }
            }

            override fun onProgress(progress: Int) {
            }
        }, "yangtuo")
    }

    override fun checkIdCardImgResult(result: IDCardCheckResult?, message: String?) {
        hideLoading()
        // A null result, which the presenter sends when the request fails, counts as invalid.
        var isOk = result?.isVail ?: false
        if (isFront) {//正面校验
            var msg = message
            // An empty server message falls back to a default retry hint for this side.
            if (msg.isNullOrEmpty()) {
                msg = "身份证正面识别不清晰，请重新上传！"
            }
            if (isOk) {
                mUrlFront = result?.imgPath
                findViewById<TextView>(R.id.vTvFrontMsg).text = "点击上传人像面"
                findViewById<TextView>(R.id.vTvFrontMsg).setTextColor(ResourceUtil.getColor(R.color.wallet_333333))
                ImageLoader.loadStringRes(
                    findViewById(R.id.vIvFront),
                    MakeImageUtil.convertWebp(
                        result?.imgBase + result?.imgPath,
                        ""
                    )
                )

                // Name and ID number come only from the front check, and Next requires them along
                // with the front URL.
                mUserName = result?.name
                mIdCardNum = result?.idNum
            } else {
                // A failed check clears the URL, name and ID number so Next cannot submit stale
                // values, and it restores the placeholder image.
                mUrlFront = null
                findViewById<TextView>(R.id.vTvFrontMsg).text = msg
                findViewById<TextView>(R.id.vTvFrontMsg).setTextColor(ResourceUtil.getColor(R.color.wallet_error))
                findViewById<ImageView>(R.id.vIvFront).setImageResource(R.drawable.wallet_idcard_front)

                mUserName = null
                mIdCardNum = null
            }
        } else {//反面校验
            var msg = message
            if (msg.isNullOrEmpty()) {
                msg = "身份证反面识别不清晰，请重新上传！"
            }
            if (isOk) {
                // Example: longValidFlag true gives card type 1 and sets the end date to the
                // long-term label. False or null gives 0 and uses the returned end date.
                mCardType = if (result?.longValidFlag == true) 1 else 0
                mUrlBack = result?.imgPath
                findViewById<TextView>(R.id.vTvBackMsg).text = "点击上传国徽面"
                findViewById<TextView>(R.id.vTvBackMsg).setTextColor(ResourceUtil.getColor(R.color.wallet_333333))
                ImageLoader.loadStringRes(
                    findViewById(R.id.vIvBack),
                    MakeImageUtil.convertWebp(
                        result?.imgBase + result?.imgPath,
                        ""
                    )
                )

                mDayStart = result?.validDateStart
                mDayEnd = if (result?.longValidFlag == true) {
                    "长期"
                } else {
                    result?.validDateEnd
                }
            } else {
                // Failure clears the back URL and both dates, but mCardType keeps its last value.
                mUrlBack = null
                findViewById<TextView>(R.id.vTvBackMsg).text = msg
                findViewById<TextView>(R.id.vTvBackMsg).setTextColor(ResourceUtil.getColor(R.color.wallet_error))
                findViewById<ImageView>(R.id.vIvBack).setImageResource(R.drawable.wallet_idcard_back)

                mDayStart = null
                mDayEnd = null
            }

        }
    }

    override fun saveResult(success: Boolean, msg: String?) {
        hideLoading()
        if (success) {
            // On success the wallet completion page opens and this screen finishes. On failure
            // only the message is shown, and the user stays to retry.
            SchemeUrlHandler.getInstance().dispatch(this, Uri.parse(WebUrlMaker.getWalletCompleteInfo()))
            this@UploadIdCardActivity.finish()
        } else {
            ToastUtils.showShortToast(msg)
        }

    }


    override fun setPresenter(presenter: UploadIdcardContract.Presenter) {
    }

    /**
     * Error, no-network and empty states are ignored here. Request failures reach the user through
     * checkIdCardImgResult and saveResult instead.
     */
    override fun showError(message: String?) {
    }

    override fun showNoNetwork() {
    }

    override fun showEmpty() {
    }

    /**
     * Built on first use and reused on later taps.
     */
    private var mActionSheetProtocol: YTActionSheet? = null

    private fun selectProtocol() {
        if (mActionSheetProtocol == null) {
            mActionSheetProtocol = YTActionSheet(this).showBottom(false).setItemClickListener(object : YTOnActionListener{
                override fun onAction(tag: String?, position: Int) {
                    // A tag equal to the first item's label opens that agreement page. Any other
                    // tag, including null, opens the other page.
                    Dispatcher.instance.dispatch(this@UploadIdCardActivity,Uri.parse(
                        if(tag == "电子账户服务协议")
                            "https://market.mall.example/s/page/wallet-customer-agreement.html"
                        else
                            "https://market.mall.example/s/page/wallet-agreement.html"))
                    mActionSheetProtocol?.dismiss()
                }

            })
            mActionSheetProtocol?.addItem(YTActionItem("电子账户服务协议"))
            mActionSheetProtocol?.addItem(YTActionItem("电子银行服务协议"))
        }
        mActionSheetProtocol?.show()
    }
}
