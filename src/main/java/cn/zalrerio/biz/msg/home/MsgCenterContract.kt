/*
 * Pairs the message center's View and Presenter. The view receives header data, the paged list and
 * load states, and the presenter takes refresh and mark-read requests.
 */
package cn.zalrerio.biz.msg.home

import androidx.paging.PagedList

import cn.zalrerio.biz.msg.home.entity.MsgCenterEntity

import com.zalrerio.paging.state.NetworkState
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

interface MsgCenterContract {
    interface View : BaseView<Presenter> {

        fun showMsgCenter(msgCenterData: MsgCenterEntity?)

        fun showCustomerService(pagedList: PagedList<Any>)

        fun showPaginatedLoadState(networkState: NetworkState)

        fun showInitialLoadState(networkState: NetworkState)

        /**
         * Makes the next LOADING in showPaginatedLoadState be handled like the first one.
         */
        fun resetFirstLoading()

    }

    interface Presenter : BasePresenter {
        /**
         * 刷新数据
         */
        fun refresh()

        fun postReadAllMsg()

        /**
         * The activity passes a MessageItem's groupType here, only when it is 5 or 8.
         */
        fun postReadMsgType(msgType: Int?)

        /**
         * Receives a list entity's userMessageId.
         */
        fun postReadMsg(msgId: Long?)

    }
}
