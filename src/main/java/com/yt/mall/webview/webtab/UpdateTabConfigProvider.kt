/*
 * Turns a list of TabTo into TabConfig entries in the inherited tabList, each showing a
 * WebTabFragment for the tab's tabValue, then fetches each tab's active and default icons with
 * Glide. Icon loads finish through callbacks that write the drawable into the tabList entry at the
 * same index as its TabTo and then notify the listener, so the list must be fully built before any
 * load starts. Colors that fail to parse stay null.
 */
package com.yt.mall.webview.webtab

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.common.image.imageloader.GlideApp
import com.yt.mall.webview.R
import com.yt.mall.webview.fragment.WebTabFragment
import com.yt.utils.image.MakeImageUtil

class UpdateTabConfigProvider(val context: Context, private val tabTos: List<TabTo>?) : TabConfigProvider() {
    init {
        tabTos?.forEach {
            // Entries are added in tabTos order, which handleOnResourceReady relies on when it
            // maps an icon back to its tab by index.
            tabList.add(TabConfig(
                    it.tabId?.toString(),
                    it.tabName,
                    null,
                    it.activeTextColor.toColorSafely,
                    it.defaultTextColor.toColorSafely,
                    WebTabFragment::class.java,
                    it.redPill,
                    Bundle().apply {
                        putString("url", it.tabValue)
                    }))
        }
        // Runs only after every entry exists, since load callbacks index into tabList.
        updateIcons()
    }

    private fun updateIcons() {
        tabTos?.forEachIndexed { index, tabTo ->
            tabTo.activeIconUrl?.apply { loadImage(index, this, true) }
            tabTo.defaultIconUrl?.apply { loadImage(index, this, false) }
        }
    }

    private fun loadImage(index: Int, url: String, isSelectedIcon: Boolean) {
        // 静态图片不需要再获取GifDrawable
        if (url.endsWith("gif", true)) {
            // A case-insensitive suffix check picks the GIF path: "a.GIF" and "a.gif" load as
            // GifDrawable, while "a.png" takes the Drawable path below.
            GlideApp.with(context)
                    .asGif()
                    .load(MakeImageUtil.convertWebp(url, null))
                    .downsample(DownsampleStrategy.DEFAULT)
                    .placeholder(if (isSelectedIcon) R.mipmap.icon_biqiang_default_selected else R.mipmap.icon_biqiang_default)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(object : SimpleTarget<GifDrawable>() {
                        override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                            handleOnResourceReady(index, isSelectedIcon, resource)
                        }
                    })
        } else {
            GlideApp.with(context)
                    .load(MakeImageUtil.convertWebp(url, null))
                    .downsample(DownsampleStrategy.DEFAULT)
                    .placeholder(if (isSelectedIcon) R.mipmap.icon_biqiang_default_selected else R.mipmap.icon_biqiang_default)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(object : SimpleTarget<Drawable>() {
                        // On failure the error drawable, possibly null, still replaces the icon
                        // and notifies the listener.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            handleOnResourceReady(index, isSelectedIcon, errorDrawable)
                        }

                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            handleOnResourceReady(index, isSelectedIcon, resource)

                        }
                    })
        }

    }

    /**
     * Stores the drawable as the selected or default icon of the tab at index, then tells the
     * listener, if one is set, so each finished load triggers its own notification.
     */
    private fun handleOnResourceReady(index: Int, isSelectedIcon: Boolean, mDrawable: Drawable?) {
        if (isSelectedIcon) {
            tabList[index].tabIconSelected = mDrawable
        } else {
            tabList[index].tabIcon = mDrawable
        }
        listener?.onTabConfigChange()
    }
}
