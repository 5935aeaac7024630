/*
 * A NestedScrollView whose capture of scroll gestures can be switched off through scrollEnable.
 */
package cn.zalrerio.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

class LockableNestedScrollView : NestedScrollView {

    var scrollEnable = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The non-short-circuit and still calls super for every event but returns false while
        // disabled, which leaves touches to the children.
        return scrollEnable and super.onInterceptTouchEvent(ev)
    }
}
