/*
 * Lays out one horizontal row of equally weighted ad images from a ResourceSitLineTO, with one
 * ImageView per content entry. setData computes a shared height from the parent width and
 * mWidthPercentReferH. It loads each picture as WebP through ImageLoader, routes clicks to
 * PluginAgent and Nav, and attaches the content's redPill pairs for tracing.
 */
package cn.zalrerio.biz.resources.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import cn.zalrerio.biz.resources.data.ResourceSitLineTO
import cn.zalrerio.vm.model.redpill.toPairs
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.nav.Nav
import com.yt.utils.image.MakeImageUtil

class ADRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr){

    /**
     * Width-to-height ratio of the row; null falls back to 3.5, and it must be set before setData
     * to take effect.
     */
    var mWidthPercentReferH: Float? = DEFAULT_RATIO

    init {
        orientation = LinearLayout.HORIZONTAL
    }

    fun setData(parentWidth: Int, data: ResourceSitLineTO?) {
        data ?: return
        // weightSum equals the number of contents and each image has weight 1, so every image gets
        // an equal share; a null list gives weightSum 1 and no images.
        val size = data.resourceContentTOList?.size ?: 1
        weightSum = size.toFloat()
        // Every image uses this height; e.g. a 1080 px parent with ratio 3.5 gives 308 px.
        val height: Int = (parentWidth / (mWidthPercentReferH ?: DEFAULT_RATIO)).toInt()
        data.resourceContentTOList?.forEach { resourceContentTO ->
            val imageView = ImageView(context)
            val params = LayoutParams(LayoutParams.MATCH_PARENT, height)
            params.weight = 1f
            imageView.layoutParams = params
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            // Existing children are not removed, so calling setData again appends another set of
            // images.
            addView(imageView)
            ImageLoader.loadUrl(imageView, MakeImageUtil.convertWebp(resourceContentTO.picture, ""))
            imageView.setOnClickListener {
                // The click is reported to PluginAgent before navigating to the content's link.
                PluginAgent.onClick(it)
                Nav.from(context).to(resourceContentTO.linkUrl)
            }

            TraceCarrier.bindDataPairs(imageView, resourceContentTO.redPill?.toPairs())
        }
    }

    companion object {
        private const val DEFAULT_RATIO = 3.5f
    }
}
