/*
 * Renders product tags as small outlined labels, giving each bound row a fresh rounded drawable
 * whose border and text share the tag's color. The list comes only through the constructor and
 * cannot be replaced later, and a null list yields no rows.
 */
package com.yt.mall.brandb.verify.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yt.mall.brandb.R
import com.yt.mall.brandb.model.BrandProductTag
import android.view.View

class BrandGoodsTagAdapter(list: List<BrandProductTag>?) : RecyclerView.Adapter<BrandGoodsTagAdapter.ViewHolder>() {

    private var mLists = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.brand_rv_item_tag, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = mLists?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mLists?.let {
            it[position]?.let { item ->
                val gradientDrawable = GradientDrawable()
                gradientDrawable.cornerRadius = 6f// 设置圆角
                // tagColor is expected as hex digits without '#', which is prepended here.
                // Color.parseColor throws IllegalArgumentException if the result is not a valid
                // color string.
                gradientDrawable.setStroke(1, Color.parseColor("#${item.tagColor}"))// 设置边框

                holder.tvTag.setTextColor(Color.parseColor("#${item.tagColor}"))
                holder.tvTag.text = item.tagName
                holder.tvTag.background = gradientDrawable
            }
        }
    }

    class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        var tvTag: TextView = itemView.findViewById(R.id.search_tv_rvitem_tag)

    }
}
