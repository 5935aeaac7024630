/*
 * Shows a refreshable list of batch price-change history records, driven by a presenter through
 * the BatchHistoryContract view callbacks. initData creates the presenter, sets up the list with
 * adapter, divider and pull-to-refresh, then asks for the first load, and each pull-to-refresh
 * asks again. Results come back through showHistoryRecord, which ends the refresh spinner and then
 * shows either the empty state or the list. The no-network, empty and error callbacks all work by
 * switching the shared state layout.
 */
package com.yt.mall.shop.batch

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalrerio.holder.OneAdapter
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.yt.custom.view.StateLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.shop.R
import com.yt.mall.shop.batch.entity.BatchHistory
import com.yt.mall.shop.batch.viewholder.BatchHistoryViewHolder

/**
 * Description: 历史记录
 */
class BatchHistoryFragment : BaseFragment(), BatchHistoryContract.View {
    override fun setLayoutResId(): Int {
        return R.layout.frag_batch_history
    }

    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.history)
        customUiConfig.mLeftStyle = 0
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back)
        return customUiConfig
    }

    /**
     * Built on first access, with one view holder and row layout registered for BatchHistory
     * items.
     */
    val mAdapter: OneAdapter<BatchHistory> by lazy {
        val adapter = OneAdapter<BatchHistory>()
        adapter.register(
            BatchHistory::class.java,
            BatchHistoryViewHolder::class.java,
            R.layout.recy_item_batch_history
        )
        adapter
    }

    var mPresenter: BatchHistoryContract.Presenter? = null

    override fun initData() {
        // Must come before the load calls below, because mPresenter is null until set and the safe
        // calls would then skip loading.
        setPresenter(BatchHistoryPresenter(this))
        val recyclerView = requireView().findViewById<XRecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter

        ContextCompat.getDrawable(mActivity, R.drawable.recy_item_gray_deceration)?.run {
            val decoration = DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL)
            decoration.setDrawable(this)
            recyclerView.addItemDecoration(decoration)
        }

        // Load-more is off, so onLoadMore stays empty and only pull-to-refresh fetches the whole
        // list again.
        recyclerView.setLoadingMoreEnabled(false)
        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                mPresenter?.getBatchModifyProfitHistory()
            }

            override fun onLoadMore() {

            }

        })

        mPresenter?.getBatchModifyProfitHistory()
    }

    override fun showHistoryRecord(data: List<BatchHistory>?) {

        // Stops the pull-to-refresh spinner on every result, before the display state is chosen.
        requireView().findViewById<XRecyclerView>(R.id.recyclerView).refreshComplete()

        // Only a non-null empty list shows the empty state; a null list falls to the else branch
        // and is passed to the adapter as it is.
        if (data != null && data.isEmpty()) {
            showEmpty()
        } else {
            stateLayout.changeState(StateLayout.State.INIT)
            mAdapter.notifyDataSetChanged(data)
        }
    }

    override fun showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork)
    }

    override fun showEmpty() {
        stateLayout.emptyTitle = "暂无历史记录"
        stateLayout.emptyContent = "亲，没有相关的历史记录哦"
        stateLayout.changeState(StateLayout.State.Empty)
    }

    override fun showError(message: String?) {
        // The one error message fills both the title and the content of the empty state.
        stateLayout.emptyTitle = message
        stateLayout.emptyContent = message
        stateLayout.changeState(StateLayout.State.Empty)
    }

    override fun setPresenter(presenter: BatchHistoryContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
