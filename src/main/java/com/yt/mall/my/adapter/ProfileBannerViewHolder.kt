/*
 * Holder that displays ad data in the ADListView with id adItem, with the item marked full span
 * through RecyclerViews.
 */
package com.yt.mall.my.adapter

import android.view.View
import cn.zalrerio.biz.resources.data.AdData
import cn.zalrerio.biz.resources.view.ADListView
import com.zalrerio.holder.BaseViewHolder
import com.yt.mall.my.R
import com.yt.utils.RecyclerViews

class ProfileBannerViewHolder(itemView: View) : BaseViewHolder<AdData>(itemView) {

    private lateinit var adLayout: ADListView

    init {
        RecyclerViews.setFullSpan(itemView)
    }

    override fun initView() {
        adLayout = itemView.findViewById(R.id.adItem)
    }

    override fun onBindData(data: AdData?) {
        itemView.context?.apply {
            // Null is passed as the second argument of setData.
            adLayout.setData(data, null)
        }
    }
}
