/*
 * Binds a free-shipping list entry that has several SKUs. The base class renders the shared title,
 * and one inflated row per SKU is added to a container. Each row shows its own property, price,
 * limit text and quantity editor. Count changes from a row's editor, or from the number dialog
 * that opens when it is clicked, go to the action listener together with that row's item.
 */
package com.zalrerio.search.freeship.recycler

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalrerio.ui.widget.input.EditNumberDialog
import cn.zalrerio.ui.widget.input.SpecialEditNumberDialog
import cn.zalrerio.ui.widget.input.YTEditNumView
import com.zalrerio.search.R
import com.zalrerio.search.freeship.FreeShipEditNumberView
import com.zalrerio.search.freeship.vo.FreeShippingItemVO
import com.yt.util.Logs

class MultiSkuHolder(view: View, listener: FreeShippingActionListener? = null) : FreeShipSkuBaseHolder(view, listener) {
    private var tvGoodsName: TextView? = null
    private var llSkuContainer: LinearLayout? = null

    override fun initView() {
        super.initView()
        tvGoodsName = itemView.findViewById(R.id.tv_goods_title)
        llSkuContainer = itemView.findViewById(R.id.ll_sku_container)
    }

    override fun onBindData(itemData: FreeShippingItemVO?) {
        super.onBindData(itemData)
        renderTitle(tvGoodsName, itemData)
        renderSkuItems(itemData?.itemSkuList)
    }

    private fun renderSkuItems(list: List<FreeShippingItemVO>?) {
        llSkuContainer?.let { parent ->
            parent.removeAllViews()
            list?.forEach { item ->
                item?.let {
                    // Inflated with attachToRoot false so the row gets the container's layout
                    // params but is attached only by the addView below.
                    val itemView = LayoutInflater.from(context)
                            .inflate(R.layout.search_recycler_item_free_shipping_sku, parent, false)
                    val tvProperty = itemView.findViewById<TextView>(R.id.tv_sku_property)
                    val tvPrice = itemView.findViewById<TextView>(R.id.tv_sku_price)
                    val editNumberView = itemView.findViewById<FreeShipEditNumberView>(R.id.sku_edit_view)
                    val tvLimit = itemView.findViewById<TextView>(R.id.tv_sku_limit)
                    renderProperty(tvProperty, item)
                    renderPrice(tvPrice, item)
                    renderLimitText(tvLimit, item)
                    renderEditNumberView(editNumberView, item)
                    // A fresh listener for each row captures that row's item, so dialog edits
                    // update the right SKU.
                    editNumberView?.statusChangedListener = object : YTEditNumView.StatusChangedListener {

                        override fun onCountChanged(tagObj: Any?, count: Int, fromUser: Boolean) {
                            // tagObj is cast back to the item; a tag of any other type reaches the
                            // listener as null.
                            mActionListener?.onSkuCountChanged(count, tagObj as? FreeShippingItemVO)
                        }

                        override fun onStatusChanged(specStatus: Int) {
                        }

                        override fun onEditNumberClick() {
                            try {
                                val countValue: Int = item.specCount
                                val dialog = SpecialEditNumberDialog(this@MultiSkuHolder.itemView.context)
                                // The dialog starts from the item's current count and is bounded
                                // by its minNum and maxNum.
                                dialog.initBounds(countValue, item.minNum, item.maxNum)
                                dialog.maxInputLength(5)
                                dialog.setOnEditNumberListener(object : EditNumberDialog.OnEditNumberListener {
                                    override fun onEditNumberChanged(string: String) {
                                        val count = string.toInt()
                                        // Negative input is clamped to 0, e.g. -3 becomes 0. An
                                        // unchanged value, such as 4 when specCount is already 4,
                                        // is dropped without notifying anyone.
                                        val countCurrent: Int = if (count < 0) 0 else count
                                        if (countCurrent != item.specCount) {
                                            // Passes the item as the tag so the cast in
                                            // onCountChanged recovers it; fromUser is false for
                                            // dialog entries.
                                            onCountChanged(item, countCurrent, false)
                                        }
                                    }

                                })
                                dialog.showWithKeyboard()
                            } catch (ex: Exception) {
                                // Failures while building or showing the dialog are only logged,
                                // and the count is left unchanged.
                                Logs.e("MultiSkuHolder", "error$ex")
                            }

                        }
                    }
                    llSkuContainer?.addView(itemView)
                }
            }
        }
    }

}
