/*
 * Handles actions raised by cart item views. Each one becomes a dialog, a scheme or Nav
 * navigation, a call on the fragment's presenter or adapter, or a fragment UI update. Many
 * handlers then log a tracking event through DataPairs and TraceService. Delete confirmations hand
 * this listener to their button objects, so the dialog's choice is resolved there. Both coupon
 * entries set navigateToCouponListPage on the fragment only after navigation returns normally.
 */
package com.yt.mall.shoppingcart.base

import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

import cn.zalrerio.ui.widget.dialog.YTCommonDialog

import com.common.image.imagepacker.utils.ScreenUtils
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.ktx.box
import com.zalrerio.nav.Nav
import com.yt.mall.scheme.SchemeHandler
import com.yt.mall.shoppingcart.R
import com.yt.mall.shoppingcart.holder.ShopCartItemActionListener
import com.yt.mall.shoppingcart.response.FlashBuyItem
import com.yt.mall.shoppingcart.response.ShopCartItemVO
import com.yt.mall.shoppingcart.view.CartOptionDialog
import com.yt.util.DensityUtil
import com.yt.util.Logs
import com.yt.utils.ResourceUtil

import java.math.BigDecimal

import kotlin.math.min

class ShopCartItemListener(val fragment: ShopCartBaseFragment) : ShopCartItemActionListener {
    override fun oneKeyClearInvalidGoods() {
        // Nothing is deleted here; the buttons object gets this listener and the cancel and delete
        // labels.
        YTCommonDialog.DialogBuilder(fragment!!.mActivity)
                .setItemTitle("温馨提示")
                .setItemText("确定要删除全部失效商品吗？").setItemBtn(OneKeyClearInvalidButtons(this, "取消", "删除")).builder()

        // The event is logged as soon as the dialog is built, whether or not the user confirms.
        val pairs: DataPairs = DataPairs.getInstance()
        pairs.eventName("失效商品清除按钮")
        pairs.eventType("1")
        pairs.eventId("6.3.1.2.2")
        TraceService.onEvent(pairs)
    }

    override fun onBatchGoodsDelete(cartIds: String, errorMessage: String) {
        // An empty errorMessage falls back to the default prompt; otherwise the message itself is
        // shown. No tracking event is sent.
        YTCommonDialog.DialogBuilder(fragment!!.mActivity)
                .setItemTitle("温馨提示")
                .setItemText(if (TextUtils.isEmpty(errorMessage)) "确定要删除所选商品吗？" else errorMessage)
                .setItemBtn(BatchGoodsDeleteButtons(this, cartIds, "我再想想", "删除")).builder()

    }

    override fun onSingleRelativeGoodsDelete(cartIds: String, errorMessage: String) {
        // With a message, the user must confirm first. With an empty message, the presenter
        // deletes the goods at once, with 0 as its second argument.
        if (!TextUtils.isEmpty(errorMessage)) {
            YTCommonDialog.DialogBuilder(fragment!!.mActivity)
                    .setItemTitle("温馨提示")
                    .setItemText(errorMessage)
                    .setItemBtn(SingleRelativeGoodsDeleteButtons(this, cartIds, "我再想想", "删除")).builder()

        } else {
            fragment!!.mShopCarPresenter?.deleteSingleGoodsById(cartIds, 0)
        }
    }

    override fun onNoBatchSkuDelete(goods: ShopCartItemVO?) {
        // Passes false for noBatchParent, whereas singleDeleteAction forwards its caller's value.
        fragment!!.mNestedMainRecyclerAdapter?.getSinglePreDeleteRelativeCartIds(goods, false)

    }

    override fun itemOnLongClick(goods: ShopCartItemVO?, noBatchParent: Boolean) {
        goods?.let {
            val optionDialog = CartOptionDialog(fragment!!.mActivity)
            // The purchase option is hidden for invalid goods and for no-batch goods.
            optionDialog.hidePurchaseOption(!it.goodsValid() || it.isNoBatchGoodsType)
            // True only when regularItem is exactly true; null counts as false.
            optionDialog.cancelFavoriteOption(it.regularItem == true)
            optionDialog.setOptionClickListener(ItemLongClickOptionListener(this, it, noBatchParent))
            optionDialog.show()
        }
    }

    override fun onShopCarSelectAllChanged(selectAll: Boolean) {
        fragment!!.setCheckAllStatus(selectAll)
    }

