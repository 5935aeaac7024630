/*
 * Shows the goods of an after-sale order as rows, each filled from an OrderGoods, and turns taps
 * into navigation. setData swaps in the list and redraws every row. bindData fills the views and
 * stores the goods on the row view's tag, which onClick later reads back. A tap on the material
 * icon opens the material list for that item. A tap anywhere else on the row opens the refund or
 * exchange detail page and then tells the listener.
 */
package com.yt.mall.order.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.custom.view.IconTextView
import com.yt.mall.order.R
import com.yt.mall.order.model.OrderGoods
import com.yt.mall.webview.WebUrlMaker
import com.yt.utils.image.MakeImageUtil

class RefundOrderGoodsAdapter : RecyclerView.Adapter<RefundOrderGoodsAdapter.ViewHolder>() {

    /**
     * Held by reference as given to setData; null counts as empty, so getItemCount gives 0 and
     * onBindViewHolder is never reached with a null list.
     */
    private var mItems: List<OrderGoods>? = null
    private var mListener: AfterSaleOrderAdapter.OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder_order_goods = LayoutInflater.from(parent.context).inflate(R.layout.order_recy_order_list_item_goods, parent, false)
        return ViewHolder(viewHolder_order_goods)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(mItems?.get(position))
    }

    override fun getItemCount(): Int {
        return mItems?.size ?: 0
    }

    /**
     * Replaces the whole list and redraws every row; passing null clears the adapter.
     */
    fun setData(data: List<OrderGoods>?) {
        mItems = data
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: AfterSaleOrderAdapter.OnItemClickListener?) {
        mListener = listener
    }

    /**
     * The holder is the click handler for both the whole row and the material icon, so onClick
     * tells the two apart by view id.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private var data: OrderGoods? = null

        private var ivPreSale: ImageView? = null
        private var tvDeliveryTime: TextView? = null

        private var ivGoodsPicture: ImageView? = null
        private var tvGoodsName: TextView? = null
        private var tvCount: TextView? = null
        private var tvGoodsPrice: TextView? = null
        private var tvGoodsProperty: TextView? = null
        private var iconMaterial: IconTextView? = null

        init {
            ivPreSale = itemView.findViewById(R.id.icon_yushou)
            tvDeliveryTime = itemView.findViewById(R.id.yuji_time)
            ivGoodsPicture = itemView.findViewById(R.id.item_pic)
            tvGoodsName = itemView.findViewById(R.id.goods_name)
            tvCount = itemView.findViewById(R.id.count)
            tvGoodsPrice = itemView.findViewById(R.id.item_amount)
            tvGoodsProperty = itemView.findViewById(R.id.preference)
            iconMaterial = itemView.findViewById(R.id.icon_goods_material)
            itemView.setOnClickListener(this)
            iconMaterial?.setOnClickListener(this)
        }

        fun bindData(orderGoods: OrderGoods?) {
            data = orderGoods
            // The pre-sale icon shows only when the pre-sale date text is non-empty; a null or
            // empty date hides it and blanks the delivery time text.
            ivPreSale?.visibility = if (TextUtils.isEmpty(orderGoods?.preSellDateStr)) View.GONE else View.VISIBLE
            tvDeliveryTime?.text = if (TextUtils.isEmpty(data?.preSellDateStr)) "" else data?.preSellDateStr
            ivGoodsPicture?.let {
                ImageLoader.loadStringRes(it, MakeImageUtil.convertWebp(data?.itemPic, "140"))
            }
            tvGoodsName?.text = if (TextUtils.isEmpty(data?.itemName)) "" else data?.itemName
            tvCount?.text = data?.getItemSpecCount()
            tvGoodsPrice?.text = data?.getGoodsPrice()
            tvGoodsProperty?.text = data?.getPreference()
            // The material icon is shown only when haveMaterial is exactly true; false, null or a
            // null item hides it.
            iconMaterial?.visibility = if (data?.haveMaterial == true) View.VISIBLE else View.GONE
            iconMaterial?.text = data?.getHaveMaterial()
            // onClick reads the goods back from this tag, so a recycled holder acts on the item it
            // was last bound to.
            itemView.tag = data
        }

        override fun onClick(v: View?) {
            PluginAgent.onClick(v)
            val order = itemView.tag as OrderGoods?
            if (v?.id == R.id.icon_goods_material) {
                // The item id and name are put into a small JSON object and URL-encoded so they
                // travel as one query parameter.
                val params = Uri.encode("{\"itemId\":\"${order?.itemId}\",\"goodsName\":\"${order?.itemName}\"}")
                Nav.from(itemView.context).to("hipacapp://MaterialList?params=$params")
            } else {
                val saleOrderModel = order?.saleOrderModel
                val refundNumber = saleOrderModel?.refundNumber()
                val exchangeId = saleOrderModel?.exchangeId()
                // A refund number takes precedence; when it is null or empty the user goes to the
                // exchange detail built from exchangeId instead.
                if (!TextUtils.isEmpty(refundNumber)) {
                    Nav.from(itemView.context).to(WebUrlMaker.getRefundDetailUrl(refundNumber, 0, saleOrderModel?.orderItemLineId()))
                } else {
                    Nav.from(itemView.context).to(WebUrlMaker.getExchangeDetail(exchangeId))
                }
                // The listener is told after navigation starts and receives the row's sale order
                // model, which may be null.
                mListener?.onItemClicked(saleOrderModel)
            }
        }
    }
}
