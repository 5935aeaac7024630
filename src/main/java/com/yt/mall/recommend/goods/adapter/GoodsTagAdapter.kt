/*
 * Renders a list of product tags in two styles: coupon-with-price tags use a coupon layout, and
 * all others use an outlined text tag. getItemViewType picks the style from tagType, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder colours either kind of holder
 * with the parsed tagColor. A null list is treated as empty.
 */
package com.yt.mall.recommend.goods.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.dynamiclayout.util.ColorUtil
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import com.zalrerio.ktx.dp
import com.yt.mall.recommend.R
import com.yt.mall.recommend.realtime.model.ProductTag

class GoodsTagAdapter(private val mLists: List<ProductTag>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 comes only from getItemViewType for coupon-with-price tags. Every other
        // value gets the plain tag layout.
        if (viewType == 1) {
            return CouponViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.recommend_goods_rv_item_tag_coupon, parent, false)
            )
        }
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.recommend_goods_rv_item_tag, parent, false)
        )
    }

    override fun getItemViewType(position: Int): Int {
        mLists?.get(position)?.let {
            if (it.tagType != null && it.tagType == ProductTag.TYPE_COUPON_WITH_PRICE) {
                return 1
            }
        }

        // The default RecyclerView implementation returns 0, so plain tags use view type 0.
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return mLists?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        mLists?.get(position)?.let { bean ->
            val color: Int = ColorUtil.parseColor(bean.tagColor)

            if (holder is ViewHolder) {
                holder.tvTag?.text = bean.tagName
                holder.tvTag?.setTextColor(color)

                // A new drawable on each bind gives every tag its own outline, with 2dp corners
                // and a 1px stroke in the tag colour, so recycled views do not share one mutated
                // background.
                val drawable = GradientDrawable()
                drawable.cornerRadius = 2.dp.toFloat()
                drawable.setStroke(1, color)
                holder.tvTag?.background = drawable
            }

            if (holder is CouponViewHolder) {
                // Coupon tags fill tagTag with the colour and outline tagText with a 0.5dp border.
                // The text of tagTag itself is not set here.
                holder.tagTag?.setYtBackgroundColor(color)
                holder.tagText?.text = bean.tagName
                holder.tagText?.setYtBorderWidthColor(0.5.dp.toInt(), color)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The lookup runs once per holder and yields null if the inflated layout lacks the id. The
         * ?. calls in onBindViewHolder then skip binding.
         */
        val tvTag: TextView? = itemView.findViewById(R.id.search_tv_rvitem_tag)
    }

    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagTag: YTRoundTextView? = itemView.findViewById(R.id.tagTag)
        val tagText: YTRoundTextView? = itemView.findViewById(R.id.tagText)
    }
}
