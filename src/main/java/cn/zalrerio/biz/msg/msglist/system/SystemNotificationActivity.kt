/*
 * Supplies BaseMsgListActivity with the system announcement screen's toolbar title, a row holder
 * built from the system notification item layout and bound to the given listener, and that
 * layout's skeleton resource.
 */
package cn.zalrerio.biz.msg.msglist.system

import android.view.ViewGroup
import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.msglist.base.BaseMsgListActivity
import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener
import com.yt.statistics.annotation.AutoTracePage

@AutoTracePage(eventId = "6.4.60.0.0", title = "系统公告")
class SystemNotificationActivity : BaseMsgListActivity() {

    override val topMiddleName = "系统公告"

    override fun getViewHolder(
        parent: ViewGroup,
        itemClickListener: OnPagingItemClickListener<MsgListItemEntity>?
    ): BasePagingViewHolder<MsgListItemEntity, OnPagingItemClickListener<MsgListItemEntity>> {
        // attachToRoot is false, so the row takes its layout params from parent but is left for
        // the adapter to attach.
        val itemView = layoutInflater.inflate(R.layout.msg_item_system_notification, parent, false)
        return SystemNotificationViewHolder(itemView, itemClickListener)
    }

    override fun getSkeletonLayoutRes() = R.layout.msg_item_system_notification_skeleton
}
