/*
 * Holds one coupon's server data plus per-view UI flags, and answers status and rendering
 * questions about it. The status helpers compare couponReceiveStatus and couponOwnerStatus against
 * the companion constants. The three style getters resolve drawing styles from the coupon's own
 * styleInfo or, when that is null, from StyleSheetCachedPool keyed by baseStyleId.
 */
package com.zalrerio.model.coupon.component.data

import cn.zalrerio.vm.model.redpill.RedPill

import com.zalrerio.model.coupon.component.stylesheet.CouponBackgroundInfoStyle
import com.zalrerio.model.coupon.component.stylesheet.CouponStyle
import com.zalrerio.model.coupon.component.stylesheet.MarketCouponInfoStyle
import com.zalrerio.model.coupon.component.stylesheet.StoreInfoStyle
import com.zalrerio.model.coupon.component.stylesheet.StyleSheetCachedPool

import java.io.Serializable

open class CouponInfoVO : Serializable {

    var tempKey = 0
    var couponId: Long = 0
    var couponOwnerId: Long = 0
    var baseStyleId: Long = 0// 后台预定义优惠券样式的id

    var couponType = 0
    var linkUrl: String? = null

    var couponBizType = 0

    var receiveType = 0
    var couponReceiveStatus = 0
    var willExpireSoon = false // 默认为false

    var couponOwnerStatus = 0
    var start = true
    var couponDenominationInfo: CouponDenominationInfoVO? = null
    var couponContentInfo: CouponContentInfoVO? = null
    var styleInfo: CouponStyle? = null
    var extraInfo: MutableList<CouponExtraInfoVO>? = null
    var goodsInfo: CouponRelativeGoodsVO? = null
    var orderAdditionalInfo: OrderAdditionalInfoVO? = null

    var redPill: RedPill? = null
    var redPillToUse: RedPill? = null
    var useRuleRedPill: RedPill? = null

    // 优惠券来源
    var requestSource = 0

    /**
     * Transient fields are skipped by Java serialization; after deserialization they read as false
     * instead of their initializers, because this class's field initializers are not run, so
     * orderOwnedAvailableCoupon comes back false despite its true default.
     */
    @Transient
    var orderOwnedCoupon = false // 是否是订单内包含的优惠券

    @Transient
    var orderOwnedAvailableCoupon = true // 是否是订单内包含的可用优惠券

    @Transient
    var selected = false // 是否选中

    @Transient
    var ruleExpand = false

    @Transient
    var canReceiveGroup = false

    @Transient
    var preview = false


    constructor()


    /**
     * True for receive status 1 (received) or 2 (to use); 4 and any other value give false.
     */
    fun receivedCouponType(): Boolean {
        return couponReceiveStatus == STATUS_HAS_RECEIVED
                || couponReceiveStatus == STATUS_TO_USE
    }

    /**
     * True only when owner status is 2 (used) or 3 (expired); 1 and 4 count as still valid.
     */
    fun couponCenterInvalidType(): Boolean {
        return couponOwnerStatus == COUPON_CENTER_STATUS_HAS_USED
                || couponOwnerStatus == COUPON_CENTER_STATUS_EXPIRED
    }

    fun notReceiveCouponType(): Boolean {
        return couponReceiveStatus == STATUS_RECEIVE_IMMEDIATELY
    }

    /**
     * Needs goodsInfo and its goodsList both non-null and the list to hold at least one entry; an
     * empty list gives false.
     */
    fun showGoods(): Boolean {
        return goodsInfo != null
                && goodsInfo!!.goodsList != null
                && goodsInfo!!.goodsList!!.isNotEmpty()
    }


    /**
     * Open for subclasses; SearchOwnedCouponVO does not override it, so it also reports 1001.
     */
    open fun getItemViewType(): Int {
        return 1001
    }

    companion object {

        // 优惠券领取状态
        const val STATUS_HAS_RECEIVED = 1 // 已领取
        const val STATUS_TO_USE = 2 // 待使用
        const val STATUS_RECEIVE_IMMEDIATELY = 4 // 立即领取

        // 优惠券中心状态
        const val COUPON_CENTER_STATUS_CAN_USE = 1// 可使用
        const val COUPON_CENTER_STATUS_HAS_USED = 2 // 已使用
        const val COUPON_CENTER_STATUS_EXPIRED = 3 // 已过期
        const val COUPON_CENTER_STATUS_CAN_USE_NOT_START = 4 // 未开始
    }


    /**
     * 取活动标签的渲染样式
     */
    fun getMarketCouponRenderStyle(): MarketCouponInfoStyle? {
        // A non-null styleInfo wins even if its marketCouponInfo is null; the pool is consulted
        // only when styleInfo itself is null, and the same rule holds for the other two style
        // getters.
        return if (styleInfo != null) {
            styleInfo?.marketCouponInfo
        } else {
            StyleSheetCachedPool.getStyle(baseStyleId)?.marketCouponInfo
        }
    }

    /**
     * 取背景边框的渲染样式
     */
    fun getCouponBgRenderStyle(): CouponBackgroundInfoStyle? {

        return if (styleInfo != null) {
            styleInfo?.couponBackgroundInfo
        } else {
            StyleSheetCachedPool.getStyle(baseStyleId)?.couponBackgroundInfo
        }
    }

    /**
     * 取店铺信息的渲染样式
     */
    fun getStoreRenderStyle(): StoreInfoStyle? {


        return if (styleInfo != null) {
            styleInfo?.storeInfo
        } else {
            StyleSheetCachedPool.getStyle(baseStyleId)?.storeInfo
        }
    }
}
