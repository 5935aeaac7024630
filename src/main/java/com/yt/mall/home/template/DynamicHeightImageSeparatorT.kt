/*
 * Template for full-width image rows whose height follows each image's own aspect ratio. setData
 * parses a JSON array into CommonItemInfo rows under the one-image layout, and layout pairs that
 * layout with DynamicHeightImageViewHolder. The holder sizes each image, loads it and binds its
 * clicks. As an IDividerDecoration, the template gives every row a vertical divider rect with a
 * top offset of -2.
 */
package com.yt.mall.home.template

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.zalrerio.ui.widget.util.DeviceUtils
import com.common.image.imageloader.ImageLoader
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.zalrerio.codeless.util.TraceCarrier
import com.yt.mall.common.recyadapter.IDividerDecoration
import com.yt.mall.common.recyadapter.LayoutRender
import com.yt.mall.common.recyadapter.RecyItem
import com.yt.mall.common.recyadapter.SimpleGridAdapter
import com.yt.mall.common.recyadapter.VHolder
import com.yt.mall.home.R
import com.yt.mall.home.model.CommonItemInfo
import com.yt.utils.JsonUtil
import com.yt.utils.image.MakeImageUtil

/**
 * 图片展示逻辑类
 */
class DynamicHeightImageSeparatorT : BaseTemplate(), IDividerDecoration {
    var itemLayout = R.layout.template_recy_item_one_image_dynamic_height
    companion object {

        /**
         * Does nothing for a null element or builder, and swallows parse failures, so bad JSON
         * adds no rows.
         */
        fun setData(dataBuilder: SimpleGridAdapter.DataBuilder?, element: JsonElement?) {
            if (element == null) return
            val type = object : TypeToken<ArrayList<CommonItemInfo?>?>() {}.type
            try {
                val mInfos = JsonUtil.jsonToBean(element.toString(), type) as? List<CommonItemInfo?>
                if (mInfos != null && dataBuilder != null) {
                    dataBuilder.addRecyItems(R.layout.template_recy_item_one_image_dynamic_height, mInfos, 12)
                }
            } catch (e: Exception) {

            }

        }

        fun layout() : LayoutRender {
            return LayoutRender { builder ->
                builder.itemlayout(R.layout.template_recy_item_one_image_dynamic_height)
                    .viewHolder(DynamicHeightImageViewHolder::class.java)
            }
        }
    }

    /**
     * 显示逻辑代码
     */
    internal class DynamicHeightImageViewHolder(rootView: View?) : VHolder(rootView) {
        var image: ImageView? = null
        internal var rootView: View? = null
        /**
         * Sizes from the previous bind, used to detect a change; because both start at 0, a first
         * bind animates unless both parsed sizes are 0.
         */
        var lastWidth : Int? = 0
        var lastHeight : Int? = 0

        init {
            this.rootView = rootView
            image = rootView?.findViewById(R.id.recy_type_imagegrid_img_dynamic_height)
        }

        override fun bindView(recyItem: RecyItem?) {
            bindData((recyItem as? CommonItemInfo))
        }

        fun bindData(data: CommonItemInfo?) {
            val imgHeight = data?.imageHeight?.toIntOrNull()
            val imgWidth = data?.imageWidth?.toIntOrNull()
            // Sizing is skipped for missing, non-numeric or non-positive dimensions, or when
            // layoutParams is null, and the view keeps its current size.
            if (imgHeight != null && imgWidth != null && imgHeight > 0 && imgWidth > 0){
                try{
                    image?.let {
                        // Height is screen width times height/width; for example, an image 800
                        // wide and 400 high on a 1080px screen becomes 1080x540.
                        val targetRatio = imgHeight.toFloat() / imgWidth
                        val targetWidth = (DeviceUtils.getScreenWidth(it.context)).toFloat()
                        val targetHeight = targetWidth * targetRatio
                        it.layoutParams?.let { params ->
                            params.height = targetHeight.toInt()
                            params.width = targetWidth.toInt()
                        }
                    }
                }catch (e: Exception){

                }

            }
            //宽高变化需要加载动画
            val needAnimed : Boolean
            // Animate only when the parsed size differs from the last bind, which also stores the
            // new size; unparsable sizes are stored as null.
            if (lastHeight == imgHeight && lastWidth == imgWidth){
                needAnimed = false
            }else{
                needAnimed = true
                lastHeight = imgHeight
                lastWidth = imgWidth
            }
            val url = MakeImageUtil.convertWebp(data?.imageUrl, null)
            ImageLoader.loadUrl(image, url, needAnimed)
            image?.tag = data
            TraceCarrier.bindDataPairs(image, data?.traceTag ?: null)
            // The click reads the item back from the view tag set above, so that tag must stay a
            // CommonItemInfo.
            image?.setOnClickListener { v ->
                val tag = v.tag as CommonItemInfo
                performClick(v.context, tag,v)
            }
        }
    }



    /****************************IDividerDecoration  */
    override fun drawDivider(outRect: Rect?, spanIndex: Int) {
        // Each item gets a top inset of -2 and zero on the other sides, so rows overlap by that
        // amount.
        outRect?.set(0, -2, 0, 0)
    }

    override fun isDrawVertical(): Boolean {
        return true
    }

}
