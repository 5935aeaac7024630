/*
 * A count stepper whose plus and minus taps do not change the shown count themselves. Each tap
 * computes a clamped target and reports it, with the view's tag, through mStatusChangedListener,
 * while setCount displays whatever value it is given later. setMax only toggles the plus button
 * against the current count.
 */
package com.zalrerio.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import cn.zalrerio.ui.R
import cn.zalrerio.ui.widget.input.YTEditNumView

import com.yt.custom.view.IconTextView

class ListEditNumView : YTEditNumView {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    override fun handleClickEvent(view: View?) {
        when (val id = view?.id ?: return) {
            R.id.count_view_plus -> {
                // At the bound no callback fires; otherwise a step past the bound is clamped, so
                // count 8, step 5 and max 10 report 10.
                if (count == maxCount) return
                val plusCount = count + stepLength
                handleCount(if (plusCount > maxCount) maxCount else plusCount, true)
                // Status 2 follows a plus tap and 1 a minus tap, each sent after onCountChanged.
                mStatusChangedListener?.onStatusChanged(2)
            }
            R.id.count_view_sub -> {
                if (count == minCount) return
                val minusCount = count - stepLength
                handleCount(if (minusCount < minCount) minCount else minusCount, false)
                mStatusChangedListener?.onStatusChanged(1)
            }
        }
    }

    private fun handleCount(count: Int, isPlus: Boolean) {
        mStatusChangedListener?.onCountChanged(tag, count, isPlus)
    }

    override fun setMax(max: Int) {
        if (max > this.count) {
            tvPlus.isEnabled = true
            tvPlus.visibility = View.VISIBLE
        } else {
            // The button is disabled here but not hidden.
            tvPlus.isEnabled = false
        }
    }

    override fun setCount(count: Int) {
        // Negative counts are stored and shown as 0.
        this.count = if (count < 0) 0 else count
        tvNumber.text = "${this.count}"
    }

    fun getTvPlus(): IconTextView {
        return tvPlus
    }

    fun getTvMinus(): IconTextView {
        return tvSub
    }

    fun getTvInput(): TextView {
        return tvNumber
    }

}
