/*
 * Binds one shopping-cart goods row. The constructor looks up every child view once and points
 * three click targets at one shared listener. renderItem stores the item, tags views with it,
 * loads the picture and title, then calls renderItemUISelf so subclasses can draw the rest. The
 * click handler and the check-icon redraw both read the item from itemData or from view tags, so
 * renderItem must run before either does anything useful. Subclasses add behaviour through the
 * open hooks, which run after the shared logic.
 */
package com.yt.mall.shoppingcart.holder

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.zalrerio.ui.widget.input.YTSpecialEditNumView
import cn.zalrerio.ui.widget.roundwidget.YTRoundIconTextView
import cn.zalrerio.ui.widget.roundwidget.YTRoundRelativeLayout
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.ui.widget.util.DensityUtil

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.view.EasyShape
import com.yt.custom.view.IconTextView
import com.yt.mall.shoppingcart.R
import com.yt.mall.shoppingcart.base.ShopCartGoodsItemBaseHolder
import com.yt.mall.shoppingcart.general.nested.ShopCartGoodsAdapter
import com.yt.mall.shoppingcart.response.ShopCartItemVO
import com.yt.utils.ResourceUtil
import com.yt.utils.image.MakeImageUtil
import com.yt.widgets.CircleImageView

/**
 * goodsAdapter may be null. In that case innerAdapter and actionListener stay null, every click
 * and long-click call becomes a no-op through safe calls, and isActiveEditMode reports false.
 */
open class CartBasicGoodsHolder(itemView: View, goodsAdapter: ShopCartGoodsAdapter? = null) : ShopCartGoodsItemBaseHolder(itemView) {
    protected var innerAdapter: ShopCartGoodsAdapter? = null
    protected var actionListener: ShopCartItemActionListener? = null
    /**
     * Null until the first renderItem call. After that it holds the last bound item, which the
     * click handler and changeGoodsSelectStatus read.
     */
    protected var itemData: ShopCartItemVO? = null
    /**
     * Holds the same view as itemView. If an id is missing from the inflated layout, findViewById
     * gives null and that field stays null; every later use is a safe call, so a layout may leave
     * out any of these views.
     */
    protected var holderItemView: View? = null
    protected var tvItemName: TextView? = null
    protected var tvItemProperty: YTRoundTextView? = null
    protected var ivItemPicture: CircleImageView? = null
    protected var ivPreSell: ImageView? = null
    protected var limitBuyEditContainer: RelativeLayout? = null
    protected var tvStock: TextView? = null
    protected var tvPreSellDate: TextView? = null
    protected var tvLimitBuy: TextView? = null
    protected var editNumView: YTSpecialEditNumView? = null
    protected var tvReducePrice: TextView? = null
    protected var tvItemPrice: TextView? = null
    protected var noBatchPropertyContainer: RelativeLayout? = null
    protected var tvNoBatchDeliverFee: TextView? = null
    protected var tvNoBatchPreSellDate: TextView? = null
    protected var iconTextNoBatchLimitMsg: YTRoundIconTextView? = null
    protected var tvItemInvalidMsg: TextView? = null
    protected var itemCheckContainer: RelativeLayout? = null
    protected var iconItemCheck: IconTextView? = null
    protected var activityCheckContainer: RelativeLayout? = null
    protected var iconActivityCheck: IconTextView? = null
    protected var activityInfoHeader: LinearLayout? = null
    protected var tvActivityInfo: TextView? = null
    protected var tvFlashActivityInvalidMsg: IconTextView? = null
    protected var flashBuyActivityHeader: RelativeLayout? = null
    protected var oneKeyClearInvalidContainer: RelativeLayout? = null
    protected var tvOneKeyClearInvalid: YTRoundTextView? = null
    protected var tvInvalidCount: TextView? = null
    protected var itemRelativeFlashBuyContainer: LinearLayout? = null
    protected var tvFlashBuyName: TextView? = null
    protected var iconTextFlashBuyDesc: IconTextView? = null
    protected var iconPurchaseFlashBuy: IconTextView? = null
    protected var itemPictureContainer: RelativeLayout? = null
    protected var itemRootView: YTRoundRelativeLayout? = null
    protected var noBatchSkuViewParent: LinearLayout? = null
    protected var cartItemDivider: View? = null
    protected var cartItemFlashBuyDivider: View? = null
    protected var tvNoBatchSpec: YTRoundTextView? = null
    protected var tvItemNumView: View? = null
    protected var tvFlashBuyItemDelete: YTRoundTextView? = null
    protected var tvErrorStatusMessage: TextView? = null

