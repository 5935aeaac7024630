/*
 * Holds one shopping-cart line item: server fields plus UI-only state (selection, first-invalid
 * flag and the owning CartStoreVO), with @Transient keeping that state out of Java serialization.
 * Most display and selection helpers read sibling items through parent.itemList and activity data
 * from parent.activities keyed by activityKey. bindParent must therefore run before these helpers
 * give meaningful answers. Without a parent, positional checks mostly return false, id strings
 * come back empty and goodsValid defaults to true. Groups are runs of items sharing groupId, and
 * groupType (with styleType) picks which header, text and selection rules apply.
 */
package com.yt.mall.shoppingcart.response

import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.yt.mall.shoppingcart.R
import com.yt.utils.ResourceUtil
import java.io.Serializable

class ShopCartItemVO : Serializable {

    companion object {
        /**
         * 购物车数量类型 普通商品
         */
        const val NORMAL_GOODS_TYPE = 0

        /**
         * groupType value for flash-buy groups; it enables the activity header and the
         * activity-status checks in goodsCanSelect.
         */
        const val FLASH_BUY_GOODS_TYPE = 1

        //非整箱去拼SKU
        const val NO_BATCH_GOODS_TYPE = 2

        //包邮活动
        const val FREE_SHIPPING_GOODS_TYPE = 3

        /**
         * Compared with the activity's logisticPayType in flashBuyActivityInfo to append the
         * pay-on-arrival note.
         */
        const val LOGISTIC_PAY_TYPE_RECEIVER_PAY = 2

        //非整箱商品
        const val STYLE_TYPE_NO_BATCH_GOODS = 1
    }


    var activityId: Long? = 0

    /**
     * Key into parent.activities; a null or unmatched key makes every activity lookup fall back
     * (false, 0, null or the item's own message).
     */
    var activityKey: String? = null

    /**
     * 最小购买数量
     */
    var minNum: Int = 0

    /**
     * 最大购买数量
     */
    var maxNum: Int = 0

    var itemId: Long? = 0
    var itemName: String? = null
    var itemPicture: String? = null
    /**
     * Child items of this item; getNoBatchGroupCartIds reads this list on the item referenced by
     * noBatchSkuParent.
     */
    var itemSkuList: List<ShopCartItemVO>? = null

    /**
     * 运费人民币,字符串
     */
    var logisticFeeStr: String? = null

    //购物车商品id
    var cartId: Long? = 0

    /**
     * 促销信息
     */
    var limitDesc: String? = null

    var originPrice: String? = null

    /**
     * 促销价格
     */
    var salePriceYuanStr: String? = null

    var reducedPrice: String? = null

    /**
     * Reported as-is by flashBuyActivityLimitedGoods, with null read as false.
     */
    var deleted: Boolean? = false
    var specDesc: String? = null

    /**
     * 购买数量
     */
    var specNum: Int = 0

    /**
     * item是否是有效数据，包括商品被删除,商品的sku被删除
     */
    var valid: Boolean = false

    /**
     * Items sharing this value form one group; null is a usable key, so items with null groupId
     * group together.
     */
    var groupId: Long? = 0

    /**
     * 用户是否选中该item
     */
    @Transient
    var cartItemSelected: Boolean = false
        /**
         * Only resetGoodsSelected writes this, and it forces false while the store is invalid.
         */
        private set

    /**
     * 是否是第一个失效商品
     */
    @Transient
    var isFirstInvalid: Boolean = false

    /**
     * Shown by noBatchLimitDesc unless the activity's own message takes precedence.
     */
    var invalidMessage: String? = null
    var stockRemindMessage: String? = null
    var batchFeatureTOS: List<SkuFeatures>? = null

    var preSellDate: String? = null
    var showDate: String? = null

    /**
     * Compared against the companion type constants; null matches none of them, so such an item is
     * treated as neither normal nor any activity type.
     */
    var groupType: Int? = 0
    var groupRequired: Boolean = false
    var groupWarned: Boolean = false
    var groupWarning: String? = null

