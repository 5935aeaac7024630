/*
 * A tab row of sort options whose tabs are SortTabItem views. addSortTabView registers a listener
 * that maps tab events to item states and then forwards each event to the listener set through
 * setOnSelectedListener. Selecting a tab sets DOWN, reselecting toggles between DOWN and UP, and
 * unselecting resets to NONE. Items are updated before forwarding, so the external listener sees
 * the new state.
 */
package com.yt.mall.shop.widgets

import android.content.Context
import android.graphics.drawable.LevelListDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.yt.mall.shop.R

class SortTabLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    /**
     * When this is null, tab events only update the items.
     */
    private var onSelectedListener: OnTabSelectedListener? = null
    fun setOnSelectedListener(listener: OnTabSelectedListener?) { onSelectedListener = listener }

    init {
        setSelectedTabIndicatorHeight(0)//设置指示器高度为0来实现选中下面不显示横线的问题
    }

    fun addSortTabView(vararg textArray: String) {
        // The listener is registered before any tab is added. The first tab, which TabLayout
        // selects automatically on add, therefore moves from NONE to DOWN.
        addOnTabSelectedListener(object : BaseOnTabSelectedListener<Tab> {

            override fun onTabReselected(tab: Tab?) {
                (tab?.customView as? SortTabItem)?.toggleState()
                onSelectedListener?.onTabReselected(tab)
            }

            override fun onTabUnselected(tab: Tab?) {
                (tab?.customView as? SortTabItem)?.state = SortTabItem.State.NONE
                onSelectedListener?.onTabUnselected(tab)
            }

            override fun onTabSelected(tab: Tab?) {
                (tab?.customView as? SortTabItem)?.state = SortTabItem.State.DOWN
                onSelectedListener?.onTabSelected(tab)
            }
        })
        textArray.forEach {
            newTab().apply {
                customView = SortTabItem(context).apply {
                    setText(it)
                    setTextDrawable(ContextCompat.getColorStateList(context, R.color.wd_sort_tab_item_text))
                    setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.wd_sort_level_list) as LevelListDrawable
                    )
                    state = SortTabItem.State.NONE
                }
                // The tag holds the label text, so listeners can identify the sort option from the
                // Tab alone.
                tag = it
                addTab(this)
            }
        }
    }

}
