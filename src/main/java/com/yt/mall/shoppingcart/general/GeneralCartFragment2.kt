/*
 * Sets up the domestic-warehouse cart tab by overriding hooks of ShopCartBaseFragment: the label
 * of the action button, the text and target of the empty-state button, the tab title with the item
 * count, and the cart type. On submit, preSubmitOrder sends the order URL to a web route through
 * Dispatcher and then reports a click event to TraceService.
 */
package com.yt.mall.shoppingcart.general

import android.net.Uri
import android.text.TextUtils
import android.view.View
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.yt.mall.base.H5UrlMaker
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.shoppingcart.ShopCartConstants
import com.yt.mall.shoppingcart.base.ShopCartBaseFragment
import com.yt.mall.shoppingcart.response.PreOrderVO

class GeneralCartFragment2 : ShopCartBaseFragment() {


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Picks the action button label: the delete text while edit mode is active, otherwise the
     * submit text.
     */
    override fun onEditModeStatusChanged(isActiveEditMode: Boolean): String {
        return if (isActiveEditMode) {
            "删除商品"
        } else {
            "提交"
        }
    }

    override fun showBorderPreOrderCheckResult(cartIds: MutableList<Long>,addressId: Long)

    {
    }

    /**
     * The cast gives null for any other view type, so the label is set only when the view is a
     * YTRoundTextView.
     */
    override fun setEmptyButtonText(button: View?) {
        (button as? YTRoundTextView)?.text = "逛逛巨划算"
    }

    override fun emptyButtonNavigation() {
        val intent = Uri.parse("hipacapp://mall/FlashBuyList")
        Dispatcher.instance.dispatch(activity, intent)
    }

    /**
     * Navigation needs cartIds to be non-null and non-empty, but the tracking event below is sent
     * every time, even when preOrderVO is null.
     */
    override fun preSubmitOrder(preOrderVO: PreOrderVO?,addressId: Long) {
        preOrderVO?.cartIds?.let {
            if (!it.isNullOrEmpty()) {
                val url = H5UrlMaker.createShopCarOrderUrl(it, addressId)
                // The H5 URL is percent-encoded so that its own query string stays inside the link
                // parameter and is not split into the outer URI.
                val intent = Uri.parse("hipacapp://mall/Web?link=${Uri.encode(url)}")
                Dispatcher.instance.dispatch(mActivity, intent)
            }
        }


        //点击统计
        val jhsList = preOrderVO?.activityIds
        // ext stays empty unless activity ids are present; for example, ids [12, 34] give jhsIds
        // "12,34" and ext {"jhs_id":"12,34"}.
        var ext = ""
        var jhsIds = ""
        if(jhsList != null) {
            jhsIds = jhsList.joinToString(",")
        }
        val pairs: DataPairs = DataPairs.getInstance()
        pairs.eventName("购物车提交按钮")
        pairs.eventType("1")
        pairs.eventId("6.3.11.3.1")
        if (!TextUtils.isEmpty(jhsIds)) ext = "{\"jhs_id\":\"$jhsIds\"}"
        pairs.extendFields(ext)
        // 埋点sdk调用
        TraceService.onEvent(pairs)
    }

    /**
     * For example, shopCartSize 3 gives "国内仓(3)", while a size of zero or less drops the bracketed
     * count.
     */
    override fun getTabTitle(): String = "国内仓${if (shopCartSize > 0) "(${shopCartSize})" else ""}"

    override fun getShopCartName(): String = "国内仓"

    override fun getShopCartType(): Int = ShopCartConstants.GENERAL_PRODUCT_TYPE
}