    var cartFlashAppTOList: List<FlashBuyItem>? = null

    var logisticName: String? = null

    //是否禁止点击, ture时需要置灰
    var minus: Boolean = true
    var plus: Boolean = true
    var logisticPayType: Int? = 0

    var basePurchaseNum: Int? = 0
    var specCount = 0
    var regularItem: Boolean? = null
    var basePurchaseDesc: String? = null

    /**
     * When true, the property texts show the fee as "0.00" instead of logisticFeeStr.
     */
    @Transient
    var satisfyFreeShip: Boolean = false
    var taxAmount: String? = null
    /**
     * STYLE_TYPE_NO_BATCH_GOODS together with the free-shipping group type makes the item count as
     * no-batch goods.
     */
    var styleType: Int? = 0

    /**
     * Written only through resetGroupSelected; the groupSelected() function below computes its
     * answer from the siblings and does not read this field.
     */
    @Transient
    var groupSelected: Boolean = false

    //假sku，代表非整箱活动商品产生的虚拟商品下列表关联的商品
    @Transient
    var noBatchSkuParent: ShopCartItemVO? = null

    /**
     * Owning store, set through bindParent; parent.parent is the cart object whose
     * invalidCartItemList invalidItemCount sums.
     */
    @Transient
    var parent: CartStoreVO? = null

    fun bindParent(parent: CartStoreVO?) {
        this.parent = parent
    }

    /**
     * Store-level validity; with no parent the item is treated as valid.
     */
    fun goodsValid(): Boolean = parent?.storeValid ?: true

    /**
     * True for groupType NO_BATCH_GOODS_TYPE, and also for free-shipping items whose styleType is
     * STYLE_TYPE_NO_BATCH_GOODS.
     */
    val isNoBatchGoodsType: Boolean get() {
        return (groupType == NO_BATCH_GOODS_TYPE) || freeShipActivityNoBatchGoods()
    }

    fun isNormalGoodsType() = (groupType == NORMAL_GOODS_TYPE)

    fun isFlashBuyGoodsType() = (groupType == FLASH_BUY_GOODS_TYPE)

    /**
     * 是否显示闪购信息
     */
    fun showFlashBuyActivityHeader(): Boolean {
        // Uses the neighbour-based first-item check, so a header appears at the start of every
        // consecutive run of the group.
        return isFlashBuyGoodsType() && isGroupFirstItemOptimized() && goodsValid()
    }

    /**
     * 同活动类型的商品，如果是第一个商品则返回true
     */
    fun isGroupFirstItem(): Boolean {
        // Maps each groupId to the indices where it occurs and compares this item's index with the
        // smallest index of its group. Example: groupIds [5,7,5] give the item at index 2 the set
        // {0,2} and min 0, so false. Items are matched by reference, since the class does not
        // override equals.
        var groupFirstItemIndex = -1
        val indexMap = mutableMapOf<Long?, MutableSet<Int>>()
        var thisIndex = -1

        parent?.itemList?.forEachIndexed { index, itemVO ->
            itemVO?.run {
                val indexSet = indexMap[groupId] ?: mutableSetOf()
                indexSet.add(index)
                indexMap[groupId] = indexSet

                if (this == this@ShopCartItemVO) {
                    thisIndex = index
                }
            }
        }

        if (indexMap[groupId]?.isNotEmpty() == true) {
            indexMap[groupId]?.minOrNull()?.let {
                groupFirstItemIndex = it
            }
        }

        // If this item is absent and no listed item shares its groupId, both values stay -1 and
        // the result is true.
        return thisIndex == groupFirstItemIndex
    }

