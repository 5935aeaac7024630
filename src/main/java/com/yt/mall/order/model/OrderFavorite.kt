/*
 * Serializable product entry with name, link, picture and promotion fields, plus a formatted price
 * for display.
 */
package com.yt.mall.order.model

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import cn.zalrerio.ui.widget.util.DensityUtil
import cn.zalrerio.vm.model.redpill.RedPill
import java.io.Serializable

class OrderFavorite : Serializable {
    var id: Long? = null
    var name: String? = null
    var linkUrl: String? = null
    var price: String? = null
    var pic: String? = null
    var redPill: RedPill? = null
    var promptIcon: String? = null
    var regularItemPrompt: String? = null

    /**
     * Gives "" for a null or empty price; otherwise prefixes the yuan sign and sizes only that
     * first character (span 0 to 1) at 12dp in pixels, so "9.90" shows as "¥9.90".
     */
    val showPrice: CharSequence
        get() {
            return if (price.isNullOrEmpty()) {
                ""
            } else {
                val builder = SpannableString("\u00a5$price")
                builder.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(12f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder
            }
        }
}
