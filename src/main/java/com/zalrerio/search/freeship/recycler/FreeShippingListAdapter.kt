/*
 * Lists free-shipping items, using a multi-SKU or single-SKU holder for each item and giving both
 * the same action listener. setData replaces the whole backing list. getItemViewType picks the
 * layout from isNoBatchGoodsType, onCreateViewHolder inflates that layout and onBindViewHolder
 * hands the item to the holder's bindData.
 */
package com.zalrerio.search.freeship.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.search.R
import com.zalrerio.search.freeship.vo.FreeShippingItemVO

class FreeShippingListAdapter(private val actionListener: FreeShippingActionListener? = null): RecyclerView.Adapter<BaseViewHolder<FreeShippingItemVO>>() {

    companion object {
        /**
         * The values only need to be distinct; onCreateViewHolder checks for the single-SKU value
         * alone.
         */
        const val VIEW_TYPE_SINGLE_SKU = 1000
        const val VIEW_TYPE_MULTI_SKU = 1001
    }

    private val dataSource = mutableListOf<FreeShippingItemVO>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FreeShippingItemVO> {
        // Any viewType other than VIEW_TYPE_SINGLE_SKU gets the multi-SKU layout and holder.
        if (viewType == VIEW_TYPE_SINGLE_SKU) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.search_recycler_item_free_shipping_popup_single, parent, false)
            return SingleSkuHolder(view, actionListener)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.search_recycler_item_free_shipping_popup_multi, parent, false)
            return MultiSkuHolder(view, actionListener)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<FreeShippingItemVO>, position: Int) {
        holder.bindData(dataSource[position])
    }

    override fun getItemCount(): Int = dataSource.size

    override fun getItemViewType(position: Int): Int {
        // Goods that cannot be added in batch use the multi-SKU layout.
        return if (dataSource[position].isNoBatchGoodsType) VIEW_TYPE_MULTI_SKU else VIEW_TYPE_SINGLE_SKU
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list have no
     * effect; a null or empty input leaves the list empty. No change notification is sent from
     * here.
     */
    fun setData(data: List<FreeShippingItemVO>?) {
        dataSource.clear()
        if (!data.isNullOrEmpty()) {
            dataSource.addAll(data)
        }
    }

}