    /**
     * 同活动类型的商品，如果是最后一个商品则返回true
     */
    fun isGroupLastItem(): Boolean {
        // Mirror of isGroupFirstItem that uses the largest index; with [5,7,5] the item at index 2
        // is last.
        var groupLastItemIndex = -1
        val indexMap = mutableMapOf<Long?, MutableSet<Int>>()
        var thisIndex = -1

        parent?.itemList?.forEachIndexed { index, itemVO ->
            itemVO?.run {
                val indexSet = indexMap[groupId] ?: mutableSetOf()
                indexSet.add(index)
                indexMap[groupId] = indexSet

                if (this == this@ShopCartItemVO) {
                    thisIndex = index
                }
            }
        }

        if (indexMap[groupId]?.isNotEmpty() == true) {
            indexMap[groupId]?.maxOrNull()?.let {
                groupLastItemIndex = it
            }
        }

        return thisIndex == groupLastItemIndex
    }

    //店铺最后一个商品
    fun isStoreLastItem(): Boolean {
        // Takes the element at lastIndex and compares it to this item by reference; a missing
        // parent or list gives null, so the result is false.
        val item = parent?.itemList?.lastIndex.let { index ->
            parent?.itemList?.get(index ?: 0)

        }

        return this == item
    }

    /**
     * Appends features, spec, date and then logistics, each followed by "；", and cuts the final
     * separator. Example: specDesc "A", logisticName "L", fee "8" gives "A；L(¥8)". Logistics
     * appear only for normal or free-shipping group types and only when both the name and the fee
     * are non-empty.
     */
    fun goodsPropertyText(): String {
        val builder = StringBuilder()

        //整箱商品属性
        batchFeatureTOS?.forEach {
            if (it != null && !TextUtils.isEmpty(it.featureValueName)) {
                builder.append(it.featureValueName)
                builder.append("；")
            }
        }

        //规格
        if (!TextUtils.isEmpty(specDesc)) {
            builder.append(specDesc)
            builder.append("；")
        }

        //日期
        if (!TextUtils.isEmpty(showDate)) {
            builder.append(showDate)
            builder.append("；")
        }

        //物流
        if ((isNormalGoodsType() || isFreeShipGroupType()) && !TextUtils.isEmpty(logisticName) && !TextUtils.isEmpty(logisticFeeStr)) {
            //运费人民币,字符串
            val fee = if (satisfyFreeShip) {
                "0.00"
            } else {
                logisticFeeStr
            }
            builder.append(logisticName)
            builder.append("(¥").append(fee).append(")")
            builder.append("；")
        }

        var text = builder.toString()
        // An empty builder gives -1, so the text is returned unchanged (empty).
        val lastPoint = text.lastIndexOf("；")
        if (lastPoint > 0) text = text.substring(0, lastPoint)

        return text
    }

    /**
     * Same layout as goodsPropertyText, but the logistics segment shows a fixed free-shipping
     * label instead of the fee and applies only to normal goods. logisticFeeStr must still be
     * non-empty.
     */
    fun crossBorderGoodsPropertyText(): String {
        val builder = StringBuilder()

        //整箱商品属性
        batchFeatureTOS?.forEach {
            if (it != null && !TextUtils.isEmpty(it.featureValueName)) {
                builder.append(it.featureValueName)
                builder.append("；")
            }
        }


        //规格
        if (!TextUtils.isEmpty(specDesc)) {
            builder.append(specDesc)
            builder.append("；")
        }

        //日期
        if (!TextUtils.isEmpty(showDate)) {
            builder.append(showDate)
            builder.append("；")
        }

        //物流
        if (isNormalGoodsType() && !TextUtils.isEmpty(logisticName)
            && !TextUtils.isEmpty(logisticFeeStr)
        ) {
            builder.append(logisticName)
            builder.append(" (包邮")
            builder.append(")")
            builder.append("；")
        }

        var text = builder.toString()
        val lastPoint = text.lastIndexOf("；")
        if (lastPoint > 0) text = text.substring(0, lastPoint)

        return text
    }


