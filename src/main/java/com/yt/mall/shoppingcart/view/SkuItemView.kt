/*
 * Renders one SKU row of a cart item: property text, sell price, struck-through original price,
 * limit text, a quantity editor, a delete icon and an "X<n>" count. The delete icon and long press
 * read this view's tag, and quantity edits read the editor's tag. Each tag is cast to
 * ShopCartItemVO, giving null if it is not one, and is passed to the bound
 * ShopCartItemActionListener. displayDynamicWithStatus switches between an editable layout for
 * valid goods and a read-only layout that shows only the count. For valid goods it also switches
 * between normal mode and edit mode.
 */
package com.yt.mall.shoppingcart.view

import android.content.Context
import android.graphics.Paint
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.zalrerio.ui.widget.input.EditNumberDialog
import cn.zalrerio.ui.widget.input.SpecialEditNumberDialog
import cn.zalrerio.ui.widget.input.YTEditNumView
import cn.zalrerio.ui.widget.input.YTSpecialEditNumView
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.shoppingcart.R
import com.yt.mall.shoppingcart.holder.ShopCartItemActionListener
import com.yt.mall.shoppingcart.response.ShopCartItemVO
import com.yt.util.Logs

class SkuItemView : RelativeLayout, YTEditNumView.StatusChangedListener, View.OnLongClickListener {
    private var tvNoBatchSkuProperty: TextView? = null
    private var tvNoBatchItemPrice: TextView? = null
    private var tvNoBatchItemOriginPrice: TextView? = null
    private var noBatchEditNumView: YTSpecialEditNumView? = null
    private var tvStock: TextView? = null
    private var iconDeleteSku: View? = null
    private var tvSkuNum: TextView? = null

