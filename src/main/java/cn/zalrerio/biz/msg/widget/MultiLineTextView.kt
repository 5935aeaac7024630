/*
 * Shows text with every line cut to the view's width and ending in an ellipsis. Each measure pass
 * refits the stored source text and writes the result back into the view. The view remembers the
 * exact CharSequence it set, so later passes can tell their own output apart from new text set by
 * a caller.
 */
package cn.zalrerio.biz.msg.widget

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

class MultiLineTextView : AppCompatTextView {

    private var mPaint = TextPaint()

    /**
     * Untruncated text; refits always start from it, so truncated output is never truncated again.
     */
    private var mSourceText: String = ""

    private var mFittedText: CharSequence? = null

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0)
            : super(context, attributeSet, defStyle) {
        mPaint.set(this.paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val current = this.text
        // Reference check: any other instance means a caller set new text.
        if (current !== mFittedText) {
            mSourceText = current.toString()
        }
        refitText(mSourceText, View.MeasureSpec.getSize(widthMeasureSpec))
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // 按行截断超出宽度的文本，每行末尾显示省略号
    private fun refitText(text: String, textWidth: Int) {
        // E.g. width 300 with 16 px padding per side leaves 268 px per line.
        val availableWidth = textWidth - this.paddingLeft - this.paddingRight
        val realText: CharSequence
        val ellipText = text.split("\n")
        if (ellipText.size == 1) {
            realText = TextUtils.ellipsize(text, this.paint, availableWidth.toFloat(), TextUtils.TruncateAt.END)
        } else {
            realText = ellipText.joinToString(separator = "\n") {
                TextUtils.ellipsize(it, this.paint, availableWidth.toFloat(), TextUtils.TruncateAt.END)
            }
        }
        this.text = realText
        // Read back from the view rather than taken from realText, so the identity check compares
        // against what the view actually holds.
        mFittedText = this.text

    }
}
