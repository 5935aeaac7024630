/*
 * Text content of a coupon card, plus the rules that decide which buttons, postmarks, labels and
 * colours show for a given coupon. The show methods read the coupon's own flags and statuses, and
 * the get methods return image URLs, colours or tag styles. Every style lookup goes the same way:
 * the coupon's inline styleInfo is used when it is set, otherwise the cached style sheet found by
 * baseStyleId. The caller passes the same coupon to each method, and this class keeps no state of
 * its own beyond its text fields.
 */
package com.zalrerio.model.coupon.component.data

import android.text.TextUtils
import com.zalrerio.model.coupon.component.stylesheet.CouponContentInfoStyle
import com.zalrerio.model.coupon.component.stylesheet.StyleSheetCachedPool
import com.zalrerio.model.coupon.component.stylesheet.TagInfoStyle
import java.io.Serializable

class CouponContentInfoVO : Serializable {
    /**
     * 优惠券名字，标题
     */
    var couponName: String? = null

    /**
     * 描述
     */
    var couponDesc: String? = null

    /**
     * 标签内容
     */
    var couponTagStr: String? = null

    /**
     * 有效时间内容(1月1日-2月1日)
     */
    var effectiveDate: String? = null

    /**
     * 额度文本(额度100元)
     */
    var quantityStr: String? = null

    /**
     * 使用规则(新客可用)
     */
    var userRuleTitle: String? = null

    /**
     * Shown only when the coupon is not order-owned, is not an invalid coupon-center type and has
     * couponReceiveStatus exactly 4.
     */
    fun showReceiveButton(coupon: CouponInfoVO): Boolean {
        return !coupon.orderOwnedCoupon && !coupon.couponCenterInvalidType() && coupon.couponReceiveStatus == 4
    }

    /**
     * Needs a received coupon that has already started; a received coupon that has not started
     * gets the not-started postmark instead.
     */
    fun showToUseButton(coupon: CouponInfoVO): Boolean {
        return !coupon.orderOwnedCoupon && !coupon.couponCenterInvalidType() && coupon.receivedCouponType() && coupon.start
    }

    fun showReceivedPostMark(coupon: CouponInfoVO): Boolean {
        return coupon.canReceiveGroup && coupon.receivedCouponType()
    }

    fun getReceivedPostMarkUrl(coupon: CouponInfoVO): String? {
        // A null style gives a null URL, so the postmark has no image even when
        // showReceivedPostMark is true.
        val renderStyle = getRenderStyle(coupon)
        return renderStyle?.receivedPostmarkImage
    }

    fun showExpiryDate(coupon: CouponInfoVO): Boolean {
        return !TextUtils.isEmpty(effectiveDate)
    }

    /**
     * Invalid coupon-center types never get the expiring-soon label, even if willExpireSoon is
     * set.
     */
    fun showExpiryLabelImage(coupon: CouponInfoVO): Boolean {
        if (coupon.couponCenterInvalidType()) {
            return false
        }
        return coupon.willExpireSoon
    }

    fun getExpiryLabelImageUrl(coupon: CouponInfoVO): String? {
        val renderStyle = getRenderStyle(coupon)
        return renderStyle?.willExpireImage
    }

    fun showNotStartPostMark(coupon: CouponInfoVO): Boolean {
        return coupon.receivedCouponType() && !coupon.start
    }

    fun getNotStartPostMarkUrl(coupon: CouponInfoVO): String? {
        val renderStyle = getRenderStyle(coupon)
        return renderStyle?.notStartedPostmarkImage
    }

    /**
     * Only a couponOwnerStatus of 3 gives the expired postmark, and only 2 gives the used one.
     */
    fun showExpiredPostMark(coupon: CouponInfoVO): Boolean {
        return coupon.couponOwnerStatus == 3
    }

    fun getExpiredPostMarkUrl(coupon: CouponInfoVO): String? {
        val renderStyle = getRenderStyle(coupon)
        return renderStyle?.expiredPostmarkImage
    }

    fun showHasUsedPostMark(coupon: CouponInfoVO): Boolean {
        return coupon.couponOwnerStatus == 2
    }

