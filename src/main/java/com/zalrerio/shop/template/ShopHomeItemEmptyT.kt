/*
 * Fills the row with an empty-state view for a store section with no goods, building it anew on
 * each bind.
 */
package com.zalrerio.shop.template

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.shop.template.vo.EmptyGoodsVO
import com.yt.custom.view.StateLayout

/**
 * 商店首页 - 的空商品组
 */
class ShopHomeItemEmptyT(itemView: View) : BaseViewHolder<EmptyGoodsVO>(itemView) {
    override fun onBindData(data: EmptyGoodsVO) {
        // This returns silently if the root isn't a ViewGroup, and it clears old children so
        // rebinding never stacks two state views.
        val childContainerViews = itemView as? ViewGroup ?: return
        childContainerViews.removeAllViews()
        val emptyStateView = object : StateLayout(context) {
            // Retry is a no-op, so the empty state offers no reload.
            override fun retry() {

            }
        }
        emptyStateView.setEmptyTitle("暂时没有商品供应本区域哦~")
        emptyStateView.setEmptyContent("暂时没有商品供应本区域哦~")
        emptyStateView.changeState(StateLayout.State.Empty)
        // Each child's background is set to 0, which is fully transparent, so the row's own
        // background shows through.
        emptyStateView.children.forEach {
            it.setBackgroundColor(0)
        }
        childContainerViews.addView(emptyStateView)
    }

    override fun initView() {

    }
}
