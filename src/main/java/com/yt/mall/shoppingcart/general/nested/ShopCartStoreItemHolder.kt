/*
 * ViewHolder for one store row in the cart: a header with a check box, the store name, a coupon
 * entry and navigation icons, above a nested RecyclerView of the store's goods. init builds the
 * nested list once, with a ShopCartGoodsAdapter that shares the parent ShopCartStoreAdapter, its
 * recycled view pool and its cart type. bindData then fills the header from a CartStoreVO and
 * passes its itemList to that adapter. onClick sends navigation and coupon taps to the action
 * listener; a tap on the check box changes selection on the CartStoreVO and makes the parent
 * adapter redraw every row.
 */
package com.yt.mall.shoppingcart.general.nested

import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.roundwidget.YTRoundRelativeLayout
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.ktx.box
import com.yt.custom.view.IconTextView
import com.yt.mall.shoppingcart.R
import com.yt.mall.shoppingcart.holder.ShopCartItemActionListener
import com.yt.mall.shoppingcart.response.CartStoreVO
import com.yt.mall.shoppingcart.response.IShopCartItem
import com.yt.utils.ResourceUtil

class ShopCartStoreItemHolder(itemView: View, adapter: ShopCartStoreAdapter? = null) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private var itemData: CartStoreVO? = null

    private var parentAdapter: ShopCartStoreAdapter? = adapter

    /**
     * Taken once when the holder is built, so a listener assigned to the parent adapter later is
     * not seen here, unlike in the goods adapter.
     */
    private var actionListener: ShopCartItemActionListener? = adapter?.actionListener

    private var holderItemView: View? = itemView

    private var storeItemContainer: YTRoundRelativeLayout? = itemView.findViewById(R.id.rl_store)

    private var storeHeaderView: RelativeLayout? = holderItemView?.findViewById(R.id.rl_store_header)

    private var iconStoreCheck: IconTextView? = holderItemView?.findViewById(R.id.icon_store_check)

    private var tvStoreName: TextView? = holderItemView?.findViewById(R.id.tv_store_name)

    private var iconViewStore: IconTextView? = holderItemView?.findViewById(R.id.icon_store_view)

    private var tvTakeCoupon: TextView? = holderItemView?.findViewById(R.id.tv_store_take_coupon)

    private var iconStoreSymbol: IconTextView? = holderItemView?.findViewById(R.id.icon_store_symbol)

    private var goodsRecycler: RecyclerView? = holderItemView?.findViewById(R.id.recycler_store)

    private var itemGoodsAdapter: ShopCartGoodsAdapter? = null

    init {
        if (goodsRecycler != null) {
            goodsRecycler?.isNestedScrollingEnabled = false
        }
        goodsRecycler?.apply {
            isFocusableInTouchMode = false
            // Sharing the parent's pool lets goods holders be reused across store rows, instead of
            // each nested list keeping its own pool.
            setRecycledViewPool(parentAdapter?.acquireSharedRecyclerPool())
            layoutManager = NoScrollLinearLayoutManager(holderItemView?.context)
            // With no parent adapter, the cart type falls back to the literal 2.
            itemGoodsAdapter = ShopCartGoodsAdapter(adapter, parentAdapter?.shopCarType ?: 2)
            this.adapter = itemGoodsAdapter
        }
        storeHeaderView?.setOnClickListener(this)
        tvStoreName?.setOnClickListener(this)
        iconStoreCheck?.setOnClickListener(this)
        tvTakeCoupon?.setOnClickListener(this)
    }

    /**
     * Any input that is not a CartStoreVO is ignored, so the holder keeps showing its previous
     * binding.
     */
    fun bindData(data: IShopCartItem, position: Int) {
        if (data is CartStoreVO) {
            itemData = data
            holderItemView?.tag = data
            storeHeaderView?.visibility = if (data.showStoreInfo()) View.VISIBLE else View.GONE
            iconViewStore?.visibility = if (data.showStoreNavigationIcon()) View.VISIBLE else View.GONE
            iconStoreSymbol?.visibility = if (data.showStoreNavigationIcon()) View.VISIBLE else View.GONE
            tvStoreName?.text = data.storeName
            // The name is dark when the navigation icon shows and light gray otherwise.
            tvStoreName?.setTextColor(
                ResourceUtil.getColor(
                    if (data.showStoreNavigationIcon()) {
                        R.color.gray_333333
                    } else {
                        R.color.gray_b0b0b0
                    }
                )
            )
            tvTakeCoupon?.visibility = if (data.hasStoreCoupon == true) View.VISIBLE else View.GONE
            // INVISIBLE, unlike GONE, keeps the check box's space in the header layout while it is
            // hidden.
            iconStoreCheck?.visibility = if (data.showStoreCheckBox()) View.VISIBLE else View.INVISIBLE
            iconStoreCheck?.isEnabled = data.showStoreCheckBox()

            // Runs only for an invalid store that has goods. Its first item is marked
            // first-invalid when the store is at position 0, or when the row before it is a valid
            // CartStoreVO; otherwise it is passed false. Example: for rows valid, invalid,
            // invalid, only the store at position 1 passes true, so the marker appears once at the
            // boundary.
            if (true == data.itemList?.isNotEmpty() && !data.storeValid) {
                if (position == 0) {
                    data.itemList?.get(0)?.ensureFirstInvalid(true)
                } else {
                    //前一个门店有效时，当前门店第一个商品标记为首个失效项
                    data.itemList?.get(0)?.ensureFirstInvalid((parentAdapter?.dataSource?.get(position - 1) as? CartStoreVO)?.storeValid == true)
                }
            }
            changeStoreSelectStatus()
            itemGoodsAdapter?.setData(data.itemList)
        }
    }

    override fun onClick(v: View?) {
        // The tracking agent is told of the click before the click is handled.
        PluginAgent.onClick(v)
        when(v?.id) {
            R.id.rl_store_header -> {
                itemData?.let {
                    // The header opens the store page only when isSingleStore() is true; a tap on
                    // the store name navigates in every case and passes the flag on.
                    if(it.isSingleStore().box()) {
                        actionListener?.navigate2StoreHomePage(it.businessQualificationLinkUrl,true,it.storeId)

                    }
                }
            }
            R.id.tv_store_name -> {
                actionListener?.navigate2StoreHomePage(itemData?.businessQualificationLinkUrl,itemData?.isSingleStore()?:false,itemData?.storeId)
            }
            R.id.icon_store_check -> {
                // Selection changes on the data model first. For general carts the free-shipping
                // condition is then recomputed. Last, the parent updates its select-all state and
                // redraws all rows, which rebinds this row and its check icon.
                itemData?.changeStoreSelectStatus(parentAdapter?.isEditModeActive()?:false)
                if (parentAdapter?.isGeneralGoodsType.box()) {
                    itemData?.calculateFreeShipCondition(parentAdapter?.isEditModeActive()?:false)
                }
                parentAdapter?.notifyShopCarSelectAllChanged()
                parentAdapter?.notifyDataSetChanged()
            }
            R.id.tv_store_take_coupon -> {
                actionListener?.takeStoreCoupon(itemData?.storeId,itemData?.storeName)
            }
        }
    }

    /**
     * Draws one of three looks: selected (red, 18dp), selectable but not selected (gray, 18dp), or
     * forbidden (light gray, 19dp).
     */
    private fun changeStoreSelectStatus() {
        if (itemData?.storeSelected == true) {
            iconStoreCheck?.text = ResourceUtil.getString(R.string.icon_shop_car_check_selected)
            iconStoreCheck?.setTextColor(ResourceUtil.getColor(R.color.red_ed3a4a))
            iconStoreCheck?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        } else {
            val isEnable = itemData?.isStoreSelectAllEnable(parentAdapter?.isEditModeActive() ?: false) ?: false
            iconStoreCheck?.text =
                ResourceUtil.getString(if (isEnable) R.string.icon_shop_car_no_checked else R.string.icon_shop_car_check_forbidden)
            iconStoreCheck?.setTextColor(ResourceUtil.getColor(if (isEnable) R.color.gray_bbbbbb else R.color.gray_EAEAEA))
            iconStoreCheck?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (isEnable) 18f else 19f)
        }
        // The listener is removed when store-wide selection is not allowed, so taps on a forbidden
        // box do nothing; this replaces the listener set in init on every bind.
        iconStoreCheck?.setOnClickListener(if(itemData?.isStoreSelectAllEnable(parentAdapter?.isEditModeActive()?:false) == true) this else null)
    }

}