    /**
     * Reads the item back from the pressed view's tag, so the view must carry a ShopCartItemVO
     * tag, as renderItem sets on holderItemView and itemRootView. A missing tag passes null and
     * false. Returning true consumes the long press, so no click follows it.
     */
    protected val longClickListener = object : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            val shopCartItemVO = v?.tag as? ShopCartItemVO
            actionListener?.itemOnLongClick(shopCartItemVO, shopCartItemVO?.isNoBatchGoodsType ?: false)
            return true
        }
    }

    protected val itemClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Every click is reported to PluginAgent before it is routed by view id.
            PluginAgent.onClick(view)
            when (view.id) {
                R.id.tv_one_key_clear_invalid -> {
                    // 一键清除失效商品
                    actionListener?.oneKeyClearInvalidGoods()
                }
                R.id.rl_item_check -> {
                    // 单个选中
                    itemData?.parent?.changeSingleGoodsSelectStatus(isActiveEditMode(), itemData)
                    itemData?.let { handleItemSelectSelf(it) }
                    innerAdapter?.parent?.notifyShopCarSelectAllChanged()
                    innerAdapter?.parent?.notifyDataSetChanged()
                }
                R.id.rl_item_root_view -> {
                    // The item comes from the root view's tag set in renderItem, not from
                    // itemData. If the tag is missing, the condition is not true, so the platform
                    // detail call runs with a null item.
                    val shopCartItemVO = view.tag as? ShopCartItemVO
                    if (shopCartItemVO?.shouldNav2StoreGoodsDetail() == true) {
                        // An empty store id is passed when the item has no parent or the parent
                        // has no storeId.
                        actionListener?.navigate2StoreGoodsDetail(shopCartItemVO, shopCartItemVO.parent?.storeId ?: "")
                    } else {
                        actionListener?.navigate2PlatformGoodsDetail(shopCartItemVO)
                    }
                }
                else -> {
                    // Only three views are registered in this class, so this branch is reached
                    // only for views that subclasses attach itemClickListener to.
                    this@CartBasicGoodsHolder.handleClickSelf(view)
                }
            }
        }
    }

    init {
        // The adapter and its action listener are captured once, here. Swapping the adapter's
        // listener later is not seen by this holder.
        innerAdapter = goodsAdapter
        actionListener = goodsAdapter?.getActionListener()

        holderItemView = itemView
        tvItemName = holderItemView?.findViewById(R.id.tv_item_name)
        tvItemProperty = holderItemView?.findViewById(R.id.tv_item_property)
        ivItemPicture = holderItemView?.findViewById(R.id.iv_item_picture)
        ivPreSell = holderItemView?.findViewById(R.id.iv_preSell)
        limitBuyEditContainer = holderItemView?.findViewById(R.id.rl_buy_limit_edit_container)
        tvStock = holderItemView?.findViewById(R.id.tv_stock)
        tvPreSellDate = holderItemView?.findViewById(R.id.tv_deliver_date)
        tvLimitBuy = holderItemView?.findViewById(R.id.tv_buy_limit)
        editNumView = holderItemView?.findViewById(R.id.edit_number_view)
        tvReducePrice = holderItemView?.findViewById(R.id.tv_reduce_price)
        tvItemPrice = holderItemView?.findViewById(R.id.tv_item_price)
        noBatchPropertyContainer = holderItemView?.findViewById(R.id.rl_no_batch_property_container)
        tvNoBatchDeliverFee = holderItemView?.findViewById(R.id.tv_no_batch_item_delivery_fee)
        tvNoBatchPreSellDate = holderItemView?.findViewById(R.id.tv_no_batch_item_deliver_date)
        iconTextNoBatchLimitMsg = holderItemView?.findViewById(R.id.icon_no_batch_item_limit_msg)
        tvItemInvalidMsg = holderItemView?.findViewById(R.id.tv_item_invalid_msg)
        itemCheckContainer = holderItemView?.findViewById(R.id.rl_item_check)
        iconItemCheck = holderItemView?.findViewById(R.id.icon_item_check)
        activityCheckContainer = holderItemView?.findViewById(R.id.rl_activity_check)
        iconActivityCheck = holderItemView?.findViewById(R.id.icon_activity_check)
        activityInfoHeader = holderItemView?.findViewById(R.id.ll_activity_info_container)
        tvActivityInfo = holderItemView?.findViewById(R.id.tv_activity_info)
        tvFlashActivityInvalidMsg = holderItemView?.findViewById(R.id.tv_activity_invalid_msg)
        flashBuyActivityHeader = holderItemView?.findViewById(R.id.rl_flash_buy_act_header)
        oneKeyClearInvalidContainer = holderItemView?.findViewById(R.id.rl_invalid_header)
        tvOneKeyClearInvalid = holderItemView?.findViewById(R.id.tv_one_key_clear_invalid)
        tvInvalidCount = holderItemView?.findViewById(R.id.tv_invalid_count)
        itemRelativeFlashBuyContainer = holderItemView?.findViewById(R.id.ll_item_relative_flash_buy)
        tvFlashBuyName = holderItemView?.findViewById(R.id.tv_flash_buy_name)
        iconTextFlashBuyDesc = holderItemView?.findViewById(R.id.icon_item_flash_buy_desc)
        iconPurchaseFlashBuy = holderItemView?.findViewById(R.id.icon_purchase_flash_buy)
        itemPictureContainer = holderItemView?.findViewById(R.id.rl_main_picture_container)
        itemRootView = holderItemView?.findViewById(R.id.rl_item_root_view)
        noBatchSkuViewParent = holderItemView?.findViewById(R.id.ll_no_batch_sku_container)
        cartItemDivider = holderItemView?.findViewById(R.id.view_cart_item_divider)
        cartItemFlashBuyDivider = holderItemView?.findViewById(R.id.view_cart_flash_buy_item_divider)
        tvNoBatchSpec = holderItemView?.findViewById(R.id.tv_no_batch_item_spec)
        tvItemNumView = holderItemView?.findViewById(R.id.tv_cross_border_item_num)
        tvFlashBuyItemDelete = holderItemView?.findViewById(R.id.tv_flash_buy_delete)
        tvErrorStatusMessage = holderItemView?.findViewById(R.id.tv_error_status_message)

        // The check container's listener set here is replaced on every changeGoodsSelectStatus
        // call, depending on whether the item can be selected.
        tvOneKeyClearInvalid?.setOnClickListener(itemClickListener)
        itemCheckContainer?.setOnClickListener(itemClickListener)
        itemRootView?.setOnClickListener(itemClickListener)
    }

    override fun renderItem(data: ShopCartItemVO, position: Int) {
        itemData = data
        // Both tags are needed. The long-click listener reads whichever view it is attached to,
        // and root-view navigation reads itemRootView's tag.
        holderItemView?.setTag(data)
        itemRootView?.setTag(itemData)
        // The picture address first goes through MakeImageUtil.convertWebp with "200", and the
        // result is handed to ImageLoader for the picture view.
        ImageLoader.loadStringRes(ivItemPicture, MakeImageUtil.convertWebp(data.itemPicture, "200"))

        // The title turns grey 999999 when the item is invalid or limited by a flash-buy activity,
        // otherwise it is 333333. For example, a valid item with no flash limit gets 333333; an
        // invalid one gets 999999 even if it is flash-limited.
        val titleColor = if (!data.goodsValid() || data.flashBuyActivityLimitedGoods()) ResourceUtil.getColor(R.color.gray_999999) else ResourceUtil.getColor(R.color.gray_333333)
        tvItemName?.setTextColor(titleColor)
        tvItemName?.text = data.itemName
        // Runs last, so a subclass can override the name, colour or tags set above.
        renderItemUISelf(data, position)
    }

    open fun renderItemUISelf(data: ShopCartItemVO, position: Int) {
        // self render
    }

    /**
     * 子类个性化初始化
     */
    open fun initViewSelf() {

    }

    /**
     * Called from the item-check click after the parent has changed the selection and before the
     * adapter refresh.
     */
    open fun handleItemSelectSelf(data: ShopCartItemVO) {

    }

    open fun handleClickSelf(view: View) {

    }

    override fun isActiveEditMode(): Boolean {
        // Without an adapter, every edit-mode check in this class treats the row as being in
        // normal mode.
        return innerAdapter?.isActiveEditMode() ?: false
    }

    /**
     * Picks one of four icon states. Selected items get the selected glyph, red, 18dp, whatever
     * their validity. Unselected items where goodsValid() is false get a grey rounded label
     * reading 失效. Unselected valid items get the unchecked glyph if goodsCanSelect passes, else
     * the disabled glyph at 19dp.
     */
    override fun changeGoodsSelectStatus() {
        if (itemData?.cartItemSelected == true) {
            iconItemCheck?.run {
                text = ResourceUtil.getString(R.string.icon_shop_car_check_selected)
                setTextColor(ResourceUtil.getColor(R.color.red_ed3a4a))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                // Clearing the background and padding undoes the rounded invalid shape if this
                // same icon view drew it on an earlier call.
                background = null
                setPadding(0, 0, 0, 0)
            }
        } else {
            // Compared with == false, so a null itemData falls through to the valid branches
            // rather than the invalid label.
            if (itemData?.goodsValid() == false) {
                iconItemCheck?.run {
                    // The shape, text, size, colour and 4dp horizontal padding together turn the
                    // glyph view into a small text badge. The later branches must reset each of
                    // these properties.
                    EasyShape(this).buildRectByDP(8, 0,
                            ResourceUtil.getColor(R.color.gray_B3B3B3),
                            ResourceUtil.getColor(R.color.gray_B3B3B3))
                    text = "失效"
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                    setTextColor(ResourceUtil.getColor(R.color.pure_white))
                    setPadding(DensityUtil.dp2px(4f), 0, DensityUtil.dp2px(4f), 0)
                }
            } else {
                // The padding reset is shared by both branches below, while each branch clears the
                // background itself.
                iconItemCheck?.setPadding(0, 0, 0, 0)
                if (itemData?.goodsCanSelect(isActiveEditMode()) == true) {
                    iconItemCheck?.run {
                        text = ResourceUtil.getString(R.string.icon_shop_car_no_checked)
                        setTextColor(ResourceUtil.getColor(R.color.gray_bbbbbb))
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                        background = null
                    }
                } else {
                    iconItemCheck?.run {
                        text = ResourceUtil.getString(R.string.icon_shop_car_check_unable)
                        setTextColor(ResourceUtil.getColor(R.color.gray_e8e8e8))
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f)
                        background = null
                    }

                }
            }
        }

        itemCheckContainer?.run {
            // INVISIBLE rather than GONE keeps the container's space, so the row's content does
            // not shift when the checkbox is hidden.
            visibility = if (itemData?.showItemCheckBox(isActiveEditMode()) == true) View.VISIBLE else View.INVISIBLE
        }

        // Uses the same goodsCanSelect check as the icon choice, so a row showing the disabled
        // glyph has no click handler and tapping it changes nothing.
        itemCheckContainer?.setOnClickListener(if (itemData?.goodsCanSelect(isActiveEditMode()) == true) itemClickListener else null)
    }

}
