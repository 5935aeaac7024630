/*
 * Runs the screen for adding or editing a shipping address. It is launched through the companion
 * `startActivity` overloads, which pack everything into Intent extras that `initData` reads back.
 * `initListener` relies on `mAdapter` and `mPresenter` from `initView`, so `initView` must run
 * first. Typing the detail address asks the presenter for hints, and picking a hint asks it to
 * resolve area ids. Saving validates the form, cleans the detail text and calls add or update. The
 * presenter then answers through the `AddressEditContract.View` callbacks, while `statusFlag`
 * records which dialog button led to the latest save.
 */
package cn.zalrerio.address

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.address.api.AddressEditContract
import cn.zalrerio.address.api.AddressEditPresenter
import cn.zalrerio.address.model.AddressFrameInfo
import cn.zalrerio.address.model.AddressTip
import cn.zalrerio.address.model.AreaLocation
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnSingle
import com.zalrerio.address.bean.AreaBean
import com.zalrerio.address.widget.AbstractAddressSelector
import com.zalrerio.address.widget.AddressSelectHelper
import com.zalrerio.address.widget.OnAddressSelectedListener
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.ktx.SimpleTextWatcher
import com.yt.custom.view.IconTextView
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.CustomUiUpdateParam
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.config.ExtrasDataProvider
import com.yt.statistics.storage.RpPageExtra
import com.yt.util.ToastUtils
import com.yt.utils.ResourceUtil
import java.io.Serializable
import java.util.regex.Pattern

/**
 * @desc 新增、编辑收货地址
 *
 * 埋点：
 * 1.大贸：新增 6.1.76.0.0，编辑 6.1.77.0.0
 * 2.跨境：新增 6.1.78.0.0，编辑 6.1.79.0.0
 */
@AutoTracePage(eventId = "6.1.76.0.0", title = "新增大贸地址详情页")
class AddressEditActivity : BaseToolBarActivity(), View.OnClickListener, AddressEditContract.View, ExtrasDataProvider {

    lateinit var etPhone: EditText

    lateinit var tvName: TextView

    lateinit var etName: EditText

    lateinit var vDivider: View

    lateinit var tvArea: TextView

    lateinit var etAddress: EditText

    lateinit var vArea: View

    lateinit var vIcon: View

    lateinit var vDefault: View

    lateinit var rvAdressHint: RecyclerView

    lateinit var vSave: View

    lateinit var iconDefault: IconTextView

    lateinit var tvBondHint: TextView

    /**
     * Created on the first tap of the area row and reused afterwards; `setDefault` refreshes its
     * starting ids on every open.
     */
    var selector: AddressSelectHelper.Builder? = null

    lateinit var tvValidHint: TextView

    var name: String? = null

    var phone: String? = null

    /**
     * Model edited in place by the area selector, `peggingArea` and the save step, then handed
     * whole to the presenter.
     */
    lateinit var addressInfo: AddressFrameInfo

    var isEditFlag = false

    /**
     * Causes 5 and 6 paint the area text red; any other cause paints the detail address red
     * instead.
     */
    var invalidCause = 0

    var invalidCauseStr: String? = null

    /**
     * Toggled by the default row. If the screen opens with this true, the row is made unclickable,
     * so the flag stays on.
     */
    var isDefaultFlag = false

    /**
     * type： 0集货仓 1保税仓
     */
    var type = 0

    lateinit var mAdapter: AddressHintAdapter

    /**
     * Defaults to true, so a launch that passes only `type` never shows the invalid hint.
     */
    var isAddressValid = true

    /**
     * Set to 2 by the "不修改" button, 1 by "修改", and reset to 0 after a successful save or a
     * non-toast street hint; exposed through `getAddStatus`.
     */
    var statusFlag = 0

    lateinit var mPresenter: AddressEditContract.Presenter

