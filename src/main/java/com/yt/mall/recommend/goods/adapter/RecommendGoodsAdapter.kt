/*
 * Pages recommendation models into a list that can begin with a title row, placed before the data
 * when showTitle is set and the list is not empty. getItemCount and getItem shift positions by one
 * to make room for that row, and getCustomItemViewType picks a layout resource for each position.
 * createCustomViewHolder then maps that resource id back to a holder class. The title row is
 * widened to the full row through setFullSpan or getCustomSpanSize, depending on the layout
 * manager.
 */
package com.yt.mall.recommend.goods.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.zalrerio.bugly.support.HiCrashReport
import com.zalrerio.paging.adapter.BaseDiffItemCallback
import com.zalrerio.paging.adapter.BasePagingRecyclerViewAdapter
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.yt.mall.recommend.R
import com.yt.mall.recommend.config.RecommendStyle
import com.yt.mall.recommend.goods.model.RecommendGoodsModel

/**
 * recommendStyle selects the category/brand layouts when it is CATEGORY_BRAND; COMMON and null
 * both use the general layouts.
 */
open class RecommendGoodsAdapter(
    context: Context,
    private val showTitle:Boolean,
    private val recommendStyle:RecommendStyle?= RecommendStyle.COMMON,
    retryCallback: (() -> Unit)?
) : BasePagingRecyclerViewAdapter<RecommendGoodsModel, BasePagingRecyclerListener, BasePagingViewHolder<RecommendGoodsModel, BasePagingRecyclerListener>>(
    context,
    null,
    Diff_COMPARATOR,
    retryCallback
) {
    /**
     * These layout resource ids also serve as view-type values, so each id matches exactly one
     * branch in createCustomViewHolder.
     */
    private val itemGoodsLayout = R.layout.item_view_recommend_goods
    private val itemContentsLayout = R.layout.item_view_recommend_contents
    private val itemTopLayout = R.layout.item_view_recommend_top
    private val itemGoodsLayoutCategoryBrand = R.layout.item_view_recommend_goods_category_brand
    private val itemFourGoodsLayout = R.layout.item_view_recommend_four_goods

    private val titleLayout = R.layout.item_view_recommend_title
    private val titleCategoryBrandLayout = R.layout.item_view_category_recommend_title

    /**
     * The text is passed to title holders when they are created, so a later setTitleText changes
     * only holders created after it.
     */
    private var titleText: String = context.getString(R.string.default_recommend_title)

    fun setTitleText(titleText: String) {
        this.titleText = titleText
    }
    /**
     * Only setFullSpan reads this flag.
     */
    var isStaggeredMode: Boolean = true

    companion object {
        val Diff_COMPARATOR: BaseDiffItemCallback<RecommendGoodsModel> =
            object : BaseDiffItemCallback<RecommendGoodsModel>() {
                override fun areItemsTheSame(
                    oldItem: RecommendGoodsModel,
                    newItem: RecommendGoodsModel
                ): Boolean {
                    // An item counts as the same only if both id and recommendType match, so the
                    // same id with a changed recommendType is treated as a remove plus an insert.
                    return oldItem.id == newItem.id && oldItem.recommendType == newItem.recommendType
                }
            }
    }

    /**
     * Any view type not matched here, including itemGoodsLayout, falls through to
     * RecommendGoodsViewHolder.
     */
    override fun createCustomViewHolder(parent: ViewGroup, viewType: Int): BasePagingViewHolder<RecommendGoodsModel, BasePagingRecyclerListener> {
        var holder: BasePagingViewHolder<RecommendGoodsModel, BasePagingRecyclerListener>;

        if (viewType == titleLayout) { //标题布局
            holder = RecommendTitleViewHolder(inflate(viewType, parent), titleText,listener);
            // Makes the title span every column in a staggered grid.
            setFullSpan(holder.itemView);
        } else  if (viewType == titleCategoryBrandLayout) { //标题布局
            holder = CategoryRecommendTitleViewHolder(inflate(viewType, parent), titleText,listener);
            setFullSpan(holder.itemView);
        }
        else if (viewType == itemFourGoodsLayout){  //四图
            holder = RecommendFourGoodsViewHolder(inflate(viewType, parent),listener);
        }else if (viewType == itemGoodsLayoutCategoryBrand){  //品类品牌推荐
            holder = CategoryRecommendGoodsViewHolder(inflate(viewType, parent),listener);
        }else if (viewType == itemContentsLayout) { //攻略布局
            holder = RecommendContentsViewHolder(inflate(viewType, parent),listener);
        }else  if (viewType == itemTopLayout){
            holder = RecommendTopViewHolder(inflate(viewType, parent),listener);
        } else {    //商品布局
            holder = RecommendGoodsViewHolder(inflate(viewType, parent),listener);
        }

        return holder;
    }

    /**
     * Does nothing unless staggered mode is on and the view's params are
     * StaggeredGridLayoutManager params.
     */
    private fun setFullSpan(itemView: View?) {
        if (isStaggeredMode) {
            val layoutParams = itemView?.layoutParams
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                layoutParams.setFullSpan(true)
            }
        }
    }

    private fun isTitleRow(position: Int): Boolean {
        return showTitle && position == 0
    }

    override fun getCustomItemViewType(position: Int): Int {
        // Checks run in this order: title row, then isRealTimeRecommend for the four-image layout,
        // then CATEGORY_BRAND style, then recommendType. A null recommendType counts as 0, which
        // gives the plain goods layout.
        var viewType: Int =  if (isTitleRow(position)) {
            if (recommendStyle==RecommendStyle.CATEGORY_BRAND){
                titleCategoryBrandLayout
            }else{
                titleLayout
            }
        }else{
            if (getItem(position)?.isRealTimeRecommend ==true){
                itemFourGoodsLayout
            }else{
                if (recommendStyle==RecommendStyle.CATEGORY_BRAND){
                    itemGoodsLayoutCategoryBrand
                }else{
                    if (getItem(position)?.recommendType?:0 ==1){
                        itemContentsLayout
                    }else if (getItem(position)?.recommendType?:0 ==2){
                        itemTopLayout
                    }else{
                        itemGoodsLayout
                    }
                }
            }
        };
        return viewType;
    }

    override fun getCustomSpanSize(position: Int): Int {
        return if (isTitleRow(position)) {
            // The title takes 2 spans; every other row uses the base span size.
            2;
        }else{
            super.getCustomSpanSize(position);
        }
    }

    override fun getItemCount(): Int {
        var itemCount = super.getItemCount();
        // The title row is added only when there is data. For example, 3 items with showTitle
        // gives 4 rows and 0 items gives 0 rows.
        if (showTitle && itemCount > 0) {
            itemCount++;
        }
        return itemCount;
    }

    override fun getItem(position: Int): RecommendGoodsModel? {
        var item:RecommendGoodsModel?=null
        try {
            // Positions after the title are moved back one. For example, position 2 reads data
            // index 1.
            if (showTitle && position>0) {
                item = super.getItem(position - 1);
            }else{
                // Guards against reading past the current list, in which case null is returned.
                if (position < (currentList?.size ?: 0)) {
                    item = super.getItem(position);
                }
            }
        } catch (e: Exception) {
            //防止产生IndexOutOfBoundsException异常
            HiCrashReport.postCatchedException(e);
        }

        return item
    }
}
