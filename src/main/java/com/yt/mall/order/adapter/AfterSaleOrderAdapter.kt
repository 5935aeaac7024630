/*
 * Shows a list of after-sale orders. Each row shows a remaining-time note, the amount, the status,
 * the time, a nested goods list and a row of action buttons. The adapter owns the order list:
 * setData replaces it and loadMoreData appends to it. Each ViewHolder binds one SaleOrderModel and
 * fills the buttons already in its layout from the model's button list. A button tap builds a web
 * URL from the button type through WebUrlMaker, opens it with Nav, and then passes the order to
 * the shared OnItemClickListener. That listener is also handed to each row's nested goods adapter.
 */
package com.yt.mall.order.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.mall.AppCoreRuntime
import com.yt.mall.order.R
import com.yt.mall.order.model.OrderButton
import com.yt.mall.order.model.SaleOrderBusinessType
import com.yt.mall.order.model.SaleOrderModel
import com.yt.mall.webview.WebUrlMaker
import com.yt.util.DensityUtil

class AfterSaleOrderAdapter : RecyclerView.Adapter<AfterSaleOrderAdapter.ViewHolder>() {

    /**
     * Backing list for every row; getItem and onBindViewHolder index it directly, so an
     * out-of-range position throws.
     */
    private val mItems = mutableListOf<SaleOrderModel>()

