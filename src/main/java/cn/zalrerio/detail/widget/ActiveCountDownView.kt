/*
 * Shows a countdown as four rounded text boxes separated by three colon labels, inflated from its
 * own layout once XML inflation of this view finishes. setTime writes the box texts. The colour
 * and border setters restyle every box, and the text-colour setter also restyles the colons; all
 * of them can be called again after the defaults are applied.
 */
package cn.zalrerio.detail.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import cn.zalrerio.detail.R
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.zalrerio.ktx.toDp

class ActiveCountDownView : LinearLayout {
    /**
     * Ordered from the first to the last field. Both lists stay empty until onFinishInflate runs,
     * so any setter called before then does nothing.
     */
    private val timeList = mutableListOf<YTRoundTextView>()
    private val colonList = mutableListOf<TextView>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.widget_active_count_down, this)
        timeList.add(findViewById(R.id.text1))
        timeList.add(findViewById(R.id.text2))
        timeList.add(findViewById(R.id.text3))
        timeList.add(findViewById(R.id.text4))
        colonList.add(findViewById(R.id.colon1))
        colonList.add(findViewById(R.id.colon2))
        colonList.add(findViewById(R.id.colon3))
        // Defaults are applied only after both lists are filled, since the setters loop over them.
        setTextColor(ContextCompat.getColor(context, R.color.gray_333333))
        setBgColor(Color.WHITE)
        setBorderWidthColor(0.5.toDp().toInt(), ContextCompat.getColor(context, R.color.gray_333333))
    }

    fun setTime(vararg times: String) {
        if (times.size == timeList.size) {//天-时-分-秒
            times.forEachIndexed { index, s ->
                timeList[index].text = s
            }
        } else {
            // Fill from the last field backwards; leading fields not given are reset to "00"
            val timeListReversed = timeList.reversed()
            // With more values than boxes, the return leaves setTime once four are written, so the
            // extra leading values are dropped.
            times.reversed().forEachIndexed { index, s ->
                if (index >= timeListReversed.size) return
                timeListReversed[index].text = s
            }
            // Example: setTime("05", "30") puts "30" in the fourth box and "05" in the third; the
            // iterator then starts at index 2 of the reversed list and sets the second and first
            // boxes to "00".
            if (times.size < timeListReversed.size) {
                timeListReversed.listIterator(times.size).let {
                    while (it.hasNext()) {
                        it.next().text = "00"
                    }
                }
            }
        }
    }

    fun setTextColor(@ColorInt colorInt: Int) {
        timeList.forEach {
            it.setTextColor(colorInt)
        }
        colonList.forEach {
            it.setTextColor(colorInt)
        }
    }

    fun setBgColor(@ColorInt colorInt: Int) {
        timeList.forEach {
            it.setYtBackgroundColor(colorInt)
        }
    }

    fun setBorderWidthColor(borderWidth: Int, @ColorInt borderColor: Int) {
        timeList.forEach {
            it.setYtBorderWidthColor(borderWidth, borderColor)
        }
    }
}
