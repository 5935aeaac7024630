/*
 * Keeps the store coupon rows in one mutable list. setData replaces the list and addMoreData
 * appends to it, and each row's own getItemViewType picks the holder that inflates it. Neither
 * setData nor addMoreData notifies RecyclerView, so callers must refresh the view afterwards.
 * closeNotification removes a row and redraws the list by itself.
 */
package cn.zalrerio.coupon.component.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.holder.NotificationViewHolder
import cn.zalrerio.coupon.component.holder.PreviewStoreViewHolder
import cn.zalrerio.coupon.component.holder.StoreViewHolder
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.zalrerio.model.coupon.component.data.StoreCouponVO

/**
 * 发券中心店铺优惠券列表
 */
class StoreListAdapter(private val previewMock: Boolean = false) :
        RecyclerView.Adapter<BaseViewHolder<StoreCouponVO>>() {

    private val dataSource = arrayListOf<StoreCouponVO>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<StoreCouponVO> {
        // When previewMock is set, every row becomes a PreviewStoreViewHolder over the store
        // layout, including notification-type rows. Otherwise only VIEW_TYPE_NOTIFICATION_HEADER
        // rows get the notification widget, and all other rows get a StoreViewHolder.
        val result = if (previewMock) {
            PreviewStoreViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.zalrerio_coupon_item_coupon_center_contains_store_header,
                parent,
                false))
        } else if (viewType == StoreCouponVO.VIEW_TYPE_NOTIFICATION_HEADER) {
            NotificationViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.zalrerio_coupon_widget_coupon_center_notification,
                parent,
                false))
        } else {
            StoreViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.zalrerio_coupon_item_coupon_center_contains_store_header,
                parent,
                false))
        }
        return result

    }

    override fun onBindViewHolder(holder: BaseViewHolder<StoreCouponVO>, position: Int) {
        holder.bindData(dataSource[position])
    }

    override fun getItemCount(): Int {
        return dataSource.size
    }

    override fun getItemViewType(position: Int): Int {
        return dataSource[position].getItemViewType()
    }

    fun setData(data: List<StoreCouponVO>?) {
        dataSource.clear()
        // Null or empty input leaves the list cleared, so the adapter then reports zero items.
        if (!data.isNullOrEmpty()) {
            this.dataSource.addAll(data)
        }
    }

    fun addMoreData(data: List<StoreCouponVO>?) {
        if (!data.isNullOrEmpty()) {
            this.dataSource.addAll(data)
        }
    }

    fun getLastCoupon(): CouponInfoVO? {
        // Expects at least one row, because last() throws on an empty list. A final row whose
        // items are null or empty yields null.
        val couponInfoVO = dataSource.last().items?.lastOrNull()
        // A coupon whose couponId is 0 is reported as absent, the same as having no coupon.
        return if (couponInfoVO?.couponId == 0L) {
            null
        } else {
            couponInfoVO
        }
    }

    fun empty(): Boolean =
        dataSource.isNullOrEmpty()

    fun closeNotification(data: StoreCouponVO) {
        dataSource.remove(data)
        notifyDataSetChanged()
    }
}
