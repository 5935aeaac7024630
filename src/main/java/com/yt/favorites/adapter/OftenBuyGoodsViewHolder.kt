/*
 * Shows one frequently bought goods row: its image, mask text, name, buy count with last buy time,
 * price prompt, formatted price and tag list. A click opens the goods detail page. The init block
 * finds the views and sets the click handler once. onBind then stores the current item in
 * itemData, and the click handler reads it when tapped, so a click always uses the most recently
 * bound item.
 */
package com.yt.favorites.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.zalrerio.ui.widget.tag.TagLayout

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.Nullable
import com.zalrerio.ktx.click
import com.zalrerio.nav.Nav
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.yt.favorites.R
import com.yt.favorites.model.OftenBuyGoodsModel
import com.yt.mall.recommend.goods.adapter.GoodsTagAdapter
import com.yt.utils.RichTxtUtil
import com.yt.widgets.CircleImageView
import com.yt.widgets.MaskView

class OftenBuyGoodsViewHolder(itemView: View) : BasePagingViewHolder<OftenBuyGoodsModel, BasePagingRecyclerListener>(itemView, null) {

    private lateinit var favGoodsImg: ImageView
    private lateinit var favGoodsMask: MaskView
    private lateinit var favGoodsName: TextView
    private lateinit var favGoodsAlreadyBuy: TextView
    private lateinit var favGoodsCompareLast: TextView
    private lateinit var favGoodsPrice: TextView
    private lateinit var rvTags: TagLayout
    private var mPosition: Int = -1
    /**
     * Stays null until the first onBind, so a click before binding does nothing.
     */
    private var itemData: OftenBuyGoodsModel? = null

    init {
        initViews()
    }

    private fun initViews() {
        favGoodsImg = itemView.findViewById<CircleImageView>(R.id.fav_goods_img)
        favGoodsMask = itemView.findViewById(R.id.fav_goods_maskview)
        favGoodsName = itemView.findViewById(R.id.fav_goods_name)
        favGoodsAlreadyBuy = itemView.findViewById(R.id.fav_goods_already_buy)
        favGoodsCompareLast = itemView.findViewById(R.id.fav_goods_compare_last)
        favGoodsPrice = itemView.findViewById(R.id.fav_goods_price)
        rvTags = itemView.findViewById(R.id.fav_goods_rv_tag_list)

        itemView.click {
            // The picture URL is passed through Uri.encode so that its own "?", "&" or "="
            // characters cannot split the outer query string.
            itemData?.let { data ->
                val url = "hipacapp://mall/Detail?goodsId=${data.id}&preImageUrl=${Uri.encode(data.pic)}"
                Nav.from(itemView.context).to(url)
            }
        }
    }

    override fun onBind(item: OftenBuyGoodsModel?, position: Int) {
        mPosition = position
        itemData = item
        Nullable(item).run {
            data?.run {
                itemView.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the image's space, so rows with and without
                // pictures keep the same layout.
                if (pic.isNullOrEmpty()) {
                    favGoodsImg.visibility = View.INVISIBLE
                } else {
                    favGoodsImg.visibility = View.VISIBLE
                    ImageLoader.load(favGoodsImg, pic)
                }
                favGoodsMask.text = itemPicMaskCode.toString()
                favGoodsName.text = itemNameVo
                // Both values are joined with " | ", for example a count of 3 and a time value T
                // give "3 | T".
                favGoodsAlreadyBuy.text = "$buyCount | $lastBuyTime"
                favGoodsCompareLast.text = pricesPrompt
                favGoodsPrice.text = RichTxtUtil.getPriceVo(price)
                rvTags.visibility = if(itemTagsInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Clears any tag views a recycled holder still holds from its previous item,
                // before a new adapter is set or the list is left empty.
                rvTags.removeAllViews()
                if (!itemTagsInfo.isNullOrEmpty()) {
                    val mAdapter = GoodsTagAdapter(itemTagsInfo)
                    rvTags.adapter = mAdapter
                }
                // Attaches this item's trace tag to the row view, so tracking events fire with the
                // data of the item now shown.
                TraceCarrier.bindDataPairs(itemView, traceTag)
            }
            // A null model leaves the row invisible but still in place, so the grid does not
            // shift.
            if (data == null) {
                itemView.visibility = View.INVISIBLE
            }
        }
    }

}
