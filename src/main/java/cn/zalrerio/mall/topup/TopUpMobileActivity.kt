/*
 * Runs the mobile-credit top-up screen: it styles the number field, lets the user fill it from
 * contacts, and once the digits reach eleven asks the presenter for the number's location and
 * carrier. A successful lookup stores location fields shared with the base class, resets coupon
 * state and reloads SKU data, whose answer restores the last topped-up number and binds tracking
 * data to buttons. A picked contact is kept in mContactIntent so the read can resume after
 * READ_CONTACTS is granted at runtime. Submitting wraps the selected SKU in a single-item order
 * form and hands it to the presenter.
 */
package cn.zalrerio.mall.topup

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo

import cn.zalrerio.mall.topup.model.ItemForm
import cn.zalrerio.mall.topup.model.ItemGroupForm
import cn.zalrerio.mall.topup.model.LastTopUpNumber
import cn.zalrerio.mall.topup.model.MobileNumberSegmentTO
import cn.zalrerio.mall.topup.model.PlaceOrderForm
import cn.zalrerio.mall.topup.model.PlaceOrderFormResult
import cn.zalrerio.mall.topup.model.PlaceOrderFormX
import cn.zalrerio.mall.topup.model.TopUpData
import cn.zalrerio.mall.topup.utils.placeCursorToEnd
import cn.zalrerio.mall.topup.utils.setCursorDrawableColor
import cn.zalrerio.ui.widget.text.watcher.TextSplitFormatWatcher
import cn.zalrerio.vm.model.redpill.bind

import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.ToastUtils

import kotlinx.android.synthetic.main.activity_top_on.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

@AutoTracePage(eventId = "6.4.53.0.0", title = "充值中心-话费页")
class TopUpMobileActivity : TopUpBaseActivity(), EasyPermissions.PermissionCallbacks, TopUpContract.View {

