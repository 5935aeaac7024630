/*
 * Fills one system notification row from a MsgListItemEntity and reports taps on it. Each onBind
 * builds a fresh private ViewHolder over the row. That helper looks up its child views, writes
 * icon, title, intro and time, sets or clears the pair of action texts, toggles the unread marker
 * and attaches redPill pairs for tracing. The row's click listener is reset on every bind to the
 * current position and item, and PluginAgent.onClick runs before the listener is called.
 */
package cn.zalrerio.biz.msg.msglist.system

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity
import cn.zalrerio.vm.model.redpill.toPairs
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.setVisible
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener

class SystemNotificationViewHolder(
    itemView: View,
    listener: OnPagingItemClickListener<MsgListItemEntity>? = null
) : BasePagingViewHolder<MsgListItemEntity, OnPagingItemClickListener<MsgListItemEntity>>(
    itemView, listener
) {

    override fun onBind(item: MsgListItemEntity?, position: Int) {
        ViewHolder(itemView).bindData(item)
        itemView.setOnClickListener {
            PluginAgent.onClick(it)
            listener?.onItemClicked(position, item!!, null)
        }
    }

    private class ViewHolder(val itemView: View) {

        private val iconIv = itemView.findViewById<ImageView>(R.id.iconIv)
        private val titleTv = itemView.findViewById<TextView>(R.id.titleTv)
        private val descriptionTv = itemView.findViewById<TextView>(R.id.descriptionTv)
        private val timeTv = itemView.findViewById<TextView>(R.id.timeTv)
        private val unreadTv = itemView.findViewById<TextView>(R.id.unreadTv)
        private val actionTv = itemView.findViewById<TextView>(R.id.actionTv)
        private val actionRightTv = itemView.findViewById<TextView>(R.id.actionRightTv)

        fun bindData(messageItem: MsgListItemEntity?) {
            ImageLoader.loadRoundImage(iconIv, messageItem?.icon, 54)
            titleTv?.text = messageItem?.title
            descriptionTv?.text = messageItem?.intro
            timeTv?.text = messageItem?.createTimeStr

            // Both action views are written in either branch, so a recycled row never keeps a
            // previous item's button text or trailing glyph; a null or empty btnText clears both.
            val actionText = messageItem?.btnText
            if (!actionText.isNullOrEmpty()) {
                actionTv?.text = actionText
                actionRightTv?.text = "\ue674"
            } else {
                actionTv?.text = ""
                actionRightTv?.text = ""
            }

            // Shown only for a readStatus of 0; a null item passes false.
            unreadTv?.setVisible(messageItem?.readStatus == 0)

            TraceCarrier.bindDataPairs(itemView, messageItem?.redPill?.toPairs())
        }
    }
}
