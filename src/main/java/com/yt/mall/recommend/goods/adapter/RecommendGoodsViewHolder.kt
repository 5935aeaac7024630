/*
 * Binds one recommended-goods card in a paging list. Construction looks up the child views once
 * and computes a column width from the screen. onBind fills the views from a RecommendGoodsModel
 * and stores the position and item, so the click handler registered once in initViews always acts
 * on the latest bound item. Image height follows the item's width/height ratio, clamped between
 * the two companion ratios.
 */
package com.yt.mall.recommend.goods.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import cn.zalrerio.ui.widget.tag.TagLayout
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.Nullable
import com.zalrerio.ktx.click
import com.zalrerio.nav.Nav
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener
import com.yt.mall.recommend.R
import com.yt.mall.recommend.goods.model.RecommendGoodsModel
import com.yt.utils.DisplayUtil
import com.yt.widgets.MaskView

class RecommendGoodsViewHolder(itemView: View, listener: BasePagingRecyclerListener?) :
    BasePagingViewHolder<RecommendGoodsModel, BasePagingRecyclerListener>(itemView, listener) {

    private lateinit var recGoodsFrame: ImageView

    private lateinit var recGoodsFrameText: TextView

    private lateinit var recItemMask: MaskView

    private lateinit var recItemName: TextView

    private lateinit var recItemImg: ImageView

    private lateinit var recItemPrice: TextView

    private lateinit var recItemOrderCnt: TextView

    private lateinit var rvTags: TagLayout

    private var mPosition = -1

    private var itemData: RecommendGoodsModel? = null

    private var cardDesignWidth: Int = 0

    init {
        initViews()
        // Half the screen width less 24dp, i.e. one of two columns; a 1080px screen at density 3
        // gives (1080 − 72) / 2 = 504.
        cardDesignWidth =
            ((DisplayUtil.getDisplayWidth() - DisplayUtil.dip2px(24F)) / 2)
    }

    private fun initViews() {
        itemView.apply {
            recGoodsFrame = findViewById(R.id.rec_item_frame)
            recGoodsFrameText = findViewById(R.id.rec_item_frame_text)
            recItemMask = findViewById(R.id.rec_item_mask)
            recItemName = findViewById(R.id.rec_item_name)
            recItemImg = findViewById(R.id.rec_item_img)
            recItemPrice = findViewById(R.id.rec_item_price)
            recItemOrderCnt = findViewById(R.id.rec_item_order_cnt)
            rvTags = findViewById(R.id.rec_goods_rv_tag_list)
        }

        // Reads itemData at click time, so clicks before any bind, or on a null item, do nothing.
        itemView.click { v ->
            itemData?.let {
                // The listener is notified only if it implements OnPagingItemClickListener, and
                // navigation to linkUrl follows either way, passing the picture URL as
                // preImageUrl.
                val listener = listener as? OnPagingItemClickListener<RecommendGoodsModel>
                listener?.onItemClicked(mPosition, it, v.id)
                Nav.from(v.context)
                    .withString("preImageUrl", it.pic)
                    .to(it.linkUrl)
            }
        }
    }

    override fun onBind(item: RecommendGoodsModel?, position: Int) {
        mPosition = position
        itemData = item
        item?.let {
            itemView.isVisible = true
            //主图画框
            recGoodsFrame.apply {
                // Inside this apply, this is the frame URL string while visibility resolves to the
                // outer ImageView, so a missing URL hides the frame but keeps its space.
                item.itemPicFrame?.framePic.apply {
                    if (this.isNullOrEmpty()) {
                        visibility = View.INVISIBLE
                    } else {
                        visibility = View.VISIBLE
                        ImageLoader.load(recGoodsFrame, item.itemPicFrame?.framePic)
                    }
                }
            }
            //主图画框文案
            recGoodsFrameText.apply {
                item.itemPicFrame?.downDesc.apply {
                    if (this.isNullOrEmpty()) {
                        visibility = View.INVISIBLE
                    } else {
                        visibility = View.VISIBLE
                        text = item.itemPicFrame?.downDesc
                    }
                }

                (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                    // Caption height is 15% of the card width, e.g. 504 × 0.15 = 75.6, truncated
                    // to 75px.
                    it.height = (cardDesignWidth * 0.15f).toInt()
                }
            }
            //主图图标

            recItemMask.setText(item.itemPicMaskCode.toString())
            //商品名称
            recItemName.text = item.itemNameVo
            recItemImg.apply {
                (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                    // Float division, so a zero height gives infinity, or NaN when width is also
                    // zero; both fail the first two tests and land in the last branch.
                    val ratioValue = item.width.toFloat() / item.height
                    when {
                        //变窄
                        ratioValue < MIN_WH_RATIO -> {
                            // Tall images are capped, e.g. ratio 0.5 gives 504 / 0.75 = 672px
                            // instead of 1008.
                            it.height = ((cardDesignWidth) / MIN_WH_RATIO).toInt()
                        }

                        // 不变
                        ratioValue >= MIN_WH_RATIO && ratioValue <= MAX_WH_RATIO -> {
                            it.height = (cardDesignWidth / (ratioValue)).toInt()
                        }
                        //变矮
                        else -> {
                            // Wide images get a floor, e.g. ratio 2 gives 504 / 1.33 ≈ 378px
                            // instead of 252.
                            it.height = ((cardDesignWidth) / MAX_WH_RATIO).toInt()
                        }
                    }

                }
            }
            ImageLoader.load(recItemImg, item.itemPictureVo)
            //价格
            recItemPrice.text = item.priceVo
            //销量
            recItemOrderCnt.text = item.orderStock

            //重置rvTags
            rvTags.removeAllViews()
            // The holder is reused, so old tag views are cleared on every bind and a new
            // GoodsTagAdapter is set only when tags exist.
            rvTags.isVisible = !item.itemTagsInfo.isNullOrEmpty()
            if (!item.itemTagsInfo.isNullOrEmpty()) {
                val adapter = GoodsTagAdapter(item.itemTagsInfo)
                rvTags.adapter = adapter
            }
            TraceCarrier.bindDataPairs(itemView, item.traceTag)
        }
        // Checked after the binding block; with no data the row is hidden but keeps its slot, and
        // a later non-null bind shows it again.
        if (Nullable(item).data == null) {
            itemView.isInvisible = true
        }


    }

    companion object {
        private const val MIN_WH_RATIO = 0.75f // 限制图高最大值 宽/高 >= MIN_WH_RATIO
        private const val MAX_WH_RATIO = 1.33f // 限制图高最小值 宽/高 <= MAX_WH_RATIO

        @JvmStatic
        fun layoutId(): Int {
            return R.layout.item_view_recommend_goods
        }
    }

}

/**
 * Null data or an empty string makes the receiver INVISIBLE; anything else makes it VISIBLE and
 * runs action, which still runs when the receiver itself is null.
 */
fun View?.whenViewVisible(data: Any?, action: () -> Unit) {
    if (null == data || (data is String && data.isEmpty())) {
        this@whenViewVisible?.visibility = View.INVISIBLE
    } else {
        this@whenViewVisible?.visibility = View.VISIBLE
        action()
    }
}
