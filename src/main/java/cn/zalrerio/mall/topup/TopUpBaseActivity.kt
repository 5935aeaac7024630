/*
 * Shared base for phone top-up screens. Subclasses hand over their views through intCommonView,
 * then presenter results arrive through showTopUpSkuInfoBase, which stores the coupon fields and
 * fills the price grid. Picking a price clears the coupon fields and queries the presenter again,
 * and the coupon picker's result in onActivityResult overwrites the same fields. The submit button
 * only gets a click listener when the data carries a confirm value, and doSubmit decides whether a
 * coupon must be claimed before submit runs. A placed order re-runs the query without a selection
 * and opens a payment deep link.
 */
package cn.zalrerio.mall.topup

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.mall.topup.adapter.TopUpPriceAdapter
import cn.zalrerio.mall.topup.model.PlaceOrderFormResult
import cn.zalrerio.mall.topup.model.Sku
import cn.zalrerio.mall.topup.model.TopUpData
import cn.zalrerio.ui.widget.YTEditText
import cn.zalrerio.ui.widget.YTNavBar
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.ui.widget.text.watcher.TextSplitFormatWatcher

import com.google.gson.JsonObject
import com.zalrerio.nav.Nav
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.util.DensityUtil
import com.yt.utils.JsonUtil

open class TopUpBaseActivity : BaseActivity() {

    private var inputNumber: YTEditText? = null
    private var priceRecyclerView: RecyclerView? = null
    private var addCreditButton: YTRoundTextView? = null
    private var couponLayout: View? = null
    private var minusPrice: TextView? = null
    private var rightArrow: View? = null

    internal var mTopUpData: TopUpData? = null
    internal var mobile: String? = null
    internal var provinceId: String? = null
    internal var cityId: String? = null
    internal var areaId: String? = null
    /**
     * Starts at "0", the same value resetCouponParams restores; doSubmit treats "0" as the branch
     * that hands a coupon to the order.
     */
    internal var couponUseType: String? = "0"
    internal var couponId: String? = null
    internal var couponAmount: String? = null
    internal var couponOwnerId: String? = null
    internal var receiveType: String? = null

    /**
     * Sent as the first argument of every getTopUpSkuInfo call; subclasses may override it.
     */
    internal open var topOnType: Int = 1
    internal var mobileOperatorCode: String? = null
    internal var mPriceAdapter: TopUpPriceAdapter? = null
    internal var splitWatcher: TextSplitFormatWatcher? = null
    internal var mPresenter: TopUpContract.Presenter? = null

    /**
     * Read through the adapter's current selection on each access, so it is null until the adapter
     * exists and an SKU is selected.
     */
    internal val mCheckedValue: String?
        get() = mPriceAdapter?.currentSelectedSku?.skuPrice?.value

    internal val mCheckedFeatureValueId: String?
        get() = mPriceAdapter?.currentSelectedSku?.featureValueId

    /**
     * Strips the separator the split watcher inserts; with a space separator, "123 4567" becomes
     * "1234567", and with no text field the result is "".
     */
    internal val currentNumberWithoutSeparator: String
        get() {
            val separator = splitWatcher?.separator.toString()
            return inputNumber?.editText?.text?.toString()?.replace(separator, "") ?: ""
        }

    /**
     * Must run before the update methods below, since until then every view reference is null and
     * the safe calls skip all view updates.
     */
    internal fun intCommonView(
        inputNumber: YTEditText?,
        priceRecyclerView: RecyclerView?,
        addCreditButton: YTRoundTextView?,
        couponLayout: View?,
        minusPrice: TextView,
        rightArrow: View?,
    ) {
        this.inputNumber = inputNumber
        this.priceRecyclerView = priceRecyclerView
        this.addCreditButton = addCreditButton
        this.couponLayout = couponLayout
        this.minusPrice = minusPrice
        this.rightArrow = rightArrow
    }

    internal fun initNavBar(topUpNavBar: YTNavBar?) {
        topUpNavBar?.run {
            setTopMargin()
            ytLeftBtn2?.visibility = View.GONE
            ytRightBtn1?.visibility = View.GONE
            ytRightBtn2?.visibility = View.GONE
            setTitleColor(Color.parseColor("#272727"))
            setLeftButton1Color(Color.parseColor("#272727"))
            ytLeftBtn1?.setOnClickListener { finish() }
        }
    }