    /**
     * Date and then logistics as "name ¥fee"; the logistics part adds no separator, so only a
     * date-only result has a trailing "；" to drop.
     */
    fun noBatchGoodsPropertyText(): String {
        val builder = StringBuilder()
        //日期
        if (!TextUtils.isEmpty(showDate)) {
            builder.append(showDate)
            builder.append("；")
        }
        //物流
        if (!TextUtils.isEmpty(logisticName) && !TextUtils.isEmpty(logisticFeeStr)) {
            //运费人民币,字符串
            val fee = if (satisfyFreeShip) {
                "0.00"
            } else {
                logisticFeeStr
            }
            builder.append(logisticName)
            builder.append(" ¥").append(fee)
        }

        // When only the date is present, its trailing "；" is dropped.
        return builder.toString().removeSuffix("；")
    }

    /**
     * Joins the non-empty feature value names with "；", e.g. ["红","大"] gives "红；大".
     */
    fun noBatchSkuDesc(): String {
        val builder = StringBuilder()
        //整箱商品属性
        batchFeatureTOS?.forEach {
            if (it != null && !TextUtils.isEmpty(it.featureValueName)) {
                builder.append(it.featureValueName)
                builder.append("；")
            }
        }

        var text = builder.toString()
        val lastPoint = text.lastIndexOf("；")
        if (lastPoint > 0) text = text.substring(0, lastPoint)
        return text
    }

    /**
     * A null or empty sale price is shown as "0".
     */
    fun noBatchSkuItemPrice(): String {
        return "￥${if (TextUtils.isEmpty(salePriceYuanStr)) "0" else salePriceYuanStr}/件"
    }

    /**
     * When the item's activity has STATUS_LIMITED, the activity's message decides the result;
     * otherwise the item's invalidMessage does.
     */
    fun showNoBatchLimitedMsg(): Boolean {
        val msg = if (parent?.activities?.get(activityKey)?.let {
                it.status == CartActivityVO.STATUS_LIMITED
            } == true) {
            // The non-null assertions repeat the lookup that the condition just proved non-null.
            parent!!.activities!![activityKey]!!.invalidMessage
        } else {
            invalidMessage
        }

        return !TextUtils.isEmpty(msg)
    }

    /**
     * An activity message only overrides when the activity has STATUS_LIMITED; otherwise the
     * result falls through to the item's invalidMessage, with the same glyph prefix.
     */
    fun noBatchLimitDesc(): String {
        //status = 1,活动异常原因覆盖商品原因，否则优先展示商品原因
        var desc = ""

        parent?.activities?.get(activityKey)?.let {
            if (it.status == CartActivityVO.STATUS_LIMITED) {
                desc = "\ue6e0 ${it.invalidMessage}"
            }
        }

        if (TextUtils.isEmpty(desc)) {
            desc = "\ue6e0 $invalidMessage"
        }

        return desc
    }

    fun showClearInvalidHeader(): Boolean {
        return isFirstInvalid
    }

    /**
     * The caller sets this so that exactly the chosen item reports showClearInvalidHeader.
     */
    fun ensureFirstInvalid(firstInvalid: Boolean) {
        isFirstInvalid = firstInvalid
    }

    /**
     * Sums itemList sizes across every invalid store in the grandparent's invalidCartItemList; a
     * missing chain gives 0.
     */
    private fun invalidItemCount(): Int {
        var count = 0
        parent?.parent?.invalidCartItemList?.forEach {
            count += it.itemList?.size ?: 0
        }

        return count
    }

    val invalidHeaderInfo: String get() {
        return "失效商品（${invalidItemCount()}）"
    }

    /**
     * For items outside a flash-buy group that still carry at least one flash-buy offer.
     */
    fun showItemFlashBuyHeader(): Boolean {
        return !isFlashBuyGoodsType() && (cartFlashAppTOList?.size ?: 0) > 0
    }

