/*
 * Wraps a ScrollStateTabLayout between two arrow views inflated from one layout. Scroll-state
 * changes show or hide each arrow. Clicking an arrow selects the neighbouring tab, and the strip's
 * scroll updates then drive the visibility again. Callers reach the tabs through the public
 * tabLayout.
 */
package cn.zalrerio.sku.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import cn.zalrerio.sku.R
import com.zalrerio.ktx.click

class StepControlTabLayout : RelativeLayout {

    private val left: View

    private val right: View

    val tabLayout: ScrollStateTabLayout

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        inflate(context, R.layout.sku_widget_no_batch_tab, this)
        left = findViewById(R.id.left)
        right = findViewById(R.id.right)
        tabLayout = findViewById(R.id.tabLayout)

        // GONE hides an arrow without keeping its space; l drives the left arrow and r the right
        // one.
        tabLayout.setScrollStateCallback { l, r ->
            left.visibility = if (l) View.VISIBLE else View.GONE
            right.visibility = if (r) View.VISIBLE else View.GONE
        }

        left.click {
            // With tab 0 selected, dec gives -1 and nothing happens. With no selection (-1), dec
            // gives -2 and is rejected, while the right arrow's inc gives 0 and selects the first
            // tab.
            tabLayout.selectedTabPosition.dec().takeIf {
                it >= 0 && it < tabLayout.tabCount
            }?.let {
                tabLayout.getTabAt(it)?.select()
            }
        }
        right.click {
            tabLayout.selectedTabPosition.inc().takeIf {
                it >= 0 && it < tabLayout.tabCount
            }?.let {
                tabLayout.getTabAt(it)?.select()
            }
        }

    }

}
