/*
 * Binds one logistics message into a list row, offers a copy action for the order number, and
 * opens the logistics detail page on tap. onBind creates a private ViewHolder over itemView. That
 * ViewHolder parses the content JSON as LogisticsEntity and fills the row from both the message
 * and that entity. onBind then sets the row's click handler. Each bind replaces the row and copy
 * click handlers, so they act on the most recently bound message.
 */
package cn.zalrerio.biz.msg.business.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.business.entity.BusinessLogisticsEntity
import cn.zalrerio.biz.msg.business.entity.LogisticsEntity
import com.common.image.imageloader.ImageLoader
import com.google.gson.JsonObject
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.nav.Nav
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener
import com.yt.mall.webview.WebUrlMaker
import com.yt.util.ClipboardUtils
import com.yt.util.ToastUtils
import com.yt.utils.GsonSingle

class LogisticsViewHolder(
        itemView: View,
        listener: OnPagingItemClickListener<BusinessLogisticsEntity>?
) : BasePagingViewHolder<BusinessLogisticsEntity, OnPagingItemClickListener<BusinessLogisticsEntity>>(itemView, listener) {

    override fun onBind(item: BusinessLogisticsEntity?, position: Int) {
        itemView.let {
            ViewHolder(it).bindData(item).itemView.setOnClickListener {
                // Unlike the other rows, content is parsed before the listener is notified. A
                // failed parse leaves orderId null for the URL, while a null item still throws at
                // the !! below.
                val entity = kotlin.runCatching {
                    GsonSingle.gson().fromJson(item?.content, LogisticsEntity::class.java)
                }.getOrNull()

                listener?.onItemClicked(position, item!!, null)
                Nav.from(itemView.context).to(WebUrlMaker.getLogisticsDetail(entity?.orderId))
            }
        }
    }

    private class ViewHolder(val itemView: View) {
        private val iconIv: ImageView? = itemView.findViewById<ImageView>(R.id.iconIv)
        private val titleTv: TextView? = itemView.findViewById<TextView>(R.id.titleTv)
        private val copyTv: TextView? = itemView.findViewById<TextView>(R.id.copyTv)
        private val timeTv: TextView? = itemView.findViewById<TextView>(R.id.timeTv)
        private val statusTv: TextView? = itemView.findViewById<TextView>(R.id.statusTv)
        private val consigneeTv: TextView? = itemView.findViewById<TextView>(R.id.consigneeTv)
        private val logisticsNameTv: TextView? = itemView.findViewById<TextView>(R.id.logisticsNameTv)
        private val multiplyPackageTv: TextView? = itemView.findViewById<TextView>(R.id.multiplyPackageTv)
        private val statusContentTv: TextView? = itemView.findViewById<TextView>(R.id.statusContentTv)
        private val statusTimeTv: TextView? = itemView.findViewById<TextView>(R.id.statusTimeTv)

        fun bindData(messageItem: BusinessLogisticsEntity?): LogisticsViewHolder.ViewHolder {
            // The message title goes to the status text, and the entity's order number goes to the
            // title text.
            statusTv?.text = messageItem?.title
            timeTv?.text = messageItem?.listShowTime

            val logisticsEntity = kotlin.runCatching {
                GsonSingle.gson().fromJson(messageItem?.content, LogisticsEntity::class.java)
            }.getOrNull()
            titleTv?.text = logisticsEntity?.orderNum
            consigneeTv?.text = logisticsEntity?.receiveUser
            // Builds the carrier label by joining desc and logisticsNum with a full-width colon
            // only when both are non-empty. For example, desc "A" with number "123" gives "A：123",
            // the number alone gives "123", and neither gives empty text.
            val sb = StringBuilder()
            logisticsEntity?.let {
                if (it.desc?.isNotEmpty() == true) {
                    sb.append(logisticsEntity.desc)
                }
            }
            logisticsEntity?.let {
                if (it.logisticsNum?.isNotEmpty() == true) {
                    if (sb.isNotEmpty()) {
                        sb.append("：")
                    }
                    sb.append(logisticsEntity.logisticsNum)
                }
            }

            // Status text and time come from the message itself, so they still show when content
            // fails to parse.
            statusContentTv?.text = messageItem?.logisticsInfo
            statusTimeTv?.text = messageItem?.logisticsTime
            logisticsNameTv?.text = sb
            multiplyPackageTv?.text = logisticsEntity?.logisticsRemind
            ImageLoader.loadStringRes(iconIv, logisticsEntity?.image)

            copyTv?.setOnClickListener {
                // copy the last of the comma-separated order numbers
                val list = logisticsEntity?.orderNum?.split("[,，]".toRegex())
                ClipboardUtils.copyToClipboard(itemView.context, null, list?.lastOrNull() ?: logisticsEntity?.orderNum)
                ToastUtils.showInCenter("复制成功")
            }

            val pairs = DataPairs.getInstance()
                    .eventId("6.4.59.1.1")
                    .eventName("消息列表")
                    .eventType("1")
            // Attaches the shared list event with outBizType as messageType in the extension JSON.
            TraceCarrier.bindDataPairs(itemView, pairs.extendFields(JsonObject().apply {
                addProperty("messageType", messageItem?.outBizType)
            }.toString()))
            return this
        }
    }

}
