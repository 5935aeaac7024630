/*
 * Shows historical bills grouped by year. initData asks a lazily created BillHistoryPresenter,
 * bound to this view, to query the list. The presenter answers through setHistory or one of the
 * error callbacks. These switch the StatusLayout wrapped around the list between the content,
 * empty and error states. Pull-to-refresh and load-more are both switched off, so the list changes
 * only when a query result arrives.
 */
package com.zalrerio.whitestrip.bill.history

import androidx.recyclerview.widget.LinearLayoutManager
import com.zalrerio.whitestrip.R
import com.zalrerio.whitestrip.entity.BillYear
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import kotlinx.android.synthetic.main.strip_act_bill_history.*

class BillHistoryActivity : BaseToolBarActivity(), BillHistoryContract.View {

    private val mPresenter: BillHistoryContract.Presenter by lazy { BillHistoryPresenter(this) }

    private val mAdapter by lazy { BillHistoryAdapter() }
    private val vStatusLayout by lazy {
        StatusLayout(this, vXRecyclerView, 0)
    }

    override fun setLayoutResId(): Int = R.layout.strip_act_bill_history

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = "历史账单"
        }
    }

    override fun initView() {
        super.initView()

        vXRecyclerView.setPullRefreshEnabled(false)

        vStatusLayout.setEmptyContent("当前无历史账单")

        vXRecyclerView.layoutManager = LinearLayoutManager(this)
        vXRecyclerView.adapter = mAdapter

    }


    override fun initData() {
        super.initData()

        mPresenter.queryBillList()

    }

    // This is left empty because mPresenter is built directly with this view rather than received
    // through this callback.
    override fun setPresenter(presenter: BillHistoryContract.Presenter?) {

    }

    override fun setHistory(items: List<BillYear>?) {
        // A null list and an empty list both lead to the empty state.
        if (items.isNullOrEmpty()) {
            showEmpty()
        } else {
            vXRecyclerView.reset()
            mAdapter.setItems(items)

            vXRecyclerView.setLoadingMoreEnabled(false)
        }

    }

    override fun showEmpty() {
        hideLoading()

        // State 1 is used for the empty case and state 3 for both error paths below. The reload
        // button is hidden in every case.
        vStatusLayout.changeState(1)
        vStatusLayout.setBtnReloadVisibility(false)
    }

    override fun showError(message: String) {
        hideLoading()

        vStatusLayout.setErrorContent(message)
        vStatusLayout.changeState(3)
        vStatusLayout.setBtnReloadVisibility(false)
    }

    override fun showNoNetwork() {
        hideLoading()

        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(3)
        vStatusLayout.setBtnReloadVisibility(false)
    }
}