    private var mListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.order_refund_recy_list_item, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o = mItems[position]
        holder.bindData(o)
    }

    /**
     * A null list leaves the current items in place, while an empty list clears them.
     */
    fun setData(data: List<SaleOrderModel>?) {
        if (data == null) {
            return
        }
        mItems.clear()
        mItems.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Appended items are not checked for duplicates, and every row is redrawn rather than only the
     * new range.
     */
    fun loadMoreData(data: List<SaleOrderModel>?) {
        if (data == null) {
            return
        }
        mItems.addAll(data)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): SaleOrderModel {
        return mItems[position]
    }

    /**
     * Matches by equals, so this returns the first equal order, or -1 when none is present.
     */
    fun getItemPosition(data: SaleOrderModel): Int {
        return mItems.indexOf(data)
    }

    fun getDataListSize(): Int {
        return mItems.size
    }

    /**
     * Clicks read mListener when they happen, but a nested goods adapter keeps the listener it got
     * at its row's last bind.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun onItemClicked(data: SaleOrderModel?)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvRemainMsg: TextView?

        private val tvOrderTime //order time
                : TextView?

        private val tvOrderStatus //order status
                : TextView?

        private val tvOrderAmount //order amount
                : TextView?

        private val recyclerGoodsList //商品
                : RecyclerView?

        private val btnGroup: ViewGroup?
        private var data: SaleOrderModel? = null

        init {
            tvRemainMsg = itemView.findViewById(R.id.tv_remain_msg)
            tvOrderTime = itemView.findViewById(R.id.order_time)
            tvOrderStatus = itemView.findViewById(R.id.order_status)
            tvOrderAmount = itemView.findViewById(R.id.all_order_price_count)
            recyclerGoodsList = itemView.findViewById(R.id.orders_content)
            btnGroup = itemView.findViewById(R.id.llt_button_group)
            // Vertical scrolling is turned off so that the goods list does not scroll inside the
            // outer list. Each holder creates its goods adapter once and reuses it across binds.
            recyclerGoodsList?.let {
                it.layoutManager = object : LinearLayoutManager(itemView.context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                it.adapter = RefundOrderGoodsAdapter()
            }
        }

        fun bindData(dataModel: SaleOrderModel) {
            data = dataModel
            // The tag is read back just below to pick the order that the button clicks capture.
            itemView.tag = data
            tvRemainMsg?.let {
                it.text = data?.remainDesc()
            }
            // The note is hidden when remainDesc is null or empty.
            tvRemainMsg?.let { it.visibility = if (TextUtils.isEmpty(data?.remainDesc())) View.GONE else View.VISIBLE }

            tvOrderAmount?.let {
                it.text = data?.orderPayAmount() ?: ""
            }

            tvOrderStatus?.let {
                it.text = data?.orderStatusDesc() ?: ""
            }

            tvOrderTime?.let {
                it.text = data?.orderTime()
            }

            renderButtonList(itemView.tag as SaleOrderModel?)

            recyclerGoodsList?.let {
                // The safe cast means nothing is set if the list holds some other adapter.
                val goodsAdapter: RefundOrderGoodsAdapter? = it.adapter as? RefundOrderGoodsAdapter
                goodsAdapter?.setOnItemClickListener(mListener)
                goodsAdapter?.setData(data?.orderGoodsList)
            }
        }

        /**
         * Only as many buttons as the group has child views can appear, and extra list entries are
         * dropped. For example, with list [A, B, C] and four children, child 0 shows C, child 1 B,
         * child 2 A, and child 3 is hidden.
         */
        private fun renderButtonList(order: SaleOrderModel?) {
            // With a null button list, the button group is hidden.
            if (data?.buttonList() == null) {
                btnGroup?.visibility = View.GONE
                return
            }
            val count: Int = data?.buttonList()?.size ?: 0
            val childCount: Int = btnGroup?.childCount ?: 0
            for (index in 0 until childCount) {
                // Every child of the group must be a YTRoundTextView, since this cast throws
                // otherwise.
                val childAt = btnGroup?.getChildAt(index) as YTRoundTextView
                if (index < count) {
                    // buttons are filled in reverse order of the list
                    val button: OrderButton? = data?.buttonList()?.get(count - 1 - index)
                    childAt.text = button?.desc
                    // Color.parseColor throws on an unparseable string. With no textColor, the
                    // view keeps whatever color it already has.
                    if (!TextUtils.isEmpty(button?.textColor)) {
                        childAt.setTextColor(Color.parseColor(button?.textColor))
                    }
                    // An empty background or frame color falls back to transparent.
                    val bgColor = if (!TextUtils.isEmpty(button?.backgroundColor)) Color.parseColor(button?.backgroundColor) else Color.TRANSPARENT
                    val strokeColor = if (!TextUtils.isEmpty(button?.frameColor)) Color.parseColor(button?.frameColor) else Color.TRANSPARENT
                    childAt.setYtBackgroundColor(bgColor)
                    // Corner radius of 30dp and border of 1dp are converted to pixels on each
                    // bind.
                    childAt.setYtRadius(DensityUtil.dp2px(AppCoreRuntime.context, 30f))
                    childAt.setYtBorderWidthColor(DensityUtil.dp2px(AppCoreRuntime.context, 1f), strokeColor)
                    childAt.visibility = View.VISIBLE
                    // The click handler reads the button back from the tag, so a rebound view acts
                    // on its current button.
                    childAt.tag = button
                    childAt.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            PluginAgent.onClick(v)
                            val orderButton = v?.tag as OrderButton?
                            handleButtonClick(orderButton, order)
                        }
                    })
                } else {
                    // Leftover children from an earlier bind are hidden and lose their button.
                    childAt.visibility = View.GONE
                    childAt.tag = null
                }
            }
            // A non-null but empty list also hides the group.
            btnGroup?.visibility = if (count <= 0) View.GONE else View.VISIBLE
        }

        /**
         * A null button does nothing and the listener is not notified. Any type not matched below
         * opens the refund detail page. After navigation, the listener receives the order.
         */
        internal fun handleButtonClick(orderButton: OrderButton?, order: SaleOrderModel?) {
            if (orderButton == null) {
                return
            }
            when (orderButton.type) {
                SaleOrderBusinessType.RE_APPLY_REFUND -> {
                    val applyRefund: String = WebUrlMaker.getApplyRefund(order?.orderId(),
                            order?.refundNumber(), order?.orderItemLineId())
                    Nav.from(itemView.context).to(applyRefund)
                }
                SaleOrderBusinessType.VIEW_ORDER_DETAIL -> {
                    val orderDetailUrl: String = WebUrlMaker.getOrderDetailUrl(order?.orderId(), 0)
                    Nav.from(itemView.context).to(orderDetailUrl)
                }
                // All three of these status types open the same customer-service refund page.
                SaleOrderBusinessType.APPLY_SERVICE_STATUS_11, SaleOrderBusinessType.APPLY_SERVICE_STATUS_12,
                SaleOrderBusinessType.APPLY_SERVICE_STATUS_13 -> {
                    val applyCsRefund = WebUrlMaker.getApplyCsRefund("申请客服介入",
                            order?.refundNumber(), order?.orderItemLineId())
                    Nav.from(itemView.context).to(applyCsRefund)
                }
                SaleOrderBusinessType.APPLY_SELECT_SERVICE -> {
                    val refundOperate: String = WebUrlMaker.getApplyRefundSelect(order?.orderId(),
                            order?.refundNumber(), order?.orderItemLineId(), null, "服务选择")
                    Nav.from(itemView.context).to(refundOperate)
                }
                // Both exchange types open the exchange detail page by exchangeId.
                SaleOrderBusinessType.VIEW_EXCHANGE_GOODS_DETAIL, SaleOrderBusinessType.FILL_EXCHANGE_WAYBILL -> {
                    val exchangeIdJumpH5Url: String = WebUrlMaker.getExchangeDetail(order?.exchangeId())
                    Nav.from(itemView.context).to(exchangeIdJumpH5Url)
                }
                else -> {
                    val refundDetailUrl: String = WebUrlMaker.getRefundDetailUrl(order?.refundNumber(),
                            0, order?.orderItemLineId())
                    Nav.from(itemView.context).to(refundDetailUrl)
                }
            }
            if (mListener != null) {
                mListener?.onItemClicked(order)
            }
        }
    }
}
