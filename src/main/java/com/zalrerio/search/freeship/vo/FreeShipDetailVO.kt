/*
 * Holds the summary of a free-shipping cart selection and builds the styled strings for its
 * subtotal line. getConditionPrefixText returns the label with its bracketed note shrunk and
 * greyed. getSpannedConditionText returns the yuan-prefixed amount that follows the label.
 */
package com.zalrerio.search.freeship.vo

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import java.io.Serializable

data class FreeShipDetailVO(
        val totalNumDesc: String?,
        val activityLimitType: Int,
        val message: String?,
        val cartIds: List<Long>,
        val num: Int
) : Serializable {

    companion object {
        const val PIECES_FREE_SHIP = 1
        const val AMOUNT_FREE_SHIP = 2
    }

    fun getSpannedConditionText(): SpannableString {
        // A null or empty totalNumDesc shows ¥ 0.00; otherwise "12.50" becomes ¥ 12.50.
        val text: String = if (TextUtils.isEmpty(totalNumDesc)) {
            "¥ 0.00"
        } else {
            "¥ ${totalNumDesc}"
        }
        return SpannableString(text)
    }

    fun getConditionPrefixText(): SpannableString {
        val sourceStr = "小计（不包含运费）："
        val spannable = SpannableString(sourceStr)
        // In this label the opening bracket sits at index 2 and the closing one at 8, so end is 9.
        // The span then covers indices 2 through 8, the whole bracketed note.
        val start = sourceStr.indexOf("（")
        //括号的位置+1,使右括号包含在内
        val end = sourceStr.indexOf("）") + 1
        //设置字体大小,第一个参数为字体大小，true表示前面的字体大小单位为dip，false表示前面的字体大小单位为px
        val ass = AbsoluteSizeSpan(10, true)
        spannable.setSpan(ass, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#B0B0B0"))
                , start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return spannable
    }
}
