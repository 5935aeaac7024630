/*
 * Holds one store's block of cart items plus transient UI state, and drives that block's selection
 * and free-shipping labels. The selection methods change items through goodsCanSelect and
 * resetGoodsSelected, then set storeSelected from counts of the selectable items. The layout
 * helpers compare this store with its parent's invalid list, so bindParent must run first; without
 * it they see no invalid stores. calculateFreeShipCondition groups items and writes one label pair
 * per activityKey into freeShipActivities.
 */
package com.yt.mall.shoppingcart.response

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.yt.mall.shoppingcart.R
import com.yt.mall.shoppingcart.general.nested.ShopCartStoreAdapter
import com.yt.utils.ResourceUtil
import java.io.Serializable
import java.math.BigDecimal

class CartStoreVO : Serializable, IShopCartItem {
    var storeId: String? = null
    var storeName: String? = null
    var supplyId: String? = null
    var hasStoreCoupon: Boolean? = false
    var type: Int? = 0
    var businessQualificationLinkUrl: String? = null
    var activities: Map<String, FlashBuyActivityVO>? = null
    /**
     * Transient fields are UI state that Java serialization skips, so they reset after
     * deserialization; storeValid can only be assigned inside the module.
     */
    @Transient
    var storeSelected = false
    @Transient
    var storeValid = true
        internal set
    @Transient
    var parent: ShopCartVO? = null
    @Transient
    var freeShipActivities: HashMap<String?, Pair<String, SpannableString>> = HashMap()

    var itemList: List<ShopCartItemVO>? = null

    fun bindParent(data: ShopCartVO?) {
        parent = data
    }

    fun showStoreInfo(): Boolean = storeValid

    fun showStoreNavigationIcon(): Boolean = !businessQualificationLinkUrl.isNullOrEmpty() && type == SUPPLY_STORE_TYPE

    fun showStoreCheckBox(): Boolean = type == SUPPLY_STORE_TYPE

    /**
     * Returns false when the item list is empty or its first item is valid. Otherwise it is true
     * unless this store heads the parent's invalid list. A null itemList skips both checks.
     */
    fun noneMarginTop(): Boolean {
        kotlin.run {
            if (itemList?.isEmpty() == true) {
                return false
            }
            itemList?.get(0)?.let {
                if (it.goodsValid()) {
                    return false
                }
            }
        }
        return !findFirstInvalidStoreItem()
    }

    /**
     * True only for an invalid-first-item store strictly inside an invalid list of two or more
     * stores; with three invalid stores, only the second qualifies.
     */
    fun noneBackgroundCorner(): Boolean {
        kotlin.run {
            if (itemList?.isEmpty() == true) {
                return false
            }
            itemList?.get(0)?.let {
                if (it.goodsValid()) {
                    return false
                }
            }
        }
        return invalidStoreCount() > 1 && !findFirstInvalidStoreItem() && !findLastInvalidStoreItem()
    }

    fun needTopLeftAndTopRightCorner(): Boolean {
        return invalidStoreCount() > 1 && findFirstInvalidStoreItem()
    }

    fun needBottomLeftAndBottomRight(): Boolean {
        return invalidStoreCount() > 1 && findLastInvalidStoreItem()
    }

    /**
     * The comparison uses equals, which CartStoreVO does not override, so it is identity. It is
     * also false when parent or its list is null.
     */
    private fun findFirstInvalidStoreItem(): Boolean {
        kotlin.run {
            if (parent?.invalidCartItemList?.isEmpty() == true) {
                return false
            }
        }
        return this == parent?.invalidCartItemList?.get(0)
    }

    private fun findLastInvalidStoreItem(): Boolean {
        kotlin.run {
            if (parent?.invalidCartItemList?.isEmpty() == true) {
                return false
            }
        }
        // The ?: 0 fallback only applies when parent or the list is null, and then get is skipped
        // anyway.
        return this == parent?.invalidCartItemList?.get(parent?.invalidCartItemList?.lastIndex ?: 0)
    }

    private fun invalidStoreCount(): Int {
        return parent?.invalidCartItemList?.size ?: 0
    }

    fun isSingleStore(): Boolean {
        return type == SUPPLY_STORE_TYPE
    }

