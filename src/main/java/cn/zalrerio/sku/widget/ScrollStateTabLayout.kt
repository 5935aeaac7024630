/*
 * Reports whether the tab strip can still scroll toward its start or its end, through one
 * callback. Adding tabs, clearing tabs and every scroll change all call checkState, which rereads
 * both directions after a short delay. It invokes the callback only when a direction's state
 * flips. The callback must be set with setScrollStateCallback before changes are to be seen, since
 * the default does nothing.
 */
package cn.zalrerio.sku.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

class ScrollStateTabLayout : TabLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Both flags start true, so the first check on a strip that fits on screen flips them and
     * fires the callback.
     */
    private var left = true

    private var right = true

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        checkState()
    }

    override fun removeAllTabs() {
        super.removeAllTabs()
        checkState()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        checkState()
    }

    private var scrollStateCallback: (Boolean, Boolean) -> Unit = { _, _ -> }

    private fun checkState() {
        // The 10 ms delay lets layout and scroll position settle before they are read; -1 asks
        // about the start side and 1 about the end side.
        postDelayed({
            var temp = canScrollHorizontally(-1)
            // If both sides flip in one check, the callback fires twice: first with the new left
            // and old right, then with both new.
            if (left xor temp) {
                left = temp
                scrollStateCallback(left, right)
            }

            temp = canScrollHorizontally(1)
            if (right xor temp) {
                right = temp
                scrollStateCallback(left, right)
            }
        }, 10)
    }

    fun setScrollStateCallback(callback: (Boolean, Boolean) -> Unit) {
        scrollStateCallback = callback
    }
}
