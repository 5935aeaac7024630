/*
 * A paging RecyclerView adapter that picks one of four row layouts from each message's outBizType.
 * It builds the matching view holder, passing every holder the shared click listener. Layout
 * resource ids serve directly as view types, so the type chosen in getCustomItemViewType is
 * inflated unchanged in createCustomViewHolder. Diff_COMPARATOR lets the base adapter match rows
 * across page updates by userMessageId.
 */
package cn.zalrerio.biz.msg.business

import android.content.Context
import android.view.ViewGroup

import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.business.entity.BusinessLogisticsEntity
import cn.zalrerio.biz.msg.business.viewholder.BusinessNotifyViewHolder
import cn.zalrerio.biz.msg.business.viewholder.BusinessRefundViewHolder
import cn.zalrerio.biz.msg.business.viewholder.LogisticsViewHolder

import com.zalrerio.paging.adapter.BaseDiffItemCallback
import com.zalrerio.paging.adapter.BasePagingRecyclerViewAdapter
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener

class BusinessLogisticsAdapter(
    context: Context,
    retryCallback: (() -> Unit)? = null,
    listener: OnPagingItemClickListener<BusinessLogisticsEntity>?
)
    : BasePagingRecyclerViewAdapter<BusinessLogisticsEntity, OnPagingItemClickListener<BusinessLogisticsEntity>, BasePagingViewHolder<BusinessLogisticsEntity, OnPagingItemClickListener<BusinessLogisticsEntity>>>(
    context,
    listener,
    Diff_COMPARATOR,
    retryCallback
) {

    /**
     * These are layout resource ids used as view types, which keeps them distinct from one
     * another.
     */
    private val businessRefundType = R.layout.msg_item_business_refund_msg
    private val businessNotifyType = R.layout.msg_item_business_notify_msg
    private val logisticsType = R.layout.msg_item_logistics_msg
    private val emptyType = R.layout.msg_item_business_empty

    override fun getCustomItemViewType(position: Int): Int {

        // A null item or a null outBizType falls through to emptyType. For example, outBizType 16
        // is TYPE_SLOW_REFUND and maps to the refund layout, while 3 maps to emptyType.
        val item = getItem(position)?.outBizType


        // 1 maps to the notify layout, 2 to the logistics layout, and 5 or 16 to the refund
        // layout.
        return if (item == TYPE_ORDER_NOTIFY) {
            businessNotifyType
        } else if (item == TYPE_DELIVERED) {
            logisticsType
        } else if (item == TYPE_REFUND || item == TYPE_SLOW_REFUND) {
            businessRefundType
        } else {
            emptyType
        }
    }

    override fun createCustomViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasePagingViewHolder<BusinessLogisticsEntity, OnPagingItemClickListener<BusinessLogisticsEntity>> {


        // The viewType is the layout id itself, so each branch inflates it directly.
        return if (viewType == businessRefundType) {
            BusinessRefundViewHolder(
                inflate(viewType, parent, false),
                listener
            )
        } else if (viewType == logisticsType) {
            LogisticsViewHolder(
                inflate(viewType, parent, false),
                listener
            )
        } else if (viewType == businessNotifyType) {
            BusinessNotifyViewHolder(
                inflate(viewType, parent, false),
                listener
            )
        } else {
            // Unknown types get a holder over the empty layout whose onBind draws nothing.
            object : BasePagingViewHolder<BusinessLogisticsEntity, OnPagingItemClickListener<BusinessLogisticsEntity>>(
                inflate(
                    viewType,
                    parent,
                    false
                ), listener
            ) {
                override fun onBind(item: BusinessLogisticsEntity?, position: Int) {}
            }
        }

    }

    /**
     * Overrides the base adapter's showNoMore flag to true.
     */
    override var showNoMore: Boolean = true

    companion object {
        const val TYPE_ORDER_NOTIFY = 1
        const val TYPE_DELIVERED = 2
        const val TYPE_REFUND = 5
        const val TYPE_SLOW_REFUND = 16


        /**
         * Two entries are the same row when their userMessageId values match. Content equality is
         * left to BaseDiffItemCallback.
         */
        val Diff_COMPARATOR = object : BaseDiffItemCallback<BusinessLogisticsEntity>() {
            override fun areItemsTheSame(
                oldItem: BusinessLogisticsEntity,
                newItem: BusinessLogisticsEntity
            ): Boolean {
                return oldItem.userMessageId == newItem.userMessageId
            }

            override fun areContentsTheSame(
                oldItem: BusinessLogisticsEntity,
                newItem: BusinessLogisticsEntity
            ): Boolean {
                return super.areContentsTheSame(oldItem, newItem)
            }
        }

    }
}
