package cn.zalrerio.ui.widget.util

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue

/** dp value to px. */
fun Float.toPX(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

@JvmName("dpToPX")
fun toPX(dp: Float): Float = dp.toPX()

/** Color.parseColor that answers null instead of throwing on a bad colour string. */
fun parseColorSafely(color: String?): Int? = try {
    Color.parseColor(color)
} catch (e: Exception) {
    null
}
