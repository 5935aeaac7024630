/*
 * Fills in the shared cart fragment's hooks for the bonded-area cart: fixed tab and cart names,
 * the bonded product type, empty-state button text and navigation to home. Submitting opens the
 * order web page directly from the selected cart ids and records a tracking event. The border
 * pre-order check callback does nothing here.
 */
package com.yt.mall.shoppingcart.bonded

import android.net.Uri
import android.view.View
import android.widget.TextView

import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.yt.mall.base.H5UrlMaker
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.scheme.SchemeHandler
import com.yt.mall.shoppingcart.ShopCartConstants
import com.yt.mall.shoppingcart.base.ShopCartBaseFragment
import com.yt.mall.shoppingcart.response.PreOrderVO

class BondedShopCartFragment : ShopCartBaseFragment() {

    override fun setEmptyButtonText(button: View?) {
        (button as? TextView)?.setText("去逛逛")
    }

    override fun emptyButtonNavigation() {
        SchemeHandler.dispatchUri(mActivity, Uri.parse("hipacapp://mall/home"))
    }

    override fun preSubmitOrder(preOrderVO: PreOrderVO?, addressId: Long) {
        if (preOrderVO != null) {
            if (!preOrderVO.cartIds.isNullOrEmpty()) {
                // The order URL is percent-encoded so it travels intact as the single link query
                // value of the in-app web scheme.
                val link = "hipacapp://mall/Web?link=" + Uri.encode(H5UrlMaker.createBondedShopCarOrderUrl(preOrderVO.cartIds, addressId))
                Dispatcher.instance.dispatch(mActivity, Uri.parse(link))
            }
        }
        // Tracking runs even when nothing was dispatched. With a null preOrderVO or no ids, the
        // cart_ids field is an empty string.
        val cartIdsStr = preOrderVO?.cartIds?.joinToString(",") ?: ""
        TraceService.onEvent(DataPairs.getInstance().eventName("保税区直供-客户自购").eventId("6.3.1.6.2").eventType("1").extendFields("{\"cart_ids\":\"$cartIdsStr\"}"))

    }

    override fun getTabTitle(): String {
        // Example: with shopCartSize 3 the title is 保税区(3); at 0 or below the count is left off.
        return "保税区" + (if (shopCartSize > 0) "(" + shopCartSize + ")" else "")
    }

    override fun getShopCartName(): String {
        return "保税区"
    }

    override fun showBorderPreOrderCheckResult(cartIds: List<Long>?, addressId: Long?) {
        // Not used by the bonded cart.
    }

    override fun getShopCartType(): Int {
        return ShopCartConstants.BONDED_PRODUCT_TYPE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEditModeStatusChanged(isActiveEditMode: Boolean): String {
        return if (isActiveEditMode) "删除商品" else "立即代购"
    }

}
