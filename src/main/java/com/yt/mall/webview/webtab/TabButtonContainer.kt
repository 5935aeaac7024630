/*
 * Hosts a row of TabButtons above a bottom background view and tracks which tab is selected. init
 * must run first: it clears all children, resets currentTab to -1, adds the background strip, then
 * adds a horizontal row with one equal-width TabButton per config. Taps and selectTab both go
 * through doTabClick. That method either moves the selection, notifies the listener and restyles
 * every button, or reports a double click when the tab is already current. onTabConfigChange
 * forces every button to be redrawn.
 */
package com.yt.mall.webview.webtab

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.webview.R

open class TabButtonContainer : FrameLayout, TabConfigProvider.TabConfigChangedListener {
    /**
     * Both heights are read from dimension resources at construction. wholeHeight sizes the tab
     * row and each tab; bgHeight sizes the background strip.
     */
    val wholeHeight: Int = resources.getDimension(R.dimen.bottom_bar_nav_height).toInt()
    val bgHeight: Int = resources.getDimension(R.dimen.bottom_bar_nav_white_bg_height).toInt()
    var tabContainer: LinearLayout? = null
    private var tabClickListener: TabButtonClickListener? = null
    var bottomBg: View? = null
    var tabConfigList: List<TabConfig>? = null
    /**
     * -1 means no tab is selected. Only init and doTabClick change it.
     */
    var currentTab: Int = -1
        private set

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {

    }

    /**
     * An index outside the list yields a bare TabButton with no config and no click handling.
     * Within range, a tap goes to doTabClick with tracking on.
     */
    private fun getTabView(index: Int): View {
        val tab: View = TabButton(context)

        if (tabConfigList != null && index < tabConfigList!!.size) {
            val tabConfig = tabConfigList!![index]
            (tab as TabButton).setup(tabConfig)
            tab.setOnClickListener(View.OnClickListener {
                PluginAgent.onClick(it)
                doTabClick(index, tabConfig, true)
            })

        }


        return tab
    }

    fun init(tabConfigList: List<TabConfig>?, listener: TabButtonClickListener?) {
        // Clearing the children and resetting the selection lets init be called again with a new
        // list. The old buttons are discarded, not reused.
        removeAllViews()
        currentTab = -1
        tabClickListener = listener
        this@TabButtonContainer.tabConfigList = tabConfigList

        bottomBg = View(context)
        // The strip is added before the tab row, so it comes first in child order. setTopDivider
        // also gives it a lower elevation than the row.
        val imageParam = LayoutParams(LayoutParams.MATCH_PARENT, bgHeight, Gravity.BOTTOM)
        addView(bottomBg, imageParam)
        tabContainer = LinearLayout(context)
        tabContainer!!.orientation = LinearLayout.HORIZONTAL
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, wholeHeight)
        if (this@TabButtonContainer.tabConfigList != null) {
            tabContainer?.removeAllViews()

            for (i in 0 until tabConfigList!!.size) {
                val tab = getTabView(i)

                // Width 0 with weight 1 splits the row evenly; with four configs, each tab gets a
                // quarter of the width.
                val itemLayoutParams = LinearLayout.LayoutParams(0, wholeHeight, 1f)
                itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                tabContainer?.addView(tab, itemLayoutParams)
                tabContainer?.requestLayout()
            }
        }

        addView(tabContainer, layoutParams)
        setContainerDefaultBg()
    }

    /**
     * An index past the end falls back to tab 0 when the list is non-empty. A negative index or a
     * null or empty list returns false. Example: with 3 tabs, selectTab(5) selects tab 0 and
     * returns true, while selectTab(-1) returns false. If the resolved tab is already current, the
     * listener gets a double click instead.
     */
    fun selectTab(index: Int): Boolean {
        if (tabConfigList != null) {
            if (index >= 0 && index < tabConfigList!!.size) {
                val tabConfig = tabConfigList!![index]
                doTabClick(index, tabConfig, false)
                return true
            } else if (tabConfigList!!.size >= 1 && index >= tabConfigList!!.size) {
                val tabConfig = tabConfigList!![0]
                doTabClick(0, tabConfig, false)
                return true
            }
        }
        return false
    }

    /**
     * Assumes child i of tabContainer is the button for config i, which holds because init adds
     * them in list order.
     */
    private fun updateTabIcon(isStyleChange: Boolean = false) {
        if (tabConfigList != null) {
            for (i in 0 until tabConfigList!!.size) {
                val tabConfig = tabConfigList!![i]
                val tab: TabButton? = tabContainer?.getChildAt(i) as? TabButton
                tab?.update(tabConfig, i == currentTab, isStyleChange)
            }
        }
    }

    private fun setContainerDefaultBg() {
        bottomBg?.setBackgroundColor(Color.WHITE)
        setTopDivider()
    }

    /**
     * The elevations are reapplied after the background is swapped.
     */
    fun setContainerBg(drawable: Drawable?) {
        try {
            bottomBg?.background = drawable
            setTopDivider()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Elevation and translationZ need API 21. The tab row gets 15 plus 1 against the strip's 5
     * plus 0, so it is drawn above the strip.
     */
    private fun setTopDivider() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomBg?.apply {
                elevation = 5f
                translationZ = 0F
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tabContainer?.apply {
                elevation = 15f
                translationZ = 1F
            }
        }
    }

    /**
     * needTrace is true for a tap on a button and false for selectTab.
     */
    interface TabButtonClickListener {
        fun onTabClick(index: Int, tabConfig: TabConfig?, needTrace: Boolean)
        fun onTabDoubleClick(index: Int, tabConfig: TabConfig?)
    }

    /**
     * Passing true bypasses TabButton.update's early return, so even the checked tab is redrawn
     * from its config.
     */
    override fun onTabConfigChange() {
        updateTabIcon(true)
    }

    /**
     * The listener is called before the buttons are restyled. During onTabClick, currentTab
     * already holds the new index while the buttons still show the old selection.
     */
    private fun doTabClick(index: Int, tabConfig: TabConfig, needTrack: Boolean) {
        if (currentTab != index) {
            currentTab = index
            if (tabClickListener != null) {
                tabClickListener!!.onTabClick(index, tabConfig, needTrack)
            }
            updateTabIcon()
        } else {
            doDoubleClick(index, tabConfig)
        }
    }

    /**
     * This only forwards through onDoubleClick to the listener, if one is set.
     */
    private fun doDoubleClick(index: Int, tabConfig: TabConfig) {
        onDoubleClick(index, tabConfig)
    }

    private fun onDoubleClick(index: Int, tabConfig: TabConfig) {
        if (tabClickListener != null) {
            tabClickListener!!.onTabDoubleClick(index, tabConfig)
        }
    }

}
