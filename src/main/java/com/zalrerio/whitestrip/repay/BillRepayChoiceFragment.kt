/*
 * Shows the bill items for one bill, lets the user pick which to repay, and starts payment for the
 * picked items. initData asks the presenter to load the bill, and the presenter hands the result
 * back through setBillRepayData. The adapter, the select-all button and the bottom bar all read
 * the same mData, so updateBottom must run after every change to the selection. The pay button
 * asks the presenter to create a repay order. The returned order number goes to startPay, which
 * opens the cashier and closes this page.
 */
package com.zalrerio.whitestrip.repay

import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.widget.util.DensityUtil

import com.google.gson.JsonArray
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.nav.Nav
import com.zalrerio.whitestrip.R
import com.zalrerio.whitestrip.entity.BillRepayData
import com.yt.custom.view.IconTextView
import com.yt.custom.view.StateLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.scheme.SchemeHandler
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.ToastUtils
import com.yt.utils.ResourceUtil

import java.util.Locale

/**
 * Hi呗还款页 （act_bill_repay_choice)
 */
@AutoTracePage(eventId = "6.1.60.0.0", title = "Hi呗还款页")
class BillRepayChoiceFragment : BaseFragment(), BillRepayChoiceContract.View, View.OnClickListener {

    /**
     * Sent by the presenter as the billId parameter on both the load request and the order
     * request; it stays 0 unless something sets it first.
     */
    override var billId: Long = 0
    /**
     * Read by the presenter when it creates the order; it is null until setBillRepayData has
     * stored data.
     */
    override val billPayNoList: JsonArray?
        get() = mData?.billPayNoList

    private var vTvSumCount: TextView? = null
    private var vRecyBillDetail: RecyclerView? = null
    private var vBtnSelectAll: View? = null
    private var vItvSelectAll: IconTextView? = null
    private var vTvSelectAmount: TextView? = null
    private var vTvSelectCount: TextView? = null
    private var vBtnPay: View? = null
    private var mData: BillRepayData? = null
    private val mAdapter: BillRepayChoiceAdapter by lazy {
        BillRepayChoiceAdapter()
    }
    /**
     * Created on first use, which is mPresenter.start() in initData, so the presenter exists
     * before any click can reach it.
     */
    private val mPresenter: BillRepayChoicePresenter by lazy {
        BillRepayChoicePresenter(this)
    }

    /**
     * Ignores the presenter it is given; this fragment always talks to its own lazily created
     * mPresenter.
     */
    override fun setPresenter(presenter: BillRepayChoiceContract.Presenter) {
    }

