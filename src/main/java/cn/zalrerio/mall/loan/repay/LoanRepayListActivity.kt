/*
 * Shows the repayment bills of one product for one bill status, grouped first by lender and then
 * by plan tabs. processBeforeSetContent injects productCode and status and closes the screen if
 * either is unusable. initData starts the presenter, which answers through this View contract with
 * setData or one of the show* states. setData picks a lender and renderLender fills the header,
 * the tabs and the adapter; with several lenders a popup menu switches between them. The optional
 * button turns on selection mode, where refreshSelect rebuilds the ticked ids and the total, and
 * the repay button opens the current tab's repayUrl with those ids.
 */
package cn.zalrerio.mall.loan.repay

import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.zalrerio.mall.loan.ModuleConstants
import cn.zalrerio.mall.loan.R
import cn.zalrerio.mall.loan.model.Debit
import cn.zalrerio.mall.loan.model.Lender
import cn.zalrerio.ui.widget.YTBaseItemDecoration
import cn.zalrerio.ui.widget.util.DensityUtil
import com.google.android.material.tabs.TabLayout
import com.zalrerio.nav.Nav
import com.zalrerio.view.popmenu.PopupMenu
import com.zalrerio.view.popmenu.PopupMenuItem
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.util.ToastUtils
import com.yt.utils.ResourceUtil
import kotlinx.android.synthetic.main.loan_act_repay_list.*
import java.math.BigDecimal

/**
 * Implements the View side of LoanRepayListContract; the presenter reads status and productCode
 * back through the overridden properties further down.
 */
class LoanRepayListActivity : BaseToolBarActivity(), LoanRepayListContract.View {

    companion object {
        const val EXTRA_STATUS = "status"
    }

    @JvmField
    var mProductCode: String? = null

    /**
     * Drives the title, the labels and the header colours; any value other than the three
     * ModuleConstants statuses yields a null title and so closes the screen.
     */
    @JvmField
    var mStatus: Int? = null

    private var mTitle: String? = null

    /**
     * Wraps vLayoutContent and is built lazily on first use, which happens only after the layout
     * has been inflated.
     */
    private val vStatusLayout: StatusLayout by lazy { StatusLayout(this, vLayoutContent, StatusLayout.TYPE_DEFAULT) }

    private val mPresenter: LoanRepayListPresenter by lazy { LoanRepayListPresenter(this) }

    private val mAdapterLoan: LoanRepayListAdapter by lazy { LoanRepayListAdapter() }

    /**
     * Holds the repaymentPlanDetailNo of each ticked item. refreshSelect clears and rebuilds it on
     * every call, and a null number is stored as an empty string.
     */
    private val mSelectedIdList: MutableList<String> = mutableListOf()

    /**
     * All lenders from the last setData; getSelectLender and getLender search this list.
     */
    private var mList: List<Lender>? = null
    private var mSelectLender: Lender? = null

    override fun setLayoutResId(): Int {
        return R.layout.loan_act_repay_list
    }

    /**
     * Injection has to run before getTitleName, because the title is derived from mStatus.
     */
    override fun processBeforeSetContent() {
        super.processBeforeSetContent()
        Nav.inject(this)
        mTitle = getTitleName()
        if (mProductCode.isNullOrEmpty() || mTitle.isNullOrEmpty()) {
            ToastUtils.showShortToast("参数错误请重试~")
            finish()
        }
    }

    private fun getTitleName(): String? {
        // Also writes mTitle as a side effect, besides returning it.
        mTitle = when (mStatus) {
            ModuleConstants.Status.REPAYMENT -> "应还账单"
            ModuleConstants.Status.GRACE -> "宽限期账单"
            ModuleConstants.Status.OVERDUE -> "逾期账单"
            else -> null
        }
        return mTitle
    }

