/*
 * Shared base for coupon RecyclerView adapters. It holds the coupon list, reports its size, and
 * hands each position's coupon to the holder's bindData. Subclasses supply the view types and
 * holders.
 */
package cn.zalrerio.coupon.component.adapter

import androidx.recyclerview.widget.RecyclerView

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

abstract class CouponBaseAdapter : RecyclerView.Adapter<BaseViewHolder<CouponInfoVO>>() {

    protected val dataSource = arrayListOf<CouponInfoVO>()

    override fun getItemCount(): Int {
        return dataSource.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<CouponInfoVO>, position: Int) {
        holder.bindData(dataSource[position])
    }

    /**
     * Replaces the whole list; null or empty input leaves it empty. It does not notify
     * RecyclerView, so callers must refresh afterwards.
     */
    fun setData(data: List<CouponInfoVO>?) {
        dataSource.clear()
        if (data != null && data.isNotEmpty()) {
            dataSource.addAll(data)
        }
    }
}
