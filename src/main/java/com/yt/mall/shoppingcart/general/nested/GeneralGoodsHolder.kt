/*
 * Binds one shopping-cart goods item (ShopCartItemVO) to a list row. It picks which blocks show
 * for valid or invalid goods, batch or per-sku ("no batch") goods, flash-buy or free-shipping
 * headers, and edit mode. renderItemUISelf first sets visibility and text. It then re-anchors the
 * quantity editor, the price and the flash-buy container with RelativeLayout rules that depend on
 * what ended up visible, so visibility must be settled before those rules run. Clicks from several
 * views share itemClickListener and are told apart by view id in handleClickSelf. Quantity changes
 * from the editor or the number dialog go to actionListener.updateShopCartItemCount, and editor
 * status changes report trace events.
 */
package com.yt.mall.shoppingcart.general.nested

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.zalrerio.ui.widget.input.EditNumberDialog
import cn.zalrerio.ui.widget.input.SpecialEditNumberDialog
import cn.zalrerio.ui.widget.input.YTEditNumView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.box
import com.zalrerio.nav.Nav
import com.yt.custom.view.IconTextView
import com.yt.mall.shoppingcart.R
import com.yt.mall.shoppingcart.holder.CartBasicGoodsHolder
import com.yt.mall.shoppingcart.response.ShopCartItemVO
import com.yt.mall.shoppingcart.view.SkuItemView
import com.yt.util.Logs
import com.yt.utils.ResourceUtil

class GeneralGoodsHolder(itemView: View, goodsAdapter: ShopCartGoodsAdapter?) : CartBasicGoodsHolder(itemView, goodsAdapter), YTEditNumView.StatusChangedListener {

    /**
     * Free-shipping header. It is shown only when no flash-buy header applies, it opens the
     * free-shipping list when clicked, and trace data is bound to it on every render.
     */
    private var freeShipActivityHeader: RelativeLayout? = null
    private var tvFreeShipInfo: TextView? = null
    private var iconStroller : IconTextView? = null

    init {
        initViewSelf()
    }

    override fun initViewSelf() {
        freeShipActivityHeader = itemView.findViewById(R.id.rl_free_ship_header)
        tvFreeShipInfo = itemView.findViewById(R.id.tv_free_ship)
        iconStroller = itemView.findViewById(R.id.icon_stroller)
        // Plus, minus and input events from the quantity editor come back through onStatusChanged,
        // which reports them as trace events.
        editNumView?.setStatusChangedListener(this)
        // All of these views share one listener, so handleClickSelf must match each of their ids.
        itemRelativeFlashBuyContainer?.setOnClickListener(itemClickListener)
        activityCheckContainer?.setOnClickListener(itemClickListener)
        activityInfoHeader?.setOnClickListener(itemClickListener)
        tvFlashBuyItemDelete?.setOnClickListener(itemClickListener)

        freeShipActivityHeader?.setOnClickListener(itemClickListener)// 凑单
    }

