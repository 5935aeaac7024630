package cn.zalrerio.biz.msg.home.viewholder

import android.view.View
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener

/** Row marker that opens each group of the message centre with a gap. */
class DividerItem

class DividerItemViewHolder(itemView: View, listener: OnPagingItemClickListener<Any?>?) :
    BasePagingViewHolder<Any, OnPagingItemClickListener<Any?>>(itemView, listener) {
    override fun onBind(item: Any?, position: Int) {}
}
