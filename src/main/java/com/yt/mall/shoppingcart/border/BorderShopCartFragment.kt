/*
 * Fills in the shared cart fragment's hooks for the overseas direct-mail cart: names, tab title,
 * direct product type and empty-state navigation. Submitting first turns the selected string ids
 * into numbers and asks the presenter for a border pre-order check. It does not open the order
 * page itself. showBorderPreOrderCheckResult opens the order web page with the ids and address it
 * is given.
 */
package com.yt.mall.shoppingcart.border

import android.net.Uri
import android.text.TextUtils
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

class BorderShopCartFragment : ShopCartBaseFragment() {

    override fun showBorderPreOrderCheckResult(cartIds: List<Long>?, addressId: Long?) {
        // Both arguments must be non-null; a null cartIds or addressId throws NullPointerException
        // here.
        openBorderOrderPage(cartIds!!, addressId!!)
    }

    override fun setEmptyButtonText(button: View?) {
        (button as? TextView)?.setText("去逛逛")
    }

    override fun emptyButtonNavigation() {
        SchemeHandler.dispatchUri(mActivity, Uri.parse("hipacapp://mall/home"))
    }

    override fun preSubmitOrder(preOrderVO: PreOrderVO?, addressId: Long) {
        val selectedIds = preOrderVO?.cartIds
        val cartIds = ArrayList<Long>()
        selectedIds?.run {
            for(idStr in this) {
                // Empty id strings are skipped, and a non-numeric one makes toLong throw
                // NumberFormatException. Example: ["12", "", "7"] becomes [12, 7].
                if(!TextUtils.isEmpty(idStr)) {
                    cartIds.add(idStr.toLong())
                }
            }
        }
        // No check request is sent when no usable id was selected, but the tracking event below
        // still fires with the raw selected strings.
        if(cartIds.isNotEmpty()) {
            mShopCarPresenter?.checkBorderShopCartPreOrder(cartIds, addressId)
        }
        val cartIdsStr = selectedIds?.joinToString(",") ?: ""
        TraceService.onEvent(DataPairs.getInstance().eventName("海外直邮-立即代购").eventId("6.3.1.6.1").eventType("1").extendFields("{\"cart_ids\":\"$cartIdsStr\"}"))
    }

    override fun getTabTitle(): String {
        return "海外直邮" + (if (shopCartSize > 0) "(" + shopCartSize + ")" else "")
    }

    private fun openBorderOrderPage(cartIds: List<Long>, addressId: Long) {
        // The order URL is percent-encoded so it fits as the link query value of the in-app web
        // scheme.
        val link = "hipacapp://mall/Web?link=" + Uri.encode(H5UrlMaker.createBorderShopCarOrderurl(cartIds, addressId))
        Dispatcher.instance.dispatch(mActivity, Uri.parse(link))
    }

    override fun getShopCartName(): String {
        return "海外直邮"
    }

    override fun getShopCartType(): Int {
        return ShopCartConstants.DIRECT_PRODUCT_TYPE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEditModeStatusChanged(isActiveEditMode: Boolean) : String {
        return if(isActiveEditMode) "删除商品" else "立即代购"
    }


}
