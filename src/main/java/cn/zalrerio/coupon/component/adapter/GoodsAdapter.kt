/*
 * Lists the goods attached to a coupon, mixing real goods rows with placeholder rows. setData
 * fills the list, and getItemViewType reads each item's placeHolderType flag. onCreateViewHolder
 * then inflates the goods or placeholder layout for that type, and binding passes each item to its
 * holder.
 */
package cn.zalrerio.coupon.component.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.holder.GoodsPlaceViewHolder
import cn.zalrerio.coupon.component.holder.GoodsViewHolder

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponGoodsVO

class GoodsAdapter : RecyclerView.Adapter<BaseViewHolder<CouponGoodsVO>>() {

    /**
     * Owned by this adapter and changed only through setData. The position lookups in
     * getItemViewType and onBindViewHolder index it directly.
     */
    private val dataSource = arrayListOf<CouponGoodsVO>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CouponGoodsVO> {
        // Only TYPE_GOODS builds a goods row. Any other value, including -1 from getItemViewType,
        // builds a placeholder.
        return if (viewType == TYPE_GOODS) GoodsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.zalrerio_coupon_widget_coupon_goods_item_layout, parent, false)
        ) else GoodsPlaceViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.zalrerio_coupon_widget_coupon_goods_place_holder_layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<CouponGoodsVO>, position: Int) {
        holder.bindData(dataSource[position])
    }

    override fun getItemCount(): Int {
        return dataSource.size
    }

    /**
     * Clears the list and then copies the given items; null input leaves it empty. No notify call
     * is made here, so the caller must refresh the RecyclerView.
     */
    fun setData(data: List<CouponGoodsVO>?) {
        dataSource.clear()
        data?.let {
            dataSource.addAll(it)
        }
    }

    override fun getItemViewType(position: Int): Int {
        dataSource[position].apply {
            this?.let {
                // Example: an item with placeHolderType true yields 1, which is not TYPE_GOODS, so
                // a GoodsPlaceViewHolder is built. An item with false yields 0 and gets a
                // GoodsViewHolder.
                return if (it.placeHolderType) TYPE_PLACE_HOLDER else TYPE_GOODS
            }
        }
        return -1
    }


    /**
     * These values must match the check in onCreateViewHolder, which tests for TYPE_GOODS only.
     */
    companion object {
        const val TYPE_GOODS = 0
        const val TYPE_PLACE_HOLDER = 1
    }

}
