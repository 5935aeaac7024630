/*
 * Hosts a paged, pull-to-refresh message list in which concrete screens supply only a title, a row
 * holder and a skeleton layout. initView injects messageGroupType and builds the status layout,
 * adapter and skeleton. initData then creates a BaseMsgListPresenter and starts it. The remaining
 * overrides are the contract's View callbacks, which switch the list, skeleton and status layout
 * between loading, empty, error and loaded states. Retry from the status layout or the adapter
 * calls the presenter's start, and pull-to-refresh calls its refresh.
 */
package cn.zalrerio.biz.msg.msglist.base

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity
import cn.zalrerio.biz.msg.utils.MessageRouteBackup
import cn.zalrerio.ui.widget.banner.itemdecoration.MarginItemDecoration
import cn.zalrerio.ui.widget.skeleton.Skeleton
import cn.zalrerio.ui.widget.skeleton.SkeletonScreen
import com.zalrerio.ktx.dp
import com.zalrerio.nav.Nav
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener
import com.zalrerio.paging.state.NetworkState
import com.refresh.SmartRefreshLayout
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity

abstract class BaseMsgListActivity : BaseToolBarActivity(), BaseMsgListContract.View {
    private var adapter: BaseMsgListAdapter? = null
    private var skeletonScreen: SkeletonScreen? = null
    private var statusLayout: StatusLayout? = null
    protected var mPresenter: BaseMsgListContract.Presenter? = null
    @JvmField
    var messageGroupType: Int = -1

    override fun setLayoutResId(): Int {
        return R.layout.msg_base_activity_msg_list
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = topMiddleName
        }
    }

    abstract val topMiddleName: String

    override fun initView() {
        super.initView()
        // Fills messageGroupType from the intent extras through the generated ArgsInjector, so
        // getType reflects the launching intent.
        Nav.inject(this)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { mPresenter?.refresh() }

        statusLayout = StatusLayout(
                this,
                findViewById<FrameLayout?>(R.id.rootView),
                StatusLayout.TYPE_DEFAULT
        )
        statusLayout?.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter?.start()
            }
        })
        adapter = BaseMsgListAdapter(
                this,
                createViewHolderCallback = { parent, listener -> getViewHolder(parent, listener) },
                retryCallback = { mPresenter?.start() },
                itemClickListener = createItemClickListener()
        )
        // A subclass that returns true has already configured the list. Otherwise the default
        // applies: 8dp side padding, 5dp top padding, and a 5dp MarginItemDecoration.
        if (!initRecyclerLayoutParams(findViewById<RecyclerView?>(R.id.rootRecyclerView))) {
            findViewById<RecyclerView>(R.id.rootRecyclerView).setPadding(8.dp.toInt(), 5.dp.toInt(), 8.dp.toInt(), 0)
            findViewById<RecyclerView>(R.id.rootRecyclerView).addItemDecoration(MarginItemDecoration(5.dp.toInt()))
        }
        findViewById<RecyclerView>(R.id.rootRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rootRecyclerView).adapter = adapter
        // Shows 8 placeholder rows built from the subclass's skeleton layout, without shimmer, in
        // front of the real adapter until hideSkeleton is called.
        skeletonScreen = Skeleton.bind(findViewById<RecyclerView?>(R.id.rootRecyclerView))
                .adapter(adapter)
                .load(getSkeletonLayoutRes())
                .shimmer(false)
                .count(8)
                .show()
    }

    open fun initRecyclerLayoutParams(rootRecyclerView: RecyclerView?): Boolean {
        return false
    }

    override fun getType(): Int {
        return messageGroupType
    }

    abstract fun getViewHolder(parent: ViewGroup, itemClickListener: OnPagingItemClickListener<MsgListItemEntity>?): BasePagingViewHolder<MsgListItemEntity, OnPagingItemClickListener<MsgListItemEntity>>

    override fun initListener() {
        super.initListener()
    }

    override fun initData() {
        super.initData()
        setPresenter(BaseMsgListPresenter(this))
        mPresenter?.start()
    }


    override fun setPresenter(presenter: BaseMsgListContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun showPaginatedLoadState(networkState: NetworkState) {
        statusLayout?.changeState(StatusLayout.STATE_INIT)
        adapter?.setNetworkState(networkState)
    }

    override fun showInitialLoadState(networkState: NetworkState) {
        // During the first load, the adapter is given LOADED instead of LOADING, so it never
        // receives a loading state. The final branch clears any full-screen status and passes the
        // state, such as an error, to the adapter.
        if (networkState == NetworkState.LOADING) {
            adapter?.setNetworkState(NetworkState.LOADED)
        } else if (networkState == NetworkState.LOADED) {
            statusLayout?.changeState(StatusLayout.STATE_INIT)
        } else if (networkState == NetworkState.NO_DATA) {
            showEmpty()
        } else {
            statusLayout?.changeState(StatusLayout.STATE_INIT)
            adapter?.setNetworkState(networkState)
        }

    }

    /**
     * Marks the item read in place and redraws only its row. indexOf gives -1 when the item is not
     * in the current list, and a null adapter also maps to -1, so in either case nothing is
     * redrawn. For example, an item at index 3 gets readStatus 1 and then notifyItemChanged(3).
     */
    override fun readMsg(item: MsgListItemEntity?) {
        item?.readStatus = 1
        val position = adapter?.currentList?.indexOf(item)
        if ((position ?: -1) > -1) {
            adapter?.notifyItemChanged(position ?: -1)
        }
    }

    override fun showMsgList(dataList: PagedList<MsgListItemEntity>) {
        adapter?.submitList(dataList)
    }

    override fun showMsgListEntity(msgListEntity:Any?) {
        // msgListEntity is ignored, and every row is redrawn.
        adapter?.notifyDataSetChanged()
    }

    override fun hideSkeleton() {
        skeletonScreen?.hide()
        // Also ends any pull-to-refresh animation that is in progress.
        findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.finishRefresh()
    }

    override fun showEmpty() {
        statusLayout?.changeState(StatusLayout.STATE_EMPTY)
    }

    override fun showError(message: String?) {
        statusLayout?.setErrorContent(message)
        // Replaces the listener set in initView with an equivalent one that restarts the
        // presenter.
        statusLayout?.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter?.start()
            }
        })
        statusLayout?.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showNoNetwork() {
        // Switches to the error state without setting new error text, so the status layout shows
        // whatever text it already holds.
        statusLayout?.changeState(StatusLayout.STATE_ERROR)
    }

    @LayoutRes
    abstract fun getSkeletonLayoutRes(): Int

    open fun createItemClickListener(): OnPagingItemClickListener<MsgListItemEntity> {
        // Subclasses may override this to change click handling. The default listener is built
        // when the activity is constructed, before initView asks for it.
        return itemClickListener
    }

    private val itemClickListener = object : OnPagingItemClickListener<MsgListItemEntity> {
        // Marks the message read through the presenter, then opens item.url with Nav if the URL is
        // non-empty. Otherwise MessageRouteBackup routes using the item's business type, id and
        // content, so an empty url such as "" falls through to the backup route.
        override fun onItemClicked(position: Int, item: MsgListItemEntity, viewId: Int?) {
            mPresenter?.readMsg(item)
            if (item?.url != null && item.url?.isNotEmpty() == true) {
                Nav.from(this@BaseMsgListActivity)
                        .to(item.url)
            } else {
                MessageRouteBackup.to(
                        this@BaseMsgListActivity,
                        outBizType = item?.outBizType,
                        outBizTypeStr = item?.outBizTypeStr,
                        outBizId = item?.outBizId,
                        content = item?.content
                )
            }
        }
    }
}
