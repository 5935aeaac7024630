/*
 * Binds one refund message into a list row and sends a tap either to the refund detail page or,
 * for slow refunds, to the message's own action URL. onBind builds a private ViewHolder over
 * itemView that fills the texts, picks the title icon and attaches tracking data, then sets the
 * click handler on that itemView. The same outBizType test against
 * BusinessLogisticsAdapter.TYPE_SLOW_REFUND drives both the icon choice and the click target, so
 * the two branches must stay in step.
 */
package cn.zalrerio.biz.msg.business.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.business.BusinessLogisticsAdapter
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

class BusinessRefundViewHolder(
        itemView: View,
        listener: OnPagingItemClickListener<BusinessLogisticsEntity>?
) : BasePagingViewHolder<BusinessLogisticsEntity, OnPagingItemClickListener<BusinessLogisticsEntity>>(itemView, listener) {

    override fun onBind(item: BusinessLogisticsEntity?, position: Int) {
        itemView.let {
            ViewHolder(it).bindData(item).itemView.setOnClickListener {
                // The listener runs before any navigation and needs a non-null item, since the !!
                // throws otherwise.
                listener?.onItemClicked(position, item!!, null)

                // A parsing failure yields a null entity, so the refund detail URL then gets a
                // null refundNum.
                val entity = kotlin.runCatching {
                    GsonSingle.gson().fromJson(item?.content, BusinessEntity::class.java)
                }.getOrNull()

                // outBizType 16 is a slow refund, which opens the message's own action url
                if (item?.outBizType != BusinessLogisticsAdapter.TYPE_SLOW_REFUND) {
                    Nav.from(itemView.context).to(
                            WebUrlMaker.getRefundDetailUrl(
                                    entity?.refundNum,
                                    position,
                                    null
                            )
                    )
                } else {
                    // Reached only when item is non-null: a null item makes outBizType null, which
                    // differs from the constant and takes the first branch.
                    Nav.from(itemView.context).to(item.actionUrl)
                }
            }
        }
    }

    private class ViewHolder(val itemView: View) {
        private val titleIconIv: ImageView? = itemView.findViewById<ImageView>(R.id.titleIconIv)
        private val iconIv: ImageView? = itemView.findViewById<ImageView>(R.id.iconIv)
        private val titleTv: TextView? = itemView.findViewById<TextView>(R.id.titleTv)
        private val descriptionTv: TextView? = itemView.findViewById<TextView>(R.id.descriptionTv)
        private val timeTv: TextView? = itemView.findViewById<TextView>(R.id.timeTv)
        private val unreadTv: TextView? = itemView.findViewById<TextView>(R.id.unreadTv)
        private val actionTv: TextView? = itemView.findViewById<TextView>(R.id.actionTv)

        fun bindData(messageItem: BusinessLogisticsEntity?): BusinessRefundViewHolder.ViewHolder {
            titleTv?.text = messageItem?.title
            timeTv?.text = messageItem?.listShowTime
            // unread marker shows only while readStatus is 0
            unreadTv?.setVisible(messageItem?.readStatus == 0)

            // Uses the same condition as the click handler, so any type other than the slow-refund
            // constant, including a null item, shows the regular refund icon.
            titleIconIv?.setImageResource(
                    if (messageItem?.outBizType != BusinessLogisticsAdapter.TYPE_SLOW_REFUND) {
                        R.drawable.msg_ico_refund
                    } else {
                        R.drawable.msg_icon_slow_refund
                    }
            )
            val entity = kotlin.runCatching {
                GsonSingle.gson().fromJson(messageItem?.content, BusinessEntity::class.java)
            }.getOrNull()

            // In this row the description line carries refundAmount, and desc moves to the action
            // text, unlike the notification row.
            descriptionTv?.text = entity?.refundAmount
            actionTv?.text = entity?.desc
            ImageLoader.loadStringRes(iconIv, entity?.image)

            val pairs = DataPairs.getInstance()
                    .eventId("6.4.59.1.1")
                    .eventName("消息列表")
                    .eventType("1")
            // Attaches the same fixed list event as the other rows, with outBizType as messageType
            // in the extension JSON.
            TraceCarrier.bindDataPairs(itemView, pairs.extendFields(JsonObject().apply {
                addProperty("messageType", messageItem?.outBizType)
            }.toString()))
            return this
        }
    }
}
