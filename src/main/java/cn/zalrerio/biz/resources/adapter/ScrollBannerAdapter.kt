/*
 * Binds a list of resource lines into a RecyclerView, with each row showing the first content item
 * of its line as an image 140dp wide. setData replaces the whole list and refreshes it.
 * onBindViewHolder sizes each row from the item's ratio, sets its margin and sets what a click
 * does. A TagClickListener receives clicks on tag items.
 */
package cn.zalrerio.biz.resources.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.biz.resources.R
import cn.zalrerio.biz.resources.data.MATERIAL_TAG_LIST
import cn.zalrerio.biz.resources.data.ResourceSitLineTO
import cn.zalrerio.ui.widget.util.DensityUtil
import cn.zalrerio.vm.model.redpill.bind

import com.common.image.imageloader.ImageLoader
import com.zalrerio.nav.Nav
import com.yt.widgets.CircleImageView

class ScrollBannerAdapter : RecyclerView.Adapter<ScrollBannerAdapter.ViewHolder>() {
    private var tagClickListener: TagClickListener? = null
    /**
     * Null until setData is called, and a null list makes getItemCount return 0.
     */
    private var list: List<ResourceSitLineTO>? = null
    fun setData(list: List<ResourceSitLineTO>?) {
        this.list = list
        // Every row is refreshed, because no difference between the old and new list is computed.
        notifyDataSetChanged()
    }

    /**
     * The click lambdas read this field when a click happens, so a later change also applies to
     * rows that are already bound.
     */
    fun setTagClickListener(tagClickListener: TagClickListener?) {
        this.tagClickListener = tagClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_material_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This clears the right margin on the last row's current params; for rows with content,
        // those params are then replaced below.
        if (position == this.list?.lastIndex) {
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.rightMargin = 0
        }
        // A line with a null or empty content list shows no image and does nothing on click; a
        // recycled view keeps its old size.
        list?.get(position)?.resourceContentTOList?.firstOrNull()?.let { item ->
            holder.civMaterialTag.scaleType = ImageView.ScaleType.FIT_XY
            ImageLoader.loadStringRes(holder.civMaterialTag, item.picture)
            // A missing ratio falls back to 1.75. If 140dp is 420px, the height is 420 / 1.75 =
            // 240px, and a ratio of 2.0 gives 210px.
            val ratio = item.ratio ?: 1.75
            val width: Float = DensityUtil.dp2px(140f).toFloat()
            val height = (width / ratio).toInt()
            holder.itemView.layoutParams = LinearLayout.LayoutParams(width.toInt(), height)
                    .apply {
                        // Each row has an 8dp gap on its right, except the last row, which has
                        // none.
                        setMargins(0, 0, if (position == list?.lastIndex) 0 else DensityUtil.dp2px(8f), 0)
                    }
            holder.itemView.setOnClickListener {
                // An item whose linkType equals MATERIAL_TAG_LIST goes to the listener with its
                // title and linkId; any other item navigates to its linkUrl.
                if (item.linkType == MATERIAL_TAG_LIST) {
                    tagClickListener?.tagClick(item.title, item.linkId)
                } else {
                    Nav.from(it.context).to(item.linkUrl)
                }
            }
            item.redPill.bind(holder.itemView)
        } ?: run {
            holder.civMaterialTag.setImageDrawable(null)
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    interface TagClickListener {
        fun tagClick(title: String?, tagId: String?)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is looked up once per holder, and binding loads an image into it or clears it.
         */
        var civMaterialTag: CircleImageView = itemView.findViewById(R.id.iv_material_item)
    }
}
