/*
 * Backs a paged follow list of ContentUserVO rows, each drawn by a FollowsViewHolder. The base
 * paging adapter receives the id-based diff callback and the retry callback. The adapter passes
 * its listener to every holder, which forwards subscribe-button clicks to it.
 */
package cn.zalrerio.contents.followsandlikes.adapter

import android.content.Context
import android.view.ViewGroup

import cn.zalrerio.contents.R
import cn.zalrerio.contents.model.ContentUserVO

import com.zalrerio.paging.adapter.BaseDiffItemCallback
import com.zalrerio.paging.adapter.BasePagingRecyclerViewAdapter
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener

class FollowsListAdapter(context: Context,
                         retryCallback: () -> Unit
) : BasePagingRecyclerViewAdapter<ContentUserVO, BasePagingRecyclerListener, BasePagingViewHolder<ContentUserVO, BasePagingRecyclerListener>>(context, null, Diff_COMPARATOR, retryCallback) {

    private val itemFollowsLayout = R.layout.rv_follows_item_author

    companion object {
        val Diff_COMPARATOR: BaseDiffItemCallback<ContentUserVO> = object : BaseDiffItemCallback<ContentUserVO>() {
            // Rows count as the same user when their ids match. Checking contents is left to
            // BaseDiffItemCallback's own implementation.
            override fun areItemsTheSame(oldItem: ContentUserVO, newItem: ContentUserVO): Boolean = (oldItem.id == newItem.id)
        }
    }

    override fun createCustomViewHolder(parent: ViewGroup, viewType: Int): BasePagingViewHolder<ContentUserVO, BasePagingRecyclerListener>
            = FollowsViewHolder(inflate(viewType, parent), listener)


    /**
     * There is only one view type. Its layout id doubles as the view type, so inflate(viewType,
     * parent) in createCustomViewHolder inflates rv_follows_item_author for every row.
     */
    override fun getCustomItemViewType(position: Int): Int = itemFollowsLayout
}
