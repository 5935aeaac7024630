/*
 * Shows one recommendation row as a title plus up to four image slots, where each slot stands for
 * one entry of the row model's itemList. initViews runs once from the constructor: it looks up the
 * views and attaches click handlers. onBind then stores the model and fills the slots for each row
 * the holder is reused for. Every click goes through doClick, which sends the item's link to
 * SchemeUrlHandler and reports the item's dataId to YtStatService.
 */
package com.yt.mall.recommend.goods.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.click
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.yt.mall.base.webview.SchemeUrlHandler
import com.yt.mall.recommend.R
import com.yt.mall.recommend.goods.model.RecommendGoodsModel
import com.yt.statistics.YtStatService

/**
 * 四图推荐
 */
class RecommendFourGoodsViewHolder(itemView: View, listener: BasePagingRecyclerListener?) : BasePagingViewHolder<RecommendGoodsModel, BasePagingRecyclerListener>(itemView, listener) {

    /**
     * Holds the model from the most recent onBind, so click handlers always act on the row
     * currently shown; it is null until the first bind.
     */
    private var itemData: RecommendGoodsModel? = null

    /**
     * Slots 1 to 4 match itemList indices 0 to 3.
     */
    private lateinit var itemFourGoods1: ImageView
    private lateinit var itemFourGoods2: ImageView
    private lateinit var itemFourGoods3: ImageView
    private lateinit var itemFourGoods4: ImageView
    private lateinit var itemFourGoodsTitle: TextView

    init {
        initViews()
    }

    private fun initViews() {
        itemView.run {
            itemFourGoods1 = findViewById(R.id.itemFourGoods1)
            itemFourGoods2 = findViewById(R.id.itemFourGoods2)
            itemFourGoods3 = findViewById(R.id.itemFourGoods3)
            itemFourGoods4 = findViewById(R.id.itemFourGoods4)
            itemFourGoodsTitle = findViewById(R.id.itemFourGoodsTitle)
        }
        // A click on the card opens the row model's own link, while a click on an image opens the
        // child item at that index.
        itemView.click {
            itemData?.run { doClick(it.context, this) }
        }
        itemFourGoods1.click { clickOnChildItem(0) }
        itemFourGoods2.click { clickOnChildItem(1) }
        itemFourGoods3.click { clickOnChildItem(2) }
        itemFourGoods4.click { clickOnChildItem(3) }
    }

    private fun clickOnChildItem(index: Int) {
        itemData?.run {
            try {
                // If itemList is null or shorter than index + 1, this throws; the exception is
                // caught and printed, so the click does nothing.
                val item = this.itemList!![index]
                if (item != null) {
                    doClick(itemView.context, item)
                }
            } catch (e: Exception) {
               e.printStackTrace()
            }
        }
    }

    override fun onBind(data: RecommendGoodsModel?, position: Int) {
        itemData = data
        data?.apply {
            // All four slots are cleared, hidden and untraced first, because a recycled holder may
            // still show the previous row's images. For example, with a two-item list, slots 3 and
            // 4 stay INVISIBLE and keep their space.
            listOf(itemFourGoods1, itemFourGoods2, itemFourGoods3, itemFourGoods4).forEach { it.setImageDrawable(null); it.visibility = View.INVISIBLE; TraceCarrier.bindDataPairs(it, null) }
            this.itemList?.forEachIndexed { index, item ->
                val imageView = when (index) {
                    0 -> itemFourGoods1
                    1 -> itemFourGoods2
                    2 -> itemFourGoods3
                    3 -> itemFourGoods4
                    else -> null
                }
                imageView?.let {
                    it.visibility = View.VISIBLE
                    ImageLoader.loadRoundImage(it, item.itemPictureVo, 6)
                    TraceCarrier.bindDataPairs(it, item.traceTag)
                }
            }
            itemFourGoodsTitle.text = this.title
            TraceCarrier.bindDataPairs(itemView, data.traceTag)
        }
    }

    private fun doClick(context: Context, item: RecommendGoodsModel?) {
        item?.run {
            // An empty link skips navigation, but the stat event below is still sent.
            if (!TextUtils.isEmpty(item.linkUrl)) {
                // A link with this prefix is dispatched as it is; any other link is wrapped as the
                // go parameter of an h5Go URI.
                if (item.linkUrl.startsWith("hipacapp")) {
                    SchemeUrlHandler.getInstance().dispatch(context, Uri.parse(item.linkUrl))
                } else {
                    SchemeUrlHandler.getInstance().dispatch(context, Uri.parse("hipacapp://h5Go?go=" + item.linkUrl))
                }
            }
            YtStatService.onEvent(context, item.dataId)
        }
    }
}
