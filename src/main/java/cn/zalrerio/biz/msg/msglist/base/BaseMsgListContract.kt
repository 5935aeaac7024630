/*
 * Defines how the message list screen and its presenter work together. The view supplies the
 * message group type and renders paged data, load states and read results. The presenter reloads
 * the list and marks messages read.
 */
package cn.zalrerio.biz.msg.msglist.base

import androidx.paging.PagedList

import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity

import com.zalrerio.paging.state.NetworkState
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

interface BaseMsgListContract {

    interface Presenter : BasePresenter {

        fun refresh()
        fun readMsg(item: MsgListItemEntity?)

    }

    interface View : BaseView<Presenter> {

        /**
         * Sent as the message group type with every list request.
         */
        fun getType(): Int
        /**
         * 隐藏骨架图
         * */
        fun hideSkeleton()

        /**
         * 展示数据列表
         * */
        fun showMsgList(dataList: PagedList<MsgListItemEntity>)
        fun showMsgListEntity(msgListEntity: Any?)
        fun showInitialLoadState(networkState: NetworkState)
        fun showPaginatedLoadState(networkState: NetworkState)
        fun readMsg(item: MsgListItemEntity?)
    }
}