    /**
     * Does nothing while no price is selected; otherwise sends the item id and the selected price
     * (or "0") as JSON with the current coupon id and use type, and the picker's answer comes back
     * in onActivityResult under REQ_RECHARGE_QUERY_CODE.
     */
    internal fun onCouponLayoutClicked() {
        val currentSku = mPriceAdapter?.currentSelectedSku
        if (currentSku != null) {
            val itemParams = JsonObject().apply {
                val id = mTopUpData?.itemDetail?.id
                addProperty("itemId", id)
                val sellPrice = currentSku.skuPrice?.value ?: "0"
                addProperty("itemAmount", sellPrice)
            }
            Nav.from(this)
                .withString("selectedCoupon", mTopUpData?.couponId)
                .withString(KEY_COUPON_USE_TYPE, couponUseType)
                .withString("queryRechargeCoupon", JsonUtil.objectToJson(itemParams))
                .to("/RechargeCenterCouponList", REQ_RECHARGE_QUERY_CODE)
        }
    }

    /**
     * One shared instance, so removeCallbacks in notifyTextChange can cancel the pending check.
     */
    private val mCheckContentLengthRunnable = Runnable { checkInputLength() }

    /**
     * Hook with an empty default; subclasses supply the length check.
     */
    open fun checkInputLength() {

    }

