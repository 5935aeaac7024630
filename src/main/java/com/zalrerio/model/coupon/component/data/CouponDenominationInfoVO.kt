/*
 * Denomination text of a coupon card, with a top tag, amount, suffix and description.
 * getSpannedAmount builds the price string with a currency sign and gives the sign and the suffix
 * fixed sizes. getRenderStyle picks the coupon's inline style, or else the cached one found by
 * baseStyleId.
 */
package com.zalrerio.model.coupon.component.data

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import com.zalrerio.model.coupon.component.stylesheet.CouponDenominationInfoStyle
import com.zalrerio.model.coupon.component.stylesheet.StyleSheetCachedPool
import java.io.Serializable

class CouponDenominationInfoVO : Serializable {
    /**
     * 顶部标签文字
     */
    var marketTagText: String? = null

    /**
     * 额度文字， 10或120
     */
    var amount: String? = null

    /**
     * 除额度之外的文字补充： 元 / 满2000元可用
     */
    var amountSuffix: String? = null

    /**
     * 满减说明文字： 满10元可用不以元
     */
    var amountDesc: String? = null

    fun getSpannedAmount(): Spanned? {
        // Stays null when amount is empty, even if amountSuffix has text.
        var spannable: Spanned? = null
        val amountStr = if (!TextUtils.isEmpty(amount)) {
            if (!TextUtils.isEmpty(amountSuffix)) {
                "¥$amount$amountSuffix"
            } else {
                "¥$amount"
            }
        } else {
            ""
        }
        if (!TextUtils.isEmpty(amountStr)) {
            spannable = SpannableString(amountStr)
            // The currency sign at index 0 gets 12dp, since the true flag means
            // density-independent units.
            spannable.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            var startIndex = -1
            if (!TextUtils.isEmpty(amountSuffix)) {
                // Finds the first match. For amount "10" and suffix "元", the string "¥10元" gives
                // index 3, so characters 3 to 4 become 13dp. Parts that match nothing keep the
                // view's own text size.
                startIndex = amountStr.indexOf(amountSuffix.toString(), 0, false)
            }
            if (startIndex != -1) {
                spannable.setSpan(AbsoluteSizeSpan(13, true), startIndex, amountStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }

    fun getRenderStyle(coupon: CouponInfoVO): CouponDenominationInfoStyle? {
        return if (coupon.styleInfo != null) {
            coupon.styleInfo?.couponDenominationInfo
        } else {
            StyleSheetCachedPool.getStyle(coupon.baseStyleId)?.couponDenominationInfo
        }
    }

}
