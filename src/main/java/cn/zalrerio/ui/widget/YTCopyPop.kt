/*
 * A transparent popup that copies a ClipData to the system clipboard when tapped, shows a toast
 * and dismisses itself. show builds one and anchors it to a view. init inflates the layout and
 * wires up the tap.
 */
package cn.zalrerio.ui.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import cn.zalrerio.ui.R
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.util.Logs
import com.yt.util.ToastUtils

class YTCopyPop(private val context: Context, private val clipData: ClipData) : PopupWindow() {
    companion object {
        @JvmStatic
        fun show(view: View, clipData: ClipData) {
            // x shifts right by half the view's width. y lifts the popup by the view's height plus
            // 35dp, so it sits above the view. With a height of 120px at density 3, y = -105 - 120
            // = -225.
            YTCopyPop(view.context, clipData)
                    .showAsDropDown(view, view.width / 2, -dp2px(35).toInt() - view.height)
        }

        /**
         * Uses the system display metrics, not the view's context.
         */
        private fun dp2px(dp: Number): Float {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)
        }
    }

    init {
        contentView = View.inflate(context, R.layout.pop_copy, null)
        width = LinearLayout.LayoutParams.WRAP_CONTENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        // Together with isOutsideTouchable, a non-null background lets a tap outside dismiss the
        // popup.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isTouchable = true
        // 不使用弹出动画
        animationStyle = 0
        contentView.setOnClickListener {
            // The tap is reported to PluginAgent before the copy.
            PluginAgent.onClick(it)
            try {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(clipData)
            } catch (e: Exception) {
                Logs.e("YTCopyPop error=$e")
            }
            // The catch only logs, so the toast and dismiss still run when the copy throws.
            ToastUtils.showInCenter("复制成功")
            dismiss()
        }
    }
}
