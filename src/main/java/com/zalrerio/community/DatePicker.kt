/*
 * Shows a date picker dialog that starts from a TextView's yyyy-MM-dd text and writes the chosen
 * date back to that view. pickDate parses the text, falls back to today, can limit the range, and
 * wires a done button. MyDatePickerDialog copies every date change into its own fields, which the
 * done button reads, because no date-set listener is passed.
 */
package com.zalrerio.community

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.TextView
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DatePicker {
    /**
     * 选择日期，指定最小、最大的可选日期
     *
     * @param context
     * @param textView
     * @param minDate
     * @param maxDate
     */
    fun pickDate(context: Context, textView: TextView, minDate: Long?, maxDate: Long?) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val calendar: Calendar = Calendar.getInstance()
        val speDate: Date? = try {
            // The ParsePosition overload returns null instead of throwing, so empty or unparsable
            // text falls back to today.
            dateFormat.parse(textView.text.toString().trim(), ParsePosition(0))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        calendar.time = speDate ?: Date()
        val mDatePickerDialog = MyDatePickerDialog(
            context,
            DatePickerDialog.THEME_HOLO_LIGHT,
            null,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Bounds are epoch milliseconds; null leaves that side open.
        minDate?.let {
            mDatePickerDialog.datePicker.minDate = it
        }
        maxDate?.let {
            mDatePickerDialog.datePicker.maxDate = it
        }
        mDatePickerDialog.setButton(
            DialogInterface.BUTTON_POSITIVE, "完成"
        ) { dialog1, which ->
            val time = Calendar.getInstance()
            time.run {
                // clear() drops the time of day so that only the chosen date is formatted.
                clear()
                set(Calendar.YEAR, (dialog1 as MyDatePickerDialog).year)
                set(Calendar.MONTH, (dialog1 as MyDatePickerDialog).month)
                set(Calendar.DAY_OF_MONTH, (dialog1 as MyDatePickerDialog).day)
            }
            // Same pattern as the parse, so reopening the picker starts at the last chosen date.
            textView.text = dateFormat.format(time.time)
        }
        mDatePickerDialog.setButton(
            DialogInterface.BUTTON_NEGATIVE, "取消"
        ) { dialog, which -> }
        mDatePickerDialog.show()
    }

    /**
     * 日期选择器
     *
     */
    class MyDatePickerDialog(
        context: Context, themeResId: Int,
        listener: OnDateSetListener?, year: Int, monthOfYear: Int,
        dayOfMonth: Int
    ) :
        DatePickerDialog(context, themeResId, listener, year, monthOfYear, dayOfMonth) {

        /**
         * Starts with the initial date, so pressing done with no change writes back that date;
         * month is zero-based, as in Calendar.
         */
        var year = year
            get() = field
        var month = monthOfYear
            get() = field
        var day = dayOfMonth
            get() = field

        override fun onDateChanged(view: android.widget.DatePicker, year: Int, month: Int, dayOfMonth: Int) {
            super.onDateChanged(view, year, month, dayOfMonth)
            this.year = year
            this.month = month
            this.day = dayOfMonth
        }

        init {
            getWindow()?.let {
                it.setWindowAnimations(R.style.null_animation_dialog)
            }
        }
    }
}
