/*
 * Shows a group header row using the same model type as the goods rows. The row has a divider, an
 * optional icon and a title coloured from the model. The divider is hidden only for the header at
 * adapter position 0, and a null model leaves the view untouched.
 */
package com.yt.favorites.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.zalrerio.ui.widget.util.parseColorSafely

import com.common.image.imageloader.ImageLoader
import com.zalrerio.ktx.Nullable
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.yt.favorites.R
import com.yt.favorites.model.OftenBuyGoodsModel
import com.yt.utils.isUseless

class OftenBuyGroupTitleViewHolder(itemView: View) : BasePagingViewHolder<OftenBuyGoodsModel, BasePagingRecyclerListener>(itemView, null) {
    private lateinit var groupTitleDivider: View
    private lateinit var groupTitleIcon: ImageView
    private lateinit var groupTitle: TextView
    init {
        initViews()
    }

    private fun initViews() {
        groupTitleDivider = itemView.findViewById(R.id.groupDivider)
        groupTitleIcon = itemView.findViewById(R.id.groupTitleIcon)
        groupTitle = itemView.findViewById(R.id.groupTitle)
    }

    override fun onBind(model: OftenBuyGoodsModel?, position: Int) {
        // When the model is null, nothing is changed, so the holder keeps whatever a previous bind
        // set.
        if (model != null) {
            Nullable(model).apply {
                data?.run {
                    itemView.visibility = View.VISIBLE
                    // The first row has no divider above it; every later header separates itself
                    // from the rows before it.
                    groupTitleDivider.visibility = if(position == 0) View.GONE else View.VISIBLE
                    // When isUseless rejects the icon value, the icon is removed from the layout
                    // (GONE) rather than left as empty space.
                    if(titleIcon.isUseless()){
                        groupTitleIcon.visibility = View.GONE
                    }else{
                        groupTitleIcon.visibility = View.VISIBLE
                        ImageLoader.load(groupTitleIcon, titleIcon)
                    }
                    if(title.isNullOrEmpty()){
                        // An empty title stays INVISIBLE, so the header keeps its height.
                        groupTitle.visibility = View.INVISIBLE
                    }else{
                        groupTitle.visibility = View.VISIBLE
                        groupTitle.text = title
                        // titleColor is stored without the leading "#", so "FF5000" becomes
                        // "#FF5000". If parsing returns null, the text keeps its current colour.
                        val colorObj = parseColorSafely("#${titleColor}")
                        colorObj?.also { color ->
                            groupTitle.setTextColor(color)
                        }
                    }
                }
                if (data == null) {
                    itemView.visibility = View.INVISIBLE
                }
            }
        }
    }

}
