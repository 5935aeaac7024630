/*
 * Runs a checkout screen that takes either a cashier token or an order-number list plus scene from
 * the launching Intent. Without a token it asks the presenter to create one, then loads the
 * cashier info and adds one row per channel to a PayMethodContainer. The channel selected in that
 * container supplies the id, key and amounts that the presenter reads back through the View
 * getters. Submitting sets isPayIng and calls presenter.pay; the outcome comes back through
 * presenter callbacks, an EventBus WXPayEvent, an "ecoPay" broadcast, or a status check in
 * onResume. paySuccess, payCancel, noPayCancel and the payErrorFinish dialog each finish the
 * screen and report a result code through ZalrerioPay.payResult, and an operation path list
 * collected along the way goes out with payStatistics.
 */
package com.yt.mall.standardpay.pay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnSingle

import com.common.image.imageloader.ImageLoader
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.standardpay.ZalrerioPay
import com.yt.mall.standardpay.PayChannelResultListener
import com.yt.mall.standardpay.R
import com.yt.mall.standardpay.WxSettingGuideActivity
import com.yt.mall.standardpay.event.WXPayEvent
import com.yt.mall.standardpay.response.CashierOpenResponse
import com.yt.mall.standardpay.response.PayChannel
import com.yt.mall.standardpay.view.HuabeiFQSelectPop
import com.yt.mall.standardpay.view.PayMethodContainer
import com.yt.mall.standardpay.view.PayMethodItem
import com.yt.statistics.YtStatService
import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.config.ExtrasDataProvider
import com.yt.statistics.storage.RpPageExtra
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.utils.JsonUtil

import java.math.BigDecimal

import kotlinx.android.synthetic.main.pay_standard_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 支付页面
 * 带各种渠道的支付页面
 */
