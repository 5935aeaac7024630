/*
 * A paging adapter for often-bought goods that mixes group title rows with goods rows. Layout
 * resource ids serve directly as view types: getCustomItemViewType maps each item's sourceType to
 * a layout, and createCustomViewHolder inflates that same id into the matching holder. The base
 * class receives the diff callback and the optional retry callback.
 */
package com.yt.favorites.adapter

import android.content.Context
import android.view.ViewGroup

import com.zalrerio.paging.adapter.BaseDiffItemCallback
import com.zalrerio.paging.adapter.BasePagingRecyclerViewAdapter
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.yt.favorites.R
import com.yt.favorites.model.OftenBuyGoodsModel

open class OftenBuyAdapter(
    context: Context,
    retryCallback: (() -> Unit)?
) :
    BasePagingRecyclerViewAdapter<OftenBuyGoodsModel,
            BasePagingRecyclerListener,
            BasePagingViewHolder<OftenBuyGoodsModel, BasePagingRecyclerListener>>
    (context, null, Diff_COMPARATOR, retryCallback) {

    private val itemGoodsLayout = R.layout.fav_goods_item
    private val titleLayout = R.layout.fav_item_group_title

    companion object {
        val Diff_COMPARATOR: BaseDiffItemCallback<OftenBuyGoodsModel> = object :
            BaseDiffItemCallback<OftenBuyGoodsModel>() {
            // Rows count as the same item when both name and pic match; content comparison is left
            // to the base class.
            override fun areItemsTheSame(
                oldItem: OftenBuyGoodsModel,
                newItem: OftenBuyGoodsModel
            ): Boolean {
                return oldItem.name == newItem.name && oldItem.pic == newItem.pic
            }
        }
    }

    override fun createCustomViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasePagingViewHolder<OftenBuyGoodsModel, BasePagingRecyclerListener> {
        // Because viewType is the layout id itself, it is passed straight to inflate.
        return if (viewType == titleLayout){
            OftenBuyGroupTitleViewHolder(inflate(viewType, parent))
        }else{
            OftenBuyGoodsViewHolder(inflate(viewType, parent))
        }
    }

    override fun getCustomItemViewType(position: Int): Int {
        //分组标题样式
        return when (getItem(position)?.sourceType) {
            2 -> titleLayout
            else -> itemGoodsLayout
        }
    }
}
