/*
 * Turns color strings into Android color ints, applies them to views, and loads images with Glide.
 * getDynamicColor is the only parser: it accepts strings with or without a leading '#' and returns
 * UN_RESOLVE_COLOR for null or unparsable input. Each render helper compares against that marker
 * and leaves the view unchanged instead of applying a bad color.
 */
package cn.zalrerio.coupon.util

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.bumptech.glide.request.target.Target
import com.common.image.imageloader.GlideApp
import com.yt.custom.view.IconTextView
import com.yt.mall.AppCoreRuntime
import com.yt.util.DensityUtil

object RenderUtil {

    /**
     * Returned by getDynamicColor when it cannot produce a color. Callers test for it by value
     * before applying anything.
     */
    const val UN_RESOLVE_COLOR = -1000

    /**
     * Hex digits without '#', the form getDynamicColor completes. Eight digits are read by
     * parseColor as alpha followed by RGB.
     */
    const val TRANSPARENT = "00000000"
    const val PURE_WHITE = "FFFFFF"
    const val BLACK_666666 = "666666"


    /**
     * 获取动态颜色字符串对应的颜色值
     * @param color 颜色字符串
     * @return 若为不合法的颜色字符串,返回值为[UN_RESOLVE_COLOR].
     */
    fun getDynamicColor(color: String?): Int {

        color?.let {
            // Both branches end in parseColor, and a string without '#' gets one prepended. For
            // example, "FF0000" becomes "#FF0000" and yields opaque red, while "#GG0000" throws
            // and maps to UN_RESOLVE_COLOR.
            return if (it.startsWith("#")) {
                try {
                    Color.parseColor(it)
                } catch (e: Exception) {
                    UN_RESOLVE_COLOR
                }
            } else {
                try {

                    Color.parseColor("#$it")
                } catch (e: Exception) {
                    UN_RESOLVE_COLOR
                }
            }
        }
        // Reached only when color is null, since the let block returns on every other path.
        return UN_RESOLVE_COLOR
    }

    /**
     * @param color 颜色字符串
     */
    fun renderTextColor(textView: TextView?, color: String?) {
        // A null, empty or unparsable color leaves the current text color as it was.
        color?.let {
            if (!TextUtils.isEmpty(it)) {
                val targetColor = getDynamicColor(it)
                if (targetColor != UN_RESOLVE_COLOR) {
                    textView?.setTextColor(targetColor)
                }
            }
        }

    }

    fun renderIconTextColor(textView: IconTextView?, color: String?) {
        color?.let {
            if (!TextUtils.isEmpty(it)) {
                val targetColor = getDynamicColor(it)
                if (targetColor != UN_RESOLVE_COLOR) {
                    textView?.setTextColor(targetColor)
                }
            }
        }

    }

    fun renderYtRoundTextViewColor(textView: YTRoundTextView?, borderColor: String?, backgroundColor: String?, textColor: String?) {
        borderColor?.let {
            if (!TextUtils.isEmpty(borderColor)) {
                val targetColor = getDynamicColor(borderColor)
                if (targetColor != UN_RESOLVE_COLOR) {
                    // The border width is fixed at 0.5dp, converted to pixels with the app
                    // context; only its color comes from the argument.
                    textView?.setYtBorderWidthColor(DensityUtil.dp2px(AppCoreRuntime.context, 0.5f), targetColor)
                }
            }
        }
        backgroundColor?.let {
            if (!TextUtils.isEmpty(backgroundColor)) {
                val targetColor = getDynamicColor(backgroundColor)
                if (targetColor != UN_RESOLVE_COLOR) {
                    textView?.setYtBackgroundColor(targetColor)
                }
            }
        }


        // There is no explicit null check because getDynamicColor already returns UN_RESOLVE_COLOR
        // for null, so the text color is again left unchanged.
        val targetColor = getDynamicColor(textColor)
        if (targetColor != UN_RESOLVE_COLOR) {
            textView?.setTextColor(targetColor)
        }


    }

    fun renderBackgroundColor(view: View?, backgroundColor: String?) {
        backgroundColor?.let {
            if (!TextUtils.isEmpty(it)) {
                val targetColor = getDynamicColor(it)
                if (targetColor != UN_RESOLVE_COLOR) {
                    view?.setBackgroundColor(targetColor)
                }
            }
        }

    }

    fun renderWhiteBackground(view: View?) {
        // The result is applied without the UN_RESOLVE_COLOR check the other helpers make.
        val targetColor = getDynamicColor(PURE_WHITE)
        view?.setBackgroundColor(targetColor)
    }

    fun clearBackground(view: View?) {
        view?.background = null
    }

    fun loadImage(imageView: ImageView?, imageUrl: String?) {
        // A null or empty URL clears the drawable instead of loading, so the view shows nothing
        // rather than an earlier image.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView?.apply {
                // The placeholder shown while loading and the error drawable are plain color fills
                // built from fixed strings through getDynamicColor.
                GlideApp.with(context)
                        .load(imageUrl)
                        .placeholder(ColorDrawable(getDynamicColor("F1F2F3")))
                        .error(ColorDrawable(getDynamicColor(PURE_WHITE)))
                        .into(this)
            }
        } else {
            imageView?.setImageDrawable(null)
        }
    }

    /**
     * 按固定高度加载图片
     */
    fun loadFixWidthImage(imageView: ImageView?, imageUrl: String?, imageHeight: Int) {
        // The height is fixed to imageHeight while Target.SIZE_ORIGINAL leaves the width
        // unconstrained. Unlike loadImage, an empty URL leaves the current image in place, and no
        // placeholder is set.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView?.apply {
                GlideApp.with(context)
                        .load(imageUrl)
                        .override(Target.SIZE_ORIGINAL, imageHeight)
                        .into(this)
            }
        }
    }
}
