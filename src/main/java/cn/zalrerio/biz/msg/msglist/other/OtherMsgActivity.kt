/*
 * Supplies the per-screen pieces that BaseMsgListActivity asks for: the toolbar title, a row
 * holder built from the other-message item layout and bound to the listener it is given, and a
 * separate skeleton layout resource.
 */
package cn.zalrerio.biz.msg.msglist.other

import android.view.ViewGroup
import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.msglist.base.BaseMsgListActivity
import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener
import com.yt.statistics.annotation.AutoTracePage

@AutoTracePage(eventId = "6.4.62.0.0", title = "其他消息")
class OtherMsgActivity : BaseMsgListActivity() {

    override val topMiddleName = "其他消息"

    override fun getViewHolder(
        parent: ViewGroup,
        itemClickListener: OnPagingItemClickListener<MsgListItemEntity>?
    ): BasePagingViewHolder<MsgListItemEntity, OnPagingItemClickListener<MsgListItemEntity>> {
        // Passing parent with attachToRoot false sizes the row against the list without adding it
        // to the list, so the adapter can attach it itself.
        val itemView = layoutInflater.inflate(R.layout.msg_item_other_msg, parent, false)
        return OtherMsgViewHolder(itemView, itemClickListener)
    }

    override fun getSkeletonLayoutRes() = R.layout.msg_item_other_msg_skeleton
}
