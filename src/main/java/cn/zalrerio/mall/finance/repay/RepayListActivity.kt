/*
 * Shows the debits (借据) of one status (due, grace period or overdue) for one selected lender, with
 * a header of totals and a list below. Nav.inject fills mStatus from the intent before the title
 * is chosen, and an unknown status finishes the screen. initData starts the presenter, which
 * answers through setData or one of the show* error methods. setData picks the lender and
 * renderLender draws it; the popup menu re-runs renderLender for another lender. Tapping
 * vBtnOptional turns on selection mode, after which refreshSelect keeps mSelectedIdList, the count
 * and the sum in step for the repayment button.
 */
package cn.zalrerio.mall.finance.repay

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import cn.zalrerio.mall.finance.FinanceConstants
import cn.zalrerio.mall.finance.R
import cn.zalrerio.mall.finance.model.Debit
import cn.zalrerio.mall.finance.model.PendingRepaymentData
import cn.zalrerio.ui.widget.util.DensityUtil

import com.google.android.material.tabs.TabLayout
import com.zalrerio.nav.Nav
import com.zalrerio.view.popmenu.PopupMenu
import com.zalrerio.view.popmenu.PopupMenuItem
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.mall.webview.WebUrlMaker
import com.yt.util.ToastUtils
import com.yt.utils.ResourceUtil

import kotlinx.android.synthetic.main.finance_act_repay_list.*

import java.math.BigDecimal

/**
 * 待还款列表
 */
class RepayListActivity : BaseToolBarActivity(), RepayListContract.View {
    companion object {
        const val EXTRA_STATUS = "status"

        /**
         * A null context returns without doing anything; the status goes into the intent under
         * EXTRA_STATUS, where the args injector reads it back into mStatus.
         */
        fun startActivity(context: Context?, status: Int?) {
            context ?: return

            val intent = Intent(context, RepayListActivity::class.java)
            intent.putExtra(EXTRA_STATUS, status)
            context.startActivity(intent)
        }
    }

    // 借款统计数据
    private var mData: PendingRepaymentData? = null

    // 选中的出资方
    private var mSelectLender: PendingRepaymentData.Lender? = null

    // 订单类型(待还款：3  宽限期：4  逾期：5)
    @JvmField
    var mStatus: Int? = null

    /**
     * Stays null when mStatus matches none of the three statuses, which makes
     * processBeforeSetContent finish the activity.
     */
    private var mTitle: String? = null

    override fun setLayoutResId() = R.layout.finance_act_repay_list

    /**
     * Left empty because the presenter is created lazily below and is used directly.
     */
    override fun setPresenter(presenter: RepayListContract.Presenter?) {
        // Default implement
    }

    /**
     * Wraps vRoot so loading, error and empty states can cover the content; it is first used by
     * initListener or initData.
     */
    private val vStatusLayout: StatusLayout by lazy {
        StatusLayout(this@RepayListActivity, vRoot, StatusLayout.TYPE_DEFAULT)
    }

    private val mPresenter: RepayListPresenter by lazy {
        RepayListPresenter(this@RepayListActivity)
    }

    private val mAdapter: RepayListAdapter by lazy {
        RepayListAdapter()
    }

    // 是否代偿
    private var isCompensatory: Boolean = true

    // 选中的借据id
    private val mSelectedIdList = arrayListOf<String>()

    /**
     * Nav.inject has to run before getTitleName, because the title is derived from the mStatus it
     * injects.
     */
    override fun processBeforeSetContent() {
        super.processBeforeSetContent()
        Nav.inject(this)
        mTitle = getTitleName()
        if (mTitle.isNullOrEmpty()) {
            ToastUtils.showShortToast("请传入有效的借据类型")
            finish()
        }
    }

