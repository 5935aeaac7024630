/*
 * Binds one message category row of the message centre and opens that category on tap. Items that
 * are not a MessageItem are skipped. The row shows the icon, the name, the latest message as
 * subtitle, the time and an unread badge, and carries the item's RedPill pairs. A tap reports to
 * the listener and then navigates to the item's url.
 */
package cn.zalrerio.biz.msg.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.home.entity.MessageItem
import cn.zalrerio.vm.model.redpill.toPairs
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.setVisible
import com.zalrerio.nav.Nav
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener

/** A message category row: icon, name, latest message, time and unread count; opens the category's list. */
class MsgCenterItemViewHolder(itemView: View, listener: OnPagingItemClickListener<Any?>?) :
    BasePagingViewHolder<Any, OnPagingItemClickListener<Any?>>(itemView, listener) {
    private val iconIv = itemView.findViewById<ImageView>(R.id.iconIv)
    private val titleTv = itemView.findViewById<TextView>(R.id.titleTv)
    private val descriptionTv = itemView.findViewById<TextView>(R.id.descriptionTv)
    private val timeTv = itemView.findViewById<TextView>(R.id.timeTv)
    private val unreadTv = itemView.findViewById<TextView>(R.id.unreadTv)

    override fun onBind(item: Any?, position: Int) {
        if (item !is MessageItem) return
        ImageLoader.loadRoundImage(iconIv, item.icon, 54)
        titleTv?.text = item.title
        descriptionTv?.text = item.subTitle
        timeTv?.text = item.createTimeStr
        val unread = item.unReadCount ?: 0
        // A null count counts as 0; above 99 the badge reads "99+", so 120 shows "99+" and 5 shows
        // "5".
        unreadTv?.text = if (unread > 99) "99+" else unread.toString()
        // Unlike the conversation row, visibility here depends on the count alone, and a tap does
        // not hide the badge.
        unreadTv?.setVisible(unread > 0)
        TraceCarrier.bindDataPairs(itemView, item.redPill?.toPairs())
        itemView.setOnClickListener {
            PluginAgent.onClick(it)
            listener?.onItemClicked(position, item, null)
            // The url goes to Nav as it is, with no empty check and no fallback route.
            Nav.from(itemView.context).to(item.url)
        }
    }
}
