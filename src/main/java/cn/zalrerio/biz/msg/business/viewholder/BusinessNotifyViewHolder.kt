/*
 * Binds one business notification message into a list row and opens the order detail page when the
 * row is tapped. onBind wraps itemView in a fresh private ViewHolder, which looks up the child
 * views, fills them from the message and its JSON content, and attaches tracking data. onBind then
 * sets the click handler on that same itemView. The content JSON is parsed twice, once for display
 * and again at click time.
 */
package cn.zalrerio.biz.msg.business.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.business.entity.BusinessEntity
import cn.zalrerio.biz.msg.business.entity.BusinessLogisticsEntity
import com.common.image.imageloader.ImageLoader
import com.google.gson.JsonObject
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.setVisible
import com.zalrerio.nav.Nav
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener
import com.yt.mall.webview.WebUrlMaker
import com.yt.utils.GsonSingle

class BusinessNotifyViewHolder(
        itemView: View,
        listener: OnPagingItemClickListener<BusinessLogisticsEntity>?
) : BasePagingViewHolder<BusinessLogisticsEntity, OnPagingItemClickListener<BusinessLogisticsEntity>>(itemView, listener) {

    override fun onBind(item: BusinessLogisticsEntity?, position: Int) {
        itemView.let {
            ViewHolder(it).bindData(item).itemView.setOnClickListener {
                // The listener is told before any navigation, and item must be non-null here or
                // the !! throws first.
                listener?.onItemClicked(position, item!!, null)

                // A malformed content string is caught by runCatching and leaves entity null, so
                // the URL is built with a null orderId instead of crashing.
                val entity = kotlin.runCatching {
                    GsonSingle.gson().fromJson(item?.content, BusinessEntity::class.java)
                }.getOrNull()

                Nav.from(itemView.context)
                        .to(WebUrlMaker.getOrderDetailUrl(entity?.orderId, position))
            }
        }
    }

    private class ViewHolder(val itemView: View) {
        private val iconIv: ImageView? = itemView.findViewById<ImageView>(R.id.iconIv)
        private val titleTv: TextView? = itemView.findViewById<TextView>(R.id.titleTv)
        private val descriptionTv: TextView? = itemView.findViewById<TextView>(R.id.descriptionTv)
        private val timeTv: TextView? = itemView.findViewById<TextView>(R.id.timeTv)
        private val unreadTv: TextView? = itemView.findViewById<TextView>(R.id.unreadTv)

        /**
         * Returns this so onBind can chain to itemView; the view lookups above run again on every
         * bind because onBind creates a new wrapper each time.
         */
        fun bindData(messageItem: BusinessLogisticsEntity?): BusinessNotifyViewHolder.ViewHolder {
            titleTv?.text = messageItem?.title
            timeTv?.text = messageItem?.listShowTime
            // unread marker shows only while readStatus is 0
            unreadTv?.setVisible(messageItem?.readStatus == 0)

            val entity = kotlin.runCatching {
                GsonSingle.gson().fromJson(messageItem?.content, BusinessEntity::class.java)
            }.getOrNull()

            descriptionTv?.text = entity?.desc
            ImageLoader.loadStringRes(iconIv, entity?.image)

            val pairs = DataPairs.getInstance()
                    .eventId("6.4.59.1.1")
                    .eventName("消息列表")
                    .eventType("1")
            // Tags the row with a fixed event plus an extension JSON holding outBizType, e.g.
            // outBizType 3 gives {"messageType":3}.
            TraceCarrier.bindDataPairs(itemView, pairs.extendFields(JsonObject().apply {
                addProperty("messageType", messageItem?.outBizType)
            }.toString()))
            return this
        }
    }
}
