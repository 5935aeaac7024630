/*
 * Base holder for free-shipping SKU rows. It keeps the bound item, listens to the edit-number
 * widget and sends every count change to the FreeShippingActionListener. Counts reach
 * onCountChanged either from the widget callback or from a number dialog opened by
 * onEditNumberClick. The render helpers fill a row's title, property, price, limit text and edit
 * widget, and renderEditNumberView stores the item as the widget's tag.
 */
package com.zalrerio.search.freeship.recycler

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.zalrerio.ui.widget.input.EditNumberDialog
import cn.zalrerio.ui.widget.input.SpecialEditNumberDialog
import cn.zalrerio.ui.widget.input.YTEditNumView
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.ktx.box
import com.zalrerio.search.freeship.FreeShipEditNumberView
import com.zalrerio.search.freeship.vo.FreeShippingItemVO
import com.yt.util.Logs

open class FreeShipSkuBaseHolder(view: View, protected val mActionListener: FreeShippingActionListener? = null)
    : BaseViewHolder<FreeShippingItemVO>(view), YTEditNumView.StatusChangedListener {

    override fun initView() {

    }

    /**
     * Holds the last bound item, which seeds the dialog in onEditNumberClick; it is null until the
     * first bind.
     */
    private var itemBindData: FreeShippingItemVO? = null

    override fun onBindData(itemData: FreeShippingItemVO?) {
        itemBindData = itemData
    }

    // YTEditNumView.StatusChangedListener callback.

    override fun onCountChanged(tagObj: Any?, count: Int, plus: Boolean) {
        // If tagObj is not a FreeShippingItemVO, the listener receives null; the plus flag is not
        // passed on.
        mActionListener?.onSkuCountChanged(count, tagObj as? FreeShippingItemVO)
    }

    override fun onStatusChanged(status: Int) {

    }

    override fun onEditNumberClick() {
        handleNumberInput(itemBindData)
    }

    @Suppress("DEPRECATION")
    fun handleNumberInput(data: FreeShippingItemVO?) {
        try {
            // With null data, the dialog opens at 0 with both bounds set to 0.
            val purchaseNumber = data?.specCount ?: 0
            val dialog = SpecialEditNumberDialog(itemView.context).apply {
                this.initBounds(purchaseNumber, data?.minNum ?: 0, data?.maxNum ?: 0)
                // Input is capped at 5 digits, so the parsed number stays well within Int range.
                this.maxInputLength(5)
                this.setOnEditNumberListener(object : EditNumberDialog.OnEditNumberListener {
                    override fun onEditNumberChanged(s: String) {
                        var newPurchaseNumber = s.toInt()
                        // Negative input is clamped to 0 before it is compared.
                        if (newPurchaseNumber < 0) {
                            newPurchaseNumber = 0
                        }
                        // An unchanged count returns early, so the listener only hears about real
                        // changes.
                        if (data != null && newPurchaseNumber == data.specCount) {
                            return
                        }
                        // The item is passed directly rather than read from a view tag.
                        onCountChanged(data, newPurchaseNumber, false)
                    }
                })
            }
            dialog.showWithKeyboard()
        } catch (e: Exception) {
            Logs.e("MultiSkuHolder", "error$e")
        }
    }


    // common methods for update skuItem


    fun renderTitle(titleView: TextView?, data: FreeShippingItemVO?) {
        titleView?.text = data?.itemName
    }

    fun renderProperty(propertyView: TextView?, data: FreeShippingItemVO?) {
        propertyView?.text = data?.goodsPropertyText()
    }

    fun renderPrice(priceView: TextView?, data: FreeShippingItemVO?) {
        // Valid items show the price in #FA3246; all other items show it in #B0B0B0.
        val color = if (data?.valid.box()) "#FA3246" else "#B0B0B0"
        priceView?.setTextColor(Color.parseColor(color))
        priceView?.text = data?.itemSalePrice
    }

    fun renderLimitText(limitView: TextView?, data: FreeShippingItemVO?) {
        // A non-empty stock reminder takes priority over the invalid message.
        limitView?.text = if (!TextUtils.isEmpty(data?.stockRemindMessage)) {
            data?.stockRemindMessage
        } else {
            data?.invalidMessage
        }
        // Visibility depends only on showLimitMessage, whichever text was chosen above.
        limitView?.visibility = if (data?.showLimitMessage().box()) View.VISIBLE else View.GONE
    }

    fun renderEditNumberView(editView: FreeShipEditNumberView?, data: FreeShippingItemVO?) {
        // A null item leaves the widget unchanged.
        if (data == null) return

        editView?.run {
            setCount(data.specCount)
            // A null basePurchaseNum falls back to a step of 1.
            stepLength = data.basePurchaseNum ?: 1
            setMinusEnable(data.minus)
            setPlusEnable(data.plus)
            setEditable(true)
            val editNumberTextColor = if (data.valid) "#333333" else "#B0B0B0"
            setEditTextColor(Color.parseColor(editNumberTextColor))
            // Stores the item on the widget so that the row's item travels with the view.
            tag = data
        }
    }
}
