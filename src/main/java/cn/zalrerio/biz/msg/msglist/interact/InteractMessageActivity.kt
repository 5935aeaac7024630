/*
 * Sets up the interaction-message list screen by overriding hooks of BaseMsgListActivity. It
 * supplies the title text, clears the RecyclerView padding and adds a divider decoration. Each row
 * is inflated from msg_item_interact_msg and bound by InteractMsgViewHolder, and
 * msg_item_interact_msg_skeleton is given as the skeleton layout.
 */
package cn.zalrerio.biz.msg.msglist.interact

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.msglist.base.BaseMsgListActivity
import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity
import cn.zalrerio.ui.widget.YTBaseItemDecoration

import com.zalrerio.ktx.toDp
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener
import com.yt.statistics.annotation.AutoTracePage

@AutoTracePage(eventId = "6.4.64.0.0", title = "互动消息页面")
class InteractMessageActivity : BaseMsgListActivity() {

    override val topMiddleName: String = "互动消息"

    override fun initRecyclerLayoutParams(mRecycler: RecyclerView?): Boolean {
        // With a null mRecycler nothing is configured, yet true is still returned.
        mRecycler?.let {
            it.setPadding(0, 0, 0, 0)
            it.addItemDecoration(
                YTBaseItemDecoration(
                    1,
                    Color.parseColor("#EEEEEE"),
                    12.toDp().toInt()
                )
            )
        }

        return true
    }

    override fun getViewHolder(
        parent: ViewGroup,
        itemClickListener: OnPagingItemClickListener<MsgListItemEntity>?
    ): BasePagingViewHolder<MsgListItemEntity, OnPagingItemClickListener<MsgListItemEntity>> {
        // With attachToRoot false the RecyclerView attaches the row itself, and parent only
        // supplies the layout params for the row's root view.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.msg_item_interact_msg, parent, false)

        return InteractMsgViewHolder(view, itemClickListener)
    }

    override fun getSkeletonLayoutRes(): Int {
        return R.layout.msg_item_interact_msg_skeleton
    }


}
