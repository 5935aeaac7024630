/*
 * Shows a nullable list of ProductTag as a RecyclerView with two row kinds. getItemViewType
 * returns 1 for tags whose tagType is TYPE_COUPON_WITH_PRICE and 0 otherwise. onCreateViewHolder
 * uses that number to inflate either the coupon layout or the plain tag layout. onBindViewHolder
 * parses tagColor once and applies it to whichever holder it gets. A null list shows no rows.
 */
package com.yt.mall.home.template.newt

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.dynamiclayout.util.ColorUtil
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.zalrerio.ktx.dp
import com.yt.mall.home.R
import com.yt.mall.recommend.realtime.model.ProductTag

class PopCenterTagAdapter(private val mLists: List<ProductTag>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            CouponViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.pop_center_rv_item_tag_coupon, parent, false)
            )
        } else {
            ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.pop_center_rv_item_tag, parent, false)
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null list or null entry falls back to RecyclerView's default type, 0, so that position
        // gets the plain tag layout.
        if (mLists == null || mLists.get(position) == null) return super.getItemViewType(position)
        val bean = mLists.get(position)
        return if (bean?.tagType == ProductTag.TYPE_COUPON_WITH_PRICE) 1 else 0
    }

    override fun getItemCount(): Int {
        return if (mLists != null && mLists.isNotEmpty()) mLists.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mLists != null) {
            // A null entry returns before anything is bound, so a recycled holder keeps the text
            // and colours it last showed.
            val tag = mLists[position] ?: return
            // This one parsed colour drives the text colour and the outline of plain tags, and
            // both the fill and the border of coupon tags.
            val color = ColorUtil.parseColor(tag.tagColor)
            if (holder is ViewHolder) {
                holder.tvTag?.text = tag.tagName
                holder.tvTag?.setTextColor(color)

                //tag标签背景色和边框
                val gradientDrawable = GradientDrawable()
                //设置它的圆角大小
                gradientDrawable.cornerRadius = 2.dp
                //设置它的边框大小，以及颜色
                gradientDrawable.setStroke(1, color)
                holder.tvTag?.background = gradientDrawable
            }
            if (holder is CouponViewHolder) {
                holder.tagTag?.setYtBackgroundColor(color)
                holder.tagText?.text = tag.tagName
                // toInt truncates the converted half-dp width toward zero before it is used as the
                // border width.
                holder.tagText?.setYtBorderWidthColor(0.5.dp.toInt(), color)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTag: TextView?

        init {
            // Declared nullable so a layout without this id leaves tvTag null, and the binder's
            // safe calls then skip it.
            tvTag = itemView.findViewById(R.id.search_tv_rvitem_tag)
        }
    }

    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagTag: YTRoundTextView?
        val tagText: YTRoundTextView?

        init {
            // Either id may be missing from the inflated layout, and the binder then skips that
            // view.
            tagText = itemView.findViewById(R.id.tagText)
            tagTag = itemView.findViewById(R.id.tagTag)
        }
    }
}
