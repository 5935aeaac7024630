/*
 * Gives the search filter views fixed colours and builds or restyles chip text views; dp converts
 * with the context's own display density.
 */
package cn.zalrerio.vm.search

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

/**
 * Colours and the chip style of the search filter parts.
 */
class SearchTheme(private val context: Context) {
    val selectedColor = Color.parseColor("#FA3246")
    val normalColor = Color.parseColor("#333333")
    val hintColor = Color.parseColor("#999999")

    /**
     * toInt truncates: 0.5 dp at density 1.5 is 0.75 px and becomes 0.
     */
    fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()

    /**
     * A rounded chip: red outline and text when chosen, grey fill otherwise.
     */
    fun chip(text: CharSequence?, selected: Boolean): TextView = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setPadding(dp(10f), dp(5f), dp(10f), dp(5f))
        styleChip(this, selected)
    }

    fun styleChip(view: TextView, selected: Boolean) {
        view.isSelected = selected
        view.setTextColor(if (selected) selectedColor else normalColor)
        // Each call makes a fresh drawable, so chips never share one background.
        view.background = GradientDrawable().apply {
            cornerRadius = dp(14f).toFloat()
            setColor(if (selected) Color.parseColor("#FFF0F1") else Color.parseColor("#F5F5F5"))
            // The stroke is kept at 1 px at least, since dp(0.5f) can truncate to 0 on low
            // densities.
            if (selected) setStroke(dp(0.5f).coerceAtLeast(1), selectedColor)
        }
    }
}
