package cn.zalrerio.mall.topup.utils

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.widget.EditText

/** Moves the cursor behind the last character. */
fun EditText.placeCursorToEnd() {
    setSelection(text?.length ?: 0)
}

/** Tints the text cursor with [color] (a 2px bar as tall as the text). */
fun EditText.setCursorDrawableColor(color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        textCursorDrawable = GradientDrawable().apply {
            setColor(color)
            setSize(2, textSize.toInt())
        }
    }
}
