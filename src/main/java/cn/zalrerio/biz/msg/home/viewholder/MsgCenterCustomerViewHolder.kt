/*
 * Binds a customer-service conversation row of the message centre and handles a tap on it. onBind
 * skips any item that is not a MsgListItemEntity. It fills the icon, title, intro, time and unread
 * badge, and attaches the item's RedPill pairs to the row. Its click listener reports the tap,
 * marks the row read and navigates.
 */
package cn.zalrerio.biz.msg.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity
import cn.zalrerio.biz.msg.utils.MessageRouteBackup
import cn.zalrerio.vm.model.redpill.toPairs
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.setVisible
import com.zalrerio.nav.Nav
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener

/** A customer-service conversation row of the message centre; opens its link or falls back by business type. */
class MsgCenterCustomerViewHolder(itemView: View, listener: OnPagingItemClickListener<Any?>?) :
    BasePagingViewHolder<Any, OnPagingItemClickListener<Any?>>(itemView, listener) {
    private val iconIv = itemView.findViewById<ImageView>(R.id.iconIv)
    private val titleTv = itemView.findViewById<TextView>(R.id.titleTv)
    private val descriptionTv = itemView.findViewById<TextView>(R.id.descriptionTv)
    private val timeTv = itemView.findViewById<TextView>(R.id.timeTv)
    private val unreadTv = itemView.findViewById<TextView>(R.id.unreadTv)

    override fun onBind(item: Any?, position: Int) {
        if (item !is MsgListItemEntity) return
        ImageLoader.loadRoundImage(iconIv, item.icon, 54)
        titleTv?.text = item.title
        descriptionTv?.text = item.intro
        timeTv?.text = item.createTimeStr
        val unread = item.unreadCount ?: 0
        // The badge text is capped: 150 unread shows "99+", while 7 shows "7"; a null count counts
        // as 0.
        unreadTv?.text = if (unread > 99) "99+" else unread.toString()
        // The badge shows only while the count is above zero and readStatus is 0, so a
        // conversation already read keeps it hidden even when it has a count.
        unreadTv?.setVisible(unread > 0 && item.readStatus == 0)
        TraceCarrier.bindDataPairs(itemView, item.redPill?.toPairs())
        itemView.setOnClickListener {
            PluginAgent.onClick(it)
            listener?.onItemClicked(position, item, null)
            // readStatus is written to the item itself, so a later rebind of the same item keeps
            // the badge hidden.
            item.readStatus = 1
            unreadTv?.setVisible(false)
            // A null or empty url falls back to MessageRouteBackup, which receives the item's
            // business type, its type text, id and content.
            if (item.url?.isNotEmpty() == true) {
                Nav.from(itemView.context).to(item.url)
            } else {
                MessageRouteBackup.to(itemView.context, item.outBizType, item.outBizTypeStr, item.outBizId, item.content)
            }
        }
    }
}