    override var topOnType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Lollipop on, the status bar is made transparent and the layout extends beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        setContentView(R.layout.activity_top_on)
        intView()
        // The presenter is created after the views exist and before the first SKU request is made.
        mPresenter = TopUpPresenter(this)
        doTopUpSkuInfo()
    }

    private fun intView() {
        initNavBar(topUpNavBar)
        topUpNavBar?.setYtTitle("充值中心")
        topUpNavBar?.setTitleColor(Color.WHITE)
        topUpNavBar?.setLeftButton1Color(Color.WHITE)
        intCommonView(inputNumber,priceRecyclerView,addCreditButton,couponLayout,minusPrice,rightArrow)
        inputNumber?.editText?.run {
            hint = "请输入手机号"
            setHintTextColor(Color.parseColor("#66FFFFFF"))
            maxLines = 1
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setTextColor(Color.WHITE)
            inputNumber?.iconText?.run {
                setTextColor(Color.parseColor("#4cFFFFFF"))
            }
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_PHONE
            setCursorDrawableColor(Color.WHITE)
            // The split watcher is added before the length watcher, so formatting runs first;
            // checkInputLength strips the separator again in any case.
            splitWatcher = TextSplitFormatWatcher(this)
            addTextChangedListener(splitWatcher)
            addTextChangedListener(mInputLengthWatcher)
        }

        pickContacts?.setOnClickListener {
            pickContacts()
        }

        topUpTips?.visibility = View.VISIBLE

        updateDetail(null)

        couponLayout?.setOnClickListener {
            onCouponLayoutClicked()
        }
    }



    /**
     * While paused, the cursor is tinted #ed3a4a; onResume puts back the white tint set in
     * intView.
     */
    override fun onPause() {
        super.onPause()
        inputNumber?.editText?.setCursorDrawableColor(Color.parseColor("#ed3a4a"))
    }

    override fun onResume() {
        super.onResume()
        inputNumber?.editText?.setCursorDrawableColor(Color.WHITE)
    }

    /**
     * The separator is removed before counting, so only digits are measured. With ten digits,
     * every SKU is disabled, confirmValue is cleared, the button state is refreshed, a warning
     * appears and coupons are blocked. At exactly eleven digits a lookup starts. Above eleven,
     * only the tip icon is hidden.
     */
    override fun checkInputLength() {
        val currentNumber = inputNumber?.editText?.text?.toString() ?: return
        val currentNumberWithOutSeparator = currentNumber.replace(splitWatcher?.separator.toString(), "")
        if (currentNumberWithOutSeparator.length < MAX_NUMBER_LENGTH) {
            mPriceAdapter?.disableAllSku()
            mTopUpData?.confirmValue = null
            activeUpdateButton()
            showErrorTipsBelowInput("手机号不得少于11位")
            forbiddenCoupon()

        } else if (currentNumberWithOutSeparator.length == MAX_NUMBER_LENGTH) {
            // Clears the previous location text while the new lookup runs.
            showMobileAttribution("")
            mPresenter?.getMobileInfo(currentNumberWithOutSeparator)
        } else {
            tipsIcon?.visibility = View.GONE
        }
    }

    private fun showMobileAttribution(attrInfo: String?){
        tipsIcon?.visibility = View.GONE
        tipsText?.text = attrInfo
        tipsText?.setTextColor(resources.getColor(R.color.topup_mobile_attribute_gray))
    }

    private fun showErrorTipsBelowInput(tips: String?) {
        tipsIcon?.visibility = View.VISIBLE
        tipsText?.text = tips
        tipsText?.setTextColor(resources.getColor(R.color.topup_tips_yellow))
    }

    private var mContactIntent: Intent? = null

    /**
     * The chosen contact comes back through onActivityResult under PICK_CONTACT.
     */
    private fun pickContacts() {
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        startActivityForResult(intent, PICK_CONTACT)
    }

    private fun needPermission(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * Only RESULT_OK results are acted on. The contact intent is stored before the permission
     * check so onPermissionsGranted can process it later. A return from REQ_RECHARGE_QUERY_CODE
     * reloads SKU data with the previously checked value and feature id.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PICK_CONTACT -> {
                    mContactIntent = data
                    if (needPermission()) {
                        checkPerms()
                    } else if (data != null) {
                        handleContact(data)
                    }
                }
                REQ_RECHARGE_QUERY_CODE -> {
                    doTopUpSkuInfo(mCheckedValue, mCheckedFeatureValueId)
                }
            }
        }
    }

    /**
     * Reads the picked contact row for its _ID and HAS_PHONE_NUMBER. Only when that flag is "1" is
     * the phone table queried by contact id, and the first row's number is taken. A null or empty
     * number shows a failure toast. Any exception shows an error toast, and the contact cursor is
     * closed in finally.
     */
    private fun handleContact(data: Intent) {
        var cursor: Cursor? = null
        try {
            var phoneNumber: String? = null
            val contactData: Uri = data.data ?: return
            val resolver = contentResolver
            cursor = resolver.query(contactData, null, null, null, null) ?: return
            if (cursor.moveToFirst()) {
                val id: String = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID))
                val hasPhone: String = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))

                if (hasPhone.equals("1", ignoreCase = true)) {
                    val phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(id), null)
                    // use closes the phone cursor even if reading it throws.
                    phones?.use {
                        it.moveToFirst()

                        phoneNumber = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    }
                }
            }

            if (phoneNumber.isNullOrEmpty()) {
                ToastUtils.showShortToast("选择联系人失败")
            } else {
                // setText passes through both watchers, so a picked eleven-digit number starts the
                // location lookup.
                inputNumber?.editText?.setText(phoneNumber)
                inputNumber?.editText?.placeCursorToEnd()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShortToast("选择联系人出错")
        } finally {
            cursor?.close()
        }

    }

    override fun onAddCreditButtonClicked() {
        doSubmit()
    }

    /**
     * With no selected SKU, nothing is submitted. Otherwise the order is nested as PlaceOrderForm
     * → PlaceOrderFormX → one ItemGroupForm → one ItemForm. The SKU price fills payAmount and both
     * total amounts, while the coupon id and amount go alongside as separate fields.
     */
    override fun submit(mCouponId: String?) {
        val sku = mPriceAdapter?.currentSelectedSku ?: return
        val placeOrder = PlaceOrderForm()
        val placeOrderFormX = PlaceOrderFormX()
        placeOrderFormX.payAmount = sku.skuPrice?.value
        placeOrderFormX.totalItemAmount = sku.skuPrice?.value
        placeOrderFormX.selectedPlatformCouponId = mCouponId
        placeOrderFormX.selectedPlatformCouponAmount = couponAmount
        placeOrderFormX.pageCode = "HPC_APP_HUAFEI"
        placeOrderFormX.rechargePhone = currentNumberWithoutSeparator
        val itemFormGroup = ItemGroupForm()
        val itemForm = ItemForm()
        itemForm.itemId = mTopUpData?.itemDetail?.id
        itemForm.itemSpecAmount = sku.skuPrice?.value
        itemForm.totalItemAmount = sku.skuPrice?.value
        itemForm.skuOuterBizId = sku.skuOuterBizId
        itemForm.supplyPk = sku.supplyPk
        itemFormGroup.itemFormList = mutableListOf(itemForm)
        placeOrderFormX.itemGroupFormList = mutableListOf(itemFormGroup)
        placeOrder.placeOrderForm = placeOrderFormX
        mPresenter?.submit(placeOrder)
    }

    /**
     * EasyPermissions calls this method again after the permission is granted. If READ_CONTACTS is
     * already held, it does nothing.
     */
    @AfterPermissionGranted(PERMISSIONS_REQUEST_READ_CONTACTS)
    private fun checkPerms() {
        val perms = arrayOf(Manifest.permission.READ_CONTACTS)

        if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.request_contact_permission),
                    PERMISSIONS_REQUEST_READ_CONTACTS, *perms)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The request code is not checked; any grant handles the stored contact intent if there is
     * one.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        mContactIntent?.let { handleContact(it) }
    }

    /**
     * Only a permanent denial opens the settings dialog; otherwise the picked contact is dropped.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    /**
     * Fills the field and the location fields from the last top-up record.
     */
    private fun showLastNumber(info: LastTopUpNumber?) {
        info?.let {
            mobile = it.rechargeNumber
            // The length watcher is detached during setText so restoring the number does not start
            // another lookup and SKU reload.
            inputNumber?.editText?.removeTextChangedListener(mInputLengthWatcher)
            inputNumber?.editText?.setText(mobile)
            inputNumber?.editText?.addTextChangedListener(mInputLengthWatcher)
            inputNumber?.editText?.placeCursorToEnd()
            showMobileAttribution(it.rechargeNumberStr)
            mobileOperatorCode = it.rechargeCode
            provinceId = it.provinceId
            cityId = it.cityId
            areaId = it.areaId
        }
        // Coupons are blocked only when the field is still empty and no stored number exists.
        if (currentNumberWithoutSeparator.isEmpty()) {
            if (info?.rechargeNumber.isNullOrEmpty()) {
                forbiddenCoupon()

            }
        }
    }


    /**
     * The displayed text joins attribution and mobileOperator. Even when info is null, coupon
     * params are reset and SKU data is reloaded.
     */
    override fun showMobileAttribution(info: MobileNumberSegmentTO?) {
        info?.let {
            showMobileAttribution(it.attribution + it.mobileOperator)
            mobile = it.mobile
            provinceId = it.provinceId
            cityId = it.cityId
            areaId = it.areaId
            mobileOperatorCode = it.mobileOperatorCode
        }
        resetCouponParams()
        doTopUpSkuInfo()
    }

    override fun showSearchMobileAttributionFailed() {
        showErrorTipsBelowInput("手机号查询归属地失败")
        forbiddenCoupon()
    }

    /**
     * The empty, error and no-network callbacks are accepted but change nothing on this screen.
     */
    override fun showEmpty() {}

    override fun showError() {}

    override fun showError(info: String?) {}

    override fun showNoNetwork() {}

    /**
     * The shared handling runs first; the last number and trace binding are applied only when data
     * is present.
     */
    override fun showTopUpSkuInfo(info: TopUpData?) {
        showTopUpSkuInfoBase(info)
        info?.let {
            showLastNumber(it.appRechargeNumberVO)
            bindDataTrace(it)
        }
    }

    override fun autoTakeCouponFailed() { autoTakeCouponFailedBase() }

    override fun couponOwnerIdReceived(couponOwnerId: Long?, withNextStep: Boolean) { couponOwnerIdReceivedBase(couponOwnerId, withNextStep) }

    override fun submitResult(result: PlaceOrderFormResult?) { submitResultBase(result) }

    override fun setPresenter(presenter: TopUpContract.Presenter?) { this.mPresenter = presenter }

    override fun forbiddenCoupon() {
        updateCouponView(false, "", false)
    }

    /**
     * Each red-pill VO is bound to its view only when both the view and the data exist.
     */
    private fun bindDataTrace(topUpData: TopUpData?) {
        pickContacts?.let { view ->
            topUpData?.let { data ->
                data.contactRedPillVO?.bind(view)
            }
        }
        addCreditButton?.let { view ->
            topUpData?.let { data ->
                data.rechargeRedPillVO?.bind(view)
            }
        }
    }

    companion object {
        /**
         * Digit count of a full mobile number; checkInputLength compares it after separators are
         * removed.
         */
        private const val MAX_NUMBER_LENGTH = 11
        /**
         * Request codes telling the contact-pick result apart from the permission request.
         */
        private const val PICK_CONTACT = 1
        private const val PERMISSIONS_REQUEST_READ_CONTACTS = 2
    }
}
