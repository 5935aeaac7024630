/*
 * Shows a list of product tags, using a coupon layout for tags whose tagType is 2 and a plain text
 * layout for all others. getItemViewType maps tagType to view type 1 or 0, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder colors each holder with the tag's parsed
 * color. A null list gives zero items.
 */
package com.zalrerio.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.dynamiclayout.util.ColorUtil
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import com.zalrerio.ktx.dp
import com.zalrerio.model.search.ProductTag
import com.zalrerio.search.R
import android.graphics.drawable.GradientDrawable

class TagAdapter(private val mLists: List<ProductTag>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            CouponViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_rv_item_tag_coupon, parent, false))
        } else ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_rv_item_tag, parent, false))
    }

    override fun getItemViewType(position: Int): Int {
        // A null list or a null element leaves tag null, so the call falls through to the default
        // view type, which selects the plain layout.
        val tag = this.mLists?.let { this.mLists[position] }
        tag?.let {
            return when (it.tagType) {
                2 -> 1
                else -> 0
            }
        }
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int = mLists?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        mLists?.let {
            val tag = it[position]
            tag?.let {
                // The color is parsed once per bind and is used for the text, the outline and the
                // coupon background.
                val tagColor = ColorUtil.parseColor(tag.tagColor)
                if (holder is ViewHolder) {
                    holder.tvTag?.text = tag.tagName
                    holder.tvTag?.setTextColor(tagColor)
                    // A fresh drawable is made on each bind: a 1-pixel outline in the tag color
                    // with 2dp rounded corners behind the text.
                    val strokeDraw = GradientDrawable()
                    val radius = 2.dp
                    strokeDraw.cornerRadius = radius
                    strokeDraw.setStroke(1, tagColor)
                    holder.tvTag?.background = strokeDraw

                }
                // Coupon tags get a filled background on tagTag and a thin border in the same
                // color on tagText.
                if (holder is CouponViewHolder) {
                    holder.tagTag?.setYtBackgroundColor(tagColor)
                    holder.tagText?.let { tv ->
                        tv.text = tag.tagName
                        // The border width in pixels is 0.5dp truncated to an int; for example, at
                        // density 3 it is 1.5, which becomes 1.
                        val widthStroke = 0.5.dp
                        tv.setYtBorderWidthColor(widthStroke.toInt(), tagColor)

                    }
                }
            }
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTag = itemView.findViewById<TextView>(R.id.search_tv_rvitem_tag)
    }

    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagTag = itemView.findViewById<YTRoundTextView>(R.id.tagTag)
        val tagText = itemView.findViewById<YTRoundTextView>(R.id.tagText)
    }
}
