/*
 * Holds one shopping-cart line for the free-shipping flow and builds the display text and price
 * spans for it. The group and style constants decide whether a line is a no-batch SKU. A no-batch
 * SKU uses the "；"-joined text and per-piece price helpers, and other lines use the " | "-joined
 * property text. Transient fields hold UI-only state, such as the first-invalid header flag and
 * the link to a parent line, and Java serialization leaves them out.
 */
package com.zalrerio.search.freeship.vo

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.zalrerio.search.R
import com.yt.utils.ResourceUtil
import java.io.Serializable

class FreeShippingItemVO : Serializable {
    /**
     * 辅助样式判断
     */
    var styleType: Int? = 0

    companion object {

        /**
         * Values compared against groupType; 2 and 3 feed isNoBatchGoodsType and
         * isFreeShipGroupType.
         */
        const val NORMAL_GOODS_TYPE = 0
        const val FLASH_BUY_GOODS_TYPE = 1
        const val NO_BATCH_GOODS_TYPE = 2
        const val FREE_SHIPPING_GOODS_TYPE = 3

        /**
         * Compared against styleType, and only counts when groupType is also
         * FREE_SHIPPING_GOODS_TYPE.
         */
        const val STYLE_TYPE_NO_BATCH_GOODS = 1
        const val LOGISTIC_PAY_TYPE_RECEIVER_PAY = 2
    }

    var cartId: Long? = 0
    var itemId: Long? = 0
    var itemName: String? = null
    var specCount: Int = 0
    var specDesc: String? = null
    var specNum: Int = 0
    @Transient
    var expectCount: Int = 0
    var activityKey: String? = null
    var activityId: Long? = 0
    var originPrice: String? = null
    var reducedPrice: String? = null
    var taxAmount: String? = null
    var itemPicture: String? = null
    var limitDesc: String? = null
    var maxNum: Int = 0
    var minNum: Int = 0
    var basePurchaseNum: Int? = 0
    var basePurchaseDesc: String? = null
    var preSellDate: String? = null
    var stockRemindMessage: String? = null
    var valid: Boolean = false
    var invalidMessage: String? = null
    var groupId: Long? = 0
    var groupType: Int? = 0
    var groupWarned: Boolean = false
    var groupWarning: String? = null
    var groupRequired: Boolean = false
    var minus: Boolean = true
    var plus: Boolean = true
    var logisticPayType: Int? = 0
    var logisticName: String? = null
    var logisticFeeStr: String? = null
    var deleted: Boolean? = false
    var batchFeatureTOS: List<SkuFeaturesVO>? = null
    var itemSkuList: List<FreeShippingItemVO>? = null
    var showDate: String? = null
    var salePriceYuanStr: String? = null
    var regularItem: Boolean? = null

    @Transient
    var isFirstInvalid: Boolean = false

    // 全部选中
    @Transient
    var groupSelected: Boolean = false

    @Transient
    var cartItemSelected: Boolean = false
        /**
         * Only code inside this class can change the selection flag.
         */
        private set

    // 无款号sku商品，对应的有款号指针
    @Transient
    var noBatchSkuParent: FreeShippingItemVO? = null

    @Transient
    var satisfyFreeShip: Boolean = false

    fun isSingleSku(): Boolean {
        return !isNoBatchGoodsType
    }

    val isNoBatchGoodsType: Boolean
        get() = groupType != null && groupType == NO_BATCH_GOODS_TYPE || freeShipActivityNoBatchGoods()

    val isNormalGoodsType: Boolean
        get() = groupType != null && groupType == NORMAL_GOODS_TYPE

    fun goodsPropertyText(): String {
        val propertyTextBuilder = StringBuilder()
        if (!TextUtils.isEmpty(specDesc)) {
            propertyTextBuilder.append(specDesc)
            propertyTextBuilder.append(" | ")
        }
        batchFeatureTOS?.forEach {
            if (it == null || TextUtils.isEmpty(it.featureValueName)) {
                return@forEach
            }
            propertyTextBuilder.append(it.featureValueName)
            propertyTextBuilder.append(" | ")
        }

        var propertyText = propertyTextBuilder.toString()
        // The last " | " is always the trailing separator, so cutting there drops it; specDesc "S"
        // with feature "Red" gives "S | Red". Empty input stays "" because split is -1.
        val split = propertyText.lastIndexOf(" | ")
        if (split > 0) {
            propertyText = propertyText.substring(0, split)
        }
        return propertyText
    }

