/*
 * Collects what is needed to register a bank card for refunds and passes it to
 * RefundBindPresenter, which reports back through the RefundBindContract.View callbacks. The card
 * holder's name, ID number and card number come from text fields. The bank and branch come back as
 * JSON from two list screens through onActivityResult. The region comes from an address selector
 * that loads its levels over HTTP, and the account type comes from an action sheet. Choosing a
 * different bank, province or city clears the chosen branch, so the branch has to be picked after
 * the bank and region. Submitting checks each field in turn and stops with a toast at the first
 * one that is missing.
 */
package com.yt.mall.order.refund

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView

import cn.zalrerio.ui.widget.actionsheet.YTActionItem
import cn.zalrerio.ui.widget.actionsheet.YTActionSheet
import cn.zalrerio.ui.widget.actionsheet.YTOnActionListener
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.zalrerio.address.bean.AreaBean
import com.zalrerio.address.widget.AbstractAddressSelector
import com.zalrerio.address.widget.AddressSelectHelper
import com.zalrerio.address.widget.OnAddressSelectedListener
import com.zalrerio.nav.Nav
import com.zalrerio.view.NoLineClickSpan
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.order.R
import com.yt.mall.order.model.BankInfo
import com.yt.util.ToastUtils
import com.yt.utils.JsonUtil
import com.yt.utils.ResourceUtil

