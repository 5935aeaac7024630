/*
 * Web container whose toolbar can show a right button tied to a store id. The launcher puts the
 * store, coupon-flag and supplier values into the intent, and onCreate reads them back. If both
 * the coupon flag and store id are present, the button is set at once. With only a supplier id,
 * queryApi is asked whether to show it. Either path sets rightBtnTxt and both icon types, styles
 * the button and refreshes the toolbar. customRightArea and the right press then read rightBtnTxt,
 * and each page finish reapplies myRightIconType.
 */
package com.yt.mall.webview

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import cn.zalrerio.ui.widget.roundwidget.YTRoundDrawable
import cn.zalrerio.vm.webview.HvmWebViewUtil
import com.google.gson.JsonObject
import com.zalrerio.ktx.getBoolean
import com.zalrerio.ktx.getDp
import com.zalrerio.ktx.getString
import com.zalrerio.view.toolbar.CustomUiUpdateParam
import com.tencent.smtt.sdk.WebView
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.webview.utils.QimoorUtils
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import java.io.Serializable

class QimoorImActivity : WebViewContainerActivity() {

    companion object {
        const val PARAM_SUPPLIERID: String = "supplierId"
        const val PARAM_STOREID: String = "storeId"
        const val PARAM_HAS_STORE_COUPON: String = "hasStoreCoupon"

        /**
         * Unlike JdWebActivity, this never sets needCLoseBtn. fromWebView is set only when extras'
         * fromActivity equals "WebViewContainerActivity".
         */
        fun startActivity(
            context: Context?, url: String, storeId: String?, hasStoreCoupon: String?,
            supplierId: String?, flag: Int?, extras: HashMap<String, Any>?
        ) {
            HvmWebViewUtil.webPre(url)
            val intent = Intent(context, QimoorImActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("url_handler_extra", extras as Serializable?)
            intent.putExtra(PARAM_SUPPLIERID, supplierId)
            intent.putExtra(PARAM_STOREID, storeId)
            intent.putExtra(PARAM_HAS_STORE_COUPON, hasStoreCoupon)
            if (extras != null) {
                val fromActivity = extras.get("fromActivity")
                if (fromActivity != null && !TextUtils.isEmpty(
                        (fromActivity ?: "").toString()
                    ) && ("WebViewContainerActivity" == fromActivity)
                ) {
                    intent.putExtra("fromWebView", true)
                }
            }
            // The flag is added only when non-null.
            if (flag != null) {
                intent.addFlags((flag ?: 0))
            }
            context?.startActivity(intent)
        }
    }

    var storeId: String? = null
    /**
     * When non-null, this both fills the toolbar right area and enables the right press. It stays
     * null when neither onCreate path chooses a label.
     */
    var rightBtnTxt: String? = null
    /**
     * Copied back into rightIconType after every page finishes loading.
     */
    var myRightIconType: Int? = null

    private var hasStoreCoupon: String? = null
    private var supplierId: String? = null
    /**
     * Asked with supplierId. Its data is read for show, storeId and hasStoreCoupon.
     */
    private val queryApi = "1.0.0/zalrerio.libra.cc.showStoreEntrance.query"

    /**
     * Bound in onCreate. Before that, setRightBtnStyle leaves the view untouched.
     */
    private var mRightBtn: TextView? = null

    /**
     * White rounded background with a 1dp border in the same color as the label, a 14dp corner
     * radius, 5.5dp by 5dp padding, and the 14dp value applied as a pixel text size.
     */
    fun setRightBtnStyle() {
        val drawable = YTRoundDrawable()
        drawable.setChildRadiusEnable(true)
        drawable.setBgData(ColorStateList.valueOf(Color.WHITE))
        drawable.setStrokeData(getDp(1).toInt(), ColorStateList.valueOf(Color.parseColor("#fa3246")));
        drawable.setCornerRadius(getDp(14))
        drawable.setIsRadiusAdjustBounds(false)
        mRightBtn?.background = drawable
        mRightBtn?.setPadding(
            getDp(5.5).toInt(),
            getDp(5).toInt(),
            getDp(5.5).toInt(),
            getDp(5).toInt()
        )
        mRightBtn?.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(14).toFloat())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //获取商家ID
        supplierId = intent.getStringExtra(PARAM_SUPPLIERID)
        storeId = intent.getStringExtra(PARAM_STOREID)
        hasStoreCoupon = intent.getStringExtra(PARAM_HAS_STORE_COUPON)

        mRightBtn = findViewById(R.id.icon_bar_right1);

        // The intent alone decides here, with no request. Any non-empty flag gives type 4, and
        // exactly "1" switches to type 5 with the coupon label. For example, "0" still shows the
        // button with type 4.
        if (!TextUtils.isEmpty(hasStoreCoupon) && !TextUtils.isEmpty(storeId)) {
            rightBtnTxt = "进入店铺"
            myRightIconType = 4
            rightIconType = 4
            if (hasStoreCoupon=="1") {
                rightBtnTxt = "进店领券"
                myRightIconType = 5
                rightIconType = 5
            }
            setRightBtnStyle()
            updateToolbar()
        } else if (!TextUtils.isEmpty(supplierId)) {
            // Used only when the intent lacked the coupon flag or store id. The request is
            // cancelled when the activity stops. Nothing changes unless data.show is true, and a
            // failure leaves the toolbar as it was.
            ZalrerioRequestHelper.createHopRequest().api(queryApi)
                .onMainThread()
                .cancelRequestOnStop(this)
                .addNonNullableData("supplierId", supplierId)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<JsonObject>>() {
                    override fun onSuccess(response: BaseResponse<JsonObject>?, isCachedData: Boolean) {
                        if (response != null) {
                            if (response.data?.getBoolean("show") == true){
                                // Replaces storeId with the server's value, which may be null.
                                storeId = response.data?.getString("storeId")
                                rightBtnTxt = "进入店铺"
                                myRightIconType = 4
                                rightIconType = 4
                                if (response.data != null && response.data.getBoolean("hasStoreCoupon")){
                                    rightBtnTxt = "进店领券"
                                    myRightIconType = 5
                                    rightIconType = 5
                                }
                                setRightBtnStyle()
                                updateToolbar()
                            }
                        }
                    }

                    override fun onFailure(throwable: Throwable) {
                    }
                })
        }
    }

    /**
     * The right area is overridden only once a label is chosen. Otherwise it stays as super left
     * it.
     */
    override fun customRightArea(rightArea: CustomUiUpdateParam.RightArea, rightArea2: CustomUiUpdateParam.RightArea2) {
        super.customRightArea(rightArea, rightArea2)
        if (rightBtnTxt!=null){
            rightArea.name = rightBtnTxt
            rightArea.style = 1
            rightArea.color = Color.parseColor("#fa3246")
        }
    }

    /**
     * super is not called, so a press with no label does nothing.
     */
    override fun performOnToolbarRightPress(v: View?) {
        if (rightBtnTxt != null)
            QimoorUtils.navigatorTo(this, rightBtnTxt!!, storeId);
    }

    /**
     * Reapplies the chosen icon type after each page load, once the parent's handling has run.
     */
    override fun performOnPageFinished(view: WebView?, url: String?) {
        super.performOnPageFinished(view, url)
        if (myRightIconType != null)
            rightIconType = myRightIconType!!;
    }
}
