/*
 * Binds one recommended goods row of the category page: tag image, mask text, name, picture,
 * price, channel and order count. Views are looked up once when the holder is created. Each onBind
 * stores the model and position, which the single click handler later reads to notify the listener
 * and navigate to the item's linkUrl. A null model hides the row instead of clearing its views.
 */
package com.yt.mall.recommend.goods.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.click
import com.zalrerio.nav.Nav
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener
import com.yt.mall.recommend.R
import com.yt.mall.recommend.goods.model.RecommendGoodsModel
import com.yt.widgets.MaskView

/**
 * 分类页推荐列表
 *
 */
class CategoryRecommendGoodsViewHolder(
        itemView: View,
        listener: BasePagingRecyclerListener?
) : BasePagingViewHolder<RecommendGoodsModel, BasePagingRecyclerListener>(
        itemView,
        listener
) {

    private lateinit var recGoodsTag: ImageView
    private lateinit var recItemMask: MaskView
    private lateinit var recItemName: TextView
    private lateinit var recItemImg: ImageView
    private lateinit var recItemPrice: TextView
    private lateinit var recItemChannel: TextView
    private lateinit var recItemOrderCnt: TextView

    /**
     * itemData and mPosition are overwritten on every bind, so the click handler set once in
     * initViews always reports the row currently shown, not the one bound first. mPosition stays
     * -1 until the first onBind.
     */
    private var itemData: RecommendGoodsModel? = null
    private var mPosition = -1

    init {
        initViews()
    }

    private fun initViews() {
        with(itemView) {
            recGoodsTag = findViewById(R.id.rec_item_tag)
            recItemMask = findViewById(R.id.rec_item_mask)
            recItemName = findViewById(R.id.rec_item_name)
            recItemImg = findViewById(R.id.rec_item_img)
            recItemPrice = findViewById(R.id.rec_item_price)
            recItemChannel = findViewById(R.id.rec_item_channel)
            recItemOrderCnt = findViewById(R.id.rec_item_order_cnt)
        }

        // v is the clicked view
        itemView.click { v ->
            itemData?.let {
                (listener as? OnPagingItemClickListener<RecommendGoodsModel>)?.onItemClicked(
                        mPosition,
                        it,
                        v.id
                )

                // Navigation to linkUrl follows the listener callback on every click of a bound
                // row. When itemData is null, neither happens.
                Nav.from(v.context)
                    .to(it.linkUrl)

            }
        }
    }

    override fun onBind(data: RecommendGoodsModel?, position: Int) {
        mPosition = position
        itemData = data
        if (data != null) {
            with(data) {
                // The row is made visible again on each bind because a recycled holder may have
                // been hidden by an earlier null bind.
                itemView.visibility = View.VISIBLE

                if (!itemPicMaskUrl.isNullOrEmpty()) {
                    recGoodsTag.visibility = View.VISIBLE
                    ImageLoader.load(recGoodsTag, itemPicMaskUrl)
                } else {
                    // INVISIBLE, not GONE, keeps the tag's space in the layout, so rows with and
                    // without a tag line up.
                    recGoodsTag.visibility = View.INVISIBLE
                }

                recItemMask.setText(itemPicMaskCode.toString())

                recItemName.text = itemNameVo

                ImageLoader.load(recItemImg, itemPictureVo)

                recItemPrice.text = priceVo

                recItemChannel.text = itemTypeVo

                recItemOrderCnt.text = orderStock
                // Trace data is rebound on every bind so that a recycled view carries the current
                // item's traceTag.
                TraceCarrier.bindDataPairs(itemView, traceTag)
            }
        }

        // Only the visibility changes here. The previous item's texts and images remain on the
        // hidden view, while itemData is now null, so clicks are ignored.
        if (data == null) {
            itemView.visibility = View.INVISIBLE
        }
    }
}
