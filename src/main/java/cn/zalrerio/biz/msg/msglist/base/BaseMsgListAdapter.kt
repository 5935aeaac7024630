/*
 * Shows a paged list of message entities, with the caller supplying the view holder factory so one
 * adapter can serve different message screens. The base paging adapter supplies the click listener
 * and retry callback to this adapter. It also holds the shared diff callback. Every position
 * reports the same view type. Diffing treats userMessageId as row identity and leaves content
 * comparison to the base callback.
 */
package cn.zalrerio.biz.msg.msglist.base

import android.content.Context
import android.view.ViewGroup

import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity

import com.zalrerio.paging.adapter.BaseDiffItemCallback
import com.zalrerio.paging.adapter.BasePagingRecyclerViewAdapter
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener

class BaseMsgListAdapter constructor(
        context: Context,
        val createViewHolderCallback: (parent: ViewGroup, listener: OnPagingItemClickListener<MsgListItemEntity>?) -> BasePagingViewHolder<MsgListItemEntity, OnPagingItemClickListener<MsgListItemEntity>>,
        itemClickListener: OnPagingItemClickListener<MsgListItemEntity>,
        retryCallback: () -> Unit
) : BasePagingRecyclerViewAdapter<MsgListItemEntity, OnPagingItemClickListener<MsgListItemEntity>, BasePagingViewHolder<MsgListItemEntity, OnPagingItemClickListener<MsgListItemEntity>>>(
        context,
        itemClickListener,
        Diff_COMPARATOR,
        retryCallback
) {

    override var showNoMore: Boolean = true

    override fun createCustomViewHolder(parent: ViewGroup, viewType: Int): BasePagingViewHolder<MsgListItemEntity, OnPagingItemClickListener<MsgListItemEntity>> {
        // The listener held by the base class is passed through so the holder built by the
        // callback can report clicks; viewType is not needed because only one type exists.
        return createViewHolderCallback.invoke(parent, listener)
    }

    override fun getCustomItemViewType(position: Int): Int {
        // A layout resource id serves as the view type and is the same for every position, so
        // createCustomViewHolder never branches on viewType.
        return R.layout.msg_item_base_msg
    }

    companion object {
        /**
         * Diff 算法
         */
        val Diff_COMPARATOR: BaseDiffItemCallback<MsgListItemEntity> = object : BaseDiffItemCallback<MsgListItemEntity>() {

            // Rows count as the same item when their userMessageId matches, so an updated message
            // is rebound in place rather than removed and inserted.
            override fun areItemsTheSame(
                    oldItem: MsgListItemEntity,
                    newItem: MsgListItemEntity
            ): Boolean = oldItem.userMessageId == newItem.userMessageId

            // Only identity is customised here; content equality comes from the base callback.
            override fun areContentsTheSame(
                    oldItem: MsgListItemEntity,
                    newItem: MsgListItemEntity
            ): Boolean = super.areContentsTheSame(oldItem, newItem)
        }
    }

}
