/*
 * Pairs the message screen's View and Presenter. The presenter is driven by refresh and read
 * actions. The view receives the paged list, the initial and paging load states, the
 * skeleton-hiding call and a read update for a single item.
 */
package cn.zalrerio.biz.msg.business

import androidx.paging.PagedList

import cn.zalrerio.biz.msg.business.entity.BusinessLogisticsEntity

import com.zalrerio.paging.state.NetworkState
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

interface BusinessLogisticsContract {
    interface View : BaseView<Presenter?> {

        /**
         * 把上拉的加载状态回调给外面
         */
        fun showPaginatedLoadState(networkState: NetworkState)

        /**
         * 把初始化加载的状态回调给外面
         */
        fun showInitialLoadState(networkState: NetworkState)

        fun showMsgList(dataList: PagedList<BusinessLogisticsEntity>)

        fun hideSkeleton()

        /**
         * The item may be null. The activity's implementation then changes nothing and redraws no
         * row.
         */
        fun readMsg(item: BusinessLogisticsEntity?)


    }

    interface Presenter : BasePresenter {


        /**
         * The activity calls this from pull-to-refresh, while start is used for the first load and
         * for retries.
         */
        fun refresh()

        fun readMsg(item: BusinessLogisticsEntity?)


    }
}
