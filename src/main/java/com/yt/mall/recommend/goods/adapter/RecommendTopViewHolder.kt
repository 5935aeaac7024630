/*
 * Binds the top card of the recommendation list, sizing its circular image from the item's
 * width/height ratio clamped between the companion ratios and filling title, tag and link text
 * from the item's top data. The column width is computed once per holder. The click handler
 * registered in initViews reads itemData at click time, so it follows the latest onBind.
 */
package com.yt.mall.recommend.goods.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.Nullable
import com.zalrerio.ktx.click
import com.zalrerio.nav.Nav
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.yt.mall.recommend.R
import com.yt.mall.recommend.goods.model.RecommendGoodsModel
import com.yt.utils.DisplayUtil
import com.yt.widgets.CircleImageView

class RecommendTopViewHolder(itemView: View, listener: BasePagingRecyclerListener?) :
    BasePagingViewHolder<RecommendGoodsModel, BasePagingRecyclerListener>(itemView, listener) {

    private lateinit var recItemImg: ImageView

    private lateinit var recTopTitle: TextView

    private lateinit var recTopTag: TextView

    private lateinit var recTopLinkName: TextView

    private var mPosition = -1

    private var itemData: RecommendGoodsModel? = null

    private var cardDesignWidth: Int = 0

    init {
        initViews()
        // Half the screen width less 20dp, e.g. (1080 − 60) / 2 = 510 at density 3.
        cardDesignWidth =
            ((DisplayUtil.getDisplayWidth() - DisplayUtil.dip2px(20F)) / 2)
    }

    private fun initViews() {
        itemView.apply {
            recItemImg = findViewById<CircleImageView>(R.id.rec_top_item_img)
            recTopTitle = findViewById(R.id.rec_top_item_title)
            recTopTag = findViewById(R.id.rec_top_item_tag)
            recTopLinkName = findViewById(R.id.rec_top_item_link)
        }

        // Navigates to the bound item's top.linkUrl, which is passed as null when no item or no
        // top data is bound.
        itemView.click {
            Nav.from(it.context)
                .to(itemData?.top?.linkUrl)
        }
    }

    override fun onBind(item: RecommendGoodsModel?, position: Int) {
        mPosition = position
        itemData = item
        item?.let {
            itemView.isVisible = true

            //主图图片
            recItemImg.apply {
                (layoutParams as? LinearLayout.LayoutParams)?.let {
                    // Same clamping as the goods card: ratio 0.5 gives 510 / 0.75 = 680px, ratio 2
                    // gives 510 / 1.33 ≈ 383px, and a zero height lands in the last branch.
                    val ratioValue = item.width.toFloat() / item.height
                    when {
                        //变窄
                        ratioValue < MIN_WH_RATIO -> {
                            it.height = ((cardDesignWidth) / MIN_WH_RATIO).toInt()
                        }

                        // 不变
                        ratioValue >= MIN_WH_RATIO && ratioValue <= MAX_WH_RATIO -> {
                            it.height = (cardDesignWidth / (ratioValue)).toInt()
                        }
                        //变矮
                        else -> {
                            it.height = ((cardDesignWidth) / MAX_WH_RATIO).toInt()
                        }
                    }

                }
            }
            ImageLoader.load(recItemImg, item.itemPictureVo)

            // Missing top data leaves all three texts null, which clears them rather than keeping
            // the previous item's text.
            recTopTitle.text = item.top?.topName
            recTopTag.text = item.top?.topTag
            recTopLinkName.text = item.top?.linkName
            TraceCarrier.bindDataPairs(itemView, item.traceTag)
        }
        // With no data the card is hidden but keeps its slot; a later non-null bind shows it
        // again.
        if (Nullable(item).data == null) {
            itemView.isInvisible = true
        }


    }

    companion object {
        private const val MIN_WH_RATIO = 0.75f // 限制图高最大值 宽/高 >= MIN_WH_RATIO
        private const val MAX_WH_RATIO = 1.33f // 限制图高最小值 宽/高 <= MAX_WH_RATIO

        @JvmStatic
        fun layoutId(): Int {
            return R.layout.item_view_recommend_top
        }
    }

}