    /**
     * Builds HTML: logistics description, a red total-fee font tag, an optional pay-on-arrival
     * note, then the start date after two spaces. With no matching activity, an empty Spanned is
     * returned.
     */
    fun flashBuyActivityInfo(): Spanned? {
        val activity = parent?.activities?.get(activityKey)

        val builder = StringBuilder()
        if (activity != null) {
            //运费信息
            if (!TextUtils.isEmpty(activity.logisticDesc)) {
                builder.append(activity.logisticDesc)
            }
            if (!TextUtils.isEmpty(activity.logisticFeeYuan)) {
                builder.append("运费总计: ")
                builder.append("<font color='#fa3246'>")
                builder.append("¥").append(activity.logisticFeeYuan)
                builder.append("</font>")
            }
            if (activity.logisticPayType == LOGISTIC_PAY_TYPE_RECEIVER_PAY) {
                builder.append("(到货付承运商)")
            }

            //活动开始日期
            if (!TextUtils.isEmpty(activity.startActivityDate)) {
                builder.append("  ")
                builder.append(activity.startActivityDate)
            }
        }
        return Html.fromHtml(builder.toString())
    }

    /**
     * The span covers index 0..1, i.e. the prefix glyph only, sizing it to 12 with dip units
     * because the second argument is true.
     */
    fun flashBuyActivityInvalidMsg(): SpannableString {
        val msg = parent?.activities?.get(activityKey)?.invalidMessage ?: ""
        val sp = SpannableString("\ue6e0 $msg")
        sp.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sp
    }

    fun isFlashBuyActivityStarted(): Boolean =
        parent?.activities?.get(activityKey)?.startedActivity ?: false

    /**
     * Both conditions are required; a null startedActivity counts as not started.
     */
    fun isFlashBuyActivityStartAndNormal(): Boolean {
        parent?.activities?.get(activityKey)?.let {
            return it.startedActivity == true && it.status == CartActivityVO.STATUS_NORMAL
        }
        return false
    }

    /**
     * Uses the first offer only.
     */
    fun itemFlashBuyDesc(): String {
        val item = cartFlashAppTOList?.firstOrNull()
        return "\ue68e 正在参加巨划算 ¥${item?.singleActualPriceToShopStr}"
    }

    fun itemFlashBuyName(): String? {
        val item = cartFlashAppTOList?.firstOrNull()
        return item?.chooseDesc
    }

    fun flashBuyLogisticPayType(): Int {
        return parent?.activities?.get(activityKey)?.logisticPayType ?: 0
    }

    fun flashBuyLogisticFee(): String? {
        return parent?.activities?.get(activityKey)?.logisticFeeYuan
    }

    /**
     * Falls back to the item's own valid flag when no activity matches; with an activity, it also
     * requires the activity to be started and STATUS_NORMAL.
     */
    private fun isNoBatchCanSelect(): Boolean {
        var can = valid
        val activity = parent?.activities?.get(activityKey)
        if (activity != null) {
            can = activity.startedActivity == true && activity.status == CartActivityVO.STATUS_NORMAL && valid
        }

        return can
    }

