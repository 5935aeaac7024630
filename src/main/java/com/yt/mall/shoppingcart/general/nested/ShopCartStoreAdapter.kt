/*
 * Feeds a RecyclerView with a list made of an optional coupon header at index 0, an empty-cart
 * placeholder, and store groups of cart goods. It keeps two selection sets of goods, one for
 * normal (checkout) mode and one for edit (delete) mode, and the activeEditMode flag chooses which
 * set is used. New data comes in through setData, which restores the earlier selection by matching
 * cartId. It then calls notifyShopCarSelectAllChanged, which re-syncs the set, reports the
 * select-all state, recomputes the payable total and enables the submit button through
 * actionListener. The delete and pre-order helpers read the edit set and the normal set, and turn
 * them into comma-joined cart id strings or a PreOrderVO.
 */
package com.yt.mall.shoppingcart.general.nested

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yt.mall.shoppingcart.ShopCartConstants
import com.yt.mall.shoppingcart.R
import com.yt.mall.shoppingcart.holder.CouponViewHolder
import com.yt.mall.shoppingcart.holder.PlaceViewHolder
import com.yt.mall.shoppingcart.holder.ShopCartItemActionListener
import com.yt.mall.shoppingcart.response.CartStoreVO
import com.yt.mall.shoppingcart.response.CouponHeader
import com.yt.mall.shoppingcart.response.IShopCartItem
import com.yt.mall.shoppingcart.response.PlaceHolderVO
import com.yt.mall.shoppingcart.response.PreOrderVO
import com.yt.mall.shoppingcart.response.ShopCartItemVO
import com.yt.util.Logs

import java.math.BigDecimal