    /**
     * Maps the status to a title and also stores it in mTitle, e.g. OVERDUE gives "逾期借据"; any
     * other value, including null, gives null.
     */
    private fun getTitleName(): String? {
        val title = when (mStatus) {
            FinanceConstants.Status.REPAYMENT -> "应还借据"
            FinanceConstants.Status.GRACE -> "宽限期借据"
            FinanceConstants.Status.OVERDUE -> "逾期借据"
            else -> null
        }
        mTitle = title
        return title
    }

    /**
     * Uses the mTitle resolved in processBeforeSetContent as the top bar text.
     */
    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = mTitle
        return config
    }

    override fun initView() {
        super.initView()
        // Tab order matters: position 0 ("逾期超5天") is read as isCompensatory = true in
        // onTabSelected and renderLender.
        vTabOverdue.addTab(vTabOverdue.newTab().setText("逾期超5天"))
        vTabOverdue.addTab(vTabOverdue.newTab().setText("逾期5天内"))

        vRecyclerView.layoutManager = LinearLayoutManager(this)
        vRecyclerView.addItemDecoration(BaseItemDecoration(1, Color.parseColor("#E8E8E8"), DensityUtil.dp2px(12F)))
        vRecyclerView.adapter = mAdapter
    }

    override fun initListener() {
        super.initListener()
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.start()
            }
        })
        // popupMenu stays null when there is only one lender, so the delayed show does nothing
        // then, and any exception from showing is swallowed.
        vItvLender.setOnClickListener {
            vItvLender.postDelayed({
                try {
                    popupMenu?.show(vItvLender)
                } catch (e: Exception) {
                    // Default implement
                }
            }, 400)
        }

        vTabOverdue.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Default implement
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Default implement
            }

            // Reloads the list for the chosen overdue group; once selection mode is on, the
            // selection is counted again so the totals match the new items.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                isCompensatory = vTabOverdue.selectedTabPosition == 0
                mAdapter.setItems(mSelectLender?.getShowDebits(mStatus, isCompensatory))
                if (mAdapter.isOptional) {
                    refreshSelect()
                }
            }
        })

        mAdapter.setOnItemClickListener(object : RepayListAdapter.OnItemClickListener {
            override fun onItemClick(item: Debit?) {
                // A null item is left untouched; passing false tallies the selection the same way
                // a null argument does.
                item?.isSelected = !(item?.isSelected ?: false)
                refreshSelect(false)
            }
        })

        // The select-all row flips the whole list between all selected and none selected.
        vLayoutSelect.setOnClickListener {
            refreshSelect(true)
        }

        // Enters selection mode and disables vItvLender, so the lender cannot be switched while
        // debits are being picked.
        vBtnOptional.setOnClickListener {
            vItvLender.isEnabled = false
            vItvLender.text = String.format(getString(R.string.finance_lender), mSelectLender?.lenderName)
            vBtnOptional.visibility = View.GONE
            vLayoutSelect.visibility = View.VISIBLE
            vBtnRepayment.visibility = View.VISIBLE
            refreshSelect()
        }

        // Sends the ids gathered by the most recent refreshSelect call.
        vBtnRepayment.setOnClickListener {
            val url = WebUrlMaker.getFinanceRepayment(mSelectedIdList)
            Nav.from(this).to(url)
        }
    }

    /**
     * 刷新选中
     *
     * @param allChange 是否是点击了全选（取消），值为 null 表示正常刷新
     */
    @JvmOverloads
    fun refreshSelect(allChange: Boolean? = null) {
        // The id list is rebuilt from scratch on every call. allSelected is read before any
        // change; for an empty list `all` returns true, so the tick shows as ticked while the
        // count stays 0.
        mSelectedIdList.clear()
        var allSelected = mAdapter.mItems.all { it.isSelected }
        var count = 0
        var money = 0.0

        // With 3 items of which 2 are selected, allSelected is false and becomes true, so all 3
        // get selected; with all 3 already selected, every item is cleared and the count drops to
        // 0.
        if (allChange == true) {
            // 全选/取消全选
            allSelected = !allSelected
            mAdapter.mItems.forEach { debit ->
                debit.isSelected = allSelected
                if (allSelected) {
                    // A debit without an id still adds an empty string, so the list size always
                    // equals the count.
                    mSelectedIdList.add(debit.debitId ?: "")
                    count++
                    money += debit.amount
                }
            }
        } else {
            mAdapter.mItems.forEach { debit ->
                if (debit.isSelected) {
                    mSelectedIdList.add(debit.debitId ?: "")
                    count++
                    money += debit.amount
                }
            }
        }
        // The enabled flag doubles as the checked state of the select-all icon.
        vItvTickAll.isEnabled = allSelected
        vItvTickAll.setText(if (allSelected) R.string.finance_icon_ticked else R.string.finance_icon_un_tick)

        // 设置高亮
        val txt = String.format("已选 %d 笔", count)
        val txtStyle = SpannableString(txt)
        // Colours from index 2 up to length minus 2: for "已选 3 笔" (length 6) this is " 3", and for
        // a count of 12 it is " 12".
        txtStyle.setSpan(ForegroundColorSpan(Color.parseColor("#fa3246")), 2, txt.length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        vTvSelectCount.text = txtStyle

        vBtnRepayment.isEnabled = count > 0
        // The summed amount is divided by 100 and rounded half-up to two decimals, e.g. 12345.0
        // becomes "123.45"; with nothing selected the button shows "0.00" and is disabled.
        vBtnRepayment.text = String.format(ResourceUtil.getString(R.string.finance_btn_repayment), BigDecimal(money).divide(BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString())
        // Marks selection mode as active, so later tab switches also call refreshSelect.
        mAdapter.isOptional = true
    }

    /**
     * Shows loading first; the presenter's reply replaces it through setData or a show* method.
     */
    override fun initData() {
        super.initData()
        vStatusLayout.changeState(StatusLayout.STATE_LOADING)
        mPresenter.start()
    }

    /**
     * The reload button is shown, and its retry listener calls mPresenter.start again.
     */
    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(true)
    }

    /**
     * An empty result hides the reload button, because retrying would return the same data.
     */
    override fun showEmpty() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        vStatusLayout.setErrorContent("暂无借据")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(false)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "数据加载失败，请重试" else message)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(true)
    }

    /**
     * Exposes the injected status to the presenter through the contract.
     */
    override val status: Int? get() = mStatus

    /**
     * Null data, or data with no selected lender, ends in the empty state.
     */
    override fun setData(data: PendingRepaymentData?) {
        mData = data

        mSelectLender = data?.getSelectLender()
        if (mSelectLender == null) {
            showEmpty()
        } else {
            renderLender()
        }
    }

    /**
     * Called from setData and whenever the popup switches lender. Each status branch checks its
     * own lists and returns early with the empty state, so nothing after the when runs for an
     * empty lender.
     */
    private fun renderLender() {
        when (mStatus) {
            FinanceConstants.Status.REPAYMENT -> {
                if (mSelectLender?.debits.isNullOrEmpty()) {
                    showEmpty()
                    return
                }
                vTvStatusTitle.text = "应还金额"
                vTvRemind.setTextColor(Color.parseColor("#666666"))
                vLayoutNumber.setBackgroundResource(R.drawable.finance_number_bg_gray)
            }

            FinanceConstants.Status.GRACE -> {
                if (mSelectLender?.debits.isNullOrEmpty()) {
                    showEmpty()
                    return
                }
                vTvStatusTitle.text = "宽限期金额"
                vTvRemind.setTextColor(Color.parseColor("#FF6600"))
                vLayoutNumber.setBackgroundResource(R.drawable.finance_number_bg_yellow)
            }

            // Overdue debits come in two lists; the tabs appear only when both have items.
            FinanceConstants.Status.OVERDUE -> {
                val debits1 = mSelectLender?.overdueDebits
                val debits2 = mSelectLender?.compensatoryOverdueDebits
                if (debits1.isNullOrEmpty() && debits2.isNullOrEmpty()) {
                    showEmpty()
                    return
                }

                if (!debits1.isNullOrEmpty() && !debits2.isNullOrEmpty()) {
                    vTabOverdue.visibility = View.VISIBLE
                    vTabLine.visibility = View.VISIBLE
                } else {
                    vTabOverdue.visibility = View.GONE
                    vTabLine.visibility = View.GONE
                }
                // With both lists shown it follows the selected tab, otherwise it uses whichever
                // list has items.
                isCompensatory = if (vTabOverdue.visibility == View.VISIBLE) vTabOverdue.selectedTabPosition == 0 else !debits2.isNullOrEmpty()

                vTvStatusTitle.text = "逾期金额"
                vTvAmount.setTextColor(Color.parseColor("#FA3246"))
                vTvRemind.setTextColor(Color.parseColor("#FA3246"))
                vLayoutNumber.setBackgroundResource(R.drawable.finance_number_bg_red)
                vLayoutHeader.setBackgroundResource(R.drawable.finance_home_item_overdue_bg)
            }
        }
        // The bottom bar is hidden on every render.
        vBottom.visibility = View.GONE

        // 出资方选择弹框
        if ((mData?.lenders?.size ?: 0) > 1) {
            // 有多个出资方
            vItvLender.isEnabled = true
            // With more than one lender the label gets a down arrow and the popup is built.
            vItvLender.text = String.format(getString(R.string.finance_lender_arrow_down), mSelectLender?.lenderName)
            // The menu is built only on the first call; later calls keep the first items and their
            // selected flags.
            initPopupMenu(mData?.lenders)
        } else {
            vItvLender.isEnabled = false
            vItvLender.text = String.format(getString(R.string.finance_lender), mSelectLender?.lenderName)
        }

        vTvAmount.text = mSelectLender?.moneyAmountStr
        vTvRemind.text = mSelectLender?.remind
        vTvRemind.visibility = if (mSelectLender?.remind.isNullOrEmpty()) View.GONE else View.VISIBLE
        vTvEndDate.text = mSelectLender?.lastDate

        // Which debits appear depends on both mStatus and the isCompensatory chosen above.
        mAdapter.setItems(mSelectLender?.getShowDebits(mStatus, isCompensatory))

        // Switches from loading or error to the content.
        vStatusLayout.changeState(StatusLayout.STATE_INIT)
    }

    /**
     * Stays null unless more than one lender was seen.
     */
    private var popupMenu: PopupMenu? = null
    private var callback: PopupMenu.PopupMenuCallback = object : PopupMenu.PopupMenuCallback {
        override fun onPopupMenuItemClick(position: Int, popupMenuItem: PopupMenuItem): Boolean {
            // Picking the lender already shown skips the re-render.
            if (popupMenuItem.getTag() != mSelectLender?.lenderId) {
                mSelectLender = mData?.getLender(popupMenuItem.getTag())
                renderLender()
            }
            return false
        }

        // The arrow points up while the menu is open and down once it closes.
        override fun onPopupMenuStateChanged(isShow: Boolean) {
            val textRes = if (isShow) R.string.finance_lender_arrow_up else R.string.finance_lender_arrow_down
            vItvLender.text = String.format(getString(textRes), mSelectLender?.lenderName)
        }
    }

    private fun initPopupMenu(lenders: List<PendingRepaymentData.Lender>?) {
        if (popupMenu == null) {
            val menuList: MutableList<PopupMenuItem> = ArrayList()
            lenders?.forEach {
                val popupMenuItem = PopupMenuItem(it.lenderName, it.lenderId)
                popupMenuItem.setSelected(it.isSelected ?: false)
                popupMenuItem.setTitleGravity(Gravity.CENTER_HORIZONTAL)
                popupMenuItem.setNeedShowIcon(true)
                menuList.add(popupMenuItem)
            }
            popupMenu = PopupMenu.getInstance(this, menuList, callback)
            popupMenu?.setListContentLayoutHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }
}