    fun getHasUsedPostMarkUrl(coupon: CouponInfoVO): String? {
        val renderStyle = getRenderStyle(coupon)
        return renderStyle?.usedPostmarkImage
    }

    /**
     * True whenever getPostMarkUrl would pick some branch, so the two stay in step only if their
     * conditions match.
     */
    fun showPostMark(coupon: CouponInfoVO): Boolean {
        return showExpiredPostMark(coupon) || showHasUsedPostMark(coupon) || showNotStartPostMark(coupon) || showReceivedPostMark(coupon)
    }

    /**
     * Checks go in a fixed order, expired, used, not started, then received, and only the first
     * match is used. For example, a coupon with couponOwnerStatus 3 that is also received and not
     * started shows the expired image.
     */
    fun getPostMarkUrl(coupon: CouponInfoVO): String? {
        return when {
            showExpiredPostMark(coupon) -> {
                getExpiredPostMarkUrl(coupon)
            }
            showHasUsedPostMark(coupon) -> {
                getHasUsedPostMarkUrl(coupon)
            }
            showNotStartPostMark(coupon) -> {
                getNotStartPostMarkUrl(coupon)
            }
            showReceivedPostMark(coupon) -> {
                getReceivedPostMarkUrl(coupon)
            }
            else -> null
        }
    }

    fun showUseRule(coupon: CouponInfoVO): Boolean {
        return !TextUtils.isEmpty(userRuleTitle)
    }

    /**
     * The rule line can be tapped only when the coupon has non-empty extraInfo. showUseRule only
     * decides whether the line is shown.
     */
    fun useRuleInteractive(coupon: CouponInfoVO): Boolean {
        return !coupon.extraInfo.isNullOrEmpty()
    }

    fun showQuantityText(coupon: CouponInfoVO): Boolean {
        return !TextUtils.isEmpty(quantityStr)
    }

    /**
     * Started coupons use effectiveDateColor and the rest use notStartedDateColor. Without a style
     * the result is null whatever the start state is.
     */
    fun getExpiryDateTextColor(coupon: CouponInfoVO): String? {
        val renderStyle = getRenderStyle(coupon)
        return renderStyle?.let {
            if (coupon.start) {
                it.effectiveDateColor
            } else {
                it.notStartedDateColor
            }
        }
    }

    fun getUseRuleTextColor(coupon: CouponInfoVO): String? {
        val renderStyle = getRenderStyle(coupon)
        return renderStyle?.userRuleTitleColor
    }

    fun getReceiveButtonRenderStyle(coupon: CouponInfoVO): TagInfoStyle? {
        // When styleInfo is set, a missing button style in it gives null. The code does not fall
        // back to the cached pool in that case.
        return if (coupon.styleInfo != null) {
            coupon.styleInfo?.couponContentInfo?.receiveButtonInfo
        } else {
            StyleSheetCachedPool.getStyle(coupon.baseStyleId)?.couponContentInfo?.receiveButtonInfo
        }
    }

    fun getUseButtonRenderStyle(coupon: CouponInfoVO): TagInfoStyle? {
        return if (coupon.styleInfo != null) {
            coupon.styleInfo?.couponContentInfo?.toUseButtonInfo
        } else {
            StyleSheetCachedPool.getStyle(coupon.baseStyleId)?.couponContentInfo?.toUseButtonInfo
        }
    }

    fun getCouponTagRenderStyle(coupon: CouponInfoVO): TagInfoStyle? {
        return if (coupon.styleInfo != null) {
            coupon.styleInfo?.couponContentInfo?.tagInfo
        } else {
            StyleSheetCachedPool.getStyle(coupon.baseStyleId)?.couponContentInfo?.tagInfo
        }
    }

    /**
     * Shared style lookup used by the URL and colour getters above. The tag-style getters repeat
     * this same inline-first, then cache, lookup.
     */
    fun getRenderStyle(coupon: CouponInfoVO): CouponContentInfoStyle? {
        return if (coupon.styleInfo != null) {
            coupon.styleInfo?.couponContentInfo
        } else {
            StyleSheetCachedPool.getStyle(coupon.baseStyleId)?.couponContentInfo
        }
    }
}