    fun resetStoreSelected(selected: Boolean) {
        this.storeSelected = selected
    }

    /**
     * In edit mode this is always true. Otherwise it needs at least one item passing
     * goodsCanSelect(false); a null itemList counts as zero.
     */
    fun isStoreSelectAllEnable(activeEditMode: Boolean): Boolean {
        if (!activeEditMode) {
            var b = this.itemList?.count {
                it?.goodsCanSelect(activeEditMode) == true
            } ?: 0
            if (b <= 0) {
                return false
            }
        }
        return true
    }

    /**
     * Flips the store flag first, then pushes the new value to each selectable item and forces the
     * others to false. It flips even when itemList is null.
     */
    fun changeStoreSelectStatus(activeEditMode: Boolean) {
        storeSelected = !storeSelected
        itemList?.forEach {
            it?.run {
                if (goodsCanSelect(activeEditMode)) {
                    resetGoodsSelected(storeSelected)
                } else {
                    resetGoodsSelected(false)
                }
            }
        }
    }


    fun changeGroupSelectStatus(activeEditMode: Boolean, goodItem: ShopCartItemVO?) {
        // Read before the loop so that every item in the group gets the same inverse value.
        val selected = goodItem?.groupSelected() ?: false
        var selectedCount = 0
        var validCount = 0
        itemList?.forEach {
            it?.run {
                if (goodsCanSelect(activeEditMode)) {
                    if (this.groupId == goodItem?.groupId) {
                        resetGoodsSelected(!selected)
                    }
                    validCount++
                } else {
                    resetGoodsSelected(false)
                }
                // Unselectable items were just forced to false, so only selectable items add to
                // selectedCount.
                if (this.cartItemSelected) selectedCount++
            }
        }
        // Store is selected only when every selectable item is selected and there is at least one;
        // 2 of 3 selected gives false.
        resetStoreSelected(selectedCount == validCount && selectedCount > 0)
    }

    fun changeSingleGoodsSelectStatus(activeEditMode: Boolean, goodItem: ShopCartItemVO?) {
        val selected = goodItem?.cartItemSelected ?: false
        goodItem?.apply {
            // Flipping can only turn selection on for a valid item; an invalid item always ends
            // unselected.
            resetGoodsSelected(goodsValid() && !selected)
        }

        var selectedCount = 0
        var validCount = 0
        itemList?.forEach {
            it?.run {
                if (goodsCanSelect(activeEditMode)) {
                    validCount++
                    if (this.cartItemSelected) selectedCount++
                }
            }
        }
        resetStoreSelected(selectedCount == validCount && selectedCount > 0)
    }

    /**
     * Invalid stores get no labels. Items that are not free-ship group type are left out, and a
     * null groupId forms its own group.
     */
    fun calculateFreeShipCondition(activeEditMode: Boolean) {
        if (!storeValid) {
            return
        }
        //先按照组来遍历商品
        val groupMap = HashMap<Long?, HashSet<ShopCartItemVO>>()
        itemList?.forEach {
            it?.run {
                if (!it.isFreeShipGroupType()){
                    // Acts as continue for this item.
                    return@forEach
                }
                val tempSet = groupMap[groupId] ?: HashSet<ShopCartItemVO>()
                tempSet.add(this)
                groupMap[groupId] = tempSet
            }
        }
        groupMap.entries.forEach {
            updateFreeShipActivityInfo(it.value)
        }
    }