    /**
     * 无款号sku 商品属性
     */
    fun noBatchGoodsPropertyText(): String {
        val builder = StringBuilder()
        // When showDate is set but the logistic part is skipped, the result keeps a trailing "；".
        if (!TextUtils.isEmpty(showDate)) {
            builder.append(showDate)
            builder.append("；")
        }
        if (!TextUtils.isEmpty(logisticName) && !TextUtils.isEmpty(logisticFeeStr)) {
            // Once the free-shipping threshold is met the fee is shown as 0.00, whatever
            // logisticFeeStr holds.
            val fee = if (satisfyFreeShip) "0.00" else logisticFeeStr
            builder.append(logisticName)
            builder.append(" ¥")
            builder.append(fee)
        }
        return builder.toString()
    }

    /**
     * 无款号sku商品 规格列表
     */
    fun noBatchSkuDesc(): String {
        val propertyTextBuilder = StringBuilder()
        batchFeatureTOS?.forEach {
            if (it == null || TextUtils.isEmpty(it.featureValueName)) {
                return@forEach
            }
            propertyTextBuilder.append(it.featureValueName)
            propertyTextBuilder.append("；")
        }

        var propertyText = propertyTextBuilder.toString()
        // Same trimming as goodsPropertyText, with "；" as the separator and without specDesc.
        val split = propertyText.lastIndexOf("；")
        if (split > 0) {
            propertyText = propertyText.substring(0, split)
        }
        return propertyText
    }

    /**
     * 无款号sku商品单价
     */
    fun noBatchSkuItemPrice(): String {
        return "￥$salePriceYuanStr/件"
    }

    fun showClearInvalidHeader(): Boolean {
        return isFirstInvalid
    }

    /**
     * Lets the list builder flag one line, and showClearInvalidHeader reads that flag back.
     */
    fun ensureFirstInvalid(firstInvalid: Boolean) {
        isFirstInvalid = firstInvalid
    }

    val itemReducePrice: Spanned?
        get() {
            if (TextUtils.isEmpty(reducedPrice)) {
                return null
            }
            val format = "折合单价 ¥ $reducedPrice"
            // Everything from "¥" to the end is drawn in red, for example "¥ 9.90" in "折合单价 ¥
            // 9.90". Returns null when there is no reducedPrice.
            val pos = format.indexOf("¥")
            val spannable = SpannableString(format)
            spannable.setSpan(ForegroundColorSpan(ResourceUtil.getColor(R.color.red_ED3A4A)), pos, format.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannable

        }

    val itemSalePrice: Spanned
        get() {
            val salePrice = StringBuilder()
            salePrice.append("¥ ")
            // Falls back to "¥ 0" and adds no color span.
            if (!TextUtils.isEmpty(salePriceYuanStr)) {
                salePrice.append(salePriceYuanStr)
            } else {
                salePrice.append("0")
            }

            return SpannableString(salePrice.toString())
        }

    /**
     * 无款商品，单价
     */
    val noBatchSkuPrice: Spanned?
        get() {
            if (TextUtils.isEmpty(salePriceYuanStr)) {
                return null
            }
            val format = "¥ $salePriceYuanStr /件"
            // Only the "/件" suffix turns grey; "¥ 12.50 /件" keeps "¥ 12.50 " in the default color.
            val pos = format.indexOf("/")
            val spannable = SpannableString(format)
            spannable.setSpan(ForegroundColorSpan(ResourceUtil.getColor(R.color.gray_999999)), pos, format.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannable
        }

    fun getNoBatchGroupCartIds(deleteSuffix: Boolean = true): String {
        val cartIdsBuilder = StringBuilder()
        // Reads the parent's full SKU list, so the result includes this line's own cartId when the
        // line is in that list. Returns "" when there is no parent.
        noBatchSkuParent?.itemSkuList?.forEach {
            // 只取自己组里的cart id
            if (it != null && it.groupId == groupId) {
                cartIdsBuilder.append(it.cartId)
                cartIdsBuilder.append(",")
            }
        }
        var cartIds = cartIdsBuilder.toString()
        // With deleteSuffix false the trailing comma stays, for example "11,12," instead of
        // "11,12".
        if (deleteSuffix) {
            val suffixIndex = cartIds.lastIndexOf(",")
            if (suffixIndex > 0) {
                cartIds = cartIds.substring(0, suffixIndex)
            }
        }
        return cartIds
    }

    // 是否是凑单商品
    fun isFreeShipGroupType(): Boolean {
        return groupType != null && groupType == FREE_SHIPPING_GOODS_TYPE
    }

    // 凑单商品中的无款号商品
    fun freeShipActivityNoBatchGoods(): Boolean {
        return isFreeShipGroupType() && styleType != null && styleType == STYLE_TYPE_NO_BATCH_GOODS
    }

    fun showLimitMessage(): Boolean {
        // True when either the invalid reason or the stock reminder has text.
        return !TextUtils.isEmpty(invalidMessage) || !TextUtils.isEmpty(stockRemindMessage)
    }
}