class ShopCartStoreAdapter @JvmOverloads constructor(shopCarType: Int = ShopCartConstants.GENERAL_PRODUCT_TYPE) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Selects which of the two selection sets every select, total and submit method reads and
     * writes. Only switchEditMode flips it.
     */
    private var activeEditMode: Boolean = false

    private var curShopCarType: Int = shopCarType

    val shopCarType: Int
        get() = curShopCarType

    /**
     * The empty-state button text is one string for the general cart type and another for every
     * other type.
     */
    val emptyButtonText: String
        get() = if (curShopCarType == ShopCartConstants.GENERAL_PRODUCT_TYPE)
            "逛逛巨划算"
        else
            "去逛逛"

    // 数据源
    val dataSource = ArrayList<IShopCartItem>()

    // 正常模式选中列表
    private val normalModeSelectList = HashSet<ShopCartItemVO>()

    // 编辑模式选中列表
    private val editModeSelectList = HashSet<ShopCartItemVO>()

    // 数据监听
    internal var actionListener: ShopCartItemActionListener? = null

    fun setActionListener(listener: ShopCartItemActionListener) {
        actionListener = listener
    }

    fun getActionListener(): ShopCartItemActionListener? = actionListener

    /**
     * One pool, capped at 10 recycled views of the goods item type. acquireSharedRecyclerPool
     * hands it out so other RecyclerViews can share those views.
     */
    private val sharedRecyclerPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool().apply {
        setMaxRecycledViews(ShopCartGoodsAdapter.CART_RECYCLER_ITEM_TYPE, 10)
    }

    /**
     * Whatever sits at index 0 is taken off before clearing, so a coupon header survives a
     * refresh; any other first item is simply dropped. Null or empty input leaves one
     * PlaceHolderVO (plus the header if there was one). Example: old [CouponHeader, StoreA] and
     * new [StoreB] gives [CouponHeader, StoreB].
     */
    fun setData(data: List<IShopCartItem>?) {
        val couponHeader = if (dataSource.isNotEmpty()) dataSource.removeAt(0) else null
        dataSource.clear()
        if (data.isNullOrEmpty()) {
            dataSource.add(0, PlaceHolderVO())
        } else {
            dataSource.addAll(data)
            // 当购物车数据被刷新后，重新选择商品
            reStoreSelectGoods()
        }
        // The header goes back in only after the restore, which looks at CartStoreVO entries
        // alone.
        if (couponHeader is CouponHeader) {
            dataSource.add(0, couponHeader)
        }
        notifyDataSetChanged()
        // Re-syncs the current selection set and pushes the select-all flag, the total and the
        // submit state to the listener.
        notifyShopCarSelectAllChanged()
    }

    // 添加优惠券头部
    fun addCouponHeader(): Boolean {
        // Refuses when the list is empty or a header is already on top. Index 0 is the only place
        // a header is ever looked for.
        if (dataSource.isEmpty() || dataSource[0] is CouponHeader) {
            return false
        }
        val couponHeader = CouponHeader()
        dataSource.add(0, couponHeader)
        notifyDataSetChanged()
        return true
    }

    fun removeCouPonHeader(): Boolean {
        if (!dataSource.isEmpty() && dataSource[0] is CouponHeader) {
            dataSource.removeAt(0)
            notifyDataSetChanged()
            return true
        }
        return false
    }

    /**
     * Counts entries whose own itemType() equals ITEM_TYPE_CART_ITEM. This is not the same check
     * as getItemViewType, which classifies items by their class.
     */
    fun empty(): Boolean {
        if (dataSource.isNullOrEmpty()) return true
        var count = 0
        dataSource.forEach {
            if (it.itemType() == ITEM_TYPE_CART_ITEM) {
                count += 1
            }
        }
        return count == 0
    }

    val isGeneralGoodsType: Boolean
        get() = curShopCarType == ShopCartConstants.GENERAL_PRODUCT_TYPE

    /**
     * 全选/全不选商品
     */
    fun selectAllGoods(selectAll: Boolean) {
        // Only the current mode's set is cleared. The loop below re-adds each goods it selects
        // through singleGoodsSelectChanged.
        if (activeEditMode) {
            editModeSelectList.clear()
        } else {
            normalModeSelectList.clear()
        }
        var store: CartStoreVO
        dataSource.forEach {
            if (it is CartStoreVO) {
                store = it
                var storeGoodsSelectCount = 0
                store.itemList?.forEach { goods ->
                    if (goods != null) {
                        // Deselecting clears both the goods flag and the group flag, while
                        // selecting sets only the goods flag.
                        if (!selectAll) {
                            goods.resetGoodsSelected(false)
                            goods.resetGroupSelected(false)
                        } else {
                            // goodsCanSelect is asked with the current mode. Goods that are not
                            // selectable are forced to false, so they never enter the set.
                            if (goods.goodsCanSelect(activeEditMode)) {
                                goods.resetGoodsSelected(true)
                                storeGoodsSelectCount += 1
                                singleGoodsSelectChanged(goods)
                            } else {
                                goods.resetGoodsSelected(false)
                            }
                        }
                    }
                }
                if (!selectAll) {
                    store.resetStoreSelected(false)
                } else {
                    // A store counts as selected if at least one of its goods was selected, even
                    // when others in it could not be.
                    store.resetStoreSelected(storeGoodsSelectCount > 0)
                }
                // Free-shipping conditions are recomputed only for valid stores in the general
                // cart type.
                if (isGeneralGoodsType && store.storeValid) store.calculateFreeShipCondition(isEditModeActive())
            }
        }
        notifyDataSetChanged()
        // In edit mode this returns early, so the listener keeps the last normal-mode total.
        updateSelectGoodsTotalAmount()
        activeShopCarSubmit()
    }

    // 条目视图类型
    override fun getItemViewType(position: Int): Int {
        // Anything that is neither a CouponHeader nor a PlaceHolderVO is shown as a store row.
        val item = dataSource[position]
        return when {
            item is CouponHeader -> ITEM_TYPE_COUPON_HEADER
            item is PlaceHolderVO -> ITEM_TYPE_PLACE_HOLDER
            else -> ITEM_TYPE_CART_ITEM
        }
    }

    /**
     * Every holder receives the adapter itself, but only store holders are bound per position in
     * onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_COUPON_HEADER -> {
                val couponView = LayoutInflater.from(parent.context).inflate(R.layout.cart_recy_item_coupon_header, parent, false)
                CouponViewHolder(couponView, this)
            }
            ITEM_TYPE_PLACE_HOLDER -> {
                val placeView = LayoutInflater.from(parent.context).inflate(R.layout.cart_layout_buylist_empty_header, parent, false)
                PlaceViewHolder(placeView, this)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.cart_recy_item_general_cart_item_store, parent, false)
                ShopCartStoreItemHolder(itemView, this)
            }
        }
    }

    override fun getItemCount(): Int = dataSource.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header and placeholder holders get no per-position data here.
        if (holder is ShopCartStoreItemHolder) {
            holder.bindData(dataSource[position], position)
        }
    }

    // 切换编辑模式
    fun switchEditMode() {
        // The flag is flipped first, because shouldResetGoodsSelectStatus branches on the new
        // mode.
        activeEditMode = !activeEditMode
        shouldResetGoodsSelectStatus()
        notifyDataSetChanged()
    }

    // 是否处于编辑模式
    fun isEditModeActive(): Boolean = activeEditMode

    // 更新选中商品的额总金额
    private fun updateSelectGoodsTotalAmount() {
        // Totals exist only for normal mode. Edit mode returns without calling the listener.
        if (activeEditMode) return
        try {
            var netTotalAmount: BigDecimal
            // Starts as the number of selected entries. Grouped types below add size−1 so that
            // each sku counts; for example, a no-batch group with 3 skus adds 2, giving 3 for that
            // entry.
            var goodsTotalCount = normalModeSelectList.size
            // Empty price strings count as 0.00. A non-numeric price throws inside the try, and
            // then no total is reported for that pass.
            var totalAmount = BigDecimal("0.00")
            val calcFlashBuyLogisticFeeWrapper = HashMap<Long?, String?>()
            for (goods in normalModeSelectList) {
                // Line amount is unit price × specCount. Example: "12.50" × 3 = 37.50.
                netTotalAmount = BigDecimal(if (TextUtils.isEmpty(goods.salePriceYuanStr)) "0.00" else goods.salePriceYuanStr).multiply(BigDecimal(goods.specCount))
                when (goods.groupType) {

                    ShopCartItemVO.FLASH_BUY_GOODS_TYPE -> {
                        totalAmount = totalAmount.add(netTotalAmount)
                        // 同一活动的运费只计算一次
                        if (calcFlashBuyLogisticFeeWrapper[goods.activityId] == null) {
                            totalAmount = calculateLogisticFee(totalAmount, goods)
                            calcFlashBuyLogisticFeeWrapper[goods.activityId] = goods.flashBuyLogisticFee()
                        }
                    }

                    ShopCartItemVO.NO_BATCH_GOODS_TYPE -> {
                        // A no-batch group is priced from its sku list, not from the parent's own
                        // price, and the parent's fee is added once for the whole group.
                        var skuCount = 0
                        goods.itemSkuList?.forEach {
                            if (it != null) {
                                totalAmount = totalAmount.add(BigDecimal(if (TextUtils.isEmpty(it.salePriceYuanStr)) "0.00" else it.salePriceYuanStr).multiply(BigDecimal(it.specCount)))
                            }
                        }
                        totalAmount = calculateLogisticFee(totalAmount, goods)
                        goods.itemSkuList?.let { skuCount = it.size - 1 }
                        // 预提交订单，算做一个商品计算
                        goodsTotalCount += skuCount
                    }

                    ShopCartItemVO.FREE_SHIPPING_GOODS_TYPE -> {
                        var skuCount = 0
                        // Free-shipping goods either sum their skus or use their own line amount,
                        // depending on freeShipActivityNoBatchGoods.
                        if (goods.freeShipActivityNoBatchGoods()) {
                            // 这里要特殊处理下，对于整单凑单活动，最后要从 goods 中获取活动活动商品，计算实付金额
                            goods.itemSkuList?.forEach {
                                if (it != null) {
                                    totalAmount = totalAmount.add(BigDecimal(if (TextUtils.isEmpty(it.salePriceYuanStr)) "0.00" else it.salePriceYuanStr).multiply(BigDecimal(it.specCount)))
                                }
                            }
                        } else {
                            totalAmount = totalAmount.add(netTotalAmount)
                        }
                        // 满足凑单条件，不再需要计算运费
                        if (!goods.satisfyFreeShip) {
                            totalAmount = calculateLogisticFee(totalAmount, goods)
                        }
                        if (goods.freeShipActivityNoBatchGoods()) {
                            goods.itemSkuList?.let { skuCount = it.size - 1 }
                        }
                        // 预提交订单，算做一个商品计算
                        goodsTotalCount += skuCount
                    }

                    else -> {
                        // All other group types add their own line amount plus their own fee.
                        totalAmount = totalAmount.add(netTotalAmount)
                        totalAmount = calculateLogisticFee(totalAmount, goods)
                    }
                }
            }
            // The listener receives the final amount and the adjusted goods count together.
            actionListener?.onPreSubmitAmountChanged(totalAmount, goodsTotalCount)
        } catch (e: Exception) {
            Logs.e("GeneralCartAdapter", "updateSelectTotalAmount error:$e")
        }

    }

    /**
     * Flash-buy goods read their pay type and fee through the flash-buy accessors; other goods
     * read logisticPayType and logisticFeeStr. The fee is skipped when the receiver pays or the
     * fee string is empty. Example: total 37.50, fee "8.00", sender pays gives 45.50.
     */
    private fun calculateLogisticFee(goodsTotalAmount: BigDecimal, goods: ShopCartItemVO): BigDecimal {
        var total = goodsTotalAmount
        if (goods.isFlashBuyGoodsType()) {
            if (goods.flashBuyLogisticPayType() != ShopCartItemVO.LOGISTIC_PAY_TYPE_RECEIVER_PAY && !TextUtils.isEmpty(goods.flashBuyLogisticFee())) {
                total = total.add(BigDecimal(goods.flashBuyLogisticFee()))
            }
        } else {
            if (goods.logisticPayType != ShopCartItemVO.LOGISTIC_PAY_TYPE_RECEIVER_PAY && !TextUtils.isEmpty(goods.logisticFeeStr)) {
                total = total.add(BigDecimal(goods.logisticFeeStr))
            }
        }
        return total
    }

    fun activeShopCarSubmit() {
        // The submit button is enabled exactly when the current mode's set is non-empty.
        val activeSubmitButton = if (activeEditMode) editModeSelectList.size > 0 else normalModeSelectList.size > 0
        actionListener?.activeShopCarSubmitButton(activeSubmitButton)
    }

    // 单个商品选中状态改变，更新当前模式下的选中列表
    fun singleGoodsSelectChanged(pendingGoods: ShopCartItemVO?) {
        // Mirrors cartItemSelected into the current mode's set. Adding goods that are already in
        // the set leaves the set unchanged, and removing absent goods does nothing.
        pendingGoods?.let {
            if (pendingGoods.cartItemSelected) {
                if (activeEditMode) {
                    editModeSelectList.add(pendingGoods)
                } else {
                    normalModeSelectList.add(pendingGoods)
                }
            } else {
                if (activeEditMode) {
                    editModeSelectList.remove(pendingGoods)
                } else {
                    normalModeSelectList.remove(pendingGoods)
                }
            }
        }
        // Runs even for null input, so the button state is refreshed on every call.
        activeShopCarSubmit()
    }

    /**
     * 单店改变对本店其他商品标记选中的改变
     */
    fun checkStoreSelectChanged(store: CartStoreVO?) {
        // The caller must update the goods flags first. This only copies each goods' flag into the
        // current set; null entries are ignored by singleGoodsSelectChanged.
        store?.itemList?.let {
            it.forEach {
                singleGoodsSelectChanged(it)
            }
        }
    }

    /**
     * 解析购物车数据，如若所有商品被选中，则全选选项标记选中
     */
    fun notifyShopCarSelectAllChanged() {
        var store: CartStoreVO
        var selectGoodsCount = 0
        var canSelectGoodsCount = 0
        dataSource.forEach {
            if (it is CartStoreVO) {
                store = it
                store.itemList?.forEach { goods ->
                    goods?.let {
                        // A goods counts as selected whether or not it is selectable; only
                        // selectable goods raise canSelectGoodsCount.
                        if (goods.goodsCanSelect(activeEditMode)) {
                            canSelectGoodsCount += 1
                        }
                        if (goods.cartItemSelected) {
                            selectGoodsCount += 1
                        }
                        // Each goods is also synced into the current set here, which keeps the set
                        // in step with the flags after data or mode changes.
                        singleGoodsSelectChanged(goods)
                    }
                }
            }
        }
        // All-selected requires equal counts and at least one selected goods. Example: 3
        // selectable and 3 selected gives true; 0 and 0 gives false, so an empty cart never shows
        // select-all.
        val isShopCarAllSelected = if (selectGoodsCount == canSelectGoodsCount) selectGoodsCount > 0 else false

        actionListener?.onShopCarSelectAllChanged(isShopCarAllSelected)

        updateSelectGoodsTotalAmount()
        activeShopCarSubmit()
    }

    private fun shouldResetGoodsSelectStatus() {
        if (activeEditMode) {
            // Both handlers run after the mode flag has already flipped. The recount below then
            // publishes the new state.
            handleOnEditModeActive()
        } else {
            handleOnNormalModeActive()
        }
        notifyShopCarSelectAllChanged()
    }

    /**
     * 切换到编辑模式
     *
     * 取消正常模式下已选中商品及其店铺的选中状态
     */
    private fun handleOnEditModeActive() {
        // Edit mode always starts with nothing chosen. The normal set is kept intact so it can be
        // restored when leaving edit mode; goods in it, and their parent stores, are unticked by
        // matching cartId.
        editModeSelectList.clear()
        dataSource.forEach {
            if (it is CartStoreVO) {
                it.itemList?.let {
                    it.forEach m@ { goods: ShopCartItemVO? ->
                        if (goods == null) return@m
                        for (selectedGoods in normalModeSelectList) {
                            if (goods.cartId == selectedGoods.cartId) {
                                goods.resetGoodsSelected(false)
                                goods.parent?.resetStoreSelected(false)
                                return@m
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 切换到正常交易模式
     */
    private fun handleOnNormalModeActive() {
        editModeSelectList.clear()
        // Snapshot of the normal set before it is cleared; it is matched by cartId during the
        // rebuild below.
        val preEditModeGoods = HashSet<ShopCartItemVO>(normalModeSelectList)
        normalModeSelectList.clear()

        dataSource.forEach {
            if (it is CartStoreVO) {
                val store = it
                var isWholeStoreSelected = true
                var selectSatisfyCount = 0
                var availableGoodsCount = 0
                store.itemList?.let {
                    it.forEach { goods: ShopCartItemVO? ->
                        if (goods == null) return@forEach

                        // Clears any tick left from edit mode, so only goods from the snapshot can
                        // end up selected.
                        goods.resetGoodsSelected(false)

                        for (selectedGoods in preEditModeGoods) {
                            if (goods.cartId == selectedGoods.cartId) {
                                // A previously selected goods is re-ticked only if it is still
                                // selectable in normal mode.
                                goods.resetGoodsSelected(goods.goodsCanSelect(activeEditMode))
                                break
                            }
                        }
                        if (goods.goodsCanSelect(activeEditMode)) availableGoodsCount += 1
                        if (goods.cartItemSelected) {
                            normalModeSelectList.add(goods)
                            selectSatisfyCount += 1
                        }
                    }
                    // A store is marked as wholly selected only when every selectable goods in it
                    // is selected and there is at least one. Example: 2 of 2 gives true; 1 of 2 or
                    // 0 of 0 gives false.
                    if (selectSatisfyCount != availableGoodsCount || selectSatisfyCount == 0) {
                        isWholeStoreSelected = false
                    }
                    store.resetStoreSelected(isWholeStoreSelected)
                    // 重新计算包邮条件
                    if (isGeneralGoodsType && store.storeValid) store.calculateFreeShipCondition(isEditModeActive())
                }
            }
        }
    }

    /**
     * 数据源变化时，根据模式切换模式下的选中商品集合选中相应的数据
     * 算法从当前模式下选中的商品列表取得标识id，
     * 然后在新的数据源中依据cartId标识，滤出处于选中状态的商品维护选中列表。
     */
    private fun reStoreSelectGoods() {
        val preActiveModeGoods: HashSet<ShopCartItemVO>
        if (activeEditMode) {
            // The current set is snapshotted and cleared because the new data holds new objects;
            // the old picks are found again by cartId.
            preActiveModeGoods = HashSet<ShopCartItemVO>(editModeSelectList)
            editModeSelectList.clear()
        } else {
            preActiveModeGoods = HashSet<ShopCartItemVO>(normalModeSelectList)
            normalModeSelectList.clear()
        }

        dataSource.forEach {
            if (it is CartStoreVO) {
                val store = it
                var isWholeStoreSelected = true
                var selectSatisfyCount = 0
                var availableGoodsCount = 0
                store.itemList?.let { itemList ->
                    itemList.forEach { goods: ShopCartItemVO? ->
                        if (goods == null) return@forEach
                        for (selectedGoods in preActiveModeGoods) {
                            if (goods.cartId == selectedGoods.cartId) {
                                // Matched goods are re-ticked only if still selectable in the
                                // current mode. Unmatched goods keep whatever cartItemSelected
                                // value the new data carries, and are added to the set when it is
                                // true.
                                goods.resetGoodsSelected(goods.goodsCanSelect(activeEditMode))
                                break
                            }
                        }
                        if (goods.goodsCanSelect(activeEditMode)) availableGoodsCount += 1
                        if (goods.cartItemSelected) {
                            if (activeEditMode) {
                                editModeSelectList.add(goods)
                            } else {
                                normalModeSelectList.add(goods)
                            }
                            selectSatisfyCount += 1
                        }

                    }
                    if (selectSatisfyCount != availableGoodsCount || selectSatisfyCount == 0) {
                        isWholeStoreSelected = false
                    }

                    store.resetStoreSelected(isWholeStoreSelected)
                    if (isGeneralGoodsType && store.storeValid) store.calculateFreeShipCondition(isEditModeActive())
                }
            }
        }
    }

    /**
     * 获取商品的全部与之关联的商品id，一般是基于捆绑组套装中对其商品关联
     *
     * @return 逗号分隔的商品id字符串
     */
    fun getSinglePreDeleteRelativeCartIds(goods: ShopCartItemVO?, noBatchParent: Boolean): String {
        // With noBatchParent, the result joins the cartIds of every sku, or uses the goods' own id
        // when it has no skus. Otherwise a group-required goods returns its whole group's ids, and
        // anything else returns its own id. The listener gets the ids and a warning, and the same
        // ids are returned; a null goods returns "" and the listener is not called.
        var relativeCartIds = ""
        var deleteLimitType = BATCH_DELETE_LIMIT_TYPE_CONTAIN_LIMIT_COUNT
        var warnMsg = ""
        goods?.let {
            if (noBatchParent) {
                val groupCartIdBuffer = StringBuilder()
                if (goods.itemSkuList.isNullOrEmpty()) {
                    groupCartIdBuffer.append(goods.cartId)
                } else {
                    goods.itemSkuList!!.forEach {
                        if (it != null) groupCartIdBuffer.append(it.cartId).append(",")
                    }
                }
                relativeCartIds = groupCartIdBuffer.toString()
                // Trims the trailing comma. Example: skus 11 and 12 build "11,12,", which becomes
                // "11,12".
                val index = groupCartIdBuffer.lastIndexOf(",")
                if (index > 0) {
                    relativeCartIds = relativeCartIds.substring(0, index)
                }
                if (goods.groupWarned) {
                    deleteLimitType = BATCH_DELETE_LIMIT_TYPE_CONTAIN_LIMIT_AMOUNT
                    warnMsg = goods.groupWarning ?: ""
                }
            } else {
                if (goods.groupRequired) {
                    deleteLimitType = BATCH_DELETE_LIMIT_TYPE_CONTAIN_REQUIRED
                    relativeCartIds = if (goods.isNoBatchGoodsType) goods.getNoBatchGroupCartIds() else goods.getGroupItemCartIds()
                } else {
                    relativeCartIds = goods.cartId?.toString() ?: ""
                    if (goods.groupWarned) {
                        deleteLimitType = BATCH_DELETE_LIMIT_TYPE_CONTAIN_LIMIT_AMOUNT
                        warnMsg = goods.groupWarning ?: ""
                    }
                }
            }
            // The required-goods message replaces any group warning text.
            if (deleteLimitType == BATCH_DELETE_LIMIT_TYPE_CONTAIN_REQUIRED) {
                warnMsg = "您删除的商品中包含活动必选商品，删除后相关活动将一起被删除"
            }
            actionListener?.onSingleRelativeGoodsDelete(relativeCartIds, warnMsg)
        }
        return relativeCartIds
    }

    /**
     * 批量删除商品
     */
    fun getBatchDeleteCartIds(): String {
        // Walks the edit set. No-batch goods contribute all their sku ids, group-required goods
        // contribute their group ids, and other goods contribute their own id. The loop overwrites
        // deleteLimitType, so the last matching entry decides it. Group warnings are copied only
        // when exactly one goods is selected.
        val shouldDeleteCartIds = StringBuilder()
        var relativeCartIds = ""
        var deleteLimitType = BATCH_DELETE_LIMIT_TYPE_CONTAIN_LIMIT_COUNT
        var warnMsg = ""
        editModeSelectList.forEach {
            if (it.isNoBatchGoodsType) {
                it.itemSkuList?.forEach { sku: ShopCartItemVO? ->
                    sku?.let {
                        shouldDeleteCartIds.append(it.cartId).append(",")
                    }
                }
                if (editModeSelectList.size == 1 && it.groupWarned) {
                    deleteLimitType = BATCH_DELETE_LIMIT_TYPE_CONTAIN_LIMIT_AMOUNT
                    warnMsg = it.groupWarning ?: ""
                }
            } else {

                if (it.groupRequired) {
                    if (it.groupWarned) {
                        deleteLimitType = BATCH_DELETE_LIMIT_TYPE_CONTAIN_LIMIT_AMOUNT
                    } else {
                        deleteLimitType = BATCH_DELETE_LIMIT_TYPE_CONTAIN_REQUIRED
                    }
                    shouldDeleteCartIds.append(it.getGroupItemCartIds(false))

                } else {
                    if (editModeSelectList.size == 1 && it.groupWarned) {
                        deleteLimitType = BATCH_DELETE_LIMIT_TYPE_CONTAIN_LIMIT_AMOUNT
                        warnMsg = it.groupWarning ?: ""
                    }
                    shouldDeleteCartIds.append(it.cartId).append(",")
                }
            }
        }
        val allCartIds = shouldDeleteCartIds.toString()
        // relativeCartIds stays "" when nothing was collected.
        val index = allCartIds.lastIndexOf(",")
        if (index > 0) {
            relativeCartIds = shouldDeleteCartIds.toString().substring(0, index)
        }
        // The required-goods message has one text for several selected goods and another for a
        // single one.
        if (deleteLimitType == BATCH_DELETE_LIMIT_TYPE_CONTAIN_REQUIRED) {
            warnMsg = if (editModeSelectList.size > 1) {
                "您删除的商品中包含活动必选商品，删除后相关活动将一起被删除"
            } else {
                "该商品为此活动必购商品，删除商品，活动将一起被删除"
            }
        }
        // The edit set is not cleared here. clearBatchDeletedGoods must be called separately once
        // the deletion is done.
        actionListener?.onBatchGoodsDelete(relativeCartIds, warnMsg)
        return relativeCartIds
    }

    fun clearBatchDeletedGoods() {
        // Only the set is emptied; the goods' own selected flags are left unchanged.
        editModeSelectList.clear()
    }

    // 获取所有失效商品
    fun getAllInvalidCartIds(): String {
        // Only stores with storeValid false are read. Goods that have a sku list contribute their
        // sku ids instead of their own id, and the result is the same comma-joined, comma-trimmed
        // form used by the delete methods.
        val groupCartIdBuffer = StringBuilder()
        var relatedCartIds: String
        dataSource.forEach {
            if (it is CartStoreVO && !it.storeValid) {
                it.itemList?.forEach {
                    if (it?.itemSkuList != null) {
                        it.itemSkuList!!.forEach {
                            if (it != null) {
                                groupCartIdBuffer.append(it.cartId).append(",")
                            }
                        }
                    } else {
                        if (it != null) groupCartIdBuffer.append(it.cartId).append(",")
                    }
                }
            }
        }
        relatedCartIds = groupCartIdBuffer.toString()
        val index = relatedCartIds.lastIndexOf(",")
        if (index > 0) {
            relatedCartIds = relatedCartIds.substring(0, index)
        }

        return relatedCartIds
    }

    /**
     * Always built from the normal-mode set, whatever the current mode. No-batch goods expand to
     * their sku ids, and a null cartId becomes an "" entry. An activityId is added only when it is
     * non-null and non-zero, once for each goods that carries it, so ids may repeat.
     */
    fun getPreSubmitVO(): PreOrderVO {
        val cartList = ArrayList<String>()
        val activityIdList = ArrayList<Long>()
        normalModeSelectList.forEach {
            if (it.isNoBatchGoodsType) {
                it.itemSkuList?.forEach {
                    if (it != null) cartList.add(if (it.cartId != null) it.cartId!!.toString() else "")
                }
            } else {
                cartList.add(if (it.cartId != null) it.cartId!!.toString() else "")
            }
            if (it.activityId != null && it.activityId!! != 0L) {
                activityIdList.add(if (it.activityId != null) it.activityId!! else 0L)
            }
        }
        return PreOrderVO(cartList, activityIdList)
    }

    /**
     * Reads the same set that the current mode uses for the submit button.
     */
    fun hasSelectedGoods(): Boolean = if (isEditModeActive()) editModeSelectList.isNotEmpty() else normalModeSelectList.isNotEmpty()

    companion object {
        // View type values. ITEM_TYPE_CART_ITEM is also compared against each item's own
        // itemType() in empty().
        const val ITEM_TYPE_COUPON_HEADER = 1000
        const val ITEM_TYPE_CART_ITEM = 1001
        const val ITEM_TYPE_PLACE_HOLDER = 1002

        // In this class these only decide which warning text is sent to the listener; the type
        // value itself is never passed on.
        const val BATCH_DELETE_LIMIT_TYPE_CONTAIN_LIMIT_COUNT = 200
        const val BATCH_DELETE_LIMIT_TYPE_CONTAIN_REQUIRED = 100
        const val BATCH_DELETE_LIMIT_TYPE_CONTAIN_LIMIT_AMOUNT = 300
    }

    /**
     * Returns the same pool instance on every call.
     */
    fun acquireSharedRecyclerPool(): RecyclerView.RecycledViewPool = sharedRecyclerPool

}
