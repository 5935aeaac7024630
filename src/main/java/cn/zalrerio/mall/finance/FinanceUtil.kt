/*
 * Shows a year-month-day date picker tied to a TextView. The view's current text seeds the picker,
 * and the chosen date is written back into the view. One formatter, built per call, is used both
 * to parse the text and to format the picked date in the callback, so the round trip uses one
 * pattern.
 */
package cn.zalrerio.mall.finance

import android.content.Context
import android.widget.TextView
import com.zalrerio.view.pickerview.TimePickerView
import com.yt.utils.ResourceUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object FinanceUtil {
    fun selectDate(context: Context, tv: TextView?, format: String?) {
        // A null view leaves nothing to read or write, so no picker is shown.
        if (tv == null) {
            return
        }
        // A null or empty pattern falls back to yyyy-MM-dd; the Chinese locale applies either way.
        val sdf = if (format == null || format.isEmpty()) SimpleDateFormat("yyyy-MM-dd", Locale.CHINA) else SimpleDateFormat(format, Locale.CHINA)

        // Start the picker at the date already shown, or today if it is empty or unparsable
        val text = tv.text.trim()
        val date = if (text.isNotEmpty()) {
            try {
                sdf.parse(text as String)
            } catch (e: ParseException) {
                Date()
            }
        } else {
            Date()
        }

        val currentDate = Calendar.getInstance()
        currentDate.time = date
        // The callback ignores its second argument, and the six flags show only the year, month
        // and day columns.
        TimePickerView(TimePickerView.Builder(context) { date1, _ -> tv.text = sdf.format(date1) }
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setSubmitText("完成")
                .setTitleBgColor(ResourceUtil.getColor(R.color.pure_white))
                .isCenterLabel(false)
                .isCyclic(true)// 是否循环
                .setLabel("年", "月", "日", null, null, null)
                .setTitleText("日期")// 标题
                .setDate(currentDate))
                .show()
    }
}
