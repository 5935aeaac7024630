/*
 * Holds the process-wide entry points of a standard payment cashier. init() reads a WeChat app id
 * from the manifest and registers it with the WeChat SDK; only after that succeeds do pay,
 * lookMyBankTransferRecord and offlineTransferAccount do anything. A pay call validates its
 * arguments, stores the caller's PayCallBack and opens PayStandardActivity. Cashier screens then
 * report through payResult, which hands a result map to that callback and clears both stored
 * callbacks. The screens register a PayChannelResultListener, and the internal forwarders relay
 * success, cancel and error events to it while one is set.
 */
package com.yt.mall.standardpay

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.trace.apm.ApmEvent
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yt.mall.AppCoreRuntime
import com.yt.mall.standardpay.mybanktransfer.MyBankTransferActivity
import com.yt.mall.standardpay.offlinetransfer.OfflineTransferAccountActivity
import com.yt.mall.standardpay.pay.PayStandardActivity
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.util.UserDefault
import com.yt.utils.JsonUtil

object ZalrerioPay {

    /**
     * Set by cashier screens; each forwarder below does nothing while this is null, for example
     * after clear().
     */
    private var mPayChannelResultListener: PayChannelResultListener? = null

    const val STATISTICS_NO_PAY = "NO_PAY"
    const val STATISTICS_PAY_CANCEL = "CANCEL"
    const val STATISTICS_PAY_FAIL = "FAIL"
    const val STATISTICS_PAY_SUCCESS = "SUCCESS"

    private var payCallBack : PayCallBack? = null

    /**
     * Stays true until WeChat registration succeeds, so a failed or skipped init() makes every
     * public entry point log and return.
     */
    private var unInit = true

    /**
     * application onCreate()时调用
     */
    @JvmStatic
    fun init() {

        // The WeChat app id comes from manifest meta-data, so the host app must declare WX_APP_ID.
        val applicationInfo = AppCoreRuntime.context.packageManager.getApplicationInfo(
            AppCoreRuntime.context.packageName,
            PackageManager.GET_META_DATA
        )
        val wxAppId = applicationInfo.metaData.getString("WX_APP_ID")
        // This check sits outside the try below, so a missing id makes init() throw, and the
        // message carries the meta-data snippet to add.
        if (TextUtils.isEmpty(wxAppId)) {
            throw Exception(
                "zalrerio-order模块初始化错误，需要配置微信appId" +
                        """
        <meta-data
            android:name="WX_APP_ID"
            android:value="xxxxxxxxxxxxx"
            tools:replace="value" />"""
            )
        }

        try {
            PayConstants.wxAppID = wxAppId
            WXAPIFactory.createWXAPI(AppCoreRuntime.application, null).registerApp(wxAppId)
            // Cleared only after registerApp returns normally; if it throws, the exception is only
            // logged and the module stays uninitialised.
            unInit = false
        }catch (e: Exception){
            Logs.e(e.toString())
        }
    }

    internal fun setPayChannelResultListener(listener: PayChannelResultListener?) {
        mPayChannelResultListener = listener
    }

    /**
     * 多个订单发起支付
     * @param context
     * @param outBizNoList 立即支付outBizNo，订单列表支付要将orderId转为outBizNo，具体转化逻辑请询问开发
     *        "['1','2','3']"//jsonString
     * @param cashierScene 使用 [CashierScene]
     * @param extraContext 业务透传参数，原样返回
     * @param payCallBack 收银台返回结果
     * @param parentOrderId 父订单id
     */
    @JvmStatic
    @JvmOverloads
    fun pay(
        context: Context?,
        outBizNoList: String?,
        cashierScene: String?,
        extraContext: String?,
        payCallBack: PayCallBack?,
        parentOrderId : String? = null
    ){
        if (unInit) {
            Logs.e("标准收银 ZalrerioPay未初始化，请提前调用Hipac.init()方法进行初始化")
            return
        }
        if (context == null || outBizNoList.isNullOrEmpty() || cashierScene.isNullOrEmpty() || payCallBack == null) {
            ToastUtils.showShortToast("请传入有效支付参数！")
            return
        }
        // Only checks that outBizNoList parses as a JSON array such as "['1','2','3']"; the raw
        // string, not the parsed array, is what goes on to the activity.
        val array: JsonArray? = try {
            JsonUtil.jsonToBean(outBizNoList, JsonArray::class.java)
        }catch (e:Exception){
            null
        }
        if (array == null) {
            ToastUtils.showShortToast("请传入有效支付参数！")
            return
        }
        // Must be stored before agentPay, because agentPay reports through payResult, which reads
        // this field.
        this.payCallBack = payCallBack
        // For the agent role the flow ends here with a "500" result, and no cashier screen is
        // opened.
        if (agentPay(context, cashierScene)){
            return
        }
        PayStandardActivity.startPayActivity(context, outBizNoList, cashierScene, extraContext, parentOrderId)
    }

    /**
     * 单个订单发起支付
     * @param context
     * @param token 立即支付orderToken，订单的立即支付按钮会需要先获取orderToken
     * @param payCallBack 收银台返回结果
     * @param parentOrderId 父订单id
     */
    @JvmStatic
    @JvmOverloads
    fun pay(
        context: Context?,
        token: String?,
        payCallBack: PayCallBack?,
        parentOrderId : String? = null
    ){
        if (unInit) {
            Logs.e("标准收银 ZalrerioPay未初始化，请提前调用Hipac.init()方法进行初始化")
            return
        }
        if (context == null || token.isNullOrEmpty() || payCallBack == null) {
            ToastUtils.showShortToast("请传入有效支付参数！")
            return
        }
        this.payCallBack = payCallBack
        // Passes no cashier scene, so an agent-role result from this overload has a null
        // cashierScene.
        if (agentPay(context)){
            return
        }
        PayStandardActivity.startPayActivity(context, token, parentOrderId)
    }