    /**
     * Reads mTitle, which processBeforeSetContent fills in.
     */
    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = mTitle
        }
    }

    override fun initView() {
        super.initView()
        // The list does not scroll by itself; vLayoutContent, which renderLender scrolls back to
        // the top, is the scrolling container.
        vRecyclerView.layoutManager = object : LinearLayoutManager(this@LoanRepayListActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        vRecyclerView.addItemDecoration(YTBaseItemDecoration(LinearLayoutManager.VERTICAL,
                Color.parseColor("#E8E8E8"),
                DensityUtil.dp2px(12f)))
        vRecyclerView.adapter = mAdapterLoan
        // A status without a branch keeps the layout defaults; only OVERDUE recolours the amount
        // and the header background.
        when (mStatus) {
            ModuleConstants.Status.REPAYMENT -> {
                vTvStatusTitle.text = "应还金额"
                vTvRemind.setTextColor(Color.parseColor("#666666"))
                vLayoutNumber.setBackgroundResource(R.drawable.loan_main_debit_bg_gray)
            }
            ModuleConstants.Status.GRACE -> {
                vTvStatusTitle.text = "宽限期金额"
                vTvRemind.setTextColor(Color.parseColor("#FF6600"))
                vLayoutNumber.setBackgroundResource(R.drawable.loan_main_debit_bg_yellow)
            }
            ModuleConstants.Status.OVERDUE -> {
                vTvStatusTitle.text = "逾期金额"
                vTvAmount.setTextColor(Color.parseColor("#FA3246"))
                vTvRemind.setTextColor(Color.parseColor("#FA3246"))
                vLayoutNumber.setBackgroundResource(R.drawable.loan_main_debit_bg_red)
                vLayoutHeader.setBackgroundResource(R.drawable.loan_main_item_overdue_bg)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.start()
            }
        })
        // popupMenu exists only after setData has seen more than one lender, so otherwise a click
        // shows nothing; any exception from show is caught and ignored.
        vItvLender.setOnClickListener {
            vItvLender.postDelayed({
                try {
                    popupMenu?.show(vItvLender)
                } catch (e: Exception) {
                }

            }, 100)
        }
        vTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            // Tabs are added one per plan in planTOList order, so the selected position indexes
            // the matching plan. The bottom bar is hidden when that plan has no repayUrl, and in
            // selection mode the new tab's items are recounted.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val debitTab = if (mSelectLender != null && mSelectLender!!.planTOList != null) {
                    mSelectLender!!.planTOList!![vTabLayout.selectedTabPosition]
                } else {
                    null
                }
                vBottom.visibility = if (debitTab?.repayUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                mAdapterLoan.setItems(debitTab?.planDetailTOList)
                if (mAdapterLoan.isCheckable) {
                    refreshSelect()
                }
            }
        })
        mAdapterLoan.setOnItemClickListener(object : LoanRepayListAdapter.OnItemClickListener {
            // In selection mode a tap toggles the item and recounts without a select-all flip;
            // otherwise it navigates to the item's repaymentPlanRedirctUrl.
            override fun onItemClick(item: Debit?) {
                if (item != null) {
                    if (mAdapterLoan.isCheckable) {
                        item.isSelected = !item.isSelected
                        refreshSelect(false)
                    } else {
                        Nav.from(this@LoanRepayListActivity).to(item.repaymentPlanRedirctUrl)
                    }
                }
            }
        })
        // Select-all toggle: selects every item unless all are already selected, in which case it
        // clears them all.
        vLayoutSelect.setOnClickListener { refreshSelect(true) }
        // Enters selection mode. It locks the lender switcher, swaps the optional button for the
        // select-all row and the repay button, and refreshSelect then sets isCheckable.
        vBtnOptional.setOnClickListener {
            vItvLender.isEnabled = false
            vItvLender.text = String.format(getString(R.string.loan_s_lender), mSelectLender?.lenderName)
            vBtnOptional.visibility = View.GONE
            vLayoutSelect.visibility = View.VISIBLE
            vBtnRepayment.visibility = View.VISIBLE
            refreshSelect()
        }
        // refreshSelect enables this button only when at least one item is counted. The last
        // character is cut off to drop the trailing comma, so ids A and B become "A,B".
        vBtnRepayment.setOnClickListener {

            try {
                val builder = StringBuilder()
                for (s in mSelectedIdList) {
                    builder.append(s)
                    builder.append(",")
                }
                var ids = builder.substring(0, builder.length - 1)
                val repayUrl = if (mSelectLender != null && mSelectLender!!.planTOList != null) {
                    mSelectLender!!.planTOList!![vTabLayout.selectedTabPosition]?.repayUrl
                } else {
                    null
                }

                // Adds ids and productCode as query parameters to the current tab's repayUrl
                // before navigating.
                val uri = Uri.parse(repayUrl)
                val uriNew = uri.buildUpon().appendQueryParameter("ids", ids).appendQueryParameter("productCode", mProductCode).build()
                Nav.from(this@LoanRepayListActivity).to(uriNew.toString())
            } catch (e: Exception) {
            }
        }
    }

    /**
     * With allChange null or false, it counts the items already ticked. With true, it flips to all
     * selected, or to none if all were already selected. For example, with 3 items of which 2 are
     * ticked, true selects all 3 and gives a count of 3; with all 3 ticked, it clears them and
     * gives a count of 0, which disables the button.
     */
    @JvmOverloads
    fun refreshSelect(allChange: Boolean? = null) {
        var allSelect = false
        var count = 0
        var amount = 0.0
        mSelectedIdList.clear()
        // When the adapter has no items, the count stays 0, the amount stays 0.0 and select-all
        // shows as unticked.
        if (mAdapterLoan.mItems != null && (mAdapterLoan.mItems?.isNotEmpty() == true)) {
            allSelect = mAdapterLoan.mItems!!.all { it.isSelected }
            if (allChange == true) {
                allSelect = !allSelect
                for (debit in mAdapterLoan.mItems!!) {
                    debit.isSelected = allSelect
                    if (allSelect) {
                        mSelectedIdList.add(debit.repaymentPlanDetailNo ?: "")
                        count += 1
                        amount += debit.amount.toDouble()
                    }
                }
            } else {
                for (debit in mAdapterLoan.mItems!!) {
                    if (debit.isSelected) {
                        mSelectedIdList.add(debit.repaymentPlanDetailNo ?: "")
                        count += 1
                        amount += debit.amount.toDouble()
                    }
                }
            }
        }
        vItvTickAll.isSelected = allSelect
        vItvTickAll.setText(if (allSelect) R.string.loan_s_icon_ticked else R.string.loan_s_icon_un_tick)
        val countInfo = String.format("已选 %d 笔", count)
        val span = SpannableString(countInfo)
        // Colours the span from index 2 to length minus 2, which covers the space and the digits:
        // for a count of 3 the text has length 6 and the span is [2,4).
        span.setSpan(ForegroundColorSpan(Color.parseColor("#fa3246")), 2, countInfo.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        vTvSelectCount.text = span
        vBtnRepayment.isEnabled = count > 0
        // amounts are in cents
        vBtnRepayment.text = String.format(ResourceUtil.getString(R.string.loan_s_btn_repayment), BigDecimal(amount).divide(BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString())
        // Nothing shown here sets isCheckable back to false, so selection mode persists once it is
        // entered.
        mAdapterLoan.isCheckable = true
    }

    override fun initData() {
        super.initData()
        mPresenter.start()
    }

    /**
     * The presenter comes from the lazy mPresenter, so the value passed here is not kept.
     */
    override fun setPresenter(presenter: LoanRepayListContract.Presenter) {

    }

    /**
     * Network failure shows the reload button, whose retry listener calls mPresenter.start again.
     */
    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.apply {
            setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
            setErrorContent("网络开小差了～")
            changeState(StatusLayout.STATE_ERROR)
            setBtnReloadVisibility(true)
        }
    }

    /**
     * Unlike the error states, the empty state hides the reload button.
     */
    override fun showEmpty() {
        hideLoading()
        vStatusLayout.apply {
            setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
            setErrorContent("暂无账单")
            changeState(StatusLayout.STATE_ERROR)
            setBtnReloadVisibility(false)
        }
    }

    /**
     * A null or empty message falls back to the default failure text.
     */
    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.apply {
            setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
            setErrorContent(if (message.isNullOrEmpty()) "数据加载失败，请重试" else message)
            changeState(StatusLayout.STATE_ERROR)
            setBtnReloadVisibility(true)
        }
    }

    override val status: Int? get() {
        return mStatus
    }

    override val productCode: String? get() {
        return mProductCode
    }

    /**
     * A null or empty list is shown as an error with the default text. A single lender gets no
     * switcher and no popup menu.
     */
    override fun setData(list: List<Lender>?) {
        if (list.isNullOrEmpty()) {
            showError("")
            return
        }
        mList = list
        mSelectLender = getSelectLender()
        if (mSelectLender == null) {
            showEmpty()
        } else {
            if (list.size > 1) {
                vItvLender.visibility = View.VISIBLE
                vItvLender.text = String.format(getString(R.string.loan_s_lender_arrow_down), mSelectLender?.lenderName)
                initPopupMenu(list)
            }
            renderLender()
        }
        hideLoading()
    }

    /**
     * Rebuilds the header and the tabs for mSelectLender. With no plans it shows the empty state.
     * With exactly one plan the tab is still built but hidden, so selectedTabPosition 0 still
     * indexes planTOList.
     */
    private fun renderLender() {
        vLayoutContent.fullScroll(View.FOCUS_UP)

        if (mSelectLender == null) {
            return
        }
        if ((mSelectLender!!.planTOList?.size ?: 0) == 0) {
            showEmpty()
            return
        } else if (mSelectLender!!.planTOList!!.size == 1) {
            vTabLayout.visibility = View.GONE
            vTabLine.visibility = View.GONE
            vTabLayout.removeAllTabs()
            if (mSelectLender!!.planTOList != null) {
                for (tab in mSelectLender!!.planTOList!!) {
                    vTabLayout.addTab(vTabLayout.newTab().setText(tab.title))
                }
            }
        } else {
            vTabLayout.visibility = View.VISIBLE
            vTabLine.visibility = View.VISIBLE
            vTabLayout.removeAllTabs()
            if (mSelectLender!!.planTOList != null) {
                for (tab in mSelectLender!!.planTOList!!) {
                    vTabLayout.addTab(vTabLayout.newTab().setText(tab.title))
                }
            }
        }

        vTvAmount.text = mSelectLender?.moneyAmountStr
        vTvRemind.text = mSelectLender?.remind
        vTvRemind.visibility = if (mSelectLender?.remind.isNullOrEmpty()) View.GONE else View.VISIBLE
        vTvEndDate.text = mSelectLender?.lastDate
        vBottom.visibility = if (mSelectLender?.canMergeRePay == true) View.VISIBLE else View.GONE
        val tab = mSelectLender!!.planTOList?.get(0)
        mAdapterLoan.setItems(tab?.planDetailTOList)
        // This later assignment decides the bar's visibility, based on the first plan's repayUrl.
        vBottom.visibility = if (tab?.repayUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Returns the status layout to its initial state so the content shows again after an
        // earlier error or empty state.
        vStatusLayout.changeState(StatusLayout.STATE_INIT)
    }

    private var popupMenu: PopupMenu? = null

    /**
     * The menu is built only once, so a later setData with other lenders reuses the first menu.
     * Each item carries lenderId, which the callback matches.
     */
    private fun initPopupMenu(lenders: List<Lender>?) {
        if (popupMenu == null) {
            val mData = mutableListOf<PopupMenuItem>()
            lenders?.let {
                for (lender in lenders) {
                    val menuItem = PopupMenuItem(lender.lenderName, lender.lenderId)
                    menuItem.setSelected(lender.isSelected ?: false)
                    menuItem.setTitleGravity(Gravity.CENTER_HORIZONTAL)
                    menuItem.setNeedShowIcon(true)
                    mData.add(menuItem)
                }
            }
            popupMenu = PopupMenu.getInstance(this, mData, callback)
            popupMenu?.setListContentLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private val callback = object : PopupMenu.PopupMenuCallback {
        // Picking a different lender looks it up by id and re-renders; picking the current lender
        // does nothing.
        override fun onPopupMenuItemClick(position: Int, popupMenuItem: PopupMenuItem): Boolean {
            if (popupMenuItem.tag != mSelectLender?.lenderId) {
                mSelectLender = getLender(popupMenuItem.tag)
                renderLender()
            }
            return false
        }

        override fun onPopupMenuStateChanged(isShow: Boolean) {
            // Switches the arrow in the lender label between up and down as the menu opens and
            // closes.
            vItvLender.text = String.format(getString(if (isShow) R.string.loan_s_lender_arrow_up else R.string.loan_s_lender_arrow_down), mSelectLender?.lenderName)
        }
    }

    /**
     * Returns the first lender flagged isSelected, falling back to the first lender, and marks the
     * result as selected. setData calls it only with a non-empty list.
     */
    fun getSelectLender(): Lender? {
        var selectLender: Lender? = mList?.get(0)
        if (mList != null) {
            for (lender in mList!!) {
                if (lender.isSelected == true) {
                    selectLender = lender
                    break
                }
            }
        }
        selectLender?.isSelected = true
        return selectLender
    }

    /**
     * Linear search by lenderId; returns null when no lender matches or mList is null.
     */
    fun getLender(lenderId: String): Lender? {
        if (mList != null) {
            for (lender in mList!!) {
                if (lender.lenderId == lenderId) {
                    return lender
                }
            }
        }
        return null
    }
}