    override fun onPreSubmitAmountChanged(amount: BigDecimal, selectCount: Int) {
        val amountHint = ResourceUtil.getString(R.string.cart_total_amount)
        // The amount is formatted into cart_total_amount; the color and bold spans then cover
        // index 4 through the end.
        val hintStr = String.format(amountHint, amount)
        val spanText = SpannableString(hintStr)
        val color = ResourceUtil.getColor(R.color.red_main)
        spanText.setSpan(ForegroundColorSpan(color), 4, spanText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanText.setSpan(StyleSpan(Typeface.BOLD), 4, spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // When the fragment has no view, neither text view is touched.
        val totalAmount = fragment!!.view?.findViewById<TextView>(R.id.vTotalAmount)
        totalAmount?.text = spanText

        val selectedCount = fragment.view?.findViewById<TextView>(R.id.vTotalSelectedCount)
        if (null != selectedCount) {
            val selectedHint = ResourceUtil.getString(R.string.cart_selected_product_count)
            selectedCount.text = String.format(selectedHint, selectCount)
        }
    }

    override fun activeShopCarSubmitButton(active: Boolean) {
        fragment!!.submitReady(active)
    }

    override fun takeStoreCoupon(storeId: String?, storeName: String?) {
        // An empty or null storeId returns before navigation and tracking. curStoreId is stored
        // before navigation is attempted.
        if (TextUtils.isEmpty(storeId)) return
        fragment!!.curStoreId = storeId!!
        try {
            // A non-numeric storeId makes toLong throw. The catch logs it and leaves
            // navigateToCouponListPage unset, and tracking still runs.
            Nav.from(fragment.mActivity)
                    .withLong("storeId", storeId?.toLong() ?: 0L)
                    .withString("title", "店铺优惠券")
                    .withString("from", "store")
                    .withString("point", "cart")
                    .to("/activity/couponList")
            fragment.navigateToCouponListPage = true
        }
        catch (e: Exception) {
            Logs.e("GeneralCartFragment", e.toString())
        }
        val pairs: DataPairs = DataPairs.getInstance()
        pairs.eventName("购物车店铺领券按钮")
        pairs.eventType("1")
        pairs.eventId("6.3.11.6.2")
        // The id goes in unquoted; storeId 123 gives {"store_id":123}.
        pairs.extendFields("{\"store_id\":" + storeId + "}")
        TraceService.onEvent(pairs)

    }

    override fun navigate2StoreHomePage(actionUrl: String?, singleStore: Boolean, storeId: String?) {
        // An empty URL returns without tracking; the event is logged only when singleStore is
        // true.
        if (TextUtils.isEmpty(actionUrl)) return
        SchemeHandler.dispatchUri(fragment!!.mActivity, Uri.parse(actionUrl))
        if (singleStore) {
            val pairs: DataPairs = DataPairs.getInstance()
            pairs.eventName("购物车店铺名称点击")
            pairs.eventType("1")
            pairs.eventId("6.3.11.6.1")
            pairs.extendFields("{\"store_id\":" + storeId + "}")
            TraceService.onEvent(pairs)
        }
    }

    override fun navigate2PlatformGoodsDetail(goods: ShopCartItemVO?) {
        // With null goods, the URL ends in itemId=null and is still dispatched; only the tracking
        // event is skipped.
        val url = "hipacapp://mall/Detail?itemId=" + goods?.itemId
        SchemeHandler.dispatchUri(fragment!!.mActivity, Uri.parse(url))
        if (null != goods) {
            val pairs: DataPairs = DataPairs.getInstance()
            pairs.eventName("点击商品跳转")
            pairs.eventType("1")
            pairs.eventId("6.3.1.2.12")
            // item_status takes the first label when goodsValid() (via box()) is true, otherwise
            // the second.
            pairs.extendFields("{\"item_id\":\"" + goods?.itemId + "\",\"item_status\":\"" + (if (goods?.goodsValid().box()) "有效" else "无效") + "\"}")
            TraceService.onEvent(pairs)
        }
    }

    override fun navigate2FlashBuyActivity(goods: ShopCartItemVO?) {
        // Returns, with no dispatch or tracking, when goods or its activityId is null.
        if (null == goods?.activityId) return
        var url = "hipacapp://mall/FlashBuyDetail?" + "flashBuyActivityId=" + goods?.activityId
        SchemeHandler.dispatchUri(fragment!!.mActivity, Uri.parse(url))

        TraceService.onEvent(DataPairs.getInstance()
                .eventName("购物车活动提示跳转巨划算页面")
                .eventId("6.3.11.4.1")
                .eventType("1"))
    }

    override fun navigate2StoreGoodsDetail(goodsInfo: ShopCartItemVO?, storeId: String?) {
        // storeId is appended only when non-empty. Item 5 with store 7 gives itemId=5&storeId=7;
        // with an empty store it gives just itemId=5.
        val sCharacter = if (TextUtils.isEmpty(storeId)) "" else "&storeId=" + storeId
        val url = "hipacapp://mall/Detail?itemId=" + goodsInfo?.itemId + sCharacter
        SchemeHandler.dispatchUri(fragment!!.mActivity, Uri.parse(url))
        if (null != goodsInfo) {
            val pairs: DataPairs = DataPairs.getInstance()
            pairs.eventName("点击商品跳转")
            pairs.eventType("1")
            pairs.eventId("6.3.1.2.12")
            pairs.extendFields("{\"item_id\":\"" + goodsInfo?.itemId + "\",\"item_status\":\"" + (if (goodsInfo.goodsValid().box()) "有效" else "无效") + "\"}")
            TraceService.onEvent(pairs)
        }
    }

    override fun takeShopCartCoupon() {
        val validGoodsIdList = fragment!!.mShopCarPresenter?.getValidGoodsIdList()
        // Returns with no navigation or tracking when the presenter is null or lists no valid
        // goods.
        if (validGoodsIdList.isNullOrEmpty()) return
        try {
            Nav.from(fragment.mActivity)
                    .withObject("itemIdList", validGoodsIdList)
                    .withString("title", "领取优惠券")
                    .withString("from", "item")
                    .withString("point", "cart")
                    .to("/activity/couponList")
            fragment.navigateToCouponListPage = true
        }
        catch (e: Exception) {
            Logs.e("GeneralCartFragment2", e.toString())
        }

        val pairs: DataPairs = DataPairs.getInstance()
        pairs.eventName("优惠券领取")
        pairs.eventId("6.3.1.1.1")
        pairs.eventType("1")
        TraceService.onEvent(pairs)
    }

    override fun updateShopCartItemCount(count: Int, goods: ShopCartItemVO?) {
        if (null == goods) return
        // A null cartId is sent as 0. The new count goes along with three empty strings and the
        // item's max and min limits.
        fragment!!.mShopCarPresenter?.updateGoodsPurchaseCount(goods.cartId ?: 0, count, "", "", "", goods.maxNum, goods.minNum)
    }

    override fun onItemFlashBuyHeaderClick(list: List<FlashBuyItem>?, goods: ShopCartItemVO?) {
        // A null list returns before tracking; an empty list still reaches the popup branch.
        if (null == list) return
        val size = list.size
        if (size == 1) {
            // A single entry opens its flash-sale detail directly, using flashId 0 when the entry
            // or its id is null.
            val intent = "hipacapp://mall/FlashBuyDetail?flashBuyActivityId=" + (list[0]?.flashId ?: 0L) + "&itemId=" + goods?.itemId
            SchemeHandler.dispatchUri(fragment!!.mActivity, Uri.parse(intent))
        } else {
            // Several entries refill the shared adapter and show in the bottom popup.
            fragment!!.flashBuyListAdapter?.setDatas(goods?.specCount ?: 0, goods?.itemId ?: 0, list)
            val bottomPopupMenu = fragment.bottomPopupMenu
            bottomPopupMenu?.let {
                it.resetTitleView()
                it.setTitle(ResourceUtil.getString(R.string.cart_ju_index_title))
                it.setAdapter(fragment.flashBuyListAdapter)
                it.divideLineVisible(false)
                val height = ScreenUtils.getScreenHeight(fragment.mActivity)

                val itemHeight = DensityUtil.dp2px(fragment.mActivity, 60f)
                val adapter = fragment.flashBuyListAdapter
                // The height is 60dp per adapter entry plus one extra row, capped at half the
                // screen. At 180px per row, 3 entries give 720px, which stays under a 1000px cap
                // on a 2000px screen; 10 entries give 1980px, capped to 1000.
                val realHeight = if (null != adapter) (1 + adapter.count) * itemHeight else height / 2
                val popHeight = min(realHeight, height / 2)
                it.showWithAnimate(popHeight)
            }
        }
        // Logged on both branches, including for an empty list.
        val pairs: DataPairs = DataPairs.getInstance()
        pairs.eventName("巨划算信息")
        pairs.eventType("1")
        pairs.eventId("6.3.1.2.1")
        TraceService.onEvent(pairs)
    }

    override fun windowShopping() {
        fragment!!.emptyButtonNavigation()
    }

    override fun singleDeleteAction(goods: ShopCartItemVO?, noBatchParent: Boolean) {
        // Forwards the caller's noBatchParent and, unlike onNoBatchSkuDelete, also logs a tracking
        // event.
        fragment!!.mNestedMainRecyclerAdapter?.getSinglePreDeleteRelativeCartIds(goods, noBatchParent)
        val pairs: DataPairs = DataPairs.getInstance()
        pairs.eventName("购物车巨划算异常删除按钮")
        pairs.eventId("6.3.1.2.13")
        pairs.eventType("1")
        TraceService.onEvent(pairs)
    }


}
