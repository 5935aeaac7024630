/*
 * Lays out two goods lists in one RecyclerView: a header plus sample goods rows, then a header
 * plus recommend goods cells. getItemCount, getItemViewType and getGoodsItemAt map positions by
 * arithmetic and must stay in step. onCreateViewHolder inflates by view type, and onBindViewHolder
 * fills the holder and attaches trace data. setDatas replaces both lists and appendData grows only
 * the recommend list. Under a GridLayoutManager, recommend cells take one span while every other
 * row takes two.
 */
package com.yt.mall.brandb.verify.adapter

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.brandb.R
import com.yt.mall.brandb.model.BrandGoodsItemModel
import com.yt.mall.brandb.model.BrandGoodsList
import com.yt.statistics.YtStatService

/**
 * 品牌商品Item适配器，包含分组和商品推荐
 * 商品Item列表
 * Item尾部: 推荐商品列表
 */
class BrandGoodsWithRecommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the adapter's own references to both lists. Both start null, so the adapter is empty
     * until setDatas is called.
     */
    private var mBrandGoodsList = BrandGoodsList(null, null)

    /**
     * Captured from the parent in onCreateViewHolder. Both click listeners and the header title
     * read it, so it is null until the first holder is created.
     */
    private var mContext: Context? = null

    /**
     * Built lazily on first use and then shared by every sample row. A click logs the event and
     * dispatches a goods detail route that carries the model id.
     */
    private val sampleItemClickListener by lazy {
        object : GoodsViewHolder.OnItemClickListener {

            override fun onGoodsItemClicked(model: BrandGoodsItemModel?) {
                YtStatService.onEvent(mContext, "100115")

                Dispatcher.instance.dispatch(mContext, Uri.parse("hipacapp://mall/Detail?goodsId=${model?.id}"))
            }
        }
    }

    private val recommendItemClickListener by lazy {
        object : RecommendGoodsViewHolder.RecommendListItemClickListener {
            override fun onItemClick(data: BrandGoodsItemModel?) {
                YtStatService.onEvent(mContext, "100115")

                Dispatcher.instance.dispatch(mContext, Uri.parse("hipacapp://mall/Detail?goodsId=${data?.id}"))
            }
        }
    }

    /**
     * The view types are the layout resource ids themselves, so onCreateViewHolder can inflate
     * viewType directly.
     */
    private val mViewTypeSampleGoods = R.layout.brand_item_goods
    private val mViewTypeRecommenGoods = R.layout.brand_item_recommend_goods
    private val mViewTypeGroupHeader = R.layout.brand_goods_group_header


    private fun getSampleListSize(): Int {
        return mBrandGoodsList.sampleItemList?.size ?: 0
    }

    private fun getRecommendListSize(): Int {
        return mBrandGoodsList.itemList?.size ?: 0
    }

    /**
     * clear() runs on the previously held lists before the references are swapped, so lists passed
     * to an earlier setDatas call are emptied in place.
     */
    fun setDatas(data: BrandGoodsList) {
        mBrandGoodsList.sampleItemList?.clear()
        mBrandGoodsList.itemList?.clear()

        mBrandGoodsList.sampleItemList = data.sampleItemList
        mBrandGoodsList.itemList = data.itemList

        notifyDataSetChanged()
    }

    /**
     * Only the recommend list is extended, and only with a non-empty list. If no recommend list is
     * held, addAll does nothing but the refresh still runs.
     */
    fun appendData(data: BrandGoodsList) {
        data.itemList?.takeIf { it.isNotEmpty() }?.let {
            mBrandGoodsList.itemList?.addAll(it)
            notifyDataSetChanged()
        }
    }

    /**
     * With S sample and R recommend goods, position 0 is the sample header, 1..S are samples, S+1
     * is the recommend header and S+2..S+R+1 are recommend cells. When one list is empty, only
     * header 0 and the other list's rows remain.
     */
    override fun getItemViewType(position: Int): Int {

        val viewType: Int

        when {
            getSampleListSize() == 0 -> {
                viewType = if (getRecommendListSize() > 0 && position > 0) {
                    mViewTypeRecommenGoods
                } else {
                    mViewTypeGroupHeader
                }
            }
            getRecommendListSize() == 0 && position > 0 -> {
                viewType = mViewTypeSampleGoods
            }
            else -> {
                // Example with S=3 and R=4: positions 1–3 are samples, 4 is the recommend header,
                // 5–8 are recommend cells, and 0 falls to the header branch.
                viewType = when (position) {
                    in 1..getSampleListSize() -> {
                        mViewTypeSampleGoods
                    }
                    in (getSampleListSize() + 2)..(getRecommendListSize() + getSampleListSize() + 1) -> {
                        mViewTypeRecommenGoods
                    }
                    else -> {
                        mViewTypeGroupHeader
                    }
                }
            }
        }

        return viewType
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Recommend cells take one span and every other type takes two. With a
                    // two-span grid, recommend goods sit two per row while headers and samples
                    // fill the width.
                    return if (mViewTypeRecommenGoods == getItemViewType(position))
                        1
                    else
                        2
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context

        val inflate = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        val viewHolder = when (viewType) {
            mViewTypeSampleGoods -> {
                inflate.setBackgroundColor(Color.WHITE)
                GoodsViewHolder(inflate)
            }
            mViewTypeRecommenGoods -> {
                RecommendGoodsViewHolder(inflate)
            }
            else -> {
                GroupHeaderViewHolder(inflate)
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val goodsItemModelPair = getGoodsItemAt(position)
        val item = goodsItemModelPair.first
        val currentPos = goodsItemModelPair.second

        when (holder) {
            is GroupHeaderViewHolder -> {
                // The header at position 0 gets the sample title when samples are present. Any
                // later header, or the only header when there are no samples, gets the recommend
                // title.
                val title = if (getSampleListSize() == 0 || position > 0) {
                    R.string.brandb_group_title_recommend
                } else {
                    R.string.brandb_group_title_sample
                }
                holder.setTitle(mContext?.getString(title))
            }
            is GoodsViewHolder -> {
                item?.run {
                    // The flag is false only for the last sample row, at position S.
                    holder.setItem(this, (getSampleListSize() != position), sampleItemClickListener, false)
                }
            }
            is RecommendGoodsViewHolder -> {
                item?.run {
                    holder.setItem(this, recommendItemClickListener)
                    // currentPos is the index within the recommend list, taken from
                    // getGoodsItemAt. It is null only for positions that are not recommend cells.
                    holder.adjustSize(currentPos ?: 0)
                }
            }
        }

        // Only items with redPill data get trace pairs bound to their view. Headers have no item
        // and are skipped.
        item?.redPill?.let {
            val redPill = it

            val dp = DataPairs.getInstance()
            dp.eventName(redPill.uttl)
            dp.eventId(redPill.utrp)
            dp.eventType("1")
            dp.extendFields(redPill.extendFields)
            TraceCarrier.bindDataPairs(holder.itemView, dp)
        }
    }

    /**
     * When both lists are empty the count is 0, so no lone header shows. Otherwise each non-empty
     * list adds one header row.
     */
    override fun getItemCount(): Int {
        val count = when {
            getSampleListSize() == 0 -> {//有分组但没有精选
                if (getRecommendListSize() == 0) {
                    0
                } else {
                    getRecommendListSize() + 1
                }
            }
            getRecommendListSize() == 0 -> {//有精选但没有分组
                getSampleListSize() + 1
            }
            else -> {//既有分组，又有精选
                getSampleListSize() + getRecommendListSize() + 2
            }
        }
        return count
    }

    // 返回该位置的商品及其在推荐列表中的下标
    private fun getGoodsItemAt(position: Int): Pair<BrandGoodsItemModel?, Int?> {
        var item: BrandGoodsItemModel? = null
        var currentPos: Int? = null

        // Header positions get a null item, and currentPos is set only for recommend cells. For
        // example, with S=3, position 5 gives 5-3-2=0.
        when {
            getSampleListSize() == 0 -> {
                if (getRecommendListSize() > 0 && position > 0) {
                    currentPos = position - 1
                    item = mBrandGoodsList.itemList?.get(currentPos)
                }
            }
            getRecommendListSize() == 0 && position > 0 -> {
                item = mBrandGoodsList.sampleItemList?.get(position - 1)
            }
            else -> {
                when (position) {
                    in 1..getSampleListSize() -> {
                        item = mBrandGoodsList.sampleItemList?.get(position - 1)
                    }
                    else -> {
                        if (position > getSampleListSize() + 1) {
                            currentPos = position - getSampleListSize() - 2
                            item = mBrandGoodsList.itemList?.get(currentPos)
                        }
                    }
                }
            }
        }

        return Pair(item, currentPos)
    }
}
