/*
 * A paging RecyclerView adapter that shows GoodsItemModel rows in a single row style. The view
 * type returned for every position is the layout resource id itself, so createCustomViewHolder can
 * inflate straight from viewType and wrap the result in RtRecommendGoodsViewHolder together with
 * the adapter's listener. The optional retryCallback and the id-based diff callback are handed to
 * the base adapter.
 */
package com.yt.mall.recommend.realtime.adapter

import android.content.Context
import android.view.ViewGroup

import com.zalrerio.paging.adapter.BaseDiffItemCallback
import com.zalrerio.paging.adapter.BasePagingRecyclerViewAdapter
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.yt.mall.recommend.R
import com.yt.mall.recommend.realtime.model.GoodsItemModel

class RtRecommendGoodsAdapter constructor(context: Context, retryCallback: (() -> Unit)? = null)
    : BasePagingRecyclerViewAdapter<GoodsItemModel, BasePagingRecyclerListener, BasePagingViewHolder<GoodsItemModel, BasePagingRecyclerListener>>(context
        , null, Diff_COMPARATOR, retryCallback) {

    private val itemGoodsLayout = R.layout.search_item_goods

    override fun createCustomViewHolder(parent: ViewGroup,
                                        viewType: Int): BasePagingViewHolder<GoodsItemModel, BasePagingRecyclerListener> {
        return RtRecommendGoodsViewHolder(inflate(viewType, parent), listener)
    }

    /**
     * Using the layout id as the view type removes any mapping from type to layout.
     */
    override fun getCustomItemViewType(position: Int): Int {
        return itemGoodsLayout
    }



    companion object {
        val Diff_COMPARATOR = object : BaseDiffItemCallback<GoodsItemModel>() {
            // Two models with the same id count as one item, so the row is updated in place rather
            // than removed and inserted again.
            override fun areItemsTheSame(oldItem: GoodsItemModel, newItem: GoodsItemModel): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }
}
