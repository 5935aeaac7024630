/*
 * Binds a free-shipping entry with a single SKU to fixed views looked up once in initView: title,
 * property, price, limit text and a quantity editor. The holder registers itself as the editor's
 * listener once, when it is created, not on every bind. Rebinding therefore only refreshes the
 * displayed values.
 */
package com.zalrerio.search.freeship.recycler

import android.view.View
import android.widget.TextView
import com.zalrerio.search.R
import com.zalrerio.search.freeship.FreeShipEditNumberView
import com.zalrerio.search.freeship.vo.FreeShippingItemVO

class SingleSkuHolder(view: View, listener: FreeShippingActionListener? = null) : FreeShipSkuBaseHolder(view, listener) {
    private var tvGoodsName: TextView? = null
    private var tvProperty: TextView? = null
    private var tvPrice: TextView? = null
    private var editNumberView: FreeShipEditNumberView? = null
    private var tvLimit: TextView? = null
    private var mListener: FreeShippingActionListener? = listener
    private var bindData: FreeShippingItemVO? = null

    override fun initView() {
        super.initView()
        tvGoodsName = itemView.findViewById(R.id.tv_goods_name)
        tvProperty = itemView.findViewById(R.id.tv_property)
        tvPrice = itemView.findViewById(R.id.tv_price)
        editNumberView = itemView.findViewById(R.id.edit_number_view)
        tvLimit = itemView.findViewById(R.id.tv_limit)
        editNumberView?.statusChangedListener = this
    }

    override fun onBindData(itemData: FreeShippingItemVO?) {
        super.onBindData(itemData)
        renderTitle(tvGoodsName, data)
        renderProperty(tvProperty, data)
        renderPrice(tvPrice, data)
        renderEditNumberView(editNumberView, itemData)
        renderLimitText(tvLimit, itemData)

    }

}
