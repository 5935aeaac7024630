/*
 * Renders one cross-border goods row using CartBasicGoodsHolder's views. It switches between the
 * valid layout and the invalid-message layout, and fills in the property, stock, pre-sale and
 * limit texts. It then re-anchors the quantity and price views within their RelativeLayout
 * according to which of those texts ended up visible. It finishes by refreshing the selection
 * state.
 */
package com.yt.mall.shoppingcart.border

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import com.yt.mall.shoppingcart.R
import com.yt.mall.shoppingcart.general.nested.ShopCartGoodsAdapter
import com.yt.mall.shoppingcart.holder.CartBasicGoodsHolder
import com.yt.mall.shoppingcart.response.ShopCartItemVO
import com.yt.utils.ResourceUtil

class BorderGoodsHolder(itemView: View, goodsAdapter: ShopCartGoodsAdapter? = null): CartBasicGoodsHolder(itemView, goodsAdapter) {

    override fun renderItemUISelf(data: ShopCartItemVO, position: Int) {
        if(data.goodsValid()) {
            oneKeyClearInvalidContainer?.visibility = View.GONE
            tvItemInvalidMsg?.visibility = View.GONE
            limitBuyEditContainer?.visibility = View.VISIBLE
        } else {
            limitBuyEditContainer?.visibility = View.GONE
            tvItemInvalidMsg?.visibility = View.VISIBLE
            tvItemInvalidMsg?.text = data.invalidMessage
            oneKeyClearInvalidContainer?.visibility = if(data.showClearInvalidHeader()) View.VISIBLE else View.GONE
            tvInvalidCount?.text = data.invalidHeaderInfo
        }

        // Hides the divider on the first goods row of a store.
        cartItemDivider?.visibility = if (data.storeFirstGoods()) View.GONE else View.VISIBLE

        val defaultBg = ResourceUtil.getColor(if (data.goodsValid()) R.color.gray_F6F7F9 else R.color.pure_white)
        tvItemProperty?.setYtBackgroundColor(defaultBg)
        val properties = data.crossBorderGoodsPropertyText()
        tvItemProperty?.text = properties
        tvItemProperty?.visibility = if(TextUtils.isEmpty(properties)) View.GONE else View.VISIBLE
        // The invalid message takes priority over the stock reminder. If both are empty, the stock
        // view is hidden.
        val stockText = if (!TextUtils.isEmpty(data.invalidMessage)) data.invalidMessage else data.stockRemindMessage
        tvStock?.visibility = if(TextUtils.isEmpty(stockText)) View.GONE else View.VISIBLE
        tvStock?.text = stockText
        tvPreSellDate?.visibility = if (data.showPreSellIcon()) View.VISIBLE else View.GONE
        ivPreSell?.visibility = if (data.showPreSellIcon()) View.VISIBLE else View.GONE
        tvPreSellDate?.text = data.preSellDate

        tvLimitBuy?.visibility = if (TextUtils.isEmpty(data.limitDesc)) View.GONE else View.VISIBLE
        tvLimitBuy?.text = data.limitDesc
        (tvItemNumView?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.BELOW, when {
            tvLimitBuy?.visibility == View.VISIBLE -> R.id.tv_buy_limit
            tvPreSellDate?.visibility == View.VISIBLE -> R.id.tv_deliver_date
            else -> R.id.tv_stock
        })

        if(TextUtils.isEmpty(data.reducedPrice)) {
            tvReducePrice?.visibility = View.GONE
            // Without a reduced price, the price lines up with the bottom of the number editor.
            val numberLP = tvItemPrice?.layoutParams as RelativeLayout.LayoutParams
            numberLP.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.edit_number_view)
        } else {
            tvReducePrice?.visibility = View.VISIBLE
            val numberLP = tvItemPrice?.layoutParams as RelativeLayout.LayoutParams
            // With a reduced price, the price sits above it, and the bottom alignment is removed
            // because a reused holder may still carry it from an earlier bind.
            numberLP.addRule(RelativeLayout.ABOVE, R.id.tv_reduce_price)
            numberLP.removeRule(RelativeLayout.ALIGN_BOTTOM)
        }
        // Bonded adapters show getBondedItemTaxSalePrice; all others show itemSalePrice.
        tvItemPrice?.text = if(innerAdapter?.isBondedGoodsType() == true) data.getBondedItemTaxSalePrice() else data.itemSalePrice

        tvReducePrice?.text = data.itemReducePrice
        changeGoodsSelectStatus()
    }

}