    internal val mInputLengthWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            notifyTextChange()
        }
    }

    // Debounces the length check while the user is typing
    internal fun notifyTextChange() {
        // Three keystrokes 20 ms apart cancel each earlier post, so checkInputLength runs once, 50
        // ms after the last one.
        inputNumber?.editText?.removeCallbacks(mCheckContentLengthRunnable)
        inputNumber?.editText?.postDelayed(mCheckContentLengthRunnable, 50)
    }

    open fun onAddCreditButtonClicked() {

    }

    /**
     * With use type "0" and receive type "1" the owner id goes straight to submit; with "0" and
     * any other receive type the coupon is claimed first with withNextStep true, the flag
     * couponOwnerIdReceivedBase checks before calling submit; any other use type submits with
     * null.
     */
    internal fun doSubmit() {
        if (couponUseType == "0") {
            if (receiveType == "1") {
                submit(couponOwnerId)
            } else {
                mPresenter?.autoTakeCoupon(couponId, true)
            }
        } else {
            submit(null)
        }
    }

    open fun submit(mCouponId: String?) {

    }

    /**
     * The first call builds a 3-column grid with 8 dp spacing and attaches the listener once;
     * later calls only replace the list, and both paths refresh the submit button.
     */
    internal fun updateDetail(skuList: List<Sku>?) {
        if (mPriceAdapter == null) {
            priceRecyclerView?.layoutManager = GridLayoutManager(this, 3)
            priceRecyclerView?.addItemDecoration(BaseItemDecoration(DensityUtil.dp2px(this, 8f)))
            mPriceAdapter = TopUpPriceAdapter(skuList?.toMutableList())
            mPriceAdapter?.let {
                // The stored coupon fields are cleared before re-querying with the newly selected
                // value and feature id.
                it.onPriceSelectedListener = (object : TopUpPriceAdapter.OnPriceSelectedListener {
                    override fun onPriceSelected(sku: Sku) {
                        resetCouponParams()
                        doTopUpSkuInfo(mCheckedValue, mCheckedFeatureValueId)
                    }
                })
            }
            priceRecyclerView?.adapter = mPriceAdapter
        } else {
            mPriceAdapter?.setData(skuList?.toMutableList())
        }
        activeUpdateButton()
    }

    /**
     * A null or empty confirm value leads to the disabled style; otherwise it becomes the button
     * text.
     */
    internal fun activeUpdateButton() {
        val confirmValue = mTopUpData?.confirmValue
        if (confirmValue.isNullOrEmpty()) {
            updateSubmitButton()
        } else {
            updateSubmitButton(confirmValue)
        }
    }

    /**
     * Without text the button is grey, has no click listener and the coupon text is grey; with
     * text it is red, calls onAddCreditButtonClicked, and the coupon text is red only when a
     * coupon id is set. The coupon row stays clickable in both cases.
     */
    private fun updateSubmitButton(text: String? = null) {
        val couponStr = mTopUpData?.couponStr ?: ""
        if (text == null) {
            addCreditButton?.text = "立即充值"
            addCreditButton?.setYtBackgroundColor(Color.parseColor("#D4D4D4"))
            addCreditButton?.setOnClickListener(null)
            updateCouponView(true, couponStr, false)
        } else {
            addCreditButton?.text = text
            addCreditButton?.setYtBackgroundColor(Color.parseColor("#FA3246"))
            addCreditButton?.setOnClickListener {
                this@TopUpBaseActivity.onAddCreditButtonClicked()
            }
            val digitValue = !mTopUpData?.couponId.isNullOrEmpty()
            updateCouponView(true, couponStr, digitValue)
        }
    }

    internal fun updateCouponView(enable: Boolean, text: String?, isDigitalValue: Boolean) {
        couponLayout?.isClickable = enable
        minusPrice?.text = text
        val colorStr = if (isDigitalValue) "#FFFA3246" else "#9B9B9B"
        minusPrice?.setTextColor(Color.parseColor(colorStr))
        // INVISIBLE keeps the arrow's space in the layout while hiding it for null or empty text.
        rightArrow?.visibility = if (TextUtils.isEmpty(text)) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Both defaults are null, so calling with no arguments sends no selected price, as
     * submitResultBase does.
     */
    internal fun doTopUpSkuInfo(checkedValue: String? = null, checkedFeatureValueId: String? = null) {
        mPresenter?.getTopUpSkuInfo(
            topOnType,
            currentNumberWithoutSeparator,
            mobileOperatorCode,
            provinceId,
            cityId,
            areaId,
            couponUseType,
            couponId,
            couponAmount,
            couponOwnerId,
            receiveType,
            checkedValue,
            checkedFeatureValueId
        )
    }

    /**
     * Null data is ignored and keeps the previous state; otherwise the server's coupon fields
     * replace any locally picked ones.
     */
    internal fun showTopUpSkuInfoBase(data: TopUpData?) {
        data?.let {
            mTopUpData = data
            couponId = data.couponId
            couponAmount = data.couponAmount
            receiveType = data.receiveType
            couponUseType = data.couponUseType
            couponOwnerId = data.couponOwnerId
            updateDetail(data.itemDetail?.skuList)
        }
    }

    internal fun autoTakeCouponFailedBase() {
        resetCouponParams()
        doTopUpSkuInfo(mCheckedValue, mCheckedFeatureValueId)
    }

    internal fun couponOwnerIdReceivedBase(couponOwnerId: Long?, withNextStep: Boolean) {
        // A null id clears the stored owner id; submit only follows when withNextStep is true.
        this.couponOwnerId = couponOwnerId?.toString()
        if (withNextStep) {
            submit(this.couponOwnerId)
        }
    }

    /**
     * The coupon reset and unselected query happen even for a null result; the payment link is
     * only opened when a result exists, with outBizNoList inserted as its JSON text.
     */
    internal fun submitResultBase(result: PlaceOrderFormResult?) {
        resetCouponParams()
        doTopUpSkuInfo()
        result?.let {
            val deepLinkUrl = "hipacapp://mall/PayStandard?cashierScene=zalrerioPayStandardCashier&parentOrderId=" +
                    "${result.parentOrderId}&outBizNoList=${JsonUtil.objectToJson(result.outBizNoList)}"
            val payIntent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl))
            startActivity(payIntent)
        }
    }

    /**
     * Restores the same values the fields start with.
     */
    fun resetCouponParams() {
        couponId = null
        couponAmount = null
        couponUseType = "0"
        receiveType = null
        couponOwnerId = null
    }

    companion object {
        /**
         * Used both when launching the coupon list and when matching its result.
         */
        const val REQ_RECHARGE_QUERY_CODE = 1310
        const val KEY_COUPON_USE_TYPE = "couponUseType"

        const val KEY_RES_COUPON_AMOUNT = "couponAmount"
        const val KEY_RES_COUPON_ID = "couponId"
        const val KEY_COUPON_OWNER_ID = "couponOwnerId"
        const val KEY_COUPON_RECEIVE_TYPE = "receiveType"
    }

    /**
     * Only a RESULT_OK answer to the coupon request is read; each field is overwritten, so a
     * missing extra sets it to null, couponUseType included rather than "0". No new query is
     * started here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == REQ_RECHARGE_QUERY_CODE) {
            couponId = data?.getStringExtra(KEY_RES_COUPON_ID)
            couponAmount = data?.getStringExtra(KEY_RES_COUPON_AMOUNT)
            couponUseType = data?.getStringExtra(KEY_COUPON_USE_TYPE)
            receiveType = data?.getStringExtra(KEY_COUPON_RECEIVE_TYPE)
            couponOwnerId = data?.getStringExtra(KEY_COUPON_OWNER_ID)
        }
    }
}