    private fun updateFreeShipActivityInfo(childList: HashSet<ShopCartItemVO>) {
        if (childList.isEmpty()) {
            return
        }
        var specCount = 0
        var payTotal = BigDecimal("0.00")
        // The activity is looked up by the activityKey of whichever item the HashSet yields last,
        // so the lookup relies on a group's items sharing that key.
        var curItem: ShopCartItemVO? = null
        childList.forEach {
            curItem = it
            if (it.cartItemSelected) {
                //非批发价活动
                if (it.freeShipActivityNoBatchGoods()) {
                    // Sums each SKU as price times quantity, and an empty price counts as 0.00.
                    // SKUs at 3 × 12.50 and 2 × 8.00 give specCount 5 and payTotal 53.50.
                    it.itemSkuList?.forEach { s ->
                        if (s == null) {
                            return@forEach
                        }
                        specCount += s.specCount
                        payTotal = payTotal.add(
                            (if (TextUtils.isEmpty(s.salePriceYuanStr)) BigDecimal("0.00") else BigDecimal(
                                s.salePriceYuanStr
                            ))
                                .multiply(BigDecimal(s.specCount))
                        )
                    }
                } else {
                    //起批活动
                    specCount += it.specCount
                    payTotal = payTotal.add(
                        (if (TextUtils.isEmpty(it.salePriceYuanStr)) BigDecimal("0.00") else BigDecimal(
                            it.salePriceYuanStr
                        )).multiply(BigDecimal(it.specCount))
                    )
                }
            }
        }

        //右侧提示标签
        var leftTag = "已包邮"
        var hintTag = ""
        var hasSatisfy = true
        //活动limit信息
        activities?.get(curItem?.activityKey)?.let { freeShipActivity ->
            //按件包邮
            if (freeShipActivity.limitType == CartActivityVO.FREE_SHIP_TYPE_PIECES) {
                // toInt throws NumberFormatException on a non-integer limitVal.
                val limitVal =
                    if (!freeShipActivity.limitVal.isNullOrEmpty()) freeShipActivity.limitVal?.toInt()
                        ?: 0 else 0
                // Nothing selected shows the full threshold. With limit 5 and 3 pieces, the last
                // branch shows 2 more pieces.
                if (specCount == 0) {
                    leftTag = "满${freeShipActivity.limitVal ?: ""}件包邮"
                    hintTag = "去凑单 " + 0xe6a9.toChar()
                    hasSatisfy = false
                } else if (specCount >= limitVal) {
                    hintTag = "再逛逛 " + 0xe6a9.toChar()
                } else {
                    leftTag = "再买${limitVal - specCount}件可享包邮"
                    hintTag = "去凑单 " + 0xe6a9.toChar()
                    hasSatisfy = false
                }
                //满元包邮
            } else if (freeShipActivity.limitType == CartActivityVO.FREE_SHIP_TYPE_AMOUNT) {
                // With limit 99 and payTotal 80.00, the remaining-amount label shows 19.00, since
                // subtract keeps the larger scale.
                val limit =
                    if (!freeShipActivity.limitVal.isNullOrEmpty()) BigDecimal(freeShipActivity.limitVal) else BigDecimal(
                        "0.00"
                    )
                // compareTo ignores scale, so 0 and 0.00 both count as an empty total.
                if (payTotal.compareTo(BigDecimal("0.00")) == 0) {
                    leftTag = "满${freeShipActivity.limitVal ?: ""}元包邮"
                    hintTag = "去凑单 " + 0xe6a9.toChar()
                    hasSatisfy = false
                } else if (payTotal.compareTo(limit) == -1) {
                    leftTag = "再买${limit.subtract(payTotal)}元可享包邮"
                    hintTag = "去凑单 " + 0xe6a9.toChar()
                    hasSatisfy = false
                } else {
                    hintTag = "再逛逛 " + 0xe6a9.toChar()
                }
            } else {
                // Other limit types clear the left label, leave the hint empty and mark the group
                // unsatisfied.
                leftTag = ""
                hasSatisfy = false
            }

            val spannableString = SpannableString(hintTag)
            // Colors up to the first three characters; minOf keeps an empty hintTag from going out
            // of range.
            spannableString.setSpan(
                ForegroundColorSpan(ResourceUtil.getColor(R.color.red_fa3246)),
                0,
                minOf(3, hintTag.length),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            // Reached only when the activity lookup succeeds; otherwise no label is stored and
            // satisfyFreeShip keeps its old value.
            freeShipActivities[curItem?.activityKey] = Pair(leftTag, spannableString)
            childList.forEach {
                //有一个不满足，就全体不满足
                it.satisfyFreeShip = hasSatisfy
            }
        }
    }

    override fun itemType(): Int {
        return ShopCartStoreAdapter.ITEM_TYPE_CART_ITEM
    }

    companion object {
        const val PLATFORM_TYPE = 0
        /**
         * The type value that enables the checkbox, the navigation icon and isSingleStore.
         */
        const val SUPPLY_STORE_TYPE = 2
    }
}
