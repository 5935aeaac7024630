/*
 * Fills one message row from a MsgListItemEntity and reports taps on it. Each onBind creates a
 * fresh private ViewHolder over the row. That helper looks up its child views, copies icon, title,
 * intro, time and button text into them, toggles the unread marker and attaches the item's redPill
 * pairs to the row for tracing. The click handler then captures the position and item of this
 * bind.
 */
package cn.zalrerio.biz.msg.msglist.other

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

class OtherMsgViewHolder(
    itemView: View,
    listener: OnPagingItemClickListener<MsgListItemEntity>? = null
) : BasePagingViewHolder<MsgListItemEntity, OnPagingItemClickListener<MsgListItemEntity>>(
    itemView, listener
) {

    override fun onBind(item: MsgListItemEntity?, position: Int) {
        ViewHolder(itemView).bindData(item)
        // The listener is replaced on every bind, so a recycled row reports only its latest
        // position and item.
        itemView.setOnClickListener {
            // PluginAgent.onClick runs first, so the tap is recorded even when no listener is set.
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

        fun bindData(messageItem: MsgListItemEntity?) {
            ImageLoader.loadRoundImage(iconIv, messageItem?.icon, 54)
            titleTv?.text = messageItem?.title
            descriptionTv?.text = messageItem?.intro
            timeTv?.text = messageItem?.createTimeStr
            actionTv?.text = messageItem?.btnText
            // A readStatus of 0 passes true; any other value, or a null item, passes false.
            unreadTv?.setVisible(messageItem?.readStatus == 0)

            TraceCarrier.bindDataPairs(itemView, messageItem?.redPill?.toPairs())
        }
    }
}