    /**
     * Runs on every bind of a reused row, so each branch sets visibility for both outcomes and
     * does not rely on the previous item's state.
     */
    override fun renderItemUISelf(data: ShopCartItemVO, position: Int) {
        var isValid = data.goodsValid()
        if (isValid) {
            oneKeyClearInvalidContainer?.visibility = View.GONE
            tvItemInvalidMsg?.visibility = View.GONE
            // Valid per-sku goods use one quantity editor per sku row, so the single-quantity
            // container is hidden and the sku rows are filled.
            if (data.isNoBatchGoodsType) {
                limitBuyEditContainer?.visibility = View.GONE
                noBatchSkuViewParent?.visibility = View.VISIBLE
                noBatchPropertyContainer?.visibility = View.VISIBLE
                renderNoBatchSkuItems(data)
            } else {
                limitBuyEditContainer?.visibility = View.VISIBLE
                noBatchSkuViewParent?.visibility = View.GONE
                noBatchPropertyContainer?.visibility = View.GONE
            }
        } else {
            limitBuyEditContainer?.visibility = View.GONE
            // Invalid per-sku goods still list their sku rows, but the property container stays
            // hidden.
            if (data.isNoBatchGoodsType) {
                noBatchSkuViewParent?.visibility = View.VISIBLE
                noBatchPropertyContainer?.visibility = View.GONE
                renderNoBatchSkuItems(data)
            } else {
                noBatchSkuViewParent?.visibility = View.GONE
                noBatchPropertyContainer?.visibility = View.GONE
            }
            // 一键清除失效商品
            tvItemInvalidMsg?.visibility = View.VISIBLE
            tvItemInvalidMsg?.text = data.invalidMessage
            // The clear-invalid header shows only on the item where showClearInvalidHeader() is
            // true, and tvInvalidCount is filled either way.
            oneKeyClearInvalidContainer?.visibility = if (data.showClearInvalidHeader()) View.VISIBLE else View.GONE
            tvInvalidCount?.text = data.invalidHeaderInfo
        }

        tvNoBatchSpec?.text = data.basePurchaseDesc // 单品购买基数
        tvNoBatchSpec?.visibility = if (data.showNoBatchSpec()) View.VISIBLE else View.GONE
        tvNoBatchDeliverFee?.text = data.noBatchGoodsPropertyText()
        tvNoBatchPreSellDate?.visibility = if (data.showPreSellIcon()) View.VISIBLE else View.GONE
        tvNoBatchPreSellDate?.text = data.preSellDate // 单品预售时间

        // Invalid goods and flash-buy-limited goods get a white property background. All other
        // goods get light gray.
        var bgColor = ResourceUtil.getColor(if (!data.goodsValid() || data.flashBuyActivityLimitedGoods()) R.color.pure_white else R.color.gray_F6F7F9)
        tvItemProperty?.setYtBackgroundColor(bgColor)
        var goodsProperty = if (data.isNoBatchGoodsType) data.noBatchGoodsPropertyText() else data.goodsPropertyText()
        tvItemProperty?.text = goodsProperty
        // 有效商品 && 按单品购买 跳过不展示
        if (data.goodsValid() && data.isNoBatchGoodsType) {
            tvItemProperty?.visibility = View.GONE
        } else {
            // Invalid goods and batch goods show the property line only when its text is
            // non-empty.
            tvItemProperty?.visibility = if (!TextUtils.isEmpty(goodsProperty)) View.VISIBLE else View.GONE
        }


        // The delete shortcut shows only for valid goods that flash-buy limits; it is dispatched
        // to singleDeleteAction in handleClickSelf.
        tvFlashBuyItemDelete?.visibility = if (data.goodsValid() && data.flashBuyActivityLimitedGoods()) View.VISIBLE else View.GONE

        //剩余库存不足提醒
        tvStock?.visibility = if (TextUtils.isEmpty(data.stockRemindMessage)) View.GONE else View.VISIBLE
        tvStock?.text = data.stockRemindMessage
        tvErrorStatusMessage?.visibility = if (TextUtils.isEmpty(data.invalidMessage)) View.GONE else View.VISIBLE
        tvErrorStatusMessage?.text = data.invalidMessage

        tvPreSellDate?.visibility = if (data.showPreSellIcon()) View.VISIBLE else View.GONE
        ivPreSell?.visibility = if (data.showPreSellIcon()) View.VISIBLE else View.GONE
        tvPreSellDate?.text = data.preSellDate // 预售

        // 限购
        tvLimitBuy?.visibility = if (TextUtils.isEmpty(data.limitDesc)) View.GONE else View.VISIBLE
        tvLimitBuy?.text = data.limitDesc

        // 购买数量
        editNumView?.setCount(data.specCount)
        editNumView?.setMinusEnable(data.minus)
        editNumView?.setPlusEnable(data.plus)
        editNumView?.setEditable(true)
        // onCountChanged receives this tag as tagObj and casts it to ShopCartItemVO. It is the
        // holder's itemData, not the data parameter.
        editNumView?.tag = itemData

        // 根据限购动态调整位置
        val layoutParams = editNumView?.layoutParams
        // The editor is anchored only when its params are RelativeLayout params; otherwise
        // containerLayout stays null and addRule is skipped.
        var containerLayout: RelativeLayout.LayoutParams? = null
        if (layoutParams is RelativeLayout.LayoutParams) {
            containerLayout = layoutParams as RelativeLayout.LayoutParams
        }
        // Anchor precedence is the limit text first, then the pre-sell date, then the error
        // message. For example, with limitDesc empty and a pre-sell date shown, the editor goes
        // below tv_deliver_date. A later addRule with BELOW replaces the previous anchor.
        val belowViewId: Int
        if (tvLimitBuy?.visibility == View.VISIBLE) {
            belowViewId = R.id.tv_buy_limit
        } else if (tvPreSellDate?.visibility == View.VISIBLE) {
            belowViewId = R.id.tv_deliver_date
        } else {
            belowViewId = R.id.tv_error_status_message
        }
        containerLayout?.addRule(RelativeLayout.BELOW, belowViewId)

        // With no reduced price, the sale price aligns its bottom with the quantity editor.
        if (TextUtils.isEmpty(data.reducedPrice)) {
            tvReducePrice?.visibility = View.GONE
            val intervalPriceContainerLayout = tvItemPrice?.layoutParams
            val payPriceContainerLayout = intervalPriceContainerLayout as RelativeLayout.LayoutParams
            payPriceContainerLayout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.edit_number_view)
        } else {
            tvReducePrice?.visibility = View.VISIBLE
            val intervalPriceContainerLayout = tvItemPrice?.layoutParams
            val intervalContainerLayout = intervalPriceContainerLayout as RelativeLayout.LayoutParams
            intervalContainerLayout.addRule(RelativeLayout.ABOVE, R.id.tv_reduce_price)
            // ALIGN_BOTTOM is removed so the price sits above the reduced-price line instead of
            // aligning with the editor.
            intervalContainerLayout.removeRule(RelativeLayout.ALIGN_BOTTOM)
        }
        tvItemPrice?.text = data.itemSalePrice// 原价
        tvReducePrice?.text = data.itemReducePrice // 减价后或者可减价的价格

