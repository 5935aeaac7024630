/*
 * RecyclerView adapter for the all-brands list. Each row shows a brand's logo, name, sell point
 * and description, plus a three-column goods grid backed by AllBrandItemAdapter. Tapping the row,
 * or a goods cell without a URL, logs a brand-click statistics point and dispatches the brand
 * link. Tapping a goods cell that has a URL dispatches that URL and logs an item-click point.
 */
package com.yt.mall.brandb

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.util.DensityUtil
import com.common.image.imageloader.ImageLoader
import com.google.gson.JsonObject
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.AppCoreRuntime
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.brandb.model.AllBTypeBrand
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.statistics.RedpilStatisticsHandler
import com.yt.widgets.CircleImageView

class AllBrandAdapter : RecyclerView.Adapter<AllBrandAdapter.ItemView>() {
    private val mItems: MutableList<AllBTypeBrand> = ArrayList()
    /**
     * Replaces the whole list; null leaves it empty. notifyDataSetChanged rebinds every row.
     */
    fun setItems(items: List<AllBTypeBrand>?) {
        mItems.clear()
        if (items != null) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends to the current list; null adds nothing but still triggers a full rebind.
     */
    fun addItems(items: List<AllBTypeBrand>?) {
        if (items != null) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.brandb_all_item, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        holder.setItem(mItems[position], position)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val vItem: View
        private val vIvLogo: CircleImageView
        private val vTvName: TextView
        private val vTvSellPoint: TextView
        private val vRecyclerGoods: RecyclerView
        private val vTvDesc: TextView
        /**
         * The last bound brand and position are kept here, so the click listeners attached once in
         * init act on whatever row the holder currently shows.
         */
        private var mItem: AllBTypeBrand? = null
        private var mPosition = 0
        /**
         * One goods adapter per holder, created on first access when init calls swapAdapter.
         */
        private val mAdapter: AllBrandItemAdapter by lazy {
            AllBrandItemAdapter()
        }

        /**
         * Does nothing without a link. Otherwise it logs brand_id and the row position as JSON,
         * for example {"brand_id":…,"position":2} for the third row, then dispatches the parsed
         * URI.
         */
        private fun gotoBrand() {
            if (!mItem?.brandLinkUrl.isNullOrEmpty()) {
                val json = JsonObject()
                json.addProperty("brand_id", mItem?.brandId)
                json.addProperty("position", mPosition)
                RedpilStatisticsHandler.saveStatisticsPoint("全部品牌列表品牌点击", "1", "6.0.0.0.0", "6.11.1.4.1", json.toString())
                Dispatcher.instance.dispatch(itemView.context, Uri.parse(mItem?.brandLinkUrl))
            }
        }

        fun setItem(item: AllBTypeBrand?, position: Int) {
            mItem = item
            mPosition = position
            // A null item leaves the views showing the previous binding.
            if (item != null) {
                ImageLoader.loadStringRes(vIvLogo, item.brandPicture)
                vTvName.text = item.brandName
                vTvSellPoint.text = item.sellPoint
                vTvDesc.text = item.brandDesc
                mAdapter.setItems(item.brandItems)
                // The grid is hidden only when the goods adapter has no cells; its padding makes
                // any non-empty list count as visible.
                vRecyclerGoods.setVisibility(if (mAdapter.itemCount > 0) View.VISIBLE else View.GONE)
            }
        }

        init {
            vItem = itemView.findViewById(R.id.v_item)
            vIvLogo = itemView.findViewById(R.id.iv_logo)
            vTvName = itemView.findViewById(R.id.tv_name)
            vTvSellPoint = itemView.findViewById(R.id.tv_sell_point)
            vRecyclerGoods = itemView.findViewById(R.id.recy_goods)
            vTvDesc = itemView.findViewById(R.id.tv_brand_desc)
            // Nested scrolling is off, and the grid refuses vertical scrolling, so the outer list
            // handles all scrolling.
            vRecyclerGoods.setNestedScrollingEnabled(false)
            vRecyclerGoods.swapAdapter(mAdapter, true)
            // Three columns match the padding to multiples of three in AllBrandItemAdapter.
            vRecyclerGoods.setLayoutManager(object : GridLayoutManager(AppCoreRuntime.context, 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            })
            vRecyclerGoods.addItemDecoration(BaseItemDecoration(DensityUtil.dp2px(8f)))
            vItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                  PluginAgent.onClick(view)
                    gotoBrand()
                }
            })
            // Padding cells arrive as null items, fail the URL check and fall back to the brand
            // page.
            mAdapter.setOnItemClickListener(object : AllBrandItemAdapter.OnItemClickListener {
                override fun onClick(brandItem: AllBTypeBrand.BTypeBrandItem?, itemPosition: Int) {
                    if (!brandItem?.itemUrl.isNullOrEmpty()) {
                        Dispatcher.instance.dispatch(itemView.context, Uri.parse(brandItem?.itemUrl))
                        val json = JsonObject()
                        json.addProperty("item_id", brandItem?.id)
                        json.addProperty("position", itemPosition)
                        RedpilStatisticsHandler.saveStatisticsPoint("全部品牌列表商品点击", "1", "6.0.0.0.0", "6.11.1.4.2", json.toString())
                    } else {
                        gotoBrand()
                    }
                }
            })
        }
    }
}
