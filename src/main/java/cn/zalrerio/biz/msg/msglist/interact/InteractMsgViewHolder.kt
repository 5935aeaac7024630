/*
 * Binds one interaction-message row. The avatar, article image and user name come from the extMap
 * keys uicon, ricon and uname, while the comment text and time come from intro and createTimeStr.
 * Views are looked up once when the holder is created. Each onBind sets the click handler and the
 * trace data again, because a recycled holder is reused for other positions.
 */
package cn.zalrerio.biz.msg.msglist.interact

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity
import cn.zalrerio.vm.model.redpill.toPairs

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener

class InteractMsgViewHolder (
    view: View,
    listener: OnPagingItemClickListener<MsgListItemEntity>? = null
) : BasePagingViewHolder<MsgListItemEntity, OnPagingItemClickListener<MsgListItemEntity>>(
    view, listener
) {

    private val ivUserPortraitImage: ImageView? = itemView.findViewById(R.id.userPortraitImage)
    private val ivArticleImage: ImageView? = itemView.findViewById(R.id.articleImage)
    private val tvUserName: TextView? = itemView.findViewById(R.id.tvUserName)
    private val tvComment: TextView? = itemView.findViewById(R.id.tvComment)
    private val tvCommentTime: TextView? = itemView.findViewById(R.id.tvCommentTime)

    override fun onBind(item: MsgListItemEntity?, position: Int) {
        val extMap = item?.extMap
        ImageLoader.loadStringRes(ivUserPortraitImage,extMap?.get("uicon"))
        // isNullOrEmpty is true for a null item, a missing extMap, a missing key or an empty
        // string. INVISIBLE hides the image but keeps its layout space.
        if (extMap?.get("ricon").isNullOrEmpty()) {
            ivArticleImage?.visibility = View.INVISIBLE
        } else {
            ivArticleImage?.visibility = View.VISIBLE
            ImageLoader.loadStringRes(ivArticleImage,extMap?.get("ricon"))
        }
        tvUserName?.text = extMap?.get("uname")
        tvComment?.text = item?.intro
        tvCommentTime?.text = item?.createTimeStr
        itemView.setOnClickListener{ view ->
            PluginAgent.onClick(view)
            val jumpListener = listener
            // Reports the position and item captured at bind time. The !! throws if the row was
            // bound with a null item and then clicked.
            jumpListener?.onItemClicked(position, item!!, null)
        }

        // The pairs are null when the item or its redPill is null.
        TraceCarrier.bindDataPairs(itemView, item?.redPill?.toPairs())
    }

}
