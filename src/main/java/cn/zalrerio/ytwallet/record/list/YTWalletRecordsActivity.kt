/*
 * Shows one month of wallet records, filtered by month and by record type, with pull-to-refresh
 * and paging. The chosen filters live in mSelectDate and mSelectType, and the presenter reads them
 * back through getDate and getSelectType whenever refreshList or load-more asks for records.
 * Results return through setData for a first page and addData for later pages. Failures and empty
 * results come back through dispatchError, showError, showNoNetwork and showEmpty, which switch
 * the StatusLayout overlay. The type sheet is built once in initData and filled when the presenter
 * calls setRecordType.
 */
package cn.zalrerio.ytwallet.record.list

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.dialog.YTBottomSheet
import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.RecordListData
import cn.zalrerio.ytwallet.model.RecordType
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.zalrerio.view.pickerview.TimePickerView
import com.refresh.api.RefreshLayout
import com.refresh.listener.OnRefreshLoadMoreListener
import com.yt.custom.view.IconTextView
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.ToastUtils
import kotlinx.android.synthetic.main.ytwallet_act_records_list.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@AutoTracePage(eventId = "6.17.3.0.0", title = "零钱明细列表")
class YTWalletRecordsActivity :
    BaseToolBarActivity(),
    YTWalletRecordsContract.View {

    private var mTypeSheet: YTBottomSheet? = null
    private var mTimePickerView: TimePickerView? = null
    /**
     * Lazy, so the StatusLayout wraps vLayoutRecords only on first use, after the content layout
     * holding that view exists.
     */
    private val vStatusLayout: StatusLayout by lazy {
        StatusLayout(this, vLayoutRecords, StatusLayout.TYPE_DEFAULT)
    }
    /**
     * The presenter is created here with this view, and setPresenter ignores what it is given, so
     * this is the only presenter the screen uses.
     */
    private val mPresenter: YTWalletRecordsPresenter by lazy {
        YTWalletRecordsPresenter(this)
    }
    private val mTypeAdapter: YTWalletRecordTypeAdapter by lazy {
        YTWalletRecordTypeAdapter()
    }
    private val mRecordAdapter: YTWalletRecordsAdapter by lazy {
        YTWalletRecordsAdapter()
    }
    /**
     * Only year and month matter: getDate sends "yyyy-MM", and the picker compares year-month
     * strings.
     */
    private var mSelectDate= Date()
    private var mSelectType: RecordType? = null
    /**
     * Its type id is null, so choosing it makes getSelectType return null; setRecordType always
     * puts it first in the sheet.
     */
    private val defaultType: RecordType = RecordType(null, "全部", true)

    override fun setLayoutResId(): Int {
        return R.layout.ytwallet_act_records_list
    }

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = "零钱明细"
        config.mTopbarRightAreaName = "联系客服"
        return config
    }

    override fun onToolbarRightPress(view: View?) {
        Nav.from(this).to("hipacapp://mall/CustomerService")
    }

    override fun initView() {
        super.initView()
        vRecyclerRecords.layoutManager = LinearLayoutManager(this)
        vRecyclerRecords.addItemDecoration(
            BaseItemDecoration(
                1, Color.parseColor("#F1F2F3")
            )
        )
        vRecyclerRecords.adapter = mRecordAdapter
    }

    override fun initListener() {
        super.initListener()
        vLayoutFilterDate.setOnClickListener {
            PluginAgent.onClick(it)
            showDatePicker()
        }
        vLayoutFilterType.setOnClickListener {
            PluginAgent.onClick(it)
            mTypeSheet?.show()
        }
        vRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // false asks the presenter for the next page, which it returns through addData;
                // refreshList passes true and gets results through setData.
                mPresenter.getRecords(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshList()
            }
        })
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                refreshList()
            }
        })
    }

    override fun initData() {
        // The default type is set before the first load, so the first request goes out with a null
        // type.
        mSelectType = defaultType
        initTypeSheet()
        mPresenter.getType()
        // Besides writing the month label, updateDate shows the loading state and triggers the
        // first load.
        updateDate()
    }

    private fun updateDate() {
        vTvFilterDate.text = SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(mSelectDate)
        showLoading(true)
        refreshList()
    }

    private fun initTypeSheet() {
        val mTypeView = View.inflate(this, R.layout.ytwallet_dialog_record_type, null)
        mTypeView.findViewById<IconTextView>(R.id.vBtnClose).setOnClickListener {
            PluginAgent.onClick(it)
            mTypeSheet?.dismiss()
        }
        val vRecycler = mTypeView.findViewById<RecyclerView>(R.id.vRecycler)
        vRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        vRecycler.addItemDecoration(
            BaseItemDecoration(
                1, Color.parseColor("#C6C6C6")
            )
        )
        vRecycler.adapter = mTypeAdapter
        mTypeAdapter.setOnItemClickListener(object : YTWalletRecordTypeAdapter.OnItemClickListener {
            override fun onItemClick(type: RecordType?) {
                mTypeSheet?.dismiss()

                // The sheet closes on every tap, but a null type or the already selected type
                // (compared with ==) ends here without reloading.
                type ?: return
                if (mSelectType == type) return
                mSelectType = type
                vTvFilterType.text = mSelectType?.typeName
                refreshList()
            }
        })
        mTypeSheet = YTBottomSheet(this)
        mTypeSheet?.setContentView(mTypeView)
    }

    private fun showDatePicker() {
        // The picker is built once and reused; its wheels start at the current date taken at build
        // time.
        if (mTimePickerView == null) {
            val selectedDate: Date = Date()
            val calendar = Calendar.getInstance()
            calendar.time = selectedDate

            val builder = TimePickerView.Builder(this, object : TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    date ?: return
                    // Both dates are reduced to year and month, so picking another day in the same
                    // month gives equal strings and causes no reload.
                    val oSdf = SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(mSelectDate)
                    val nSdf = SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(date)
                    if (oSdf != nSdf) {
                        mSelectDate = date
                        updateDate()
                    }
                }
            }).setType(booleanArrayOf(true, true, false, false, false, false))
                .isCenterLabel(false)
                .isCyclic(true)// 是否循环滚动：是 *
                .setLabel("年", "月", null, null, null, null)
                .setTitleText("请选择日期")
                .setDate(calendar)
            mTimePickerView = TimePickerView(builder)
        }
        mTimePickerView?.show()
    }

    override fun setPresenter(presenter: YTWalletRecordsContract.Presenter?) {
    }

    /**
     * For example, a date in May gives the year followed by "-05".
     */
    override fun getDate(): String {
        return SimpleDateFormat("yyyy-MM", Locale.CHINA).format(mSelectDate)
    }

    override fun getSelectType(): Int? {
        return mSelectType?.type
    }

    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showEmpty() {
        hideLoading()
        vStatusLayout.setEmptyContent("暂无零钱明细")
        vStatusLayout.changeState(StatusLayout.STATE_EMPTY)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // A null or empty message falls back to the built-in retry text.
        vStatusLayout.setErrorContent(message.takeIf { !it.isNullOrEmpty() } ?: "数据加载失败，请重试")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun setRecordType(types: List<RecordType>?) {
        // Builds a new list on every call, so repeated calls replace the sheet's items instead of
        // adding to them.
        val newTypes: MutableList<RecordType> = mutableListOf()
        newTypes.add(defaultType)
        types?.forEach {
            // Types are matched by name, so any server type with the same name as the default is
            // dropped. For example, server types [A, default-named, B] become [default, A, B].
            if (defaultType.typeName != it.typeName) {
                newTypes.add(it)
            }
        }
        mTypeAdapter.setData(newTypes)
    }

    override fun dispatchError(msg: String?, isRefresh: Boolean) {
        // Closing both the header and the footer stops whichever spinner started the request.
        vRefreshLayout.closeHeaderOrFooter()
        // A failed refresh replaces the page with the error state; a failed load-more keeps the
        // list and only shows a toast.
        if (isRefresh) {
            showError(msg)
        } else {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun setData(data: RecordListData?, hasMore: Boolean) {
        vRefreshLayout.closeHeaderOrFooter()
        // A null or empty item list shows the empty state.
        if (data?.items == null || data?.items?.isEmpty() == true) {
            showEmpty()
        } else {
            // Moves the status layout out of its loading, error or empty state before the totals
            // and items are filled in.
            vStatusLayout.changeState(StatusLayout.STATE_INIT)
            vTvExpenditure.text = String.format("支出%s", data?.expenditure)
            vTvInCome.text = String.format("收入%s", data?.income)
            mRecordAdapter.setItems(data?.items)
            // hasMore decides whether the refresh layout will call onLoadMore again.
            vRefreshLayout.mEnableLoadMore = hasMore
        }
    }

    override fun addData(data: RecordListData?, hasMore: Boolean) {
        vRefreshLayout.closeHeaderOrFooter()
        // Appends to the existing items and leaves the expenditure and income totals unchanged.
        mRecordAdapter.addItems(data?.items)
        vRefreshLayout.mEnableLoadMore = hasMore
    }

    /**
     * Always asks for the first page; the type sheet, the date change, pull-down refresh and the
     * error retry all reload through this method.
     */
    fun refreshList() {
        mPresenter.getRecords(true)
    }
}
