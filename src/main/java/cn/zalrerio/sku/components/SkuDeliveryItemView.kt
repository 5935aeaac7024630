/*
 * Draws one delivery-option chip: a centered rounded text view whose fillData shows the option's
 * name. It switches between a red filled style when checked and a bordered style otherwise.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

import androidx.core.content.ContextCompat

import cn.zalrerio.sku.R
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.zalrerio.ktx.dp
import com.zalrerio.model.detail.sku.SkuLogistic

class SkuDeliveryItemView : YTRoundTextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER
        setYtRadius(2.dp.toInt())
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        val v = 10.dp.toInt()
        val h = 4.dp.toInt()
        setPadding(v, h, v, h)
    }

    fun fillData(data: SkuLogistic?) {
        text = data?.name
        // Null data shows no text and the unchecked style.
        val checked = data?.checked == true
        // Both branches set text color, background and border, so a chip reused from the pool
        // keeps nothing of its previous state.
        if (checked) {
            setTextColor(Color.WHITE)
            setYtBackgroundColor(ContextCompat.getColor(context, R.color.red_fa3246))
            // A zero width removes the border in the checked style.
            setYtBorderWidthColor(0, 0)
        } else {
            setTextColor(ContextCompat.getColor(context, R.color.font_black_444444))
            // A background color of 0 is fully transparent.
            setYtBackgroundColor(0)
            setYtBorderWidthColor(1.dp.toInt(), Color.parseColor("#CCCCCC"))
        }
    }
}
