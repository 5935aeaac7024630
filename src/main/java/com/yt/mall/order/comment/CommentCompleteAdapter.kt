/*
 * Lays out one list of a header row, coupon rows, a label row and order item rows. addCoupons and
 * addOrders each store their section and call sync. sync rebuilds the flat mItems list in that
 * fixed order and redraws everything, so the two sections may arrive in either order. Coupon rows
 * use their template key as view type, and ICouponService supplies their holders. Taps on the
 * header button and on each order's write-comment button go to the OnItemClickListener.
 */
package com.yt.mall.order.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.mall.order.R
import com.yt.mall.order.comment.entity.OrderItemRateForm
import com.yt.mall.service.ICouponService
import com.yt.util.Logs

class CommentCompleteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mCoupons: List<CouponInfoVO>? = null
    private var mOrders: List<OrderItemRateForm>? = null
    /**
     * Flat backing list for all positions. For 2 coupons and 3 orders it holds header, c1, c2,
     * label, o1, o2, o3, so the size is 7 and position 3 is the label.
     */
    private val mItems: MutableList<Any> = ArrayList()
    /**
     * Placeholder objects for the two fixed rows; each is a distinct plain Any, so getItemViewType
     * picks them out by equality.
     */
    private val header = Any()
    private val label = Any()

    fun addCoupons(coupons: List<CouponInfoVO>?) {
        // Null entries are dropped. A null list leaves that section empty, but the header and
        // label rows still appear, so the count never falls below 2.
        mCoupons = coupons?.filterNotNull()
        sync()
    }

    fun addOrders(orders: List<OrderItemRateForm>?) {
        mOrders = orders?.filterNotNull()
        sync()
    }

    private fun sync() {
        // Both adders come through here; the list is cleared and refilled while holding the
        // adapter's monitor, and then every row is redrawn.
        synchronized(this) {
            mItems.clear()
            mItems.add(header)
            mCoupons?.let {
                mItems.addAll(it)
            }
            mItems.add(label)
            mOrders?.let {
                mItems.addAll(it)
            }
            notifyDataSetChanged()
        }
    }

    private var mListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    /**
     * Coupon template keys share the int range with the three negative constants, so a tempKey of
     * -1, -2 or -3 would be read as a fixed row type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = mItems[position]
        return when {
            item == header -> TYPE_HEADER
            item == label -> TYPE_LABEL
            // coupons use their template key as view type
            item is CouponInfoVO -> item.tempKey
            else -> TYPE_ORDER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_ORDER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.order_comment_complete_item_order, parent, false)
            return OrderVh(view)
        } else if (viewType == TYPE_LABEL) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.order_comment_complete_item_label, parent, false)
            return LabelVh(view)
        } else if (viewType == TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.order_comment_complete_item_header, parent, false)
            return HeaderVh(view)
        } else {
            // Any other view type is a coupon template; the coupon service builds its holder and
            // receives viewType in two argument slots.
            val service = Nav.getService(ICouponService::class.java)
            if (service != null) {
                val holder = service.produceCouponViewHolder(viewType, parent, viewType)
                if (holder != null) {
                    return holder
                }
            }
        }
        // Reached when the service is absent or returns null. This yields an empty TextView
        // holder, which onBindViewHolder leaves unbound because it is not a BaseViewHolder.
        val view = TextView(parent.context)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OrderVh) {
            val item = mItems[position] as? OrderItemRateForm
            holder.setItem(item)
        } else if (holder is HeaderVh || holder is LabelVh) {
            Logs.d("Robinxxxxxxxx")
        } else {
            val vh = holder as? BaseViewHolder<CouponInfoVO>
            vh?.let {
                // A hard cast, which assumes that the item at a position with a coupon holder is a
                // CouponInfoVO.
                val c = mItems[position] as CouponInfoVO
                it.bindData(c)
            }
        }
    }

    companion object {
        private const val TYPE_HEADER = -1
        private const val TYPE_LABEL = -2
        private const val TYPE_ORDER = -3
    }

    inner class HeaderVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<YTRoundTextView>(R.id.look_my_comment).setOnClickListener { v ->
                PluginAgent.onClick(v)
                mListener?.lookComment()
            }
        }
    }

    inner class LabelVh(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class OrderVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set on each bind and read by the click handler, so a recycled holder reports its current
         * item; it is null when bound to a null item.
         */
        var mItem: OrderItemRateForm? = null

        init {
            itemView.findViewById<YTRoundTextView>(R.id.write_comment).setOnClickListener { v ->
                PluginAgent.onClick(v)
                mListener?.writeComment(mItem)
            }
        }

        fun setItem(item: OrderItemRateForm?) {
            mItem = item
            item?.let {
                // Views are looked up on every bind, and a null item leaves the previous image and
                // name in place.
                ImageLoader.load(itemView.findViewById<ImageView>(R.id.goods_img), it.picture)
                itemView.findViewById<TextView>(R.id.goods_name).text = it.itemName
            }
        }
    }

    /**
     * lookComment comes from the header button; writeComment carries the tapped order item, which
     * may be null.
     */
    interface OnItemClickListener {
        fun lookComment()

        fun writeComment(item: OrderItemRateForm?)
    }
}
