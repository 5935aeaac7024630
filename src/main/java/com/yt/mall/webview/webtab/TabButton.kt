/*
 * Renders one bottom-bar tab as an inflated layout with an image, a Lottie animation view, a label
 * and a click area. setup fills it once from a TabConfig, choosing the static image when tabIcon
 * is set and otherwise the Lottie animation held at its first frame. update then switches between
 * the selected and unselected looks and records the state in tabConfig.checked. Clicks are bound
 * to the inner click area, not to this whole view. Every view lookup uses a safe call, so a
 * missing id is skipped rather than crashing.
 */
package com.yt.mall.webview.webtab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.webview.R

class TabButton : RelativeLayout {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // Inflating with this view as root and attaching makes the layout's children direct
        // descendants, which every findViewById call below relies on.
        LayoutInflater.from(context).inflate(R.layout.common_tab_view, this)
    }

    fun setup(tabConfig: TabConfig) {
        // A non-null tabIcon takes priority over lottieRes. Only visibility is chosen here; the
        // image's drawable is first assigned in update.
        if (tabConfig.tabIcon != null) {
            findViewById<ImageView>(R.id.tab_image)?.visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.lottie_animation)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.tab_image)?.visibility = View.GONE
            // Any exception while loading the animation is printed, and the label below is still
            // set.
            try {
                if (tabConfig.lottieRes != null) {
                    findViewById<LottieAnimationView>(R.id.lottie_animation)?.visibility = View.VISIBLE
                    findViewById<LottieAnimationView>(R.id.lottie_animation)?.setAnimation(tabConfig.lottieRes)
                    // 播放未选中状态
                    findViewById<LottieAnimationView>(R.id.lottie_animation)?.progress = 0F
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<TextView>(R.id.tab_name)?.text = tabConfig.tabName
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The listener is attached to tab_click_area, so taps outside that area do nothing.
        // Passing null still installs a wrapper that calls PluginAgent.onClick.
        findViewById<RelativeLayout>(R.id.tab_click_area)?.setOnClickListener {
            PluginAgent.onClick(it)
            l?.onClick(it)
        }
    }

    /**
     * 更新tab icon显示
     */
    fun update(tabConfig: TabConfig, checked: Boolean, isStyleChange: Boolean) {
        // A tab already marked checked that is asked to be checked again returns here untouched,
        // so a running selection animation is not restarted. isStyleChange true skips this
        // shortcut so a changed config is redrawn.
        if (checked && tabConfig.checked && !isStyleChange) {
            return
        }
        if (checked) {
            try {
                if (tabConfig.lottieRes != null) {
                    findViewById<LottieAnimationView>(R.id.lottie_animation)?.setAnimation(tabConfig.lottieRes)
                }
                // The selected icon wins over the animation. A Glide GifDrawable is started before
                // it is shown.
                if (tabConfig.tabIconSelected != null) {
                    (tabConfig.tabIconSelected as? GifDrawable)?.apply {
                        // loop forever
                        setLoopCount(-1)
                        start()
                    }
                    findViewById<ImageView>(R.id.tab_image)?.setImageDrawable(tabConfig.tabIconSelected)
                    findViewById<ImageView>(R.id.tab_image)?.visibility = View.VISIBLE
                    findViewById<LottieAnimationView>(R.id.lottie_animation)?.visibility = View.GONE
                } else {
                    // With no selected icon, the Lottie view is rewound to frame 0 and then
                    // played, giving the selection effect.
                    findViewById<ImageView>(R.id.tab_image)?.visibility = View.GONE
                    findViewById<LottieAnimationView>(R.id.lottie_animation)?.visibility = View.VISIBLE
                    findViewById<LottieAnimationView>(R.id.lottie_animation)?.progress= 0F
                    // 播放选中状态
                    findViewById<LottieAnimationView>(R.id.lottie_animation)?.playAnimation()
                }
            } catch (t: Throwable) {

            }
            // Without a configured clicked colour, a fixed fallback colour is parsed on every
            // call.
            findViewById<TextView>(R.id.tab_name)?.setTextColor(tabConfig.tabNameClickedColor?: Color.parseColor("#FA3246"))
        } else {
            try {
                // The animation is reloaded in the unchecked branch too, so a changed lottieRes
                // also applies to unselected tabs.
                if (tabConfig.lottieRes != null) {
                    findViewById<LottieAnimationView>(R.id.lottie_animation)?.setAnimation(tabConfig.lottieRes)
                }
                if (tabConfig.tabIcon != null) {
                    findViewById<ImageView>(R.id.tab_image)?.setImageDrawable(tabConfig.tabIcon)
                    findViewById<ImageView>(R.id.tab_image)?.visibility = View.VISIBLE
                    findViewById<LottieAnimationView>(R.id.lottie_animation)?.visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.tab_image)?.visibility = View.GONE
                    findViewById<LottieAnimationView>(R.id.lottie_animation)?.visibility = View.VISIBLE
                    // 取消播放选中状态
                    findViewById<LottieAnimationView>(R.id.lottie_animation)?.cancelAnimation()
                    // 播放未选中状态
                    findViewById<LottieAnimationView>(R.id.lottie_animation)?.progress = 0F
                }
            } catch (t: Throwable) {

            }

            // Without a configured normal colour, a fixed fallback colour is used.
            findViewById<TextView>(R.id.tab_name)?.setTextColor(tabConfig.tabNameNormalColor?: Color.parseColor("#999999"))
        }
        // This writes to the same TabConfig object that TabButtonContainer holds in its list. The
        // early return at the top reads it on the next call.
        tabConfig.checked = checked
    }
}
