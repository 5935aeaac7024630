/*
 * Screen for choosing a sub-branch of one bank, identified by a code passed in the launch intent.
 * Typing a search or picking a new province and city asks the presenter for a fresh list. The
 * contract's getters expose the bank code, the area ids and the search text. Results arrive in
 * setBankSubList, which either fills the adapter or switches the status layout to the empty state.
 * Tapping a row returns it as JSON under the "data" extra with RESULT_OK and closes the screen.
 */
package cn.zalrerio.ytwallet.bind.subbank

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.LinearLayoutManager

import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.BankInfo

import com.zalrerio.address.bean.AreaBean
import com.zalrerio.address.widget.AbstractAddressSelector
import com.zalrerio.address.widget.AddressSelectHelper
import com.zalrerio.address.widget.OnAddressSelectedListener
import com.yt.custom.view.StatusLayout
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.util.ToastUtils
import com.yt.utils.JsonUtil

import kotlinx.android.synthetic.main.ytwallet_act_bank_sub_list.*

class YTWalletSubBankListActivity : BaseToolBarActivity(), YTWalletSubBankListContract.View {

    companion object {

        private const val EXTRA_BANK_CODE = "cmbBankCode"

        /**
         * With no requestCode the screen is started plainly and no result reaches the caller; pass
         * one to get the chosen sub-branch back in onActivityResult.
         */
        fun startActivity(activity: Activity, bankCode: String?, requestCode: Int? = null) {
            val intent = Intent(activity, YTWalletSubBankListActivity::class.java)
            intent.putExtra(EXTRA_BANK_CODE, bankCode)
            if (requestCode == null) {
                activity.startActivity(intent)
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    // Wraps the list view so it can switch between content, empty and error states.
    private val vStatusLayout by lazy {
        StatusLayout(this, vRecyclerView, StatusLayout.TYPE_DEFAULT)
    }

    private val mPresenter by lazy {
        YTWalletSubBankListPresenter(this)
    }

    // Created on the first area tap and kept, so later taps reuse the same configured selector and
    // listener.
    private var mAddressSelectBuilder: AddressSelectHelper.Builder? = null

    private val mAdapter: YTWalletSubBankListAdapter by lazy {
        YTWalletSubBankListAdapter()
    }

    private var mBankList: MutableList<BankInfo.SubBankInfo>? = null

    // Set together with mCity when a new area is picked, and compared against the next pick so the
    // same province and city do not reload.
    private var mProvince: AreaBean? = null

    private var mCity: AreaBean? = null

    private var mCounty: AreaBean? = null

    private var mBankCode: String? = null

    override fun setLayoutResId(): Int = R.layout.ytwallet_act_bank_sub_list

    // A missing or empty bank code shows a toast and closes the screen; getCmbBankCode hands this
    // code to the presenter.
    override fun processBeforeSetContent() {
        super.processBeforeSetContent()
        mBankCode = intent.getStringExtra(EXTRA_BANK_CODE)
        if (mBankCode.isNullOrEmpty()) {
            ToastUtils.showShortToast("请传入有效数据后重试")
            finish()
        }
    }

    override fun initCustomConfig(): CustomUiConfig? {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mTopbarMiddleAreaName = "选择开户支行"
        return customUiConfig
    }

    override fun initView() {
        super.initView()
        vRecyclerView.layoutManager = LinearLayoutManager(this)
        vRecyclerView.addItemDecoration(BaseItemDecoration(1, Color.parseColor("#E8E8E8")))
        vRecyclerView.adapter = mAdapter
        // The chosen sub-branch goes back as a JSON string under the key "data", which the caller
        // must parse.
        mAdapter.setOnItemClickListener(object:YTWalletSubBankListAdapter.OnItemClickListener{
            override fun onClick(item: BankInfo.SubBankInfo?) {
                var intent = Intent()
                intent.putExtra("data", JsonUtil.objectToJson(item))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        })
        // Every edit, including clearing the field, asks the presenter to reload, so fast typing
        // produces one call per change.
        vEdtBankSubName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mPresenter.getBankSubList()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        vTvArea.setOnClickListener {
            addressSelect()
        }
    }

    override fun initData() {
        super.initData()
        ToastUtils.showShortToast("请输入银行名称搜索")
    }

    override fun setPresenter(presenter: YTWalletSubBankListContract.Presenter?) {

    }

    override fun getCmbBankCode(): String? = mBankCode

    // Area ids are converted to Long here and stay null until an area has been picked.
    override fun getProvinceId(): Long? = mProvince?.id?.toLong()

    override fun getCityId(): Long? = mCity?.id?.toLong()

    override fun getAreaId(): Long? = mCounty?.id?.toLong()

    // Trimmed, so a field holding only spaces yields an empty string, not null.
    override fun getSearchKey(): String? = vEdtBankSubName.text.toString().trim()

    // Null and empty both show the empty state, but the adapter's previous rows are left unchanged
    // behind it.
    override fun setBankSubList(list: MutableList<BankInfo.SubBankInfo>?) {
        hideLoading()
        mBankList = list
        if (mBankList.isNullOrEmpty()) {
            showEmpty()
        } else {
            vStatusLayout.changeState(StatusLayout.STATE_INIT)
            mAdapter.setItems(mBankList)
        }
    }

    // Every state method hides loading first and hides the reload button, so the user can only
    // recover by editing the search or choosing another area.
    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(false)
    }

    override fun showEmpty() {
        hideLoading()
        vStatusLayout.setEmptyContent("无支行数据")
        vStatusLayout.changeState(StatusLayout.STATE_EMPTY)
        vStatusLayout.setBtnReloadVisibility(false)
    }

    // A null or empty message falls back to a generic retry text.
    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        vStatusLayout.setErrorContent(
                if (message.isNullOrEmpty())
                    "获取数据错误，请重试～"
                else
                    message
        )
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(false)
    }


    // Configures the selector once with a one-level limit, a loader for child areas and a
    // listener, then shows it on every call.
    private fun addressSelect() {
        if (mAddressSelectBuilder == null) {
            mAddressSelectBuilder = AddressSelectHelper.Builder(this)
            mAddressSelectBuilder?.setLimitConfig(false,false)
                    ?.setMaxSelectLevel(1)
                    ?.setAddressSelector(object : AbstractAddressSelector(this) {
                        // Fetches the child areas of parentId; on failure null is passed to
                        // setDataList in place of data.
                        override fun getHttpAddressList(parentId: String, level: Int) {
                            HopReq.createReq().api("1.0.0/zalrerio.ustone.area.queryValidAreaByParentIdWithAddress/").addParam("parentId", parentId)
                                    .start(object : ReqCallback<MutableList<AreaBean>>() {
                                        override fun onSuccess(httpRes: HttpRes<MutableList<AreaBean>>?) {
                                            setDataList(parentId, httpRes?.data, level)
                                        }

                                        override fun onFailed(code: Int, msg: String?) {
                                            setDataList(parentId, null, level)
                                        }
                                    })
                        }
                    }
                    )
                    ?.setAddressListener(object : OnAddressSelectedListener {
                        override fun onAddressSelected(province: AreaBean?, city: AreaBean?, county: AreaBean?, street: AreaBean?) {
                            // A province and a city are both required, and the same pair as last
                            // time is ignored, so no duplicate reload happens.
                            if (province == null || city == null) return
                            if (province!!.id== mProvince?.id && city!!.id == mCity?.id)return
                            // Names are joined with no separator, so a province A and a city B
                            // show as "AB".
                            var address = ""
                            mProvince = province
                            if (mProvince != null) {
                                address += mProvince!!.areaName
                            }
                            mCity = city
                            if (mCity != null) {
                                address += mCity!!.areaName
                            }
                            vTvArea.text = address
                            mPresenter.getBankSubList()
                        }

                        override fun onCloseBtnClick() {
                        }
                    })
        }
        mAddressSelectBuilder?.build()
    }
}
