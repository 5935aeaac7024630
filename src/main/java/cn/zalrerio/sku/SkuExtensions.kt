/*
 * Holds two helpers. The first formats a millisecond duration as hours, minutes and seconds. The
 * second connects a YTEditNumView to a count callback and opens a number-entry dialog when the
 * number is tapped.
 */
package cn.zalrerio.sku

import cn.zalrerio.ui.widget.input.EditNumberDialog
import cn.zalrerio.ui.widget.input.YTEditNumView
import com.zalrerio.ktx.toIntSafe
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * A null time returns the unpadded zero string. Any other value is zero-padded to at least two
 * digits per field.
 */
fun formatTime(time: Long?): String? {
    if (time == null) {
        return "0时0分0秒"
    }
    // Hours are capped at 999, so very long durations still fit the display. For example,
    // 3,723,000 ms is 1 hour, 2 minutes and 3 seconds, giving "01时02分03秒".
    val hours = TimeUnit.MILLISECONDS.toHours(time).let {
        if (it > 999) 999 else it
    }
    // Minutes and seconds are taken modulo 60, so only the remainder within the larger unit is
    // shown.
    val minutes = TimeUnit.MILLISECONDS.toMinutes(time) % TimeUnit.HOURS.toMinutes(1)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(time) % TimeUnit.MINUTES.toSeconds(1)
    return "${String.format(Locale.getDefault(), "%02d", hours)}时" +
            "${String.format(Locale.getDefault(), "%02d", minutes)}分" +
            "${String.format(Locale.getDefault(), "%02d", seconds)}秒"
}

fun YTEditNumView.onCountChanged(
    stepLength: Int,
    callback: (tag: Any?, count: Int, plus: Boolean) -> Unit
) {
    val view = this
    statusChangedListener = object : SimpleStatusChangedListener() {
        override fun onCountChanged(tagObj: Any?, count: Int, plus: Boolean) {
            // Stores the count on the view before the callback runs. The callback gets the view's
            // own tag, not tagObj.
            view.count = count
            callback(tag, count, plus)
        }

        override fun onEditNumberClick() {
            EditNumberDialog(context).apply {
                initBounds(count, minCount, maxCount)
                setStepLength(stepLength)
                setOnEditNumberListener(object : EditNumberDialog.OnEditNumberListener {
                    override fun onEditNumberChanged(s: String) {
                        // Text that cannot be parsed falls back to 0. An equal value is ignored.
                        // Any other value goes through the listener's onCountChanged above with
                        // plus=false, so typed input updates the view the same way a step does.
                        val num = s.toIntSafe(0)
                        if (count != num) {
                            onCountChanged(tag, num, false)
                        }
                    }
                })
                showWithKeyboard()
            }
        }
    }
}