@AutoTracePage(eventId = "6.4.5.0.0", title = "支付页面")
class PayStandardActivity : BaseActivity(), PayStandardContract.View, ExtrasDataProvider,
    View.OnClickListener, PayChannelResultListener {

    /**
     * Intent extra keys shared by the two launchers and onCreate, which looks for the token first
     * and falls back to the order-list extras only when the token is null or empty.
     */
    companion object {
        const val EXTRA_NO_LIST = "outBizNoList"
        const val EXTRA_CASHIER_SCENE = "cashierScene"
        const val EXTRA_TOKEN = "token"
        const val EXTRA_EXTENDED_PARAMS = "extraContext"
        const val EXTRA_PARENT_ORDER_ID = "parentOrderId"

        /**
         * 发起支付接口
         *
         * @param context          上下文
         * @param outBizNoList     外部订单号(javascript格式的json数组字符串 ["1","2","3"])
         * @param cashierScene     cashierScene
         * @param extraContext     扩展参数(json格式的字符串)
         */
        fun startPayActivity(
            context: Context,
            outBizNoList: String?,
            cashierScene: String?,
            extraContext: String?,
            parentOrderId: String?
        ) {
            // All four extras are put even when null. onCreate then finishes with a toast if
            // outBizNoList or cashierScene turns out null or empty.
            val intent = Intent(context, PayStandardActivity::class.java)
            intent.putExtra(EXTRA_NO_LIST, outBizNoList)
            intent.putExtra(EXTRA_CASHIER_SCENE, cashierScene)
            intent.putExtra(EXTRA_EXTENDED_PARAMS, extraContext)
            intent.putExtra(EXTRA_PARENT_ORDER_ID, parentOrderId)
            context.startActivity(intent)
        }

        /**
         * 发起支付接口
         *
         * @param context 上下文
         * @param token   token
         */
        fun startPayActivity(context: Context, token: String?, parentOrderId: String?) {
            // Token launch path: onCreate skips the order-list checks, and initData goes straight
            // to loadPayInfo instead of createCashierToken.
            val intent = Intent(context, PayStandardActivity::class.java)
            intent.putExtra(EXTRA_TOKEN, token)
            intent.putExtra(EXTRA_PARENT_ORDER_ID, parentOrderId)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the token from the Intent, or the one that setPayToken later receives after the
     * presenter creates it.
     */
    private var mToken: String? = null
    private var mOutBizNoList: String? = null
    private var mCashierScene: String? = null
    private var mParentOrderId: String? = null
    private var mExtraContext: JsonObject? = null
    private var mReturnUrl: String? = null
    /**
     * Target URL that payCancel, noPayCancel and the payErrorFinish confirm button pass to
     * payResult. It starts from extraContext and is replaced by a non-empty failReturnUrl from the
     * server.
     */
    internal var mFailReturnUrl: String? = null
    private var mPayInfo: CashierOpenResponse? = null
    private var mWxAppletPayInfo: String? = null
    /**
     * Set to true on submit. It is cleared by onResume and by every outcome method, and while it
     * is true a second tap on the submit button is ignored.
     */
    private var isPayIng = false
    /**
     * Submit timestamp that onResume compares against to decide whether the "aliPay" family of
     * keys re-checks order status.
     */
    private var mSubmitTime: Long = 0

    /**
     * 花呗分期 view
     */
    private lateinit var vViewHuabeiFq: View
    private lateinit var vTvHuabeiFq: TextView
    private val mHBFQSelectPop: HuabeiFQSelectPop by lazy {
        // 选择弹框
        val payAmountYuan = getPayAmountYuan()

        // Built lazily on first access, so the amount is the selected channel's yuan at that
        // moment, converted to cents: "12.34" gives 1234, and null falls back to "0", giving 0.
        // Later channel changes do not rebuild the popup.
        HuabeiFQSelectPop(this@PayStandardActivity, mSelectedPeriod, BigDecimal(payAmountYuan ?: "0").multiply(BigDecimal(100)).toInt())
    }
    /**
     * Installment count. It starts at 3, is replaced by the popup callback, and reaches the
     * presenter through getPeriodNum.
     */
    private var mSelectedPeriod = 3
    /**
     * Lazy, so the presenter is first created when initData calls it, after the views exist.
     */
    private val mPresenter: PayStandardContract.Presenter by lazy {
        PayStandardPresenter(this@PayStandardActivity)
    }
    /**
     * Registered only when submitting with "ecoPay". It is unregistered before being replaced and
     * again in onDestroy.
     */
    private var mEcoReceiver: BroadcastReceiver? = null

    /**
     * 埋点相关
     */
    private val mInputDetail: JsonObject = JsonObject()
    /**
     * Breadcrumb trail for payStatistics: lifecycle names, selected channel keys, "MoreChannel",
     * "PAY" and payErrorRemind messages, in the order they happen.
     */
    private var mOperatingPath: MutableList<String?> = mutableListOf<String?>()
    /**
     * Stays 0 unless the user changes channel in the container, which sets it to 1. It is sent
     * as-is in payStatistics.
     */
    private var apiEnd: Int = 0
    /**
     * Captured when the instance is created, so payStatistics reports total time on this screen in
     * milliseconds.
     */
    private val createTime: Long = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        mOperatingPath.add("onCreate")
        //获取数据
        mToken = intent.getStringExtra("token")
        // When a token is present, the order list, scene and extraContext extras are not read.
        // mExtraContext then stays null and the return URLs can only come from setPayInfo.
        if (mToken.isNullOrEmpty()) {
            mOutBizNoList = intent.getStringExtra(EXTRA_NO_LIST)
            mCashierScene = intent.getStringExtra(EXTRA_CASHIER_SCENE)
            mExtraContext =
                JsonUtil.jsonToBean(intent.getStringExtra(EXTRA_EXTENDED_PARAMS), JsonObject::class.java)
            if (mOutBizNoList.isNullOrEmpty()) {
                // super.onCreate must still run before finish on these early exits, because the
                // normal super call further down is skipped by the return.
                super.onCreate(savedInstanceState)
                ToastUtils.showShortToast("请传入有效支付参数")
                finish()
                return
            } else if (mCashierScene.isNullOrEmpty()) {
                super.onCreate(savedInstanceState)
                ToastUtils.showShortToast("请传入有效支付参数")
                finish()
                return
            }
        }
        mParentOrderId = intent.getStringExtra(EXTRA_PARENT_ORDER_ID)
        // The URLs come from the optional extraContext JSON. setPayInfo overwrites them when the
        // server sends non-empty values.
        mReturnUrl = mExtraContext?.get("returnUrl")?.asString
        mFailReturnUrl = mExtraContext?.get("failReturnUrl")?.asString

        // Snapshot of the launch inputs, sent unchanged with every payStatistics call.
        mInputDetail.addProperty("token", mToken)
        mInputDetail.addProperty("outBizNoList", mOutBizNoList)
        mInputDetail.addProperty("cashierScene", mCashierScene)
        mInputDetail.addProperty("extraContext", JsonUtil.objectToJson(mExtraContext))
        super.onCreate(savedInstanceState)

        //注册Event
        EventBus.getDefault().register(this)
        // Registered before the views and data load, so channel results can reach this activity as
        // soon as pay is triggered.
        ZalrerioPay.setPayChannelResultListener(this)

        //设置视图
        setContentView(R.layout.pay_standard_activity)

        // initView must come first: it creates vViewHuabeiFq, which the listener and addPayItem
        // use, and it disables submit until setPayInfo enables it.
        initView()
        initListener()
        initData()
    }

    /**
     * Only recorded in the operation path; the new Intent's extras are not re-read.
     */
    override fun onNewIntent(intent: Intent?) {
        mOperatingPath.add("onNewIntent")
        super.onNewIntent(intent)
    }

    /**
     * Clears the container and inflates the installment row detached. addPayItem places that row
     * right after the "aliPay_hbfq" channel.
     */
    private fun initView() {
        vBtnShowMoreChannel.visibility = View.GONE
        vPayMethodContainer.removeAllViews()
        vViewHuabeiFq = View.inflate(this, R.layout.pay_standard_item_huabei_fq_selected, null)
        vTvHuabeiFq = vViewHuabeiFq.findViewById(R.id.vTvHuabeiFq)
        vViewHuabeiFq.setOnClickListener(this)

        // Submit stays disabled until setPayInfo succeeds, so pay cannot run before a channel
        // exists.
        readyToPay(false)
        val redColor = Color.parseColor("#FA3246")
        // 小适配提示
        val guideRedText = SpannableString(" 如何设置 ")
        // Clickable " 如何设置 " link that opens WxSettingGuideActivity. After the click the
        // TextView's highlight colour is made transparent.
        guideRedText.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = redColor
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                startActivity(Intent(this@PayStandardActivity, WxSettingGuideActivity::class.java))
                if (widget is TextView) {
                    widget.highlightColor =
                        Color.TRANSPARENT
                }
            }
        }, 0, guideRedText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val guideText =
            SpannableStringBuilder("*温馨提示：因为安卓版本原因，如遇到微信支付无法唤起，请开启微信悬浮窗权限设置")
        // Colours only the first character, the leading asterisk, in the same red as the link.
        guideText.setSpan(
            ForegroundColorSpan(redColor), 0, 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        guideText.append(guideRedText)
        vTvWxSettingGuide.text = guideText
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        vTvWxSettingGuide.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun initListener() {
        //返回事件
        vBtnBack.setOnClickListener { view ->
            PluginAgent.onClick(view)
            // Routed through onBackPressed so the same abandon-confirmation dialog shows as for
            // the system back key.
            onBackPressed()
        }

        vBtnShowMoreChannel.setOnClickListener(this)
        vBtnPaySubmit.setOnClickListener(this)

        vPayMethodContainer.setOnCheckStatusChangedListener(object :
            PayMethodContainer.OnCheckStatusChangedListener {
            // Fired by the container on each selection change. It marks apiEnd and refreshes the
            // submit text, since the amount follows the selected channel. It hides the installment
            // row when leaving "aliPay_hbfq" and opens the period popup when entering it.
            override fun onStatusChanged(preChannelKey: String?, channel: PayChannel?) {
                apiEnd = 1
                mOperatingPath.add(channel?.appSdkKey)

                renderSubmitBtnText()
                if ("aliPay_hbfq" == preChannelKey) {
                    vViewHuabeiFq.visibility = View.GONE
                }

                if ("aliPay_hbfq" == channel?.appSdkKey) {
                    showHuaBeiPeriodSelected()
                }

                // 手动切换渠道事件埋点
                saveChannelRedPill(channel)
            }
        })
    }

    /**
     * Sends the tracking fields carried in the channel's pointTO. It is also called for the
     * preselected channel in addPayItem, and a null channel sends nothing.
     */
    private fun saveChannelRedPill(channel: PayChannel?) {
        // 手动切换渠道事件埋点
        if (channel != null) {
            val pairs = DataPairs.getInstance()
            pairs.eventName(channel.pointTO?.uttl)
            pairs.eventId(channel.pointTO?.utrp)
            pairs.eventType(channel.pointTO?.utp)
            pairs.extendFields(channel.pointTO?.extendFields)
            TraceService.onEvent(pairs)
        }
    }

    /**
     * Without a token, createCashierToken answers through setPayToken, which then calls
     * loadPayInfo. Either way the data ends in setPayInfo.
     */
    private fun initData() {
        if (mToken.isNullOrEmpty()) {
            mPresenter.createCashierToken()
        } else {
            mPresenter.loadPayInfo()
        }
    }

    private fun renderSubmitBtnText() {
        // Amount comes from the container, so it shows the amount of whichever channel is
        // currently selected.
        vBtnPaySubmit.text = String.format(getString(R.string.pay_standard_submit), getPayAmountYuan())
    }

    /**
     * The callback is reset on every show. The amount arrives in cents and is divided by 100 for
     * display, so 3375 shows as 33.75 alongside the period. The row becomes visible only after a
     * choice.
     */
    private fun showHuaBeiPeriodSelected() {
        mHBFQSelectPop.setCallback(object : HuabeiFQSelectPop.OnCallbackListener {
            override fun onCallback(period: Int, amount: Int, tag: Int) {
                mSelectedPeriod = period
                vTvHuabeiFq.text = String.format(
                    getString(R.string.pay_standard_huabei_fq_repay), BigDecimal(
                        amount
                    ).divide(BigDecimal(100)).toFloat(), period
                )
                vViewHuabeiFq.visibility = View.VISIBLE
            }
        })
        // The popup is anchored to the first child of the content root and uses that view's parent
        // as its container.
        val replaceView: View = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        val rootView = replaceView.parent as ViewGroup

        mHBFQSelectPop.showAtLocationWithBgAnimate(rootView, replaceView, Gravity.BOTTOM, 0, 0)
    }

    override fun getOutBizNoList(): JsonArray? {
        return try {
            // Malformed JSON returns null instead of throwing to the presenter.
            JsonUtil.jsonToBean(mOutBizNoList, JsonArray::class.java)
        } catch (e: Exception) {
            null
        }
    }

    override fun getCashierScene(): String? {
        return mCashierScene
    }

    override fun getExtraContext(): JsonObject? {
        return mExtraContext
    }

    /**
     * 获取支付token
     */
    override fun getPayToken(): String? {
        return mToken
    }

    /**
     * 订单生成
     */
    override fun setPayToken(token: String?) {
        // Closes the createCashierToken timing record, then continues to loading the cashier info
        // with the new token.
        endRecordEvent("createCashierToken", "SUCCESS")
        mToken = token
        mPresenter.loadPayInfo()
    }

    private fun readyToPay(status: Boolean) {
        vBtnPaySubmit.isEnabled = status
    }

    /**
     * An empty or missing priorList ends in the error dialog and then finish. Otherwise the
     * server's cashierScene and non-empty return URLs replace the launch values, and the first
     * prior channel becomes the selection.
     */
    override fun setPayInfo(payInfo: CashierOpenResponse?) {
        hideLoading()
        mPayInfo = payInfo
        if (payInfo?.priorList.isNullOrEmpty()) {
            endRecordEvent("loadPayInfo", "ERROR:请求订单数据失败，请稍后再试~")
            payErrorFinish("请求订单数据失败，请稍后再试~")
            return
        }
        vScrollView.visibility = View.VISIBLE
        vBtnPaySubmit.visibility = View.VISIBLE
        mCashierScene = payInfo?.cashierScene
        if (payInfo?.returnUrl.isNullOrEmpty().not()) {
            mReturnUrl = payInfo?.returnUrl
        }
        if (payInfo?.failReturnUrl.isNullOrEmpty().not()) {
            mFailReturnUrl = payInfo?.failReturnUrl
        }

        readyToPay(true)
        vTvPayAmount.text = String.format("¥%s", payInfo?.payAmountYuan)

        if (payInfo?.showDetail == true) {
            vViewProduct.visibility = View.VISIBLE
            ImageLoader.loadStringRes(vIvProduct, payInfo.itemUrl)
            vTvCount.text =
                String.format(getString(R.string.pay_standard_item_count), payInfo.totalItemCount)
            // Only the first order number is shown, even when the list holds several.
            vTvOrderNum.text = payInfo.outBizNoList?.get(0)
        } else {
            vViewProduct.visibility = View.GONE
        }
        payInfo?.priorList?.let { priorList ->
            priorList.forEachIndexed { index, channel ->
                // 默认选中第一个渠道
                channel.selected = (index == 0)
                // Only the first channel gets no top divider line.
                addPayItem(channel, priorList.indexOf(channel) != 0)
            }
        }
        renderSubmitBtnText()
        // The "more" button is appended after the prior channels. Tapping it removes the button
        // and appends laterList in its place.
        if (!payInfo?.laterList.isNullOrEmpty()) {
            vBtnShowMoreChannel.visibility = View.VISIBLE
            vPayMethodContainer.addView(vBtnShowMoreChannel)
        }

        // The settings hint appears only when an applet channel is offered and the device runs
        // Android Q or later.
        if (payInfo?.containWxApplet() == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vTvWxSettingGuide.visibility = View.VISIBLE
        }

        endRecordEvent("loadPayInfo", "SUCCESS")
    }


    /**
     * 加入支付渠道按钮
     *
     * @param channelVO  依赖数据
     * @param hasTopLine 是否有顶部线
     */
    private fun addPayItem(channelVO: PayChannel?, hasTopLine: Boolean) {
        // Channels without appSdkKey are skipped, since the container selects and reports by that
        // key.
        if (channelVO?.appSdkKey == null) {
            return
        }

        val item = PayMethodItem(this@PayStandardActivity)
        item.bindPayChannel(channelVO)

        item.showLine(hasTopLine)
        vPayMethodContainer.addView(item)

        Logs.d("BaseActivity", channelVO.appSdkKey)

        if (channelVO.selected) {
            // Marks the container's selection by key, so getPayChannelKey and the amount getters
            // reflect this channel.
            vPayMethodContainer.switchStatus(channelVO.appSdkKey)
            mOperatingPath.add(channelVO.appSdkKey)
        }
        if (channelVO.selected) {
            saveChannelRedPill(channelVO)
        }
        // The hidden installment row is inserted directly after its channel. If that channel is
        // preselected, the period popup opens at once.
        if ("aliPay_hbfq" == channelVO.appSdkKey) {
            vViewHuabeiFq.visibility = View.GONE
            vPayMethodContainer.addView(vViewHuabeiFq)
            if (channelVO.selected) {
                showHuaBeiPeriodSelected()
            }
        }
        if ("allinWxAppletPay" == channelVO.appSdkKey) {
            // Serialized here so getWxAppletPayInfo can hand it to the presenter. If there are
            // several such channels, the last one added wins.
            mWxAppletPayInfo = JsonUtil.objectToJson(channelVO.wxAppletModel)
        }
    }

    override fun getWxAppletPayInfo(): String? {
        return mWxAppletPayInfo
    }

    private fun showMoreMethod() {
        // Later channels all get a top line. They are selected only if the server marked them
        // selected.
        mPayInfo?.laterList?.forEach { channel ->
            addPayItem(channel, true)
        }
    }

    /**
     * These getters all read the container's current selection, so they change whenever the user
     * switches channel.
     */
    override fun getPayChannelId(): Int? {
        return vPayMethodContainer.payChannelId
    }

    override fun getPayChannelKey(): String? {
        return vPayMethodContainer.payChannelKey
    }

    override fun getPayAmount(): Long {
        return vPayMethodContainer.payAmount
    }

    override fun getPayAmountYuan(): String? {
        return vPayMethodContainer.payAmountYuan
    }

    override fun getServiceChargeAmount(): Long {
        return vPayMethodContainer.serviceChargeAmount
    }

    override fun getDisableErrMsg(): String? {
        return vPayMethodContainer.disableErrMsg
    }

    override fun getPeriodNum(): Int {
        return mSelectedPeriod
    }

    override fun getSceneCode(): String? {
        // Returns cashierType, not cashierScene. It is null until setPayInfo has run.
        return mPayInfo?.cashierType
    }


    override fun setPayStatus(success: Boolean, msg: String?) {
        hideLoading()
        if (success) {
            paySuccess()
        } else {
            payErrorFinish(msg)
        }
    }

    /**
     * Back from an external payment app with a pay in progress, the order status is checked. The
     * four "aliPay" keys check only if at least 1500 ms passed since submit, so a resume at 800 ms
     * skips it. isPayIng is then cleared either way, which allows resubmission.
     */
    override fun onResume() {
        super.onResume()
        mOperatingPath.add("onResume")

        if (isPayIng) {
            val appSdkKey = getPayChannelKey()

            if ("aliPay_dmf" != appSdkKey &&
                "aliPay" != appSdkKey &&
                "aliPay_hb" != appSdkKey &&
                "aliPay_hbfq" != appSdkKey) {
                mPresenter.checkOrderStatus()
            } else if (System.currentTimeMillis() - mSubmitTime >= 1500) {
                mPresenter.checkOrderStatus()
            }
        }
        isPayIng = false
    }

    override fun onPause() {
        super.onPause()
        mOperatingPath.add("onPause")
    }

    override fun onClick(v: View?) {
        PluginAgent.onClick(v)

        // The installment row is matched by identity before the id switch and returns after
        // opening the period popup.
        if (v === vViewHuabeiFq) {
            YtStatService.onEvent(this, "100124hbfq")
            showHuaBeiPeriodSelected()
            return
        }

        when (v?.id) {
            R.id.vBtnShowMoreChannel -> {
                val pairs = DataPairs.getInstance()
                pairs.eventName("查看更多支付方式")
                pairs.eventId("6.4.5.1.6")
                pairs.eventType("1")
                TraceService.onEvent(pairs)
                // The button is removed first, so the later channels take its place at the end of
                // the container.
                vPayMethodContainer.removeView(v)
                showMoreMethod()
                mOperatingPath.add("MoreChannel")
            }
            R.id.vBtnPaySubmit -> {
                if (isPayIng) {
                    return
                }

                if ("ecoPay" == getPayChannelKey()) {
                    // Drops any receiver from an earlier submit so that only one listens for the
                    // completion broadcast.
                    if (mEcoReceiver != null) {
                        unregisterReceiver(mEcoReceiver)
                    }
                    mEcoReceiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) {
                            // respCode "0000" with Status "02" defers to a server status check.
                            // "0000" with any other status shows respDesc or a default, "W101"
                            // cancels, and anything else, or a parse exception, shows the failure
                            // prompt.
                            if ("cn.zalrerio.pay.complete" == intent.action) {
                                val extras = intent.extras
                                val extraMsg = extras?.getString("upPay.Rsp")
                                try {
                                    val jsonObject =
                                        JsonUtil.jsonToBean(extraMsg, JsonObject::class.java)
                                    val respCode = jsonObject?.get("respCode")?.asString
                                    val status = jsonObject?.get("Status")?.asString
                                    val msg = jsonObject?.get("respDesc")?.asString

                                    when (respCode) {
                                        "0000" -> if (status == "02") {
                                            // 支付完成，以服务端订单状态为准
                                            mPresenter.checkOrderStatus()
                                        } else {
                                            payErrorFinish(if (msg.isNullOrEmpty()) getString(R.string.pay_standard_process_success) else msg)
                                        }
                                        "W101" -> {
                                            payCancel()
                                        }
                                        else -> {
                                            payErrorFinish(getString(R.string.pay_standard_failed_prompt))
                                        }
                                    }
                                } catch (e: Exception) {
                                    payErrorFinish("")
                                }
                            }
                        }
                    }
                    val intentFilter = IntentFilter()
                    intentFilter.addAction("cn.zalrerio.pay.complete")
                    intentFilter.addCategory(Intent.CATEGORY_DEFAULT)
                    // Registered before presenter.pay, so the completion broadcast cannot arrive
                    // unheard.
                    registerReceiver(mEcoReceiver, intentFilter)
                }

                YtStatService.onEvent(this, "pay100123")

                val pairs = DataPairs.getInstance()
                pairs.eventName("确定支付")
                pairs.eventId("6.4.5.1.1")
                pairs.eventType("1")
                TraceService.onEvent(pairs)

                // Set before pay, so onResume after leaving for an external app sees the flag and
                // the time.
                isPayIng = true
                mSubmitTime = System.currentTimeMillis()

                mOperatingPath.add("PAY")
                mPresenter.pay()
            }
        }
    }

    /**
     * Results arrive as events: CANCEL cancels, SUCCESS runs paySuccess after a 100 ms delay, and
     * UNKNOWN or ERROR shows the message, or the default prompt when it is empty.
     */
    @Subscribe
    fun onEventWXPayResult(event: WXPayEvent) {
        hideLoading()
        // 1 成功，2 取消，-1 / 3 失败
        when (event.paySuccess) {
            WXPayEvent.CANCEL -> payCancel()
            WXPayEvent.SUCCESS -> Handler().postDelayed({ paySuccess() }, 100)
            WXPayEvent.UNKNOWN, WXPayEvent.ERROR -> payErrorFinish(if (event.msg
                    .isNullOrEmpty()
            ) "" else event.msg)
        }
    }

    /**
     * Maps known cashier scenes to a label. When neither the label nor parentOrderId is set,
     * extendFields becomes an empty string rather than "{}".
     */
    override fun provideStatisticExtras(): RpPageExtra? {
        val extra = RpPageExtra()
        extra.title = "支付页面"
        extra.statisticsCode = "6.4.5.0.0"
        val payFrom: String
        when (mCashierScene) {
            "zalrerioPayStandardCashier" -> payFrom = "主站"
            "cmcRechargeCashier" -> payFrom = "到店神器"
            "whiteStripRepayCashier" -> payFrom = "白条还款"
            "hiAccountRepayCashier" -> payFrom = "账期还款"
            else -> payFrom = ""
        }
        val extendJson = JsonObject()
        if (payFrom.isNotEmpty()) {
            extendJson.addProperty("pay_type", payFrom)
        }
        if (mParentOrderId.isNullOrEmpty().not()) {
            extendJson.addProperty("parentOrderId", mParentOrderId)
        }
        extra.extendFields = extendJson.takeIf { it.size() > 0 }?.toString() ?: ""
        return extra
    }

    /**
     * Releases the eco receiver and the EventBus subscription. The isRegistered check covers
     * onCreate returning before it registered.
     */
    override fun onDestroy() {
        if (mEcoReceiver != null) {
            unregisterReceiver(mEcoReceiver)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun showEmpty() {

    }

    override fun showNoNetwork() {

    }

    override fun showError(message: String?) {

    }

    /**
     * Presenter errors take the same dialog-then-finish path as channel failures.
     */
    override fun showPayError(message: String?) {
        payErrorFinish(message)
    }

    /**
     * Wrapped in runOnUiThread so callers on other threads are allowed. The transfer keys show no
     * toast and "witnessWallet" shows an in-progress toast. It finishes, then reports code "200"
     * with the success URL.
     */
    override fun paySuccess() {
        isPayIng = false
        runOnUiThread {
            hideLoading()
            when (getPayChannelKey()) {
                "myBankTransfer",
                "offlineTransfer" -> {

                }
                "witnessWallet" -> {
                    ToastUtils.showShortToast("正在支付中，请稍后关注订单支付状态。")
                }
                else -> {
                    ToastUtils.showShortToast(R.string.pay_standard_success)
                }
            }

            payStatistics("SUCCESS")
            finish()
            payResult("200", mReturnUrl)
        }
    }

    /**
     * Reports code "500" with the failure URL after recording "CANCEL".
     */
    override fun payCancel() {
        isPayIng = false
        runOnUiThread {
            payStatistics("CANCEL")
            hideLoading()
            ToastUtils.showShortToast(R.string.pay_standard_cancel_pay)
            finish()
            payResult("500", mFailReturnUrl)
        }
    }

    /**
     * An empty message falls back to the default prompt, and "hiMoneyPay" always gets its own
     * title. The dialog cannot be cancelled, so only its confirm button records "FAIL", finishes
     * and reports "400".
     */
    override fun payErrorFinish(message: String?) {
        isPayIng = false
        var title: String = if (message.isNullOrEmpty()) getString(R.string.pay_standard_failed_prompt) else message
        runOnUiThread {
            hideLoading()
            if ("hiMoneyPay" == getPayChannelKey()) {
                title = "Hi有钱支付以工行PC页面结果为准"
            }
            YTCommonDialog.DialogBuilder(this@PayStandardActivity)
                .setItemTitle(title)
                .setItemBtn(object : YTDialogItemMallBtnSingle(getString(R.string.operation_confirm)) {
                    override fun btnClick(editMsg: String) {
                        super.btnClick(editMsg)
                        payStatistics("FAIL", title)
                        finish()
                        payResult("400", mFailReturnUrl)

                    }
                })
                .setDialogCancelable(false)
                .builder()
        }
    }

    /**
     * Unlike payErrorFinish, this keeps the screen open and clears isPayIng so the user can retry.
     */
    override fun payErrorRemind(message: String?) {
        isPayIng = false
        runOnUiThread {
            ToastUtils.showShortToast(if (message.isNullOrEmpty()) "支付异常" else message)
            hideLoading()
            mOperatingPath.add(message)
        }
    }

    /**
     * Reached from the back dialog. It records "NO_PAY" but reports the same "500" code and URL as
     * payCancel.
     */
    private fun noPayCancel() {
        isPayIng = false
        runOnUiThread {
            payStatistics("NO_PAY")
            hideLoading()
            ToastUtils.showShortToast(R.string.pay_standard_cancel_pay)
            finish()
            payResult("500", mFailReturnUrl)
        }
    }

    /**
     * Sends the current channel key, amount, order list and cashier type along with the caller's
     * code and URL.
     */
    internal fun payResult(code: String, url: String?) {
        ZalrerioPay.payResult(
            this,
            mCashierScene,
            code,
            getPayChannelKey(),
            mPayInfo?.payAmountYuan,
            mOutBizNoList,
            mPayInfo?.cashierType,
            url
        )
    }

    override fun setPresenter(presenter: PayStandardContract.Presenter) {

    }

    /**
     * super is not called, so the screen closes only through "放弃", which leads to noPayCancel. The
     * other button leaves the user on the page.
     */
    override fun onBackPressed() {
        YTCommonDialog.DialogBuilder(this@PayStandardActivity)
            .setItemTitle("确认放弃支付吗？")
            .setItemBtn(object : YTDialogItemMallBtnCouple("放弃", "继续支付") {
                override fun clickLeftBtn(editMsg: String) {
                    super.clickRightBtn(editMsg)
                    noPayCancel()
                }
            })
            .builder()
    }

    /**
     * Only informs the user; the screen stays open and isPayIng is cleared so another channel can
     * be tried.
     */
    override fun alertDisable(msg: String?) {
        isPayIng = false
        YTCommonDialog.DialogBuilder(this@PayStandardActivity)
            .setItemTitle("温馨提示")
            .setItemText(msg)
            .setItemBtn(YTDialogItemMallBtnSingle("确定"))
            .builder()
    }

    /**
     * Gathers the accumulated path, apiEnd, amount, scene code and elapsed time since createTime
     * into one statistics call.
     */
    internal fun payStatistics(
        result: String,
        msg: String? = null
    ) {
        ZalrerioPay.payStatistics(
            getPayChannelKey(),
            mCashierScene,
            mParentOrderId,
            mInputDetail,
            mOperatingPath,
            result,
            msg,
            apiEnd,
            getPayAmount(),
            getSceneCode(),
            System.currentTimeMillis() - createTime
        )
    }

}
