/*
 * A horizontal bottom tab bar that inflates one item view per added Tab, tags it with its index
 * and sends clicks through onClick to the listener and then to updateState, which recolors every
 * tab and switches its icon between normal and pressed. Icons come from resource ids or from URLs
 * that Glide fetches into the shared mIcons cache. When a fetch finishes, the current selection is
 * applied again so the cached drawable shows. mTabs and mTabViews grow and clear together, so
 * index i in one matches index i in the other.
 */
package com.zalrerio.shop.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.common.image.imageloader.GlideApp
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.shop.R

class YTBottomTabView : LinearLayout, View.OnClickListener {
    private var mTabs: MutableList<Tab>? = null
    private var mTabViews: MutableList<View>? = null
    private var mOnTabCheckListener: OnTabCheckListener? = null
    /**
     * Drawables keyed by their URL, filled by loadIcon and read by setTabIcon; until a URL has
     * loaded, its lookup yields null.
     */
    var mIcons: HashMap<String, Drawable> = HashMap()
    /**
     * Stays null until updateState gets past its early return; the Glide callback uses it to
     * redraw the selection.
     */
    var currentSelectedPosition: Int? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    fun setOnTabCheckListener(onTabCheckListener: OnTabCheckListener) {
        mOnTabCheckListener = onTabCheckListener
    }

    private fun init() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        mTabViews = ArrayList()
        mTabs = ArrayList()
    }

    fun addTab(tab: Tab): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_bottom_tab_item, null)
        val tabText: TextView = view.findViewById(R.id.custom_tab_text)
        val tabIcon: ImageView = view.findViewById(R.id.custom_tab_icon)
        tab.mIconIV = tabIcon
        setTabIcon(tabIcon, tab)
        tabText.text = tab.mText
        tabText.setTextColor(tab.mTextNormalColor)
        // The tag is the list size before this add, so the first tab gets 0; onClick reads it back
        // as the index.
        view.tag = mTabViews?.size
        view.setOnClickListener(this)

        mTabs?.add(tab)
        // weightSum equals the tab count and each item has weight 1 with width 0, so three tabs
        // get one third of the width each.
        weightSum = (mTabs?.size ?: 0).toFloat()
        view.layoutParams = TableLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F)
        mTabViews?.add(view)
        addView(view)
        // Both fetches finish asynchronously after the view is already shown with whatever icon is
        // cached.
        loadIcon(tab.mIconNormalUrl)
        loadIcon(tab.mIconPressedUrl)
        return view
    }

    private fun loadIcon(url: String?) {
        if (!url.isNullOrEmpty()) {
            GlideApp.with(context).load(url).addListener(object : RequestListener<Drawable> {
                // Returning true marks the failure as handled; mIcons gets no entry, so the tab
                // keeps its resource icon or none.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    return true
                }

                override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    mIcons[url] = resource
                    // Refresh the selected tab once the icon is cached
                    post {
                        // The refresh is posted to the view's queue, and any exception from
                        // updateState is only printed.
                        currentSelectedPosition?.let { position ->
                            try {
                                updateState(position)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    return true
                }
            }).submit()
        }
    }


    fun clearTabs() {
        removeAllViews()
        mTabViews?.clear()
        mTabs?.clear()
        mIcons.clear()
    }

    /**
     * The URL drawable is set first and a nonzero resource id then overrides it, so a resource id
     * wins when both are present; a URL not yet cached clears the icon.
     */
    private fun setTabIcon(imageView: ImageView?, tab: Tab, isPressed: Boolean = false) {
        if (isPressed) {
            tab.mIconPressedUrl?.let {
                if (imageView != null) {
                    imageView.setImageDrawable(mIcons[it])
                }
            }
            if (tab.mIconPressedResId != 0 && imageView != null) {
                imageView.setImageResource(tab.mIconPressedResId)
            }
        } else {
            tab.mIconNormalUrl?.let {
                if (imageView != null) {
                    imageView.setImageDrawable(mIcons[it])
                }
            }
            if (tab.mIconNormalResId != 0 && imageView != null) {
                imageView.setImageResource(tab.mIconNormalResId)
            }
        }
    }

    fun setCurrentItem(currentItem: Int) {
        var selectItem = currentItem

        // An out-of-range index falls back to 0; with three tabs, 5 or -1 selects the first tab.
        if (currentItem >= mTabs?.size ?: 0 || currentItem < 0) {
            selectItem = 0
        }
        // performClick goes through onClick, so the listener fires and updateState runs before the
        // direct call below runs it again.
        mTabViews?.get(selectItem)?.performClick()
        updateState(selectItem)
    }

    internal fun updateState(currentItem: Int) {
        // A tab with updateWhenClick false leaves the previous selection and colors unchanged; an
        // index past the end skips this check and leaves every tab unhighlighted.
        if (currentItem < mTabs?.size ?: 0 && mTabs?.get(currentItem)?.updateWhenClick == false) {
            return
        }
        currentSelectedPosition = currentItem
        mTabViews?.let {
            for (i in mTabViews?.indices ?: return) {
                val view = it[i]
                val tabText = view.findViewById(R.id.custom_tab_text) as TextView
                val tabIcon = view.findViewById(R.id.custom_tab_icon) as ImageView
                mTabs?.let {
                    if (i == currentItem) {
                        setTabIcon(tabIcon, it[i], true)
                        tabText.setTextColor(it[i].mTextSelectedColor)
                    } else {
                        setTabIcon(tabIcon, it[i], false)
                        tabText.setTextColor(it[i].mTextNormalColor)
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        PluginAgent.onClick(v)
        // Views without an Int tag are ignored.
        val index = v.tag as? Int ?: return
        // The listener is notified before updateState, even for tabs that will not take the
        // selection.
        mOnTabCheckListener?.onTabSelected(v, index, mTabs?.get(index))
        updateState(index)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // On attach, the weighted params are replaced by a fixed width of screen width divided by
        // the tab count, so 1080 px and 4 tabs give 270 px each; with no tabs, the loop does
        // nothing.
        mTabViews?.let {
            for (i in 0 until it.size) {

                val view = mTabViews!![i]
                val width = this.resources.displayMetrics.widthPixels / it.size
                val params = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
                view.layoutParams = params
            }
        }
    }

    interface OnTabCheckListener {
        fun onTabSelected(v: View, position: Int, info: Tab?)
    }

    /**
     * Color defaults are grey for normal text and red for selected text; a resource id of 0 means
     * no resource icon.
     */
    data class Tab(
        var menuType: Int? = null,
        var mText: String? = null,
        var mIconIV: ImageView? = null,
        var updateWhenClick: Boolean = true,
        var mIconNormalUrl: String? = null,
        var mIconPressedUrl: String? = null,
        var mIconNormalResId: Int = 0, // 资源文件Id
        var mIconPressedResId: Int = 0, // 资源文件Id
        var mTextNormalColor: Int = Color.parseColor("#666666"),
        var mTextSelectedColor: Int = Color.parseColor("#fa3246")
    )
}