    override fun setLayoutResId(): Int {
        return R.layout.act_address_edit
    }

    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.act_title_address_edit)
        return customUiConfig
    }

    override fun initView() {
        etPhone = findViewById(R.id.address_edit_et_phone)
        tvName = findViewById(R.id.address_edit_tv_name)
        etName = findViewById(R.id.address_edit_et_name)
        vDivider = findViewById(R.id.address_edit_divider)
        tvArea = findViewById(R.id.address_edit_et_area)
        etAddress = findViewById(R.id.address_edit_et_address)
        vArea = findViewById(R.id.address_edit_ll_area)
        vIcon = findViewById(R.id.address_edit_icon_clear)
        vDefault = findViewById(R.id.address_edit_ll_default)
        rvAdressHint = findViewById(R.id.address_edit_rv_hint)
        vSave = findViewById(R.id.address_edit_save)
        iconDefault = findViewById(R.id.address_edit_icon_default)
        tvBondHint = findViewById(R.id.address_cross_border_hint)
        tvValidHint = findViewById(R.id.address_edit_tv_hint)
        rvAdressHint.layoutManager = LinearLayoutManager(this)
        mAdapter = AddressHintAdapter()
        rvAdressHint.adapter = mAdapter

        mPresenter = AddressEditPresenter(this)
    }


    override fun initListener() {
        vIcon.setOnClickListener(this)
        vArea.setOnClickListener(this)
        vDefault.setOnClickListener(this)
        vSave.setOnClickListener(this)
        // The clear icon shows only while the field both has focus and holds text.
        etAddress.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if ((!TextUtils.isEmpty(etAddress.text) && hasFocus)) {
                vIcon.visibility = View.VISIBLE
            } else {
                vIcon.visibility = View.GONE
            }
        }
        // The first edit resets the text to normal gray, which removes any red invalid colour set
        // in `initData`. Hints are requested only when the trimmed text is non-empty and the field
        // is focused; otherwise the hint list and clear icon are hidden.
        etAddress.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is treated as empty, so it falls into the hide branch.
                val str = s ?: Editable.Factory.getInstance().newEditable("")
                var content = ""
                etAddress.setTextColor(ResourceUtil.getColor(R.color.gray_333333))
                if (!TextUtils.isEmpty(str)) {
                    content = str.toString().trim()
                }
                if (!TextUtils.isEmpty(content) && etAddress.hasFocus()) {
                    mPresenter.start()
                    vIcon.visibility = View.VISIBLE
                } else {
                    rvAdressHint.visibility = View.GONE
                    vIcon.visibility = View.GONE
                }
            }
        })
        mAdapter.setOnItemClickListener(object : AddressHintAdapter.OnItemClickListener {
            override fun onItemClick(addressTip: AddressTip?) {
                // Focus is cleared before `setText`, so the text watcher hides the list instead of
                // requesting new hints for the chosen text.
                etAddress.clearFocus()
                etAddress.setText("${addressTip?.address}${addressTip?.name}")
                if (!TextUtils.isEmpty(addressTip?.location)) {
                    // Asks the presenter to turn the tip's location into area ids; skipped when
                    // the tip has no location.
                    mPresenter.getAreaIds(addressTip?.location)
                }
                rvAdressHint.visibility = View.GONE
                vDefault.visibility = View.VISIBLE
                // `showAddressHint` hid the bonded hint while the list was visible, so type 1
                // restores it here.
                if (type == 1) {
                    tvBondHint.visibility = View.VISIBLE
                }
            }

        })
    }

    override fun initData() {
        intent.extras?.let { data ->
            phone = data.getString("phone")
            name = data.getString("name")
            // A new-address launch carries no `addressFrameInfo` extra, so an empty model is used.
            // The fields below then read their defaults: `isValid` true, `isDefault` false, ints
            // 0.
            addressInfo = data.get("addressFrameInfo") as AddressFrameInfo? ?: AddressFrameInfo()
            isEditFlag = data.getBoolean("isEdit")
            isAddressValid = data.getBoolean("isValid", true)
            invalidCause = data.getInt("invalidCause")
            invalidCauseStr = data.getString("invalidCauseStr")
            isDefaultFlag = data.getBoolean("isDefault", false)
            type = data.getInt("type")
            etPhone.setText(phone)
            etPhone.setSelection(etPhone.length())
            etName.setText(name)
            // Empty parts still get separators. For example, province "P" and city "C" give "P C
            // ". With all four parts empty the result is three spaces, which trims to empty, so
            // `tvArea` keeps its hint.
            val result = arrayOf(addressInfo.province ?: "", addressInfo.city ?: "", addressInfo.district ?: "", addressInfo.street ?: "").joinToString(separator = " ")
            if (!TextUtils.isEmpty(result.trim())) {
                tvArea.text = result
            }
            etAddress.setText(addressInfo.addressDetail)
            if (!isAddressValid) {
                tvValidHint.visibility = View.VISIBLE
                tvValidHint.text = invalidCauseStr
                if (invalidCause == 5 || invalidCause == 6) {
                    tvArea.setTextColor(ResourceUtil.getColor(R.color.red_fa3246))
                } else {
                    etAddress.setTextColor(ResourceUtil.getColor(R.color.red_fa3246))
                }
            }
            modifyDefaultIcon()
            // Must follow `modifyDefaultIcon` so the selected icon is drawn before the row is
            // locked.
            if (isDefaultFlag) {
                vDefault.isClickable = false
            }
        }
        // Runs after `isEditFlag` is read; `buildUpdateParam` picks the edit or add title from
        // that flag.
        updateToolbar()
        if (type == 0) {
            tvBondHint.visibility = View.GONE
            tvName.visibility = View.VISIBLE
            vDivider.visibility = View.VISIBLE
            etName.visibility = View.VISIBLE
        } else {
            val spannable = SpannableString(getString(R.string.bond_address_hint))
            // Only the first character of the bonded hint is coloured red.
            spannable.setSpan(ForegroundColorSpan(ResourceUtil.getColor(R.color.red_fa3246)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvBondHint.text = spannable
            tvBondHint.visibility = View.VISIBLE
            tvName.visibility = View.GONE
            vDivider.visibility = View.GONE
            etName.visibility = View.GONE
        }
    }


    /**
     * Draws the checkmark or the empty circle from `isDefaultFlag`; it must be called after every
     * change to that flag.
     */
    fun modifyDefaultIcon() {
        if (isDefaultFlag) {
            iconDefault.text = getString(R.string.icon_selected)
            iconDefault.setTextColor(ResourceUtil.getColor(R.color.red_main))
        } else {
            iconDefault.text = getString(R.string.icon_circle)
            iconDefault.setTextColor(Color.parseColor("#BBBBBB"))
        }
    }

    override fun buildUpdateParam(): CustomUiUpdateParam {
        val titleStr = if (isEditFlag) "编辑收货地址" else "新增收货地址"
        return CustomUiUpdateParam.Builder()
            .addParam(CustomUiUpdateParam.Title(titleStr)).build()
    }

    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        // Branches compare view identity against the fields bound in `initView`.
        when (v) {
            vArea -> {
                openAddressSelector()
            }

            vIcon -> {
                // Emptying the text fires the watcher, which then hides the clear icon and the
                // hint list.
                etAddress.setText("")
            }

            vDefault -> {
                isDefaultFlag = !isDefaultFlag
                modifyDefaultIcon()
            }

            vSave -> {
                if (checkInputIsCompletely()) {
                    val inputAddr = etAddress.text.toString()
                    // Tabs, newlines and carriage returns are removed anywhere in the text, not
                    // only at the ends. For example, "Road 1\nRoom 2 " becomes "Road 1Room 2".
                    val compile = Pattern.compile("[\\t\\n\\r]")
                    val matcher = compile.matcher(inputAddr)
                    val result: String = matcher.replaceAll("")
                    addressInfo.addressDetail = result.trim()
                    updateAddressByType()
                }
            }
        }
    }

    override fun getAddStatus(): Int {
        return statusFlag
    }

    private fun openAddressSelector() {
        if (selector == null) {
            selector = AddressSelectHelper.Builder(this@AddressEditActivity)
        }
        // The selector opens at the ids currently held in `addressInfo`, whether they came from
        // the launch, an earlier selection or `peggingArea`.
        selector!!.setDefault(
            addressInfo.provinceId,
            addressInfo.cityId,
            addressInfo.districtId,
            addressInfo.streetId
        )
            .setLimitConfig(false, true)
            .setAddressSelector(object :
                AbstractAddressSelector(this@AddressEditActivity) {
                // Called for each level with the parent id of that level.
                override fun getHttpAddressList(parentId: String?, level: Int) {
                    HopReq.createReq().api("1.0.0/zalrerio.ustone.area.queryValidAreaByParentIdWithAddress/")
                        .addParam("parentId", parentId)
                        .start(object : ReqCallback<List<AreaBean>>() {
                            override fun onSuccess(httpRes: HttpRes<List<AreaBean>>) {
                                setDataList(parentId, httpRes.data, level)
                            }

                            override fun onFailed(code: Int, msg: String) {
                                // On failure a null list is passed for the same parent and level,
                                // so the selector still receives a reply.
                                setDataList(parentId, null, level)
                            }
                        })

                }

            })
            .setAddressListener(object : OnAddressSelectedListener {
                override fun onAddressSelected(
                    province: AreaBean?,
                    city: AreaBean?,
                    county: AreaBean?,
                    street: AreaBean?
                ) {
                    // Names and ids are replaced together, including with nulls when a level is
                    // absent.
                    addressInfo.province = province?.areaName
                    addressInfo.city = city?.areaName
                    addressInfo.district = county?.areaName
                    // The placeholder street "暂不选择" is stored as a null name, but its id is still
                    // written to `streetId` below.
                    addressInfo.street = if ("暂不选择" == street?.areaName) null else street?.areaName
                    addressInfo.provinceId = province?.id
                    addressInfo.cityId = city?.id
                    addressInfo.districtId = county?.id
                    addressInfo.streetId = street?.id
                    // Builds the display text from non-empty levels, each followed by a space,
                    // while the street is appended last. For example, "P", "C", "D" and the
                    // placeholder street give "P C D ". If every level is empty, `tvArea` keeps
                    // its old text.
                    val sb = StringBuilder()
                    if (!TextUtils.isEmpty(province?.areaName)) {
                        sb.append(province?.areaName + " ")
                    }
                    if (!TextUtils.isEmpty(city?.areaName)) {
                        sb.append(city?.areaName + " ")
                    }
                    if (!TextUtils.isEmpty(county?.areaName)) {
                        sb.append(county?.areaName + " ")
                    }
                    if (!TextUtils.isEmpty(street?.areaName) && "暂不选择" != street?.areaName) {
                        sb.append(street?.areaName)
                    }
                    val result = sb.toString()
                    result?.let {
                        if (!TextUtils.isEmpty(it)) {
                            tvArea.text = result
                        }
                    }
                }

                // Closing without a choice leaves `addressInfo` and `tvArea` unchanged.
                override fun onCloseBtnClick() {
                }
            })
        selector!!.build()
    }

    /**
     * Only the ids are written to `addressInfo`. Its province, city, district and street names
     * keep their earlier values, and `checkInputIsCompletely` still tests that older district
     * name.
     */
    override fun peggingArea(areaLocation: AreaLocation?) {
        val result = arrayOf(areaLocation?.proName, areaLocation?.cityName, areaLocation?.areaName ?: "", areaLocation?.streetName ?: "").joinToString(separator = " ")
        tvArea.text = result
        addressInfo.provinceId = areaLocation?.proId
        addressInfo.cityId = areaLocation?.cityId
        addressInfo.districtId = areaLocation?.areaId
        addressInfo.streetId = areaLocation?.streetId
    }


    /**
     * Reads phone and name fresh from the fields. It is called from save and from both dialog
     * buttons, after `statusFlag` has been set.
     */
    fun updateAddressByType() {
        val phone = etPhone.text.toString().trim()
        val editName = etName.text.toString().trim()
        if (isEditFlag) {
            mPresenter.updateAddress(type, addressInfo, isDefaultFlag, phone, editName)
        } else {
            mPresenter.addAddress(type, addressInfo, isDefaultFlag, phone, editName)

        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast. Phone is checked for
     * non-empty and a trimmed length of exactly 11. Name is checked only for type 0, where the
     * field is visible. The area must have visible text and a district name. The detail address
     * must be non-empty.
     */
    private fun checkInputIsCompletely(): Boolean {
        if (TextUtils.isEmpty(etPhone.text.trim())) {
            ToastUtils.showInCenter("请填写手机号码")
            return false
        } else {
            if (etPhone.text.trim().length != 11) {
                ToastUtils.showInCenter("收货手机应为11位数字")
                return false
            }
        }
        if (type == 0) {
            if (TextUtils.isEmpty(etName.text.trim())) {
                ToastUtils.showInCenter("请填写收货人")
                return false
            }
        }
        if (TextUtils.isEmpty(tvArea.text.trim())) {
            ToastUtils.showInCenter("请选择所在地区")
            return false
        } else if (TextUtils.isEmpty(addressInfo.district)) {
            ToastUtils.showInCenter("请完善区域控件")
            return false
        }
        if (TextUtils.isEmpty(etAddress.text.trim())) {
            ToastUtils.showInCenter("请填写详细地址")
            return false
        }
        return true

    }

    companion object {
        /**
         * Both launch paths use this code; `saveSuccess` answers it with `RESULT_OK`.
         */
        private const val REQUEST_CODE_EDIT = 1

        /**
         * @param isValid         是否有效 true
         * @param invalidCause    无效原因
         * @param invalidCauseStr 详情
         * @param isEdit          是否是编辑
         * @param type            经营类型: 0：集货，1：保税
         */
        @JvmStatic
        fun startActivity(
            fragment: Fragment, phone: String?, name: String?, addressInfo: AddressFrameInfo, isDefult: Boolean,
            isValid: Boolean, invalidCause: Int, invalidCauseStr: String, isEdit: Boolean, type: Int
        ) {
            // `addressInfo` travels as a Serializable, and `initData` reads it back with
            // `data.get` and a cast.
            val intent = Intent(fragment.context, AddressEditActivity::class.java)
            intent.putExtra("phone", phone)
            intent.putExtra("name", name)
            intent.putExtra("addressFrameInfo", addressInfo as Serializable)
            intent.putExtra("isDefault", isDefult)
            intent.putExtra("isValid", isValid)
            intent.putExtra("invalidCause", invalidCause)
            intent.putExtra("invalidCauseStr", invalidCauseStr)
            intent.putExtra("isEdit", isEdit)
            intent.putExtra("type", type)
            fragment.startActivityForResult(intent, REQUEST_CODE_EDIT)
        }

        @JvmStatic
        fun startActivity(fragment: Fragment, type: Int) {
            val intent = Intent(fragment.context, AddressEditActivity::class.java)
            intent.putExtra("type", type)
            fragment.startActivityForResult(intent, REQUEST_CODE_EDIT)
        }
    }

    override fun getCity(): String? {
        return addressInfo.city
    }

    /**
     * Trimmed the same way as in the text watcher's check.
     */
    override fun getInputAddress(): String? {
        return etAddress.text.toString().trim()
    }

    /**
     * With no tips, the default row returns and, for type 1, the bonded hint as well. With tips,
     * both are hidden while the list shows.
     */
    override fun showAddressHint(list: List<AddressTip>?) {
        if (list.isNullOrEmpty()) {
            tvBondHint.visibility = if (type == 1) View.VISIBLE else View.GONE
            vDefault.visibility = View.VISIBLE
            rvAdressHint.visibility = View.GONE
        } else {
            tvBondHint.visibility = View.GONE
            vDefault.visibility = View.GONE
            rvAdressHint.visibility = View.VISIBLE
            mAdapter.setData(list)
        }
    }

    /**
     * Each span starts one character before the found name, on the opening quote, and ends after
     * the closing quote. For example, with `addressInfo.district` "D" and street "S" found at
     * index i, the end is i+1+1+1+1 = i+4, so i-1..i+4 covers "D-S" with its quotes. A start index
     * of 0 means no span.
     */
    override fun showAddressModifyHint(district: String?, street: String?) {
        val dialogContent: String
        var districtStartIndex = 0
        var districtEndIndex = 0
        var streetStartIndex = 0
        var streetEndIndex = 0
        if (TextUtils.isEmpty(district) && !TextUtils.isEmpty(street)) {
            dialogContent =
                "根据国家行政区域划分，识别到您的地址属于\"${addressInfo.district}-${street}\"，是否修改？"
            streetStartIndex = dialogContent.indexOf(addressInfo.district!!)
            streetEndIndex = streetStartIndex + addressInfo.district!!.length + 1 + street!!.length + 1
        } else if (!TextUtils.isEmpty(district) && !TextUtils.isEmpty(street)) {
            dialogContent =
                "您选择的区域是\"${addressInfo.district}\"，根据国家最新行政区域划分，识别到您的地址属于\"${district}-${street}\",是否修改"
            districtStartIndex = dialogContent.indexOf(addressInfo.district!!)
            districtEndIndex = districtStartIndex + addressInfo.district!!.length + 1
            streetStartIndex = dialogContent.indexOf(district!!)
            streetEndIndex = streetStartIndex + district.length + 1 + street!!.length + 1
        } else {
            // When the district is present but the street is empty, or both are empty, the dialog
            // opens with empty text and no spans.
            dialogContent = ""
        }
        val spannable: Spannable = SpannableString(dialogContent)
        if (districtStartIndex != 0) {
            spannable.setSpan(ForegroundColorSpan(ResourceUtil.getColor(R.color.red_fa3246)), districtStartIndex - 1, districtEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (streetStartIndex != 0) {
            spannable.setSpan(ForegroundColorSpan(ResourceUtil.getColor(R.color.red_fa3246)), streetStartIndex - 1, streetEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        YTCommonDialog.DialogBuilder(this).setItemTitle("温馨提示")
            .setItemText(spannable)
            .setItemBtn(object : YTDialogItemMallBtnCouple("不修改", "修改") {
                override fun clickLeftBtn(editMsg: String) {
                    super.clickLeftBtn(editMsg)
                    statusFlag = 2
                    updateAddressByType()
                }

                override fun clickRightBtn(editMsg: String) {
                    super.clickRightBtn(editMsg)
                    statusFlag = 1
                    updateAddressByType()
                }
            }).setDialogCancelable(false).setDialogCanceledOnTouchOutside(false).builder()
    }

    override fun showCompleteStreetHint(code: Int, msg: String?) {
        // Code 9001045 shows only a toast and leaves `statusFlag` as it was; any other code resets
        // it and shows a one-button dialog.
        if (code == 9001045) {
            ToastUtils.showInCenter(msg)
        } else {
            statusFlag = 0
            YTCommonDialog.DialogBuilder(this@AddressEditActivity).setItemTitle("温馨提示").setItemText(msg!!)
                .setItemBtn(YTDialogItemMallBtnSingle())
                .setDialogCanceledOnTouchOutside(false).setDialogCancelable(false).builder()
        }
    }

    /**
     * Resets the status, returns `RESULT_OK` to the launching fragment and closes the screen.
     */
    override fun saveSuccess() {
        statusFlag = 0
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Left empty because `initView` already creates `mPresenter` directly.
     */
    override fun setPresenter(presenter: AddressEditContract.Presenter?) {

    }

    override fun showEmpty() {

    }

    override fun showError(message: String?) {
    }

    override fun showNoNetwork() {

    }

    /**
     * Picks one of four page codes by `type` and `isEditFlag`; any type other than 0 takes the
     * cross-border pair.
     */
    override fun provideStatisticExtras(): RpPageExtra {
        val rpPageExtra = RpPageExtra()
        if (type == 0) {
            if (isEditFlag) {
                rpPageExtra.statisticsCode = "6.1.77.0.0"
                rpPageExtra.title = "编辑大贸地址详情页"
            } else {
                rpPageExtra.statisticsCode = "6.1.76.0.0"
                rpPageExtra.title = "新增大贸地址详情页"
            }
        } else {
            if (isEditFlag) {
                rpPageExtra.statisticsCode = "6.1.79.0.0"
                rpPageExtra.title = "编辑跨境地址详情页"
            } else {
                rpPageExtra.statisticsCode = "6.1.78.0.0"
                rpPageExtra.title = "新增跨境地址详情页"
            }
        }
        return rpPageExtra
    }
}