        // 活动详情标题展示, 通用商品只有普通商品有活动轻标题信息
        var optimizeRule = R.id.rl_flash_buy_act_header
        if (data.showFlashBuyActivityHeader()) {
            freeShipActivityHeader?.visibility = View.GONE
            flashBuyActivityHeader?.visibility = View.VISIBLE

            // A running activity shows its info text. Otherwise the invalid message replaces it,
            // and the hidden view's text is cleared.
            if (data.isFlashBuyActivityStartAndNormal()) {
                tvActivityInfo?.visibility = View.VISIBLE
                tvActivityInfo?.text = data.flashBuyActivityInfo()
                tvFlashActivityInvalidMsg?.visibility = View.GONE
                tvFlashActivityInvalidMsg?.text = ""
            } else {
                tvActivityInfo?.visibility = View.GONE
                tvActivityInfo?.text = ""

                tvFlashActivityInvalidMsg?.visibility = View.VISIBLE
                tvFlashActivityInvalidMsg?.text = data.flashBuyActivityInvalidMsg()
            }
            optimizeRule = R.id.rl_flash_buy_act_header
        } else if (data.showFreeShipActivityHeader()) {
            optimizeRule = R.id.rl_free_ship_header
            flashBuyActivityHeader?.visibility = View.GONE
            freeShipActivityHeader?.visibility = View.VISIBLE

            // freeShipActivities is looked up by activityKey. first fills the header text and
            // second fills the icon text, and both become null when the parent or the entry is
            // absent.
            val freeShipActivity = data.parent?.freeShipActivities?.get(data.activityKey)
            tvFreeShipInfo?.text = freeShipActivity?.first
            iconStroller?.text = freeShipActivity?.second

        } else {
            flashBuyActivityHeader?.visibility = View.GONE
            freeShipActivityHeader?.visibility = View.GONE
        }

        val flashBuyContainerLayout = itemRelativeFlashBuyContainer?.layoutParams as? RelativeLayout.LayoutParams
        flashBuyContainerLayout?.addRule(RelativeLayout.BELOW, optimizeRule)
        itemRelativeFlashBuyContainer?.visibility = if (data.showItemFlashBuyHeader()) View.VISIBLE else View.GONE
        iconTextFlashBuyDesc?.text = data.itemFlashBuyDesc()
        tvFlashBuyName?.text = data.itemFlashBuyName()

