/*
 * Binds one activity-offer message row. On each bind, a nested helper looks up the row's views and
 * fills them from a MsgListItemEntity. A fresh click handler is also set, which reports the tap to
 * the tracing agent and then forwards the position and item to the list's click listener. A null
 * item leaves every text empty.
 */
package cn.zalrerio.biz.msg.msglist.activity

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

class ActivityOffersViewHolder(itemView: View, listener: OnPagingItemClickListener<MsgListItemEntity>? = null) :
        BasePagingViewHolder<MsgListItemEntity, OnPagingItemClickListener<MsgListItemEntity>>(itemView, listener) {

    override fun onBind(item: MsgListItemEntity?, position: Int) {
        itemView.run {
            ViewHolder(this).bindData(item)
        }

        // The handler is replaced on every bind so that it captures this row's current position
        // and item.
        itemView.setOnClickListener {
            PluginAgent.onClick(it)
            listener?.onItemClicked(position, item!!, null)
        }
    }


    private class ViewHolder(val itemView: View) {
        private var iconIv: ImageView? = itemView.findViewById(R.id.iconIv)
        private var titleTv: TextView? = itemView.findViewById(R.id.titleTv)
        private var descriptionTv: TextView? = itemView.findViewById(R.id.descriptionTv)
        private var timeTv: TextView? = itemView.findViewById(R.id.timeTv)
        private var unreadTv: TextView? = itemView.findViewById(R.id.unreadTv)
        private var actionTv: TextView? = itemView.findViewById(R.id.actionTv)

        fun bindData(messageItem: MsgListItemEntity?) {
            ImageLoader.loadRoundImage(iconIv, messageItem?.icon, 54)
            titleTv?.text = messageItem?.title
            descriptionTv?.text = messageItem?.intro
            timeTv?.text = messageItem?.createTimeStr
            actionTv?.text = messageItem?.btnText
            // The unread marker is made visible only when readStatus equals 0. A null item fails
            // that check as well, so once BaseMsgListActivity.readMsg sets the status to 1 and the
            // row is rebound, the marker is no longer shown.
            unreadTv?.setVisible(messageItem?.readStatus == 0)
            TraceCarrier.bindDataPairs(itemView, messageItem?.redPill?.toPairs())
        }

    }
}
