/*
 * Shows a paged list of trade and logistics messages, acting as the View side of
 * BusinessLogisticsContract. initView builds the status layout, the adapter and a four-row
 * skeleton. initData then creates the presenter and starts the first load. The presenter pushes
 * results back through showMsgList, the two load-state callbacks and hideSkeleton.
 * Pull-to-refresh, error retry and the adapter's retry callback all route back to the presenter.
 * An item click goes to the presenter's readMsg, while this class's readMsg marks an entity read
 * and redraws its row.
 */
package cn.zalrerio.biz.msg.business

import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager

import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.business.entity.BusinessLogisticsEntity
import cn.zalrerio.ui.widget.banner.itemdecoration.MarginItemDecoration
import cn.zalrerio.ui.widget.skeleton.Skeleton
import cn.zalrerio.ui.widget.skeleton.SkeletonScreen

import com.zalrerio.ktx.dp
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener
import com.zalrerio.paging.state.NetworkState
import com.refresh.api.RefreshLayout
import com.refresh.listener.OnRefreshListener
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.statistics.annotation.AutoTracePage

import kotlinx.android.synthetic.main.msg_base_activity_msg_list.*

@AutoTracePage(eventId = "6.4.59.0.0", title = "交易物流")
class BusinessLogisticsActivity : BaseToolBarActivity(),
    BusinessLogisticsContract.View {

    // Stays null until initData sets it, and every use is a safe call, so refresh, retry or click
    // events before that do nothing.
    private var mPresenter: BusinessLogisticsContract.Presenter? = null
    private var adapter: BusinessLogisticsAdapter? = null
    private var statusLayout: StatusLayout? = null
    private var skeletonScreen: SkeletonScreen? = null

    override fun setLayoutResId(): Int {
        return R.layout.msg_base_activity_msg_list

    }

    override fun initCustomConfig(): CustomUiConfig {

        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = "交易物流"
        }
    }

    override fun initView() {
        super.initView()

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.refresh()
            }
        })

        // Wraps rootView. Its retry restarts loading from scratch with start rather than refresh.
        statusLayout = StatusLayout(this, rootView, StatusLayout.TYPE_DEFAULT)
        statusLayout?.setErrorListener(object : StatusLayout.ErrorListener{
            override fun onRetry() {
                mPresenter?.start()
            }

        })

        // The lambda is the adapter's retry callback, and it also restarts with start. Item clicks
        // go to itemClickListener, which is already initialised because property initialisers run
        // at construction.
        adapter = BusinessLogisticsAdapter(this, {
            mPresenter?.start()
        }, itemClickListener)

        // This gives 8dp padding on the sides and 5dp on top; MarginItemDecoration below adds a
        // 5dp margin between rows.
        rootRecyclerView.setPadding(8.dp.toInt(), 5.dp.toInt(), 8.dp.toInt(), 0)

        rootRecyclerView.layoutManager = LinearLayoutManager(this)
        rootRecyclerView.addItemDecoration(MarginItemDecoration(5.dp.toInt()))

        rootRecyclerView.adapter = adapter

        // Shows placeholder rows over the real adapter: one refund skeleton followed by three
        // logistics skeletons, 4 in total. Shimmer is off, and the placeholders stay until
        // hideSkeleton is called.
        skeletonScreen = Skeleton.bind(rootRecyclerView)
            .adapter(adapter)
            .shimmer(false)
            .loadArrayOfLayouts(
                R.layout.msg_item_business_refund_msg_skeleton,
                R.layout.msg_item_logistics_msg_skeleton,
                R.layout.msg_item_logistics_msg_skeleton,
                R.layout.msg_item_logistics_msg_skeleton
            )
            .count(4)
            .show()

    }

    override fun initData() {
        super.initData()
        setPresenter(BusinessLogisticsPresenter(this))
        mPresenter?.start()
    }

    override fun setPresenter(presenter: BusinessLogisticsContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * 加载状态回调
     * 用户下刷事件
     */
    override fun showPaginatedLoadState(networkState: NetworkState) {

        // Paging states always reset the status layout to STATE_INIT before the adapter gets them.
        statusLayout?.changeState(StatusLayout.STATE_INIT)
        adapter?.setNetworkState(networkState)
    }

    /**
     * 加载状态回调
     * 初始化事件
     */
    override fun showInitialLoadState(networkState: NetworkState) {

        // During the initial load the skeleton covers the list, so the adapter is told LOADED
        // instead of LOADING.
        if (networkState == NetworkState.LOADING) {
            adapter?.setNetworkState(NetworkState.LOADED)
        } else if (networkState == NetworkState.LOADED) {
            statusLayout?.changeState(StatusLayout.STATE_INIT)
        } else if (networkState == NetworkState.NO_DATA) {
            // NO_DATA on the first load shows the full-page empty state rather than an adapter
            // row.
            showEmpty()
        } else {
            // Any other initial state, such as a failure, goes to the adapter after the status
            // layout is reset to STATE_INIT.
            statusLayout?.changeState(StatusLayout.STATE_INIT)
            adapter?.setNetworkState(networkState)
        }

    }

    override fun showMsgList(dataList: PagedList<BusinessLogisticsEntity>) {
        adapter?.submitList(dataList)
    }

    // Mutates the entity in place, then finds its row with indexOf, which uses equals. A missing
    // item or a null adapter gives -1, and then no row is redrawn.
    override fun readMsg(item: BusinessLogisticsEntity?) {
        item?.readStatus = 1
        val index = adapter?.currentList?.indexOf(item) ?: -1
        if (index > -1) adapter?.notifyItemChanged(index)
    }

    // Also ends any running pull-to-refresh animation, so the presenter can call this after either
    // a first load or a refresh.
    override fun hideSkeleton() {
        skeletonScreen?.hide()

        refreshLayout?.finishRefresh()
    }

    override fun showEmpty() {
        statusLayout?.changeState(StatusLayout.STATE_EMPTY)
    }

    // Sets the error text and re-registers the same start-based retry before switching to the
    // error state.
    override fun showError(message: String?) {
        statusLayout?.setErrorContent(message)
        statusLayout?.setErrorListener(object : StatusLayout.ErrorListener{
            override fun onRetry() {
                mPresenter?.start()
            }

        })
        statusLayout?.changeState(StatusLayout.STATE_ERROR)
    }

    // Reuses the error state without setting new error content, so whatever text was last set
    // remains.
    override fun showNoNetwork() {
        statusLayout?.changeState(StatusLayout.STATE_ERROR)
    }

    private var itemClickListener: OnPagingItemClickListener<BusinessLogisticsEntity> =
        object : OnPagingItemClickListener<BusinessLogisticsEntity> {
            override fun onItemClicked(
                position: Int,
                item: BusinessLogisticsEntity,
                viewId: Int?
            ) {

                mPresenter?.readMsg(item)
            }
        }
}