class BindCardActivity : BaseToolBarActivity(),
    RefundBindContract.View {
    /**
     * Built on first use in addressSelect and then reused, so the selector is configured only
     * once.
     */
    private var mAddressSelectBuilder: AddressSelectHelper.Builder? = null

    /**
     * Province and city from the last address selection. Both must be set before the branch list
     * can open or the form can submit, because their ids are sent along with the branch request.
     */
    private var mProvince: AreaBean? = null
    private var mCity: AreaBean? = null
    /**
     * Created lazily in selectBankBelongType with the two account-type items.
     */
    private var mBankCardTypeActionSheet: YTActionSheet? = null

    /**
     * Bank parsed from BankListSimpleActivity's result. Replacing it with a bank that has a
     * different bankCode resets mSelectBankSub.
     */
    private var mSelectBank: BankInfo? = null
    /**
     * Branch parsed from BankSubListActivity's result. It is cleared whenever the bank or region
     * changes, so it always belongs to the current bank and region.
     */
    private var mSelectBankSub: BankInfo.BankSubInfo? = null

    /**
     * Lazy, so the presenter is created on the first bind with this activity as its view.
     */
    private val mPresenter: RefundBindPresenter by lazy {
        RefundBindPresenter(this)
    }

    override fun setLayoutResId(): Int {
        return R.layout.order_act_refund_bind_card
    }

    override fun initCustomConfig(): CustomUiConfig? {
        return CustomUiConfig().also {
            it.mTopbarMiddleAreaName = "添加银行卡"
        }
    }

    /**
     * Builds the agreement line: a fixed prefix followed by the bracketed agreement title, which
     * carries a link span and a red color span.
     */
    override fun initView() {
        super.initView()
        val colorSpan =
            ForegroundColorSpan(ResourceUtil.getColor(R.color.red_fa3246))
        // Link clicks hand the span's URL to Nav, which navigates from this activity.
        val clickableSpan = object :
            NoLineClickSpan.ProcessHyperLinkClick {
            override fun process(url: String?) {
                Nav.from(this@BindCardActivity)
                    .to(url)
            }
        }
        val span1 = SpannableString("《用户协议》").also {
            it.setSpan(
                NoLineClickSpan(
                    "https://market.example/s/page/refund-account-protocal.html",
                    clickableSpan,
                    Color.parseColor("#C7C7C7")
                ), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Both spans cover the range from 0 to length, so the whole title is clickable and
            // red.
            it.setSpan(
                colorSpan,
                0,
                it.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        SpannableStringBuilder("点击确认添加按钮即代表同意").also {
            it.append(span1)
        }.also {
            findViewById<TextView>(R.id.vTvProtocol).text = it
        }
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable span.
        findViewById<TextView>(R.id.vTvProtocol).movementMethod =
            LinkMovementMethod.getInstance()
    }

    override fun initListener() {
        super.initListener()
        // Opens the bank list; its result arrives in onActivityResult under REQUEST_CODE_BANK.
        findViewById<TextView>(R.id.vTvBankName).setOnClickListener {
            startActivityForResult(
                Intent(
                    this,
                    BankListSimpleActivity::class.java
                ),
                REQUEST_CODE_BANK
            )
        }
        findViewById<TextView>(R.id.vTvArea).setOnClickListener {
            addressSelect()
        }
        findViewById<TextView>(R.id.vTvBankBelongType).setOnClickListener {
            selectBankBelongType()
        }
        // The branch list needs a bank plus both a province and a city. Each missing piece shows a
        // toast and returns before the intent is built.
        findViewById<TextView>(R.id.vTvBankSubName).setOnClickListener {
            if (mSelectBank == null) {
                ToastUtils.showShortToast("请选择开户行或更换银行卡后再提交")
                return@setOnClickListener
            }
            // The empty let serves only as a null test: let on a non-null value returns Unit, so
            // the elvis branch runs only when mProvince is null.
            mProvince?.let {
            } ?: kotlin.run {
                ToastUtils.showShortToast("请选择开户地区")
                return@setOnClickListener
            }
            mCity?.let {
            } ?: kotlin.run {
                ToastUtils.showShortToast("请选择开户地区")
                return@setOnClickListener
            }
            Intent(
                this,
                BankSubListActivity::class.java
            ).also {
                // The bank's cmbBankNo and the province and city ids are passed as extras for the
                // branch screen.
                it.putExtra("cmbBankCode", mSelectBank?.cmbBankNo)
                it.putExtra("provinceId", mProvince?.id)
                it.putExtra("cityId", mCity?.id)
                it.putExtra("cityId", mCity?.id)
            }.also {
                startActivityForResult(
                    it,
                    REQUEST_CODE_SUBBANK
                )
            }
        }
        // Checks fields in order: name, ID, card number, bank, province, city, branch, account
        // type. The first gap shows a toast and stops, so bind runs only when all of them are
        // present.
        findViewById<YTRoundTextView>(R.id.vBtnBind).setOnClickListener {
            // All spaces are removed, so "6222 0000" becomes "62220000", and a field holding only
            // spaces counts as empty.
            val realName =
                findViewById<EditText>(R.id.vEtRealName).text.toString()
                    .replace(" ", "")
            if (realName.isEmpty()) {
                ToastUtils.showShortToast("请填写持卡人的真实姓名")
                return@setOnClickListener
            }
            val idCardNo =
                findViewById<EditText>(R.id.vEtIdCardNo).text.toString()
                    .replace(" ", "")
            if (idCardNo.isEmpty()) {
                ToastUtils.showShortToast("请填写持卡人的身份证号码")
                return@setOnClickListener
            }
            val bankCardNo =
                findViewById<EditText>(R.id.vEtBankCardNo).text.toString()
                    .replace(" ", "")
            if (bankCardNo.isEmpty()) {
                ToastUtils.showShortToast("请填写银行卡号")
                return@setOnClickListener
            }
            if (mSelectBank == null) {
                ToastUtils.showShortToast("请选择开户行或更换银行卡后再提交")
                return@setOnClickListener
            }
            mProvince?.let {
            } ?: kotlin.run {
                ToastUtils.showShortToast("请选择开户地区")
                return@setOnClickListener
            }
            mCity?.let {
            } ?: kotlin.run {
                ToastUtils.showShortToast("请选择开户地区")
                return@setOnClickListener
            }
            if (mSelectBankSub == null) {
                ToastUtils.showShortToast("请选择开户支行或更换银行卡后再提交")
                return@setOnClickListener
            }

            // The account type is read from the label the action sheet writes to; an empty label
            // means no type has been picked.
            val bankBelongText = findViewById<TextView>(R.id.vTvBankBelongType).text.toString()

            if (bankBelongText.isEmpty()) {
                ToastUtils.showShortToast("请选择账户属性")
                return@setOnClickListener
            }

            // Account type: 1 for personal, 2 for company
            mPresenter.bind(
                refundCardType = "bankCard",
                cardName = realName,
                cardNo = bankCardNo,
                certId = idCardNo,
                bankName = mSelectBank?.bankName,
                bankCode = mSelectBank?.bankCode,
                bankBranchName = mSelectBankSub?.text,
                bankBranchCode = mSelectBankSub?.id,
                bankBelongType = if (bankBelongText == BANK_CARD_TYPE_PERSONAL) 1 else 2
            )
        }
    }

    /**
     * Each presenter callback hides the loading indicator before telling the user the outcome.
     */
    override fun showNoNetwork() {
        hideLoading()
        ToastUtils.showShortToast("网络开小差了，请稍后重试～")
    }

    override fun showError(message: String?) {
        hideLoading()
        // Falls back to a generic failure message when the message is null or empty.
        ToastUtils.showShortToast(if(message.isNullOrEmpty()) "绑定失败，请重试～" else message)
    }

    override fun showEmpty() {
    }

    override fun setPresenter(presenter: RefundBindContract.Presenter?) {
    }

    /**
     * The sheet is built once with the personal and company items and shown again on later taps.
     */
    private fun selectBankBelongType() {
        if (mBankCardTypeActionSheet == null) {
            mBankCardTypeActionSheet =
                YTActionSheet(this).setTitle(
                    "请选择银行卡属性",
                    ResourceUtil.getColor(R.color.gray_333333)
                ).showBottom(false).setItemClickListener(object : YTOnActionListener {
                    override fun onAction(
                        text: String?,
                        index: Int
                    ) {
                        // The picked item's text goes into the label. The submit handler compares
                        // this label with BANK_CARD_TYPE_PERSONAL, and any other text maps to type
                        // 2.
                        findViewById<TextView>(R.id.vTvBankBelongType).let {
                            // Skips the assignment when the item already shown is picked again.
                            if (it.text != text) {
                                it.text = text
                            }
                        }
                        mBankCardTypeActionSheet?.dismiss()
                    }
                })
            mBankCardTypeActionSheet?.addItem(YTActionItem(BANK_CARD_TYPE_PERSONAL))
            mBankCardTypeActionSheet?.addItem(
                YTActionItem(
                    BANK_CARD_TYPE_COMPANY
                )
            )
        }
        mBankCardTypeActionSheet?.show()
    }

    /**
     * On success the screen closes after the toast.
     */
    override fun bindSuccess() {
        hideLoading()
        ToastUtils.showToastWithImg(R.drawable.toast_ok, "添加成功！")
        finish()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, so backing out of a list keeps the current
        // selection.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_BANK -> {
                    // Both lists return their pick as a JSON string under "data", and only a
                    // non-null parsed bean is applied.
                    val dataString = data?.getStringExtra("data")
                    JsonUtil.jsonToBean(dataString, BankInfo::class.java)?.let {
                        // Picking a bank with the same bankCode keeps the current branch. A
                        // different bank replaces the name and clears the branch, because a branch
                        // belongs to one bank.
                        if (mSelectBank == null ||
                            mSelectBank!!.bankCode != it.bankCode
                        ) {
                            mSelectBank = it
                            findViewById<TextView>(R.id.vTvBankName).text =
                                mSelectBank?.bankName
                            mSelectBankSub = null
                            findViewById<TextView>(R.id.vTvBankSubName).text = ""
                        }
                    }
                }
                REQUEST_CODE_SUBBANK -> {
                    val dataString = data?.getStringExtra("data")
                    JsonUtil.jsonToBean(dataString, BankInfo.BankSubInfo::class.java)?.let {
                        // A branch with the same id as the current one changes nothing; any other
                        // branch replaces mSelectBankSub and its label.
                        if (mSelectBankSub == null ||
                            mSelectBankSub!!.id != it.id
                        ) {
                            mSelectBankSub = it
                            findViewById<TextView>(R.id.vTvBankSubName).text =
                                mSelectBankSub?.text
                        }
                    }
                }
            }
        }
    }

    /**
     * Configures the builder only on the first tap, then calls build() on every tap.
     */
    private fun addressSelect() {
        if (mAddressSelectBuilder == null) {
            mAddressSelectBuilder = AddressSelectHelper.Builder(this)
            mAddressSelectBuilder?.setLimitConfig(
                    false,
                    false
                )
                    ?.setMaxSelectLevel(1)?.setAddressSelector(object :
                        AbstractAddressSelector(this@BindCardActivity) {
                        // Loads the children of the given parent id. On success or failure
                        // setDataList is called with the same id and level, with null on failure,
                        // so the selector gets an answer for each request.
                        override fun getHttpAddressList(
                            id: String,
                            level: Int
                        ) {
                            HopReq.createReq()
                                .api("1.0.0/zalrerio.ustone.area.queryValidAreaByParentIdWithAddress/")
                                .addParam(
                                    "parentId",
                                    id
                                ).start(object : ReqCallback<List<AreaBean>>() {
                                    override fun onSuccess(httpRes: HttpRes<List<AreaBean>>?) {
                                        setDataList(
                                            id,
                                            httpRes?.data as List<AreaBean>?,
                                            level
                                        )
                                    }

                                    override fun onFailed(
                                        code: Int,
                                        msg: String?
                                    ) {
                                        setDataList(id, null, level)
                                    }
                                })
                        }
                    })?.setAddressListener(object :
                        OnAddressSelectedListener {
                        override fun onAddressSelected(
                            province: AreaBean?,
                            city: AreaBean?,
                            area: AreaBean?,
                            street: AreaBean?
                        ) {
                            // Applies only when both province and city are present and at least
                            // one id differs from the current pair. For example, keeping province
                            // A but changing city B to city C counts as a change.
                            if (province != null && city != null
                                && (province.id != mProvince?.id
                                || city.id != mCity?.id)) {
                                mProvince = province
                                // The label is the province name followed directly by the city
                                // name, with no separator.
                                var address = mProvince?.let {
                                    "" + it.areaName
                                } ?: ""
                                mCity = city
                                address = mCity?.let {
                                    address + it.areaName
                                } ?: address
                                findViewById<TextView>(R.id.vTvArea).text = address
                                // A region change clears the branch, because the branch list was
                                // fetched for the old province and city.
                                mSelectBankSub = null
                                findViewById<TextView>(R.id.vTvBankSubName).text = ""
                            }
                        }

                        override fun onCloseBtnClick() {}
                    })
        }
        mAddressSelectBuilder?.build()
    }

    /**
     * The two labels serve both as action-sheet items and as the personal/company test on submit.
     * The request codes tell the two list results apart in onActivityResult.
     */
    companion object {
        const val BANK_CARD_TYPE_PERSONAL = "个人"
        const val BANK_CARD_TYPE_COMPANY = "公司"
        private const val REQUEST_CODE_BANK = 12
        private const val REQUEST_CODE_SUBBANK = 13
    }
}
