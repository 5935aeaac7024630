/*
 * Describes one tab: its label, either icon drawables or a Lottie asset name, label colours, the
 * Fragment class and arguments to show, and an optional RedPill. One constructor builds an
 * animation-based tab and the other an image-based one; TabButton shows the image whenever tabIcon
 * is set. checked is mutable display state written by TabButton.update.
 */
package com.yt.mall.webview.webtab

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.fragment.app.Fragment

import cn.zalrerio.vm.model.redpill.RedPill

import kotlin.jvm.JvmStatic

class TabConfig {
    var tabId: String? = null
    @JvmField
    var tabName: String? = null
    @JvmField
    var checked: Boolean = false
    @JvmField
    var lottieRes: String? = null
    @JvmField
    var tabIcon: Drawable? = null
    @JvmField
    var tabIconSelected: Drawable? = null
    @JvmField
    var tabNameClickedColor: Int? = null
    @JvmField
    var tabNameNormalColor: Int? = null
    @JvmField
    var clz: Class<out Fragment?> ?= null
    @JvmField
    var bundle: Bundle? = null
    @JvmField
    var redPill: RedPill? = null
    /**
     * Leaves both drawables null, so TabButton shows the Lottie view. This is the only constructor
     * that sets redPill.
     */
    constructor(tabId: String?, tabName: String?, lottie: String?, tabNameClickedColor: Int?, tabNameNormalColor: Int?, clz: Class<out Fragment?>, redPill: RedPill?, bundle:Bundle? = null) {
        this.tabId = tabId
        this.tabName = tabName
        lottieRes = lottie
        this.clz = clz
        this.redPill = redPill
        this.bundle = bundle
        this.tabNameClickedColor = tabNameClickedColor
        this.tabNameNormalColor = tabNameNormalColor
    }
    /**
     * Leaves lottieRes and redPill null, so the tab shows tabIcon and tabIconSelected.
     */
    constructor(tabId: String?, tabName: String?, tabIcon: Drawable?, tabIconSelected: Drawable?, tabNameClickedColor: Int?, tabNameNormalColor: Int?, clz: Class<out Fragment?>, bundle:Bundle? = null) {
        this.tabId = tabId
        this.tabName = tabName
        this.tabIcon = tabIcon
        this.tabIconSelected = tabIconSelected
        this.clz = clz
        this.bundle = bundle
        this.tabNameClickedColor = tabNameClickedColor
        this.tabNameNormalColor = tabNameNormalColor
    }

    companion object {
        @JvmStatic
        fun getTabBitmap(id: String?, context: Context?): Bitmap? {
            try {
                return context?.let {
                    BitmapFactory.decodeResource(context.getResources(),
                            context.getResources().getIdentifier(id, "drawable", context.packageName))
                }
            } catch (e: Exception) {

            }
            return null
        }
    }
}