    override fun setLayoutResId(): Int {
        return R.layout.strip_act_bill_repay_choice
    }

    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mTopbarMiddleAreaName = "我的账单"
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back)
        customUiConfig.mRightStyle = 1
        customUiConfig.mTopbarRightAreaName = "历史账单"
        customUiConfig.mTopbarRightColor = ResourceUtil.getColor(R.color.gray_666666)
        return customUiConfig
    }

    override fun onToolbarRightPress(view: View?) {
        super.onToolbarRightPress(view)
        Nav.from(this).to("hipacapp://mall/WSBillHistory")

    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        vTvSumCount = view?.findViewById(R.id.tv_sum_count)
        vRecyBillDetail = view?.findViewById(R.id.recy_bill_detail)
        vBtnSelectAll = view?.findViewById(R.id.btn_select_all)
        vItvSelectAll = view?.findViewById(R.id.tv_select_all_icon)
        vTvSelectAmount = view?.findViewById(R.id.tv_select_amount)
        vTvSelectCount = view?.findViewById(R.id.tv_select_count)
        vBtnPay = view?.findViewById(R.id.btn_pay)
        // Ties the "立即还款" trace event to the pay button, so clicks on that button carry this event
        // data.
        DataPairs.getInstance().apply {
            eventId("6.1.60.1.1")
            eventName("立即还款")
            eventType("1")
        }.let { TraceCarrier.bindDataPairs(vBtnPay, it) }
    }

    override fun initListener() {
        super.initListener()
        vBtnSelectAll?.setOnClickListener(this)
        vBtnPay?.setOnClickListener(this)
        vRecyBillDetail?.layoutManager = LinearLayoutManager(context)
        vRecyBillDetail?.addItemDecoration(BaseItemDecoration(DensityUtil.dp2px(0.5f), ResourceUtil.getColor(R.color.gray_divider)))
        // Item clicks only refresh the bottom bar; the adapter and mData share the selection state
        // that updateBottom reads.
        mAdapter.setOnItemClickListener(object : BillRepayChoiceAdapter.OnItemClickListener {
            override fun onItemClick() {
                updateBottom()
            }
        })
        vRecyBillDetail?.adapter = mAdapter
    }

    override fun initData() {
        super.initData()
        mPresenter.start()
    }

    /**
     * Used for both load and order failures; the message becomes the error title shown in the
     * NoNetwork state.
     */
    override fun showError(message: String) {
        stateLayout?.setErrorTitle(message)
        stateLayout?.changeState(StateLayout.State.NoNetwork)
    }

    override fun showEmpty() {
    }

    override fun showNoNetwork() {
    }


    override fun setBillRepayData(data: BillRepayData) {
        // Clears any earlier loading or error state before the new data is shown.
        stateLayout?.changeState(StateLayout.State.INIT)
        mData = data // save it
        // Every item starts selected, so the bottom bar first shows the full amount and count.
        data.selectAll(true)
        // An empty or missing detail list is treated as a failed load and shows the error state
        // instead of an empty list.
        if (mData == null || mData?.detailTOList == null || mData!!.detailTOList!!.size <= 0) {
            showError("获取数据失败")
            return
        }
        mAdapter.setItems(mData!!.detailTOList)
        // If the server's sumCount is larger than the rows shown, the header counts remaining
        // unpaid items; for example, sumCount 5 with 3 rows gives "剩余待还共3笔", and otherwise it
        // reads as this month's bill total.
        if ((mData?.sumCount ?: 0) > mAdapter.itemCount) {
            vTvSumCount?.text = String.format(Locale.getDefault(), "剩余待还共%d笔", mAdapter.itemCount)
        } else {
            vTvSumCount?.text = String.format(Locale.getDefault(), "本月账单明细共%d笔", mAdapter.itemCount)
        }
        updateBottom()
    }

    private fun updateBottom() {
        // The icon glyph and its color both follow isAllSelected; with no data loaded, the icon
        // looks unselected.
        vItvSelectAll?.text = ResourceUtil.getString(if (mData?.isAllSelected == true) {
            R.string.strip_check_select
        } else {
            R.string.strip_check_circle
        })
        vItvSelectAll?.setTextColor(ResourceUtil.getColor(if (mData?.isAllSelected == true) {
            R.color.red_main
        } else {
            R.color.gray_a8a8a8
        }))
        // With no selectAmount, the total reads "合计¥0.00".
        val amount = "合计¥${mData?.selectAmount ?: "0.00"}"
        val spannableString = SpannableString(amount)
        // The span covers the first three characters, "合计¥", and draws them at 12dp in pixels; the
        // amount after them keeps the TextView's own size.
        spannableString.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(12f)), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        vTvSelectAmount?.text = spannableString
        vTvSelectCount?.text = String.format(Locale.getDefault(), "已选%d笔订单", mData?.selectCount ?: 0)
    }

    /**
     * Retry reloads the whole bill through the same path as the first load.
     */
    override fun onRetry() {
        super.onRetry()
        mPresenter.start()
    }


    override fun onClick(v: View) {
        PluginAgent.onClick(v)
        when (v.id) {
            R.id.btn_select_all -> {
                // Toggles the selection: if not every item is selected, all become selected, and
                // if all are selected, all are cleared; with no data, nothing changes.
                mData?.selectAll(mData?.isAllSelected == false)
                // The whole list is rebound because every row's checked state may have changed.
                mAdapter.notifyDataSetChanged()
                updateBottom()
            }
            R.id.btn_pay -> {
                // Orders are only created when at least one item is selected; a missing count is
                // treated as 0.
                if ((mData?.selectCount ?: 0) > 0) {
                    // 发起 Hi呗还款，创建订单
                    mPresenter.createHiRepayOrder()
                } else {
                    ToastUtils.showShortToast("请选择需要还款的账单")
                }
            }
        }
    }

    override fun startPay(outBizNo: String) {
        // Wraps the single order number in a JSON array, so "abc" becomes ["abc"], the
        // outBizNoList format passed to the cashier.
        val list = JsonArray()
        list.add(outBizNo)
        val outBizNoList = list.toString()
        val params = mutableMapOf<String, String>()
        params["outBizNoList"] = outBizNoList
        params["cashierScene"] = "whiteStripRepayCashier"
        SchemeHandler.dispatchUri(activity, Uri.parse("hipacapp://mall/PayStandard"), params)
        // The activity is finished once the cashier is launched, so the user does not come back to
        // this choice page.
        mActivity.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