    /**
     * Colours from "¥" to the end; in "折合单价 ¥ 3.5", "¥" is at index 5. Returns null when
     * reducedPrice is empty.
     */
    val itemReducePrice: Spanned? get() {
        if (TextUtils.isEmpty(reducedPrice)) return null
        val text = "折合单价 ¥ $reducedPrice"
        var point = text.indexOf("¥")
        val sp = SpannableString(text)
        sp.setSpan(
            ForegroundColorSpan(ResourceUtil.getColor(R.color.red_ED3A4A)), point,
            text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return sp
    }

    /**
     * Returns plain text without spans; an empty price becomes "¥ 0".
     */
    val itemSalePrice: Spanned get() {
        var text = "¥ "
        if (!TextUtils.isEmpty(salePriceYuanStr)) {
            text += salePriceYuanStr
        } else {
            text += "0"
        }

        return SpannableString(text)
    }

    /**
     * Appends the tax in full-width parentheses and greys from "（" to the end. Example: "¥ 10（含税 ¥
     * 1.2）" greys from index 4. Without taxAmount, no span is applied.
     */
    fun getBondedItemTaxSalePrice(): Spanned {
        var text = "¥ "
        if (!TextUtils.isEmpty(salePriceYuanStr)) {
            text += salePriceYuanStr
        } else {
            text += "0"
        }

        if (!TextUtils.isEmpty(taxAmount)) {
            text += "（含税 ¥ $taxAmount）"
        }

        val sp = SpannableString(text)
        var point = text.indexOf("（")
        if (point != -1) {
            sp.setSpan(
                ForegroundColorSpan(ResourceUtil.getColor(R.color.gray_949499)), point,
                text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return sp
    }

    /**
     * Greys the "/件" tail starting at the slash; returns null when there is no sale price.
     */
    val noBatchSkuPrice: Spanned? get() {
        if (TextUtils.isEmpty(salePriceYuanStr)) return null

        val text = "¥ $salePriceYuanStr /件"
        val point = text.indexOf("/")
        val sp = SpannableString(text)
        sp.setSpan(
            ForegroundColorSpan(ResourceUtil.getColor(R.color.gray_999999)),
            point,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return sp
    }

    fun resetGoodsSelected(selected: Boolean) {
        cartItemSelected = if (!goodsValid()) false else selected
    }

    fun resetGroupSelected(selected: Boolean) {
        groupSelected = selected
    }

    /**
     * The checkbox is hidden only for flash-buy items in a valid store outside edit mode.
     */
    fun showItemCheckBox(activeEditMode: Boolean): Boolean {
        return !isFlashBuyGoodsType() || activeEditMode || !goodsValid()
    }

    fun showActivityCheckBox(): Boolean {
        return goodsValid()
    }

    /**
     * In edit mode, store validity alone decides. Otherwise flash-buy items need a started, normal
     * activity, no-batch items need isNoBatchCanSelect, and all other items need store validity.
     */
    fun goodsCanSelect(activeEditMode: Boolean): Boolean {
        return if (isFlashBuyGoodsType()) {
            if (activeEditMode) goodsValid() else isFlashBuyActivityStartAndNormal()
        } else if (isNoBatchGoodsType) {
            if (activeEditMode) goodsValid() else isNoBatchCanSelect()
        } else {
            goodsValid()
        }
    }

    fun groupCanSelect(activeEditMode: Boolean): Boolean {
        return activeEditMode || isFlashBuyActivityStartAndNormal()
    }

    /**
     * True only when every item sharing this groupId is selected; a group with no matches gives
     * false.
     */
    fun groupSelected(): Boolean {
        var count = 0
        var checkedCount = 0
        parent?.itemList?.forEach {
            if (it != null && it.groupId == this.groupId) {
                count++
                if (it.cartItemSelected) checkedCount++
            }
        }
        return count == checkedCount && checkedCount > 0
    }

    /**
     * Builds a new list of the parent's items with this groupId, this item included, in list
     * order.
     */
    fun getGroupItems(): MutableList<ShopCartItemVO> {
        val list = mutableListOf<ShopCartItemVO>()
        parent?.itemList?.forEach {
            if (it != null && it.groupId == this.groupId) {
                list.add(it)
            }
        }

        return list
    }

    /**
     * Joins the group's cartIds with commas, e.g. "11,12", or "11,12," when deleteSuffix is false.
     */
    fun getGroupItemCartIds(deleteSuffix: Boolean = true): String {
        val ids = StringBuilder()
        parent?.itemList?.forEach {
            if (it != null && it.groupId == this.groupId) {
                ids.append(it.cartId).append(",")
            }
        }
        var idString = ids.toString()
        if (deleteSuffix) {
            val lastPoint = idString.lastIndexOf(",")
            if (lastPoint > 0) {
                idString = idString.substring(0, lastPoint)
            }
        }

        return idString
    }

    /**
     * Same joining as getGroupItemCartIds, but over noBatchSkuParent's itemSkuList; without
     * noBatchSkuParent the result is "".
     */
    fun getNoBatchGroupCartIds(deleteSuffix: Boolean = true): String {
        val ids = StringBuilder()
        noBatchSkuParent?.itemSkuList?.forEach {
            if (it != null && it.groupId == this.groupId) {
                ids.append(it.cartId).append(",")
            }
        }

        var idString = ids.toString()
        if (deleteSuffix) {
            val lastPoint = idString.lastIndexOf(",")
            if (lastPoint > 0) {
                idString = idString.substring(0, lastPoint)
            }
        }

        return idString
    }

    /**
     * 单店铺时跳转店铺商品详情
     */
    fun shouldNav2StoreGoodsDetail(): Boolean {
        return parent?.isSingleStore() ?: false
    }

    fun showPreSellIcon(): Boolean {
        return goodsValid() && !TextUtils.isEmpty(preSellDate)
    }

    fun showNoBatchSpec(): Boolean {
        return goodsValid() && !TextUtils.isEmpty(basePurchaseDesc)
    }

    fun acquireStoreId(): String? {
        return parent?.storeId
    }

    /**
     * Returns the deleted flag, with null read as false.
     */
    fun flashBuyActivityLimitedGoods(): Boolean {
        return deleted ?: false
    }


    /**
     * 该item是否为店铺最上方的第一个item
     */
    fun storeFirstGoods(): Boolean {
        // Reference comparison with the first element; an empty or missing list gives false.
        val list = parent?.itemList

        return list != null && list.isNotEmpty() && this == list[0]
    }


    /**
     * True for flash-buy and free-shipping groups, the two types that shouldDisplayItemDivider
     * treats as activity blocks.
     */
    fun marketingActivityType(): Boolean = groupType == FLASH_BUY_GOODS_TYPE || groupType == FREE_SHIPPING_GOODS_TYPE


    /**
     * 是否需要显示分割线，相邻闪购普通商品之间的分割线才显示原样式
     */
    fun shouldDisplayItemDivider(): Boolean {
	    // The first item never gets a divider. Otherwise a divider is shown when an activity item
	    // starts a different group from its predecessor, or when a non-activity item follows an
	    // activity item. Example: a normal item after flash-buy group 5 gets one; two adjacent
	    // normal items do not.
	    val list = parent?.itemList
	    if(list.isNullOrEmpty()) return false

	    val index = list.indexOf(this)
	    if(index <= 0) return false

	    val previousItem = list[index - 1]
	    if(previousItem != null) {
		val differentGroupId = groupId != previousItem.groupId
		if(marketingActivityType() && differentGroupId) return true
		if(!marketingActivityType() && previousItem.marketingActivityType()) return true
	    }

	    return false
    }

    /**
     * 同活动类型的商品，如果是第一个商品则返回true
     * 从显示上判断
     */
    private fun isGroupFirstItemOptimized(): Boolean {
	// Looks only at the previous item, unlike isGroupFirstItem. With groupIds [5,7,5], index 2 is
	// true here but false there. An item missing from the list (indexOf -1) also yields true.
	val list = parent?.itemList
	if(list.isNullOrEmpty()) return false

	val index = list.indexOf(this)
	if(index <= 0) return true

	val preItem = list[index - 1]
	if(preItem != null && groupId != preItem.groupId) return true

	return false
    }


    /**
     * Free-shipping items also show logistics in goodsPropertyText and count as no-batch goods
     * when styleType is STYLE_TYPE_NO_BATCH_GOODS.
     */
    fun isFreeShipGroupType() = (groupType == FREE_SHIPPING_GOODS_TYPE)


    /**
     * 是否显示包邮信息
     */
    fun showFreeShipActivityHeader(): Boolean {
        // The header also requires the group to start here (by the neighbour check) and a valid
        // store.
        return isFreeShipGroupType() && isGroupFirstItemOptimized() && goodsValid()
    }

    //非整箱的包邮商品处理成非整箱商品
    fun freeShipActivityNoBatchGoods() = isFreeShipGroupType() && styleType == STYLE_TYPE_NO_BATCH_GOODS

}
