/*
 * Shows a mixed list of message-center rows by mapping each item's class to a layout. Each layout
 * resource id also serves as its view type: getCustomItemViewType picks the id and
 * createCustomViewHolder inflates that layout into the matching holder. Every holder gets the
 * adapter's click listener.
 */
package cn.zalrerio.biz.msg.home

import android.content.Context
import android.view.ViewGroup

import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.home.entity.MessageCluster
import cn.zalrerio.biz.msg.home.entity.MessageItem
import cn.zalrerio.biz.msg.home.viewholder.DividerItemViewHolder
import cn.zalrerio.biz.msg.home.viewholder.MsgCenterCustomerViewHolder
import cn.zalrerio.biz.msg.home.viewholder.MsgCenterItemViewHolder
import cn.zalrerio.biz.msg.home.viewholder.MsgCenterTopViewHolder
import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity

import com.zalrerio.paging.adapter.BaseDiffItemCallback
import com.zalrerio.paging.adapter.BasePagingRecyclerViewAdapter
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener

class MsgCenterAdapter(
    context: Context,
    retryCallback: (() -> Unit)? = null,
    itemClickListener: OnPagingItemClickListener<Any?>
) : BasePagingRecyclerViewAdapter<Any, OnPagingItemClickListener<Any?>, BasePagingViewHolder<Any, OnPagingItemClickListener<Any?>>>(
    context,
    itemClickListener,
    Diff_COMPARATOR,
    retryCallback
) {

    override var showNoMore: Boolean = true

    /**
     * The ids are distinct resources, so using them as view types cannot collide.
     */
    private val top = R.layout.msg_item_msg_center_top
    private val item = R.layout.msg_item_msg_center_item
    private val customer = R.layout.msg_item_msg_center_customer_item
    private val divider = R.layout.msg_item_msg_center_divider

    /**
     * Any view type other than the first three, including the divider id itself, gets a
     * DividerItemViewHolder.
     */
    override fun createCustomViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasePagingViewHolder<Any, OnPagingItemClickListener<Any?>> = when (viewType) {
        top -> MsgCenterTopViewHolder(inflate(top, parent), listener)
        item -> MsgCenterItemViewHolder(inflate(item, parent), listener)
        customer -> MsgCenterCustomerViewHolder(inflate(customer, parent), listener)
        else -> DividerItemViewHolder(inflate(divider, parent), listener)
    }

    /**
     * Example: a MessageCluster gives the top layout, a MsgListItemEntity gives the customer
     * layout, and any other value, including a null item, falls through to the divider.
     */
    override fun getCustomItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is MessageCluster -> top
            is MessageItem -> this.item
            is MsgListItemEntity -> customer
            else -> divider
        }
    }

    companion object {
        /**
         * An empty subclass, so item comparison relies only on what BaseDiffItemCallback defines;
         * it lives in the companion so every adapter shares one instance.
         */
        val Diff_COMPARATOR: BaseDiffItemCallback<Any> =
            object : BaseDiffItemCallback<Any>() {}
    }
}