    private var actionListener: ShopCartItemActionListener? = null
    /**
     * 单SKU
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val container = LayoutInflater.from(context).inflate(R.layout.cart_recy_item_sku_view_constraintlayout, this)
        iconDeleteSku = container.findViewById<View>(R.id.icon_delete_sku)
        tvNoBatchSkuProperty = container.findViewById<TextView>(R.id.tv_no_batch_sku_property)
        tvNoBatchItemPrice = container.findViewById<TextView>(R.id.tv_no_batch_sku_sell_price)
        tvNoBatchItemOriginPrice = container.findViewById<TextView>(R.id.tv_no_batch_sku_origin_price)
        noBatchEditNumView = container.findViewById<YTSpecialEditNumView>(R.id.no_batch_edit_number_view)
        tvStock = container.findViewById<TextView>(R.id.tv_sku_stock)
        tvSkuNum = container.findViewById<TextView>(R.id.tv_sku_num)
        // Assigning the flags replaces the paint's existing flags, so the original price is drawn
        // struck through and anti-aliased.
        tvNoBatchItemOriginPrice?.paint?.flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        noBatchEditNumView?.setStatusChangedListener(this)
        iconDeleteSku?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PluginAgent.onClick(v)
                // A missing or foreign tag becomes null, and the listener still receives that
                // null.
                val tagObj: ShopCartItemVO? = getTag() as? ShopCartItemVO
                actionListener?.onNoBatchSkuDelete(tagObj)
            }
        })
    }

    /**
     * Like the text setters below, this hides its view when the text is null or empty, so an
     * absent value takes up no space.
     */
    fun setSkuProperty(text: String?) {
        tvNoBatchSkuProperty?.text = text
        tvNoBatchSkuProperty?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    fun setItemPrice(text: Spanned?) {
        tvNoBatchItemPrice?.text = text
        tvNoBatchItemPrice?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    fun setItemOriginPrice(text: String?) {
        tvNoBatchItemOriginPrice?.text = text
        tvNoBatchItemOriginPrice?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    fun setItemLimitDesc(text: String?) {
        tvStock?.text = text
        tvStock?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    fun setSkuNum(num: Int) {
        tvSkuNum?.text = "X$num"
    }

    fun displayEditNumView(isActiveEditMode: Boolean) {
        // In edit mode the editor is made INVISIBLE rather than GONE, so it keeps its space and
        // the row does not shift; it is also disabled.
        noBatchEditNumView?.visibility =  if (isActiveEditMode) View.INVISIBLE else  View.VISIBLE
        noBatchEditNumView?.isEnabled = !isActiveEditMode
    }

    fun getEditNumView(): YTSpecialEditNumView? {
        return noBatchEditNumView
    }

    /**
     * Reads the text already set, so call it after setItemLimitDesc. In edit mode, non-empty text
     * is hidden but keeps its space, and empty text is removed.
     */
    fun displayLimitDescView(isActiveEditMode: Boolean) {
        val text: CharSequence? = tvStock?.getText()
        if (isActiveEditMode) {
            tvStock?.visibility = if (!(TextUtils.isEmpty(text))) View.INVISIBLE else View.GONE
        } else {
            tvStock?.visibility = if (!(TextUtils.isEmpty(text))) View.VISIBLE else View.GONE
        }
    }

    fun displayDynamicWithStatus(isActiveEditMode: Boolean, goodsValid: Boolean) {
        if (goodsValid) {
            iconDeleteSku?.visibility = View.VISIBLE
            tvSkuNum?.visibility = View.GONE
            displayEditNumView(isActiveEditMode)
            displayLimitDescView(isActiveEditMode)
            bindOnLongClickEvent(isActiveEditMode)
        } else {
            // For invalid goods the delete icon keeps its space but hides. The long-press binding
            // is left as it was.
            iconDeleteSku?.visibility = View.INVISIBLE
            noBatchEditNumView?.visibility = View.GONE
            tvStock?.visibility = View.GONE
            tvSkuNum?.visibility = View.VISIBLE
        }
    }

    fun bindActionListener(listener: ShopCartItemActionListener?) {
        actionListener = listener
    }

    fun bindOnLongClickEvent(activeOnLongClick: Boolean) {
        // Long press is active only outside edit mode; passing null removes the listener.
        setOnLongClickListener(if (activeOnLongClick) null else this)
    }

    override fun onEditNumberClick() {
        try {
            val tagObj: Any? = noBatchEditNumView?.getTag()
            val itemData: ShopCartItemVO? = tagObj as? ShopCartItemVO
            // Without an item, the bounds become 0 for count, minimum and maximum, and the step
            // becomes 1.
            val count: Int = itemData?.specCount ?: 0
            val dialog = SpecialEditNumberDialog(getContext())
            dialog.initBounds(count, itemData?.minNum ?: 0, itemData?.maxNum ?: 0)
            val searpNum: Int = itemData?.basePurchaseNum ?: 1
            dialog.setStepLength(searpNum)
            // Limits the typed quantity to five digits.
            dialog.maxInputLength(5)
            dialog.setOnEditNumberListener(object : EditNumberDialog.OnEditNumberListener {
                override fun onEditNumberChanged(num: String?) {
                    var count: Int = Integer.parseInt(num)
                    // Negative input is raised to 0 before rounding.
                    if (count < 0) {
                        count = 0
                    }
                    // A value equal to the current count is ignored; with no item, every value
                    // passes on.
                    if (itemData == null || count != itemData.specCount) {
                        // round down to a multiple of the base purchase number, at least one step
                        val searchNum: Int = itemData?.basePurchaseNum ?: 1
                        val remain: Int = count % searchNum
                        // Example: with step 6, input 14 leaves 2 and becomes 12, while inputs 4
                        // and 0 are below one step and become 6.
                        val newNum: Int = if (count >= searchNum) count - remain else searchNum
                        // Reported with plus set to false, and forwarded through onCountChanged to
                        // the listener.
                        onCountChanged(itemData, newNum, false)
                    }
                }

            })
            dialog.showWithKeyboard()
        } catch (e: Exception) {
            // Only errors while building or showing the dialog reach this handler; they are logged
            // and no dialog appears.
            Logs.e("BuyListActivity", "error", e!!)
        }
    }

    override fun onCountChanged(tagObj: Any?, count: Int, plus: Boolean) {
        actionListener?.updateShopCartItemCount(count, tagObj as? ShopCartItemVO)
    }

    /**
     * Status changes from the editor are ignored.
     */
    override fun onStatusChanged(status: Int) {
    }

    override fun onLongClick(v: View?): Boolean {
        // Returning true consumes the long press, so no click is delivered after it.
        actionListener?.itemOnLongClick(getTag() as? ShopCartItemVO, false);
        return true
    }
}
