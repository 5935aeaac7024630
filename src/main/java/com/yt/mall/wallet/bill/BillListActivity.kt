/*
 * Shows a paged list of wallet bills, filtered by month and by bill type, with spending and income
 * totals above it. The activity is the view side of BillListPresenter. A filter change stores the
 * new month or type and calls refreshList, which asks the presenter for the first page. Scrolling
 * to the end requests the next page with the same filters. The presenter's callbacks then fill the
 * list and the totals, switch the status overlay, turn paging on or off, and stop the list's
 * loading indicators.
 */
package com.yt.mall.wallet.bill

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.widget.dialog.YTBottomSheet

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.view.pickerview.TimePickerView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.yt.custom.view.IconTextView
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.wallet.R
import com.yt.mall.wallet.bill.adapter.BillAdapter
import com.yt.mall.wallet.bill.adapter.BillTypeAdapter
import com.yt.mall.wallet.bill.presenter.BillListContract
import com.yt.mall.wallet.bill.presenter.BillListPresenter
import com.yt.mall.wallet.model.BillItem
import com.yt.mall.wallet.model.BillType
import com.yt.util.ToastUtils

import kotlinx.android.synthetic.main.wallet_activity_bill_list.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class BillListActivity : BaseToolBarActivity() ,View.OnClickListener,BillListContract.View{

    /**
     * Bill rows. Tapping a row opens BillDetailActivity with that row's bill id.
     */
    private val mAdapter by lazy {
        BillAdapter()
    }
    private val mTypeAdapter by lazy {
        BillTypeAdapter()
    }
    /**
     * Built once in initTypeSheet. It stays null until then, which is why every use goes through a
     * safe call.
     */
    private var mBillTypeSheet:YTBottomSheet? = null
    /**
     * Month filter sent to the presenter. It starts as the current month and is replaced by the
     * picker's "yyyy-MM" value.
     */
    private var mSelectDate:String? = null
    /**
     * Type filter sent to the presenter. It starts at -1 and later takes the key of the chosen
     * BillType, or null when the picked item is null.
     */
    private var mBillType:Int? = -1
    private var mTimePickerView:TimePickerView? = null
    private val mPresenter by lazy {
        BillListPresenter(this)
    }
    /**
     * Lazy so that walletBillContainer is looked up on first use, after the layout exists, not
     * while the activity is being constructed.
     */
    private val mStatusLayout by lazy {
        StatusLayout(this,walletBillContainer,StatusLayout.TYPE_DEFAULT)
    }

    override fun setLayoutResId(): Int {
        return R.layout.wallet_activity_bill_list
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = "账单"
            mIsDisplayRightIcon = false
            mTopbarStyle = CustomUiConfig.BarStyle.WHITE_STYLE
        }
    }

    override fun initData() {
        val date = Calendar.getInstance()
        // Calendar.MONTH counts from zero, so 1 is added. Month index 2 becomes "-3", with no
        // leading zero.
        mSelectDate = "${date.get(Calendar.YEAR)}-${date.get(Calendar.MONTH) + 1}"
        // The sheet is built before any click can reach mBillTypeSheet.show().
        initTypeSheet()
        this.mPresenter.getBillType()
        refreshList()
        // Retry from the error state reloads the first page with the current filters.
        mStatusLayout.setErrorListener(object :StatusLayout.ErrorListener{
            override fun onRetry() {
                refreshList()
            }
        })
    }

    override fun initListener() {
        walletRvBillList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        walletRvBillList.adapter = mAdapter
        walletRvBillList.setLoadingListener(object :XRecyclerView.LoadingListener{
            override fun onLoadMore() {
                // false asks for the next page, keeping the current month and type.
                mPresenter.getBillList(false,mSelectDate,mBillType)
            }
            override fun onRefresh() {
                refreshList()
            }
        })
        walletLlFilterDate.setOnClickListener(this)
        walletLlFilterType.setOnClickListener(this)
        mAdapter.setOnItemClickListener(object :BillAdapter.OnItemClickListener{
            override fun onItemClick(billId: Int) {
                BillDetailActivity.startActivity(this@BillListActivity,billId)
            }
        })
    }

    /**
     * true asks the presenter for the first page. Every filter change and retry comes through
     * here.
     */
    fun refreshList() {
        this.mPresenter.getBillList(true,this.mSelectDate,this.mBillType)
    }

    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        when(v?.id){
            R.id.walletLlFilterDate ->{
                showDatePicker()
            }
            R.id.walletLlFilterType ->{
                mBillTypeSheet?.show()
            }
            // This id belongs to the close icon inside the bottom sheet, whose click listener is
            // this activity.
            R.id.walletTvClose -> {
                mBillTypeSheet?.dismiss()
            }
        }
    }

    private fun initTypeSheet() {
        val sheetView = View.inflate(this,R.layout.wallet_bottomsheet_bill_type,null)
        sheetView.findViewById<IconTextView>(R.id.walletTvClose).setOnClickListener(this)
        val rvList = sheetView.findViewById<RecyclerView>(R.id.walletRvDialogBilltype)
        rvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvList.adapter = mTypeAdapter
        mTypeAdapter.setOnItemClickListener(object : BillTypeAdapter.OnItemClickListener {
            override fun onItemClick(billType: BillType?) {
                // The key drives the query, and the value becomes the filter label.
                mBillType = billType?.k
                walletTvFilterType.text = billType?.v
                refreshList()
                mBillTypeSheet?.dismiss()
            }
        })
        mBillTypeSheet = YTBottomSheet(this)
        mBillTypeSheet?.setContentView(sheetView)
    }

    private fun showDatePicker() {
        // The picker is created only once. Later taps reopen the same instance, and its starting
        // date is the date at creation.
        if (mTimePickerView == null){
            //时间选择器
            val curDate = Date()
            val cal = Calendar.getInstance()
            cal.time = curDate
            val sdf = SimpleDateFormat("yyyy-MM", Locale.CHINA)
            val txtSdf = SimpleDateFormat("yyyy年MM月", Locale.CHINA)

            val listener = object :TimePickerView.OnTimeSelectListener{
                override fun onTimeSelect(date: Date?, v: View?) {
                    mSelectDate = sdf.format(date)
                    walletTvFilterDate.text = txtSdf.format(date)
                    refreshList()
                }
            }
            // Only the first two fields are switched on, matching the two labels set below.
            val builder = TimePickerView.Builder(this,listener)
                .setType(booleanArrayOf(true,true,false,false,false,false))
                .isCenterLabel(false)
                .isCyclic(true)
                .setLabel("年","月",null,null, null, null)
                .setTitleText("请选择日期")
                .setDate(cal)
            mTimePickerView = TimePickerView(builder)
        }
        mTimePickerView?.show()
    }

    override fun setBillType(list: List<BillType>) {
        mTypeAdapter.setData(list.toMutableList())
    }

    override fun setCount(outCome: String, inCome: String) {
        // A fresh result turns paging back on after noMoreData switched it off.
        walletRvBillList.setLoadingMoreEnabled(true)
        walletTvOutCome.text = String.format("支出￥%s",outCome)
        walletTvInCome.text = String.format("收入￥%s",inCome)
    }

    override fun showNoNetwork() {
        mStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showEmpty() {
        mStatusLayout.setEmptyContent("暂无账单信息")
        mStatusLayout.changeState(StatusLayout.STATE_EMPTY)
    }

    override fun showError(msg: String?) {
        ToastUtils.showLongToast(msg)
    }

    override fun setBillList(list: List<BillItem>) {
        // Clears any empty or error overlay before the rows are shown.
        mStatusLayout.changeState(StatusLayout.STATE_INIT)
        mAdapter.setData(list)
    }

    override fun noMoreData() {
        walletRvBillList.setLoadingMoreEnabled(false)
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators, whichever one was running.
     */
    override fun reset() {
        walletRvBillList.refreshComplete()
        walletRvBillList.loadMoreComplete()
    }

    override fun setPresenter(presenter: BillListContract.Presenter?) {

    }

}
