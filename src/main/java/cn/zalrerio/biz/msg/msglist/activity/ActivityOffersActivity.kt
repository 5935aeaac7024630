/*
 * Supplies the activity-offers screen to the shared message list. It provides the top bar title,
 * the row holder and the skeleton row layout that BaseMsgListActivity plugs into its adapter and
 * skeleton screen.
 */
package cn.zalrerio.biz.msg.msglist.activity

import android.view.ViewGroup
import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.msglist.base.BaseMsgListActivity
import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener
import com.yt.statistics.annotation.AutoTracePage

@AutoTracePage(eventId = "6.4.61.0.0", title = "活动优惠")
class ActivityOffersActivity : BaseMsgListActivity() {
    override val topMiddleName: String get() {
        return "活动优惠"
    }

    /**
     * The base adapter calls this for each new row. It inflates without attaching because the
     * RecyclerView attaches the row view itself.
     */
    override fun getViewHolder(parent: ViewGroup, itemClickListener: OnPagingItemClickListener<MsgListItemEntity>?): BasePagingViewHolder<MsgListItemEntity, OnPagingItemClickListener<MsgListItemEntity>> {
        val itemView = layoutInflater.inflate(R.layout.msg_item_activity_offers, parent, false)
        return ActivityOffersViewHolder(itemView, itemClickListener)
    }

    override fun getSkeletonLayoutRes(): Int {
        return R.layout.msg_item_activity_offers_skeleton
    }

}
