/*
 * Shows a flat list of brand goods, each row inflated from the goods layout and filled by
 * GoodsViewHolder. Callers assign listener and then call setData, and a null list shows no rows.
 */
package com.yt.mall.brandb.verify.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yt.mall.brandb.R
import com.yt.mall.brandb.model.BrandGoodsItemModel

/**
 * 品牌商品Item适配器
 */
class BrandGoodsItemAdapter : RecyclerView.Adapter<GoodsViewHolder>() {

    private var mListAllGoods: List<BrandGoodsItemModel>? = null

    var listener: GoodsViewHolder.OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.brand_item_goods, parent, false)
        return GoodsViewHolder(inflate)
    }

    fun setData(lists: List<BrandGoodsItemModel>?) {
        mListAllGoods = lists
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return mListAllGoods?.size ?: 0
    }

    override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
        mListAllGoods?.get(position)?.let {
            // The second flag is false only for the last row, at position itemCount - 1. The
            // listener is read at bind time, so a listener set later reaches only rows bound after
            // that.
            holder.setItem(it, position != itemCount - 1, listener)
        }
    }

}
