/*
 * Lets the user search for a bank branch within the bank and region given in the launching intent,
 * and hands the chosen branch back to the caller. initData reads the bank code and region ids
 * once; after that, each non-empty search submit sends them with the query to the presenter, which
 * answers through setBankSubList, showNoNetwork, showEmpty or showError. Tapping a row sets
 * RESULT_OK with the branch as JSON under "data" and closes the screen.
 */
package com.yt.mall.order.refund

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.YTSearchView
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.order.R
import com.yt.mall.order.model.BankInfo
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.util.ToastUtils
import com.yt.utils.JsonUtil
import kotlinx.android.synthetic.main.order_act_bank_sub_list.*

class BankSubListActivity : BaseToolBarActivity(), BankSubListContract.View {

    // Last list delivered by the presenter; it is only stored and handed to the adapter.
    private var mBankList: List<BankInfo.BankSubInfo>? = null
    // Wraps vRecyclerView so the empty, error and normal states replace the list in place; created
    // on first use.
    private val vStatusLayout by lazy {
        StatusLayout(this, vRecyclerView, StatusLayout.TYPE_DEFAULT)
    }

    override fun setLayoutResId() = R.layout.order_act_bank_sub_list

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = "选择开户支行"
        return config
    }

    override fun initView() {
        super.initView()
        vRecyclerView.layoutManager = LinearLayoutManager(this)
        vRecyclerView.addItemDecoration(BaseItemDecoration(1,
            Color.parseColor("#E8E8E8")))
        // First access here creates the lazily declared adapter below.
        vRecyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : BankSubListAdapter.OnItemClickListener {
            override fun onClick(item: BankInfo.BankSubInfo?) {
                val intent = Intent()
                // The caller must parse this JSON back into a BankSubInfo.
                intent.putExtra("data", JsonUtil.objectToJson(item))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        vSearchView.setMOnYTQueryChangeListener(object : YTSearchView.OnYTQueryTextListener{
            override fun onQueryTextChange(newText: String): Boolean {
                // Typing alone does nothing; a request is sent only on submit.
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                if (query.isEmpty()) {
                    ToastUtils.showShortToast("请输入银行名称搜索")
                } else {
                    // Null region ids are left out of the request by the presenter's
                    // addNonNullParam calls.
                    mPresenter.getBankSubList(mCmbBankCode, mProvinceId, mCityId, mAreaId, query)
                }
                return true
            }
        })
    }

    private val mAdapter by lazy {
        BankSubListAdapter()
    }

    private val mPresenter by lazy {
        BankSubListPresenter(this)
    }

    private var mCmbBankCode: String? = null
    private var mProvinceId: Long? = null
    private var mCityId: Long? = null
    private var mAreaId: Long? = null

    override fun initData() {
        super.initData()
        mCmbBankCode = intent.getStringExtra(EXTRA_CMB_BANK_CODE)
        // Region ids arrive as decimal strings, so "110000" becomes 110000L; an absent extra stays
        // null, but a non-numeric one makes toLong throw.
        mProvinceId = intent.getStringExtra(EXTRA_PROVINCE_ID)?.toLong()
        mCityId = intent.getStringExtra(EXTRA_CITY_ID)?.toLong()
        mAreaId = intent.getStringExtra(EXTRA_AREA_ID)?.toLong()
        // No request is made on open, so the user is prompted to search first.
        ToastUtils.showShortToast("请输入银行名称搜索")
    }

    // Left empty because the presenter is created lazily in mPresenter.
    override fun setPresenter(presenter: BankSubListContract.Presenter?) {

    }

    override fun setBankSubList(list: List<BankInfo.BankSubInfo>?) {
        // Clears the loading indicator the presenter shows before each request.
        hideLoading()
        this.mBankList = list
        if (list.isNullOrEmpty()) {
            showEmpty()
        } else {
            vSearchView.visibility = View.VISIBLE
            // STATE_INIT returns from an earlier empty or error state to the list.
            vStatusLayout.changeState(StatusLayout.STATE_INIT)
            mAdapter.setItems(mBankList)
        }
    }

    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        // No reload button, since retrying means submitting another search.
        vStatusLayout.setBtnReloadVisibility(false)
    }

    override fun showEmpty() {
        hideLoading()
        vStatusLayout.setEmptyContent("无支行数据")
        vStatusLayout.changeState(StatusLayout.STATE_EMPTY)
        vStatusLayout.setBtnReloadVisibility(false)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // Falls back to a generic message when the server sends none.
        vStatusLayout.setErrorContent(
            if (message.isNullOrEmpty()) "获取数据错误，请重试～" else message
        )
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(false)
    }

    companion object {
        const val EXTRA_CMB_BANK_CODE = "cmbBankCode"
        const val EXTRA_PROVINCE_ID = "provinceId"
        const val EXTRA_CITY_ID = "cityId"
        const val EXTRA_AREA_ID = "areaId"
    }
}
