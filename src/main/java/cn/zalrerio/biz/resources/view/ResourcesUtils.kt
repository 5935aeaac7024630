/*
 * Builds two kinds of ad views for an activity from AdData: a floating image pinned to the
 * bottom-left of the content view, and an activity layer shown once its picture has loaded. Both
 * methods walk every AdData entry and pick entries by sitType. Each uses only the first line of an
 * entry and that line's first content item. The floating path also reports an exposure event and
 * binds the content's red pill to the image view. The layer path calls ActivityLayer only after
 * the bitmap load succeeds.
 */
package cn.zalrerio.biz.resources.view

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.common.image.imageloader.GlideApp
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.nav.Nav
import com.yt.utils.DisplayUtil
import cn.zalrerio.biz.resources.R
import cn.zalrerio.biz.resources.data.AdData
import cn.zalrerio.biz.resources.data.ResourceContentTO
import cn.zalrerio.biz.resources.data.ResourceSitLineTO
import cn.zalrerio.vm.model.redpill.RedPill
import cn.zalrerio.vm.model.redpill.bind

object ResourcesUtils {

    /**
     * 初始化浮窗广告
     */
    fun initFloatView(mActivity: Activity?, adData: AdData?): ImageView? {
        // Each sitType 3 entry inflates and attaches a new view, and this variable is overwritten
        // each time, so the return value is the view from the last such entry, or null if there is
        // none.
        var imageView: ImageView? = null
        adData?.forEach {
            if (it.sitType == 3) {   //浮窗
                val container: ViewGroup? = mActivity?.findViewById(android.R.id.content)
                // Inflated with attachToRoot false so it can be added to the container below with
                // explicit FrameLayout params.
                val floatView: View? = LayoutInflater.from(mActivity).inflate(R.layout.view_tips_glue, container, false)
                imageView = floatView?.findViewById(R.id.tipGlue)
                val resourceSitLineTOList: List<ResourceSitLineTO>? = it.resourceSitLineTOList
                var resourceSitLineTO: ResourceSitLineTO? = null
                if (resourceSitLineTOList != null) {
                    // An empty or null list leaves this null; the view is then still added, but
                    // with no picture, click handler or red-pill binding.
                    resourceSitLineTO = resourceSitLineTOList.firstOrNull()
                }
                if (resourceSitLineTO != null) {
                    val resourceContentTOList = resourceSitLineTO.resourceContentTOList
                    var resourceContentTO: ResourceContentTO? = null
                    if (resourceContentTOList != null) {
                        resourceContentTO = resourceContentTOList.firstOrNull()
                    }
                    if (resourceContentTO != null) {
                        // The exposure is reported as soon as content is found, before the picture
                        // loads.
                        autoExpose(resourceContentTO.redPill)
                        imageView?.let { target ->
                            GlideApp.with(target.context)
                                    .load(resourceContentTO.picture)
                                    .downsample(DownsampleStrategy.DEFAULT)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .into(target)
                        }
                        // The click goes to PluginAgent first, then navigates from the activity to
                        // the content's linkUrl.
                        imageView?.setOnClickListener { v ->
                            PluginAgent.onClick(v)
                            Nav.from(mActivity)
                                    .to(resourceContentTO.linkUrl)
                        }
                        resourceContentTO.redPill.bind(imageView)
                    }
                }
                // The view sits in android.R.id.content at the bottom-left, inset 15dp from the
                // left and 65dp from the bottom, converted to pixels by DisplayUtil.dip2px.
                val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.leftMargin = DisplayUtil.dip2px(15f)
                params.bottomMargin = DisplayUtil.dip2px(65f)
                params.gravity = Gravity.BOTTOM or Gravity.LEFT
                container?.addView(imageView, params)
            }
        }

        return imageView
    }

    private fun autoExpose(redPill: RedPill?) {

        // A null red pill sends no event at all.
        if (redPill == null) {
            return
        }
        // Fills a DataPairs with the red pill's utrp as event id and uttl as event name, the fixed
        // event type "4", its extend fields and the area-exposure flag, then hands it to
        // TraceService.
        val dataPairs = DataPairs.getInstance()
        dataPairs.eventId(redPill.utrp)
        dataPairs.eventName(redPill.uttl)
        dataPairs.eventType("4")
        dataPairs.extendFields(redPill.extendFields)
        dataPairs.needAreaExpose(true)
        TraceService.onEvent(dataPairs)
    }

    /**
     * 初始化 Activity 弹层广告
     */
    fun initLayerView(activity: Activity?, adData: AdData?) {
        adData?.forEach {
            // Only sitType 2 entries become layers, and like the float view only the first line
            // and its first content item are read.
            if (it.sitType == 2) {
                var resourceSitLineTO: ResourceSitLineTO? = null
                var resourceContentTO: ResourceContentTO? = null
                val resourceSitLineTOList: List<ResourceSitLineTO>? = it.resourceSitLineTOList
                if (resourceSitLineTOList != null) {
                    resourceSitLineTO = resourceSitLineTOList.firstOrNull()
                }
                if (resourceSitLineTO != null) {
                    val resourceContentTOList = resourceSitLineTO?.resourceContentTOList
                    if (resourceContentTOList != null) {
                        resourceContentTO = resourceContentTOList.firstOrNull()
                    }
                    // All three must hold: content found, a non-empty picture, and an activity
                    // that is not finishing; a null activity makes the last check false.
                    if (resourceContentTO != null &&
                            !TextUtils.isEmpty(resourceContentTO?.picture) &&
                            activity?.isFinishing == false
                    ) {
                        // The picture URL gets "@.webp" appended and is loaded as a bitmap. The
                        // layer is shown only in onResourceReady, so a failed load shows nothing,
                        // and the loaded bitmap itself is not passed on.
                        ImageLoader.loadTarget(
                                activity,
                                resourceContentTO?.picture + "@.webp",
                                object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        ActivityLayer.show(activity, resourceContentTO)
                                    }
                                })
                    }
                }
            }
        }
    }
}