        // In edit mode the editor is INVISIBLE, so it keeps its layout space. It is disabled, and
        // long-click is removed.
        if (isActiveEditMode()) {
            editNumView?.visibility = View.INVISIBLE
            editNumView?.isEnabled = false

            handleNoBatchSku(true, data.goodsValid())
            itemRootView?.setOnLongClickListener(null)
        } else {
            // Outside edit mode, flash-buy-limited goods still cannot change quantity.
            if (data.flashBuyActivityLimitedGoods()) {
                editNumView?.visibility = View.INVISIBLE
                editNumView?.isEnabled = false
            } else {
                editNumView?.visibility = View.VISIBLE
                editNumView?.isEnabled = true
            }

            handleNoBatchSku(false, data.goodsValid())
            itemRootView?.setOnLongClickListener(longClickListener)
        }

        cartItemFlashBuyDivider?.visibility = if (!data.shouldDisplayItemDivider()) View.GONE else View.VISIBLE// 最底部Divider 与goodsValid无关

        // Both selection refreshes run after visibility is set, because changeFlashBuySelectStatus
        // reads activityCheckContainer's visibility.
        changeGoodsSelectStatus()
        changeFlashBuySelectStatus()

        // top free_ship
        val hashCodePair = DataPairs.getInstance()
        hashCodePair.eventName("去凑单")
        hashCodePair.eventType("1")
        hashCodePair.eventId("6.3.1.2.14")
        hashCodePair.extendFields("{\"store_id\":\"${data.parent?.storeId ?: ""}\"}")
        hashCodePair.needAreaExpose(true)
        hashCodePair.dataUniqueId(data.hashCode().toString())
        // data-binding
        TraceCarrier.bindDataPairs(freeShipActivityHeader, hashCodePair)
    }

    /**
     * Child 0 of noBatchSkuViewParent is a placeholder, so child i shows sku i-1. Rows are added
     * on demand and never removed. Surplus rows are hidden and untagged for reuse. When
     * itemSkuList is null the block is skipped and existing rows keep their earlier content.
     */
    private fun renderNoBatchSkuItems(data: ShopCartItemVO) {
        iconTextNoBatchLimitMsg?.visibility = if (data.goodsValid() && data.showNoBatchLimitedMsg()) View.VISIBLE else View.GONE
        iconTextNoBatchLimitMsg?.text = data.noBatchLimitDesc()

        // noBatchSkuViewParent 第一个子视图是一个空layout 占位图
        data.itemSkuList?.let { skuList ->
            val requestCount = skuList.size - (noBatchSkuViewParent?.childCount ?: 0) + 1
            if (requestCount > 0) {
                for (i in 0 until requestCount) {
                    val skuItemView = SkuItemView(itemView.context)
                    skuItemView.bindActionListener(actionListener)
                    noBatchSkuViewParent?.addView(skuItemView)
                }
            }
            // The fallback of 1 makes the loop empty when the parent view is null.
            val currentChildCount = noBatchSkuViewParent?.childCount ?: 1
            val dataCount = data.itemSkuList?.size ?: 0
            for (index in 1 until currentChildCount) {
                var dataIndex = index - 1
                val v = noBatchSkuViewParent?.getChildAt(index)
                val skuItemView = if (v is SkuItemView) v else null
                if (dataIndex < dataCount) {
                    // 更新数据并展示
                    val noBatchSkuItem = data.itemSkuList?.get(dataIndex)

                    // This back-reference is rewritten on each bind, so a sku always points at the
                    // goods currently rendered.
                    noBatchSkuItem?.noBatchSkuParent = data// 设置父商品

                    skuItemView?.setSkuProperty(noBatchSkuItem?.noBatchSkuDesc())// 组合规格说明
                    skuItemView?.setItemPrice(noBatchSkuItem?.noBatchSkuPrice) // 组合规格的商品价格
                    // A non-empty origin price gets a yuan prefix, for example "12.50" becomes
                    // "￥12.50". An empty or null price gives an empty string.
                    skuItemView?.setItemOriginPrice(if (!TextUtils.isEmpty(noBatchSkuItem?.originPrice)) "￥${noBatchSkuItem?.originPrice}" else "") // 组合规格商品原价
                    skuItemView?.setItemLimitDesc(noBatchSkuItem?.stockRemindMessage) // 库存提醒
                    skuItemView?.setSkuNum(noBatchSkuItem?.specCount ?: 0)
                    val specEditNumView = skuItemView?.getEditNumView()
                    specEditNumView?.setCount(noBatchSkuItem?.specCount ?: 0)
                    // Each plus or minus moves by basePurchaseNum, which defaults to 1 when the
                    // sku is null.
                    specEditNumView?.setStepLength(noBatchSkuItem?.basePurchaseNum ?: 1)// 购买步长
                    specEditNumView?.setMinusEnable(noBatchSkuItem?.minus ?: false)
                    specEditNumView?.setPlusEnable(noBatchSkuItem?.plus ?: false)
                    specEditNumView?.setEditable(true)
                    // Both the editor and the row carry the sku item as their tag, not the parent
                    // goods.
                    specEditNumView?.tag = noBatchSkuItem

                    skuItemView?.visibility = View.VISIBLE
                    skuItemView?.tag = noBatchSkuItem
                } else {
                    // 重置
                    skuItemView?.visibility = View.GONE
                    // A cleared tag keeps a hidden row from being mistaken for live sku data.
                    skuItemView?.tag = null
                }
            }
        }
    }

    /**
     * Called for every view given itemClickListener. It dispatches on view id.
     */
    override fun handleClickSelf(view: View) {
        if (R.id.ll_activity_info_container == view.id) {
            // The goods are read from itemRootView's tag, not from itemData.
            val goods = itemRootView?.tag as? ShopCartItemVO
            actionListener?.navigate2FlashBuyActivity(goods)
        } else if (R.id.ll_item_relative_flash_buy == view.id) {
            actionListener?.onItemFlashBuyHeaderClick(itemData?.cartFlashAppTOList, itemData)
        } else if (R.id.rl_activity_check == view.id) {
            // The group selection is changed first. Then select-all state is notified, and finally
            // the whole parent list is refreshed so the other rows in the group redraw.
            itemData?.run {
                parent?.changeGroupSelectStatus(isActiveEditMode(), itemData)
            }
            innerAdapter?.run {
                parent?.notifyShopCarSelectAllChanged()
            }
            innerAdapter?.run {
                parent?.notifyDataSetChanged()
            }
        } else if (R.id.tv_flash_buy_delete == view.id) {
            actionListener?.singleDeleteAction(itemData, itemData?.isNoBatchGoodsType ?: false)
        } else if (R.id.rl_free_ship_header == view.id) { // 包邮信息 点击去凑单
            // Navigation happens only for a non-zero activityId, and a missing parent, activity or
            // id falls back to 0.
            val activityId = itemData?.parent?.activities?.get(itemData?.activityKey)?.activityId ?: 0L
            val storeId = itemData?.parent?.storeId ?: ""
            val supplierId = itemData?.parent?.supplyId ?: ""
            if (activityId != 0L) {
                val activityObj = JsonObject()
                activityObj.addProperty("optionValue", "$activityId")
                activityObj.addProperty("optionCode", "activity_" + activityId)

                val squareObj = JsonObject()
                squareObj.addProperty("optionValue", supplierId)
                squareObj.addProperty("optionCode", "supplier_" + supplierId)

                // For example, activityId 42 and supplier "s1" give
                // [{"optionValue":"42","optionCode":"activity_42"},{"optionValue":"s1","optionCode":"supplier_s1"}]
                // as filterOptionList.
                val jsonArray = JsonArray()
                jsonArray.add(activityObj)
                jsonArray.add(squareObj)
                val url = "hipacapp://mall/FreeshippingList?shopVisitChannel=cart&storeId=$storeId&filterOptionList=${jsonArray}"
                Nav.from(itemView.context).to(url)
            }
        }
    }

    /**
     * The icon is restyled only while the check container is visible. The click listener is always
     * reset from groupCanSelect.
     */
    override fun changeFlashBuySelectStatus() {
        val showFlashBuy = activityCheckContainer?.visibility == View.VISIBLE
        if (showFlashBuy) {
            if (itemData?.groupSelected() == true) {
                // 选中状态
                iconActivityCheck?.run {
                    text = ResourceUtil.getString(R.string.icon_shop_car_check_selected)
                    setTextColor(ResourceUtil.getColor(R.color.red_ed3a4a))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                }
            } else if (itemData?.isFlashBuyActivityStartAndNormal() == false) {
                // 活动结束
                iconActivityCheck?.run {
                    text = ResourceUtil.getString(if (isActiveEditMode()) R.string.icon_shop_car_no_checked else R.string.icon_shop_car_check_forbidden)
                    setTextColor(ResourceUtil.getColor(if (isActiveEditMode()) R.color.gray_bbbbbb else R.color.gray_EAEAEA))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (isActiveEditMode()) 18f else 20f)
                }
            } else {
                // 未选中状态
                iconActivityCheck?.run {
                    text = ResourceUtil.getString(R.string.icon_shop_car_no_checked)
                    setTextColor(ResourceUtil.getColor(R.color.gray_bbbbbb))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                }
            }
        }
        // When the group cannot be selected in the current mode, the listener is removed so taps
        // do nothing.
        val needCheck = itemData?.groupCanSelect(isActiveEditMode()) ?: false
        activityCheckContainer?.setOnClickListener(if (needCheck) {
            itemClickListener
        } else {
            null
        })
    }

    override fun onCountChanged(tagObj: Any?, count: Int, plus: Boolean) {
        // Tags that are not ShopCartItemVO reach the listener as null.
        actionListener?.updateShopCartItemCount(count, tagObj as? ShopCartItemVO)
    }

    /**
     * The dialog starts at the current count and is bounded by minNum and maxNum, each defaulting
     * to 0. Input is limited to 5 digits.
     */
    override fun onEditNumberClick() {
        try {
            val origin = itemData?.specCount ?: 0
            val editNumberDialog = SpecialEditNumberDialog(itemView.context)
            editNumberDialog.initBounds(origin, itemData?.minNum ?: 0, itemData?.maxNum ?: 0)
            editNumberDialog.maxInputLength(5)
            editNumberDialog.setOnEditNumberListener(object : EditNumberDialog.OnEditNumberListener {
                override fun onEditNumberChanged(number: String?) {
                    var count = Integer.parseInt(number)
                    // Negative input is clamped to 0. An unchanged count, for example 5 entered
                    // when specCount is 5, fires no update.
                    if (count < 0) {
                        count = 0
                    }
                    if (count != itemData?.specCount) {
                        onCountChanged(itemData, count, false)
                    }
                }
            })
            editNumberDialog.showWithKeyboard()
        } catch (e: Exception) {
            Logs.e("GeneralGoodsItemHolder", "error$e")
        }
    }

    override fun onStatusChanged(status: Int) {
        // Each editor action reports its own trace event, and any other status is ignored.
        when (status) {
            // 减号
            YTEditNumView.STATUS_MINUS -> {

                DataPairs.getInstance().apply {
                    eventName("购物车减号按钮")
                    eventType("1")
                    eventId("6.3.11.2.2")
                }.let {
                    TraceService.onEvent(it)
                }
            }
            // 加号
            YTEditNumView.STATUS_PLUS -> {
                DataPairs.getInstance().apply {
                    eventName("购物车加号按钮")
                    eventType("1")
                    eventId("6.3.11.2.1")
                }.let {
                    TraceService.onEvent(it)
                }
            }

            // 数量输入
            YTEditNumView.STATUS_INPUT -> {
                DataPairs.getInstance().apply {
                    eventName("购物车数量输入")
                    eventType("1")
                    eventId("6.3.11.2.3")
                }.let {
                    TraceService.onEvent(it)
                }
            }

        }

    }

    /**
     * Every child is visited, including the placeholder, which is skipped by the SkuItemView cast.
     */
    private fun handleNoBatchSku(isActiveEditMode: Boolean, goodsValid: Boolean) {
        // 更改按单购买商品布局
        val childCount = noBatchSkuViewParent?.childCount ?: 0
        if (noBatchSkuViewParent != null) {
            for (index in 0 until childCount) {
                val v = noBatchSkuViewParent?.getChildAt(index)
                (v as? SkuItemView)?.displayDynamicWithStatus(isActiveEditMode, goodsValid)
            }
        }
    }

    override fun handleItemSelectSelf(data: ShopCartItemVO) {
        // The free-shipping condition is recalculated for the item's parent only for the
        // general-goods adapter type, using the current edit mode.
        if (innerAdapter?.isGeneralGoodsType().box()) {
            itemData?.parent?.calculateFreeShipCondition(isActiveEditMode())
        }

    }
}
