/*
 * Runs the message center screen: a toolbar with a mark-all-read action, a pull-to-refresh list
 * backed by a paging adapter, a skeleton placeholder and a status layout for the empty and error
 * states. A MsgCenterPresenter is created in initData and started, and the user actions (refresh,
 * retry, item clicks, mark all read) are handed to it. The presenter reports back through the View
 * methods, which hide the skeleton, stop the refresh spinner, submit the paged list and switch the
 * status layout.
 */
package cn.zalrerio.biz.msg.home

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout

import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.home.entity.MessageItem
import cn.zalrerio.biz.msg.home.entity.MsgCenterEntity
import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity
import cn.zalrerio.ui.widget.skeleton.Skeleton
import cn.zalrerio.ui.widget.skeleton.SkeletonScreen

import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener
import com.zalrerio.paging.state.NetworkState
import com.refresh.SmartRefreshLayout
import com.refresh.api.RefreshLayout
import com.refresh.listener.OnRefreshListener
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.statistics.annotation.AutoTracePage

@AutoTracePage(eventId = "6.4.16.0.0", title = "消息中心页面")
class MsgCenterActivity : BaseToolBarActivity(), MsgCenterContract.View {

    /**
     * Set only through setPresenter, which initData calls before start; every call goes through ?.
     * so an action that fires before that point does nothing.
     */
    private var mPresenter: MsgCenterContract.Presenter? = null
    private var adapter: MsgCenterAdapter? = null
    private var skeletonScreen: SkeletonScreen? = null
    private var statusLayout: StatusLayout? = null
    /**
     * Stays true until the first LOADING state reaches showPaginatedLoadState; resetFirstLoading
     * sets it back so the next LOADING is handled as a first one again.
     */
    private var firstLoading = true

    override fun setLayoutResId(): Int = R.layout.msg_base_activity_msg_list

    /**
     * The right-area text is the mark-all-read action handled in onToolbarRightPress.
     */
    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mTopbarMiddleAreaName = "消息中心"
        customUiConfig.mTopbarRightAreaName = "标记已读"
        customUiConfig.rightIcon1Size = 16
        customUiConfig.mTopbarRightColor = Color.parseColor("#666666")
        return customUiConfig
    }

    override fun onToolbarRightPress(view: View?) {
        super.onToolbarRightPress(view)
        mPresenter?.postReadAllMsg()
    }

    override fun initView() {
        super.initView()
        // Only asks the presenter to refresh; the spinner is stopped later by finishRefresh in
        // showMsgCenter.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.refresh()
            }

        })
        statusLayout =
            StatusLayout(this, findViewById<FrameLayout>(R.id.rootView), StatusLayout.TYPE_DEFAULT)
        findViewById<RecyclerView>(R.id.rootRecyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // A MsgListItemEntity is marked read by its userMessageId, a MessageItem only when its
        // groupType is 5 or 8, and any other item is ignored.
        adapter =
            MsgCenterAdapter(this, itemClickListener = object : OnPagingItemClickListener<Any?> {
                override fun onItemClicked(position: Int, item: Any?, viewId: Int?) {
                    if (item is MsgListItemEntity) {
                        mPresenter?.postReadMsg(item.userMessageId)
                    } else if (item is MessageItem) {
                        if (item.groupType == 5 || item.groupType == 8) {
                            mPresenter?.postReadMsgType(item.groupType)
                        }
                    }
                }

            })
        findViewById<RecyclerView>(R.id.rootRecyclerView).adapter = adapter
        // Covers the refresh layout as soon as the view is built and stays until showMsgCenter
        // hides it.
        skeletonScreen = Skeleton.bind(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            .shimmer(false)
            .load(R.layout.msg_item_msg_center_skeleton)
            .show()
        // Retry repeats the same start call that initData makes.
        statusLayout?.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter?.start()
            }
        })

    }

    override fun resetFirstLoading() {
        firstLoading = true
    }

    override fun initListener() {
        super.initListener()

    }

    override fun initData() {
        super.initData()
        setPresenter(MsgCenterPresenter(this))
        mPresenter?.start()
    }

    /**
     * Coming back to the screen shows the skeleton again and reloads, so it stays visible until
     * the next showMsgCenter.
     */
    override fun onRestart() {
        super.onRestart()
        skeletonScreen?.show()
        mPresenter?.refresh()
    }

    override fun setPresenter(presenter: MsgCenterContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun showMsgCenter(msgCenterData: MsgCenterEntity?) {
        skeletonScreen?.hide()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        adapter?.notifyDataSetChanged()
    }

    override fun showCustomerService(pagedList: PagedList<Any>) {
        adapter?.submitList(pagedList)
    }

    override fun showPaginatedLoadState(networkState: NetworkState) {
        // STATE_INIT shows the content. showEmpty() uses STATE_EMPTY, and both error paths use
        // STATE_ERROR.
        statusLayout?.changeState(StatusLayout.STATE_INIT)
        // Example: the first LOADING after start or after resetFirstLoading sends null to the
        // adapter and clears the flag; a later LOADING, or any other state, is passed through as
        // it is.
        if (firstLoading && networkState == NetworkState.LOADING) {
            adapter?.setNetworkState(null)
            firstLoading = false
        } else {
            adapter?.setNetworkState(networkState)
        }
    }

    /**
     * The state argument is not read: the content is always shown and the adapter's state is
     * cleared to null.
     */
    override fun showInitialLoadState(networkState: NetworkState) {
        statusLayout?.changeState(StatusLayout.STATE_INIT)
        adapter?.setNetworkState(null)
    }

    override fun showEmpty() {
        statusLayout?.changeState(StatusLayout.STATE_EMPTY)
    }

    /**
     * The message is set before the switch so that the error view shows it.
     */
    override fun showError(message: String) {
        statusLayout?.setErrorContent(message)
        statusLayout?.changeState(StatusLayout.STATE_ERROR)
    }

    /**
     * Switches to the same STATE_ERROR as showError but sets no message.
     */
    override fun showNoNetwork() {
        statusLayout?.changeState(StatusLayout.STATE_ERROR)
    }

    /**
     * The presenter is destroyed before the base class tears the activity down.
     */
    override fun onDestroy() {
        mPresenter?.destroy()
        super.onDestroy()
    }
}
