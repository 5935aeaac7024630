/*
 * Shows the shop's distributors in a pull-to-refresh, load-more list and sends adds and edits from
 * one shared bottom sheet to the presenter. Paging state lives here: mPageNo is read back through
 * getPageNo, raised by onLoadMore and put back to 1 through resetPageNo. Results return through
 * updateDistributionList, which replaces the rows on a first page and appends them otherwise. Add
 * and update results close the sheet only on success.
 */
package com.yt.mall.shop.distribution

import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.yt.custom.view.StateLayout
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.shop.R
import com.yt.mall.shop.distribution.model.Distributor
import kotlinx.android.synthetic.main.frag_distribution.*

/** 分销员列表: pages the shop's clerks and distributors; the add button and each row's edit open [DistributionBottomSheet]. */
class DistributionFragment : BaseFragment(), DistributionContract.View {
    private var mPresenter: DistributionContract.Presenter? = null
    private var mPageNo = 1
    private val mAdapter = DistributionAdapter()
    // Backing rows for the adapter; cleared on a first page and appended to on later pages.
    private val mList = ArrayList<Distributor>()
    // Created on first use and reused for both add and edit; the add button passes null, an edit
    // passes the row's distributor.
    private val mSheet by lazy { DistributionBottomSheet(mActivity) }

    override fun setLayoutResId(): Int = R.layout.frag_distribution

    override fun initData() {
        setPresenter(DistributionPresenter(this))
        mAdapter.datas = mList
        distributionRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        distributionRecyclerView.adapter = mAdapter
        distributionRecyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                mPresenter?.getDistributionInfo()
            }

            override fun onLoadMore() {
                // Stops paging once mPageNo reaches the presenter's total page count; with no
                // presenter the count falls back to 0, so loading more stops at once. Example:
                // total 3 and already on page 3, so a pull sets no-more and sends no request.
                if (mPageNo >= mPresenter?.getTotalPage() ?: 0) {
                    distributionRecyclerView.setNoMore(true)
                    return
                }
                // Raised before the request, so getPageNo already returns the page being asked
                // for.
                mPageNo++
                mPresenter?.getDistributionMore()
            }
        })
        mAdapter.editClickListener = object : DistributionAdapter.OnEditClickListener {
            override fun edit(distributor: Distributor) = mSheet.show(distributor)
        }
        addDistributorTv.setOnClickListener { mSheet.show(null) }
        mSheet.onBottomButtonClickListener = object : DistributionBottomSheet.OnBottomButtonClickListener {
            override fun click(type: DistributionBottomSheet.ACTION_TYPE, distributor: Distributor?) {
                // A null distributor from the sheet is ignored; ADD goes to addDistributor, and
                // any other type goes to updateDistributor.
                distributor ?: return
                if (type == DistributionBottomSheet.ACTION_TYPE.ADD) mPresenter?.addDistributor(distributor)
                else mPresenter?.updateDistributor(distributor)
            }
        }
        // First load, made only after the adapter, listeners and sheet callback are in place.
        mPresenter?.getDistributionInfo()
    }

    override fun getPageNo(): Int = mPageNo

    // No sort is chosen on this screen; both the sort field and the sort type are empty strings.
    override fun getSortField(): String = ""

    override fun getSortType(): String = ""

    override fun resetPageNo() {
        mPageNo = 1
    }

    // A first page clears the rows and ends the refresh spinner; a later page ends the load-more
    // footer and appends. A null list adds nothing but still updates the state, so a null first
    // page shows the empty view.
    override fun updateDistributionList(list: List<Distributor>?, isFirst: Boolean) {
        if (isFirst) {
            mList.clear()
            distributionRecyclerView.refreshComplete()
        } else {
            distributionRecyclerView.loadMoreComplete()
        }
        list?.let { mList.addAll(it) }
        mAdapter.notifyDataSetChanged()
        if (mList.isEmpty()) showEmpty() else stateLayout.changeState(StateLayout.State.INIT)
    }

    override fun addDistributorResult(distributor: Distributor, success: Boolean) {
        if (!success) return
        // Remembers the sub user type just added before closing the sheet, then reloads the list
        // the same way a pull-to-refresh does.
        DistributionBottomSheet.setLastAddUserType(mActivity, distributor.subUserType)
        mSheet.dismiss()
        mPresenter?.getDistributionInfo()
    }

    override fun updateDistributorResult(distributor: Distributor, success: Boolean) {
        if (!success) return
        mSheet.dismiss()
        // Only redraws the rows that are already loaded; nothing is fetched again.
        mAdapter.notifyDataSetChanged()
    }

    override fun showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork)
    }

    override fun showEmpty() {
        stateLayout.emptyTitle = "暂无分销员"
        stateLayout.changeState(StateLayout.State.Empty)
    }

    override fun showError(errorMessage: String?) {
        // The error message is shown in the empty state's title slot.
        stateLayout.emptyTitle = errorMessage
        stateLayout.changeState(StateLayout.State.Empty)
    }

    override fun setPresenter(presenter: DistributionContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroyView() {
        // The presenter is released before the view is torn down.
        mPresenter?.destroy()
        super.onDestroyView()
    }
}