    /**
     * Returns true when payment is refused for the logged-in role "SHOP_AGENT"; the caller must
     * then stop without starting the cashier.
     */
    private fun agentPay(context: Context, cashierScene: String? = null): Boolean {
        if (UserDefault.getInstance().LOGIN_ROLE == "SHOP_AGENT") {   //代运营
            ToastUtils.showShortToast("代运营无法进行支付操作，请联系门店进行支付~")
            payResult(context,cashierScene,"500")
            return true
        }
        return false
    }

    @JvmStatic
    fun lookMyBankTransferRecord(
        context: Context?,
        payNum: String?
    ) {
        if (unInit) {
            Logs.e("标准收银 ZalrerioPay未初始化，请提前调用Hipac.init()方法进行初始化")
            return
        }
        // Null context or empty payNum is ignored without feedback, unlike pay(), which shows a
        // toast.
        if (context != null && !payNum.isNullOrEmpty()) {
            MyBankTransferActivity.startActivity(
                context,
                false,
                payNum
            )
        }
    }

    @JvmStatic
    fun offlineTransferAccount(
        context: Context?,
        outBizNo: String?
    ) {
        if (unInit) {
            Logs.e("标准收银 ZalrerioPay未初始化，请提前调用Hipac.init()方法进行初始化")
            return
        }
        if (context != null && !outBizNo.isNullOrEmpty()) {
            OfflineTransferAccountActivity.startActivity(
                context,
                outBizNo,
                null
            )
        }
    }

    /**
     * Builds the result map in insertion order and delivers it once; code defaults to "400" when
     * the caller gives none.
     */
    @JvmOverloads
    internal fun payResult(
        context: Context?,
        cashierScene: String? = null,
        code: String? = "400",
        payChannelKey :String? = null,
        orderPrice :String? = null,
        mOutBizNoList: String? = null,
        cashierType :String? = null,
        url: String? = null
    ) {
        val type = object : TypeToken<List<String>>() {}.type
        val map = linkedMapOf(
            "code" to code,
            "url" to url,
            "cashierScene" to cashierScene,
            "payChannelKey" to payChannelKey,
            "orderPrice" to orderPrice,
            "cashierType" to cashierType,
            "orderId" to JsonUtil.jsonToList<String>(
                mOutBizNoList, type
            )?.get(0)
        )
        // Calls clear() right after delivering, so a later payResult without a new pay() reaches
        // no callback.
        payCallBack?.payResult(context, map)
        clear()
    }

    /**
     * Drops both callbacks so the finished payment's listener and PayCallBack are no longer held
     * or called.
     */
    private fun clear(){
        mPayChannelResultListener = null
        payCallBack = null
    }

    /**
     * Returns null whenever no listener is registered.
     */
    internal fun getPayChannelKey(): String? {
        return mPayChannelResultListener?.getPayChannelKey()
    }

    internal fun paySuccess(){
        mPayChannelResultListener?.paySuccess()
    }

    internal fun payCancel(){
        mPayChannelResultListener?.payCancel()
    }

    internal fun payErrorFinish(message: String? = null){
        mPayChannelResultListener?.payErrorFinish(message)
    }

    internal fun payErrorRemind(message: String?){
        mPayChannelResultListener?.payErrorRemind(message)
    }

    internal fun payStatistics(
        channelKey: String?,
        cashierScene: String?,
        parentOrderId: String?,
        detail:JsonObject?,
        operatingPath: List<String?>?,
        result: String,
        msg: String?,
        apiEnd: Int,
        amount:Long?,
        state:String?,
        time:Long?
    ) {
        // Sends one APM event stamped with the current epoch milliseconds; detail and
        // operatingPath are stored as JSON strings nested inside the event's JSON object.
        TraceService.apmEvent(
            ApmEvent(
                "1004",
                System.currentTimeMillis().toString(),
                JsonObject().apply {
                    addProperty("tag", "payStatistics")
                    addProperty("api", channelKey)
                    addProperty("refPage", cashierScene)
                    addProperty("id", parentOrderId)
                    addProperty("detail", JsonUtil.objectToJson(detail))
                    addProperty("url", JsonUtil.objectToJson(operatingPath))
                    addProperty("type", result)
                    addProperty("requestErrorMessage", msg)
                    addProperty("apiEnd", apiEnd)
                    addProperty("amount", amount)
                    addProperty("state", state)
                    addProperty("time", time)
                }
            )
        )
    }

    /**
     * Accepted values for the cashierScene argument of the multi-order pay().
     */
    object CashierScene{
        const val ZalrerioPayStandard  = "zalrerioPayStandardCashier"
        const val OpenPlatform      = "openPlatformCashier"
        const val CmcRecharge       = "cmcRechargeCashier"
        const val HiMoneyRepayCashier       = "hiMoneyRepayCashier"
        const val WhiteStripRepay       = "whiteStripRepayCashier"
        const val HiAccountRepay       = "hiAccountRepayCashier"
    }
}
