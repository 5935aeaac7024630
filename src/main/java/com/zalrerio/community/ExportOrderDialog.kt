/*
 * A full-screen, non-cancellable dialog that collects a date range and hands it to a
 * caller-supplied ExportListener. Both date fields start at today's date. Tapping either field
 * opens DatePicker, bounded by whatever the opposite field currently shows. The export button
 * passes both field texts to the listener. show() always reopens on the first step panel, and the
 * caller moves to the second panel with nextStep(). Both the close and OK buttons dismiss the
 * dialog.
 */
package com.zalrerio.community

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import cn.zalrerio.ui.widget.roundwidget.YTRoundRelativeLayout
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.custom.view.IconTextView
import com.yt.util.TimeUtils
import com.yt.utils.ResourceUtil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ExportOrderDialog(context: Context) : Dialog(context, R.style.full_screen_dialog) {

    private var mExportListener: ExportListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.community_dialog_export_order)
        val win = window
        // The attributes are read, changed and assigned back, because editing the copy alone would
        // not resize the window; a null window skips all three steps.
        val lp: WindowManager.LayoutParams? = win?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.gravity = Gravity.CENTER
        win?.attributes = lp
        // Back presses and outside touches no longer dismiss the dialog, so only vBtnClose and
        // vBtnOk close it.
        setCancelable(false)

        // The date pickers below re-read these texts and parse them with
        // TimeUtils.parseyyyy_MM_dd_date, so both fields start as yyyy-MM-dd strings.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateStr = sdf.format(Date())
        val vTvStart = findViewById<YTRoundTextView>(R.id.vTvStart)
        vTvStart.text = dateStr
        val vTvEnd = findViewById<YTRoundTextView>(R.id.vTvEnd)
        vTvEnd.text = dateStr

        val builder = SpannableStringBuilder("提交成功！数据正在生成。您可以访问")
        val str = SpannableString("海拍客电脑端-设置-下载中心")
        // The span runs from 0 to str.length with exclusive bounds, so the text appended after it
        // keeps the default color.
        str.setSpan(ForegroundColorSpan(ResourceUtil.getColor(R.color.red_fa3246)), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(str)
                .append("查看下载结果")
        findViewById<TextView>(R.id.vTvTitle).text = builder

        findViewById<IconTextView>(R.id.vBtnClose).setOnClickListener {
            PluginAgent.onClick(it)
            dismiss()
        }
        // the start date may not be later than the chosen end date
        findViewById<YTRoundTextView>(R.id.vTvStart).setOnClickListener {
            PluginAgent.onClick(it)
            DatePicker.pickDate(context, findViewById(R.id.vTvStart), null, TimeUtils.parseyyyy_MM_dd_date(findViewById<YTRoundTextView>(R.id.vTvEnd).text.toString()))
        }
        // the end date may not be earlier than the chosen start date
        findViewById<YTRoundTextView>(R.id.vTvEnd).setOnClickListener {
            PluginAgent.onClick(it)
            DatePicker.pickDate(context, findViewById(R.id.vTvEnd), TimeUtils.parseyyyy_MM_dd_date(findViewById<YTRoundTextView>(R.id.vTvStart).text.toString()), null)
        }
        findViewById<YTRoundTextView>(R.id.vBtnExport).setOnClickListener {
            PluginAgent.onClick(it)
            // The raw field texts are sent unvalidated, and a null listener makes the tap do
            // nothing; the dialog stays on step 1 until the caller calls nextStep().
            mExportListener?.export(findViewById<YTRoundTextView>(R.id.vTvStart).text.toString(), findViewById<YTRoundTextView>(R.id.vTvEnd).text.toString())
        }
        findViewById<YTRoundTextView>(R.id.vBtnOk).setOnClickListener {
            PluginAgent.onClick(it)
            dismiss()
        }
    }

    /**
     * super.show() runs first because it triggers onCreate on the first show, and onCreate
     * inflates the views looked up here; each later show of a reused dialog resets to step 1.
     */
    override fun show() {
        super.show()
        findViewById<YTRoundRelativeLayout>(R.id.vLayoutStep1).visibility = (View.VISIBLE)
        findViewById<YTRoundRelativeLayout>(R.id.vLayoutStep2).visibility = (View.GONE)
    }

    /**
     * Call this only after show(); before then the step layouts are not inflated.
     */
    fun nextStep() {
        findViewById<YTRoundRelativeLayout>(R.id.vLayoutStep1).visibility = (View.GONE)
        findViewById<YTRoundRelativeLayout>(R.id.vLayoutStep2).visibility = (View.VISIBLE)
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    fun setExportListener(listener: ExportListener?) : ExportOrderDialog{
        this.mExportListener = listener
        return this
    }

    interface ExportListener {
        fun export(start: String, end: String)
    }

}
