/*
 * Wraps a status block, holding an opened flag and a link, and an info block, holding an overdue
 * flag, amount strings and a list of HomeDebitType entries. The derived getters fall back to false
 * or "0.00" when parts are missing. The two amount getters build styled text for display.
 */
package cn.zalrerio.mall.finance.model

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import cn.zalrerio.ui.widget.util.DensityUtil
import java.io.Serializable

class HomeDate : Serializable {
    var statusModel: Status? = null
    var info: Info? = null

    val isOpened: Boolean
        get() {
            // A missing status block and a null flag both count as not opened.
            return statusModel?.isOpened ?: false
        }

    class Status : Serializable {
        var isOpened: Boolean? = null
        var linkUrl: String? = null
    }

    class Info : Serializable {
        var isOverdue: Boolean? = null
        var availableBalanceStr: String? = null
        var usedAmountStr: String? = null
        var accountAmount: String? = null
        var list: List<HomeDebitType>? = null
    }

    val balanceStr: String
        get() {
            return info?.availableBalanceStr ?: "0.00"
        }

    val amountUsedStr: CharSequence
        get():CharSequence{
            val amount = info?.usedAmountStr ?: "0.00"
            val sp = SpannableStringBuilder(amount)
            val span = ForegroundColorSpan(Color.parseColor("#333333"))
            val size = AbsoluteSizeSpan(DensityUtil.dp2px(18f))
            // EXCLUSIVE_EXCLUSIVE keeps the caption appended afterwards out of the color and 18dp
            // size, so only the number is styled; for "12.50" both spans cover 0 to 5.
            sp.setSpan(span, 0, amount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sp.setSpan(size, 0, amount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sp.append("\n支用总额（元）")
            return sp
        }

    val amountTotalStr: CharSequence
        get():CharSequence{
            val amount = info?.accountAmount ?: "0.00"
            val sp = SpannableStringBuilder(amount)
            val span = ForegroundColorSpan(Color.parseColor("#333333"))
            val size = AbsoluteSizeSpan(DensityUtil.dp2px(18f))
            // This uses the same styling as amountUsedStr, applied to the account amount with its
            // own caption.
            sp.setSpan(span, 0, amount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sp.setSpan(size, 0, amount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sp.append("\n总额度（元）")
            return sp
        }
}
