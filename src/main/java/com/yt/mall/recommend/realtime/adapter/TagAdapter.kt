/*
 * Shows product tags in a RecyclerView, one TextView per tag, with text color taken from the tag.
 * Each bind sets the tag's name and color, then picks a background by tag type: a fixed coupon
 * drawable, or a rounded outline stroked in the text color. A null list shows no items.
 */
package com.yt.mall.recommend.realtime.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yt.mall.recommend.R
import com.yt.mall.recommend.realtime.model.ProductTag

class TagAdapter(private val mLists: List<ProductTag>?) :
    RecyclerView.Adapter<TagAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_rv_item_tag, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If the list is null, the bind returns and leaves the view as it is.
        val tag = mLists?.get(position) ?: return
        holder.tvTag?.text = tag.tagName
        // tagColor is stored without '#', so "FF5000" becomes "#FF5000". parseColor throws on a
        // value it cannot parse.
        holder.tvTag?.setTextColor(Color.parseColor("#${tag.tagColor}"))
        //优惠券带价格不显示外边框，使用优惠券背景
        if (tag.tagType != null && tag.tagType == ProductTag.TYPE_COUPON_WITH_PRICE) {
            holder.tvTag?.setBackgroundResource(R.drawable.bg_search_tag_coupon)
        } else {
            // Every tag that is not a priced coupon gets a new outline drawable: 6px corners and a
            // 1px stroke.
            val shape = GradientDrawable()
            shape.cornerRadius = 6f
            shape.setStroke(1, Color.parseColor("#${tag.tagColor}"))
            holder.tvTag?.background = shape
        }
    }

    override fun getItemCount(): Int {
        return mLists?.size ?: 0
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTag: TextView? = itemView.findViewById(R.id.search_tv_rvitem_tag)
    }
}
