package com.yt.mall.recommend.goods.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.Nullable
import com.zalrerio.ktx.click
import com.zalrerio.nav.Nav
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.yt.custom.view.IconTextView
import com.yt.mall.recommend.R
import com.yt.mall.recommend.goods.model.ContentRecommendVO
import com.yt.mall.recommend.goods.model.RecommendGoodsModel
import com.yt.utils.DisplayUtil
import com.yt.utils.isNotUseless
import com.yt.widgets.CircleImageView

/**
 * Binds one RecommendGoodsModel into a content card of a two-column grid, recomputing the cover
 * height and the visibility of each optional part on every bind, since a recycled holder keeps the
 * sizes and states of its previous item.
 */
class RecommendContentsViewHolder(itemView: View,
                                  listener: BasePagingRecyclerListener?) :
    BasePagingViewHolder<RecommendGoodsModel, BasePagingRecyclerListener>(itemView, listener) {

    companion object {
        @JvmStatic
        fun layoutId(): Int{
            return R.layout.item_view_recommend_contents
        }

        private const val MIN_WH_RATIO = 0.75f // 原图 素材3:4 ，给出可接受的误差
        private const val MAX_WH_RATIO = 1.33f // 原图 素材4:3 ，给出可接受的误差
        /**
         * With a 510px card this gives a bottom background 172px high (510 × 0.33834586 ≈ 172.55,
         * truncated).
         */
        private const val BOTTOM_HW_RATIO = 0.33834586f //底部操作框高度占据宽度的比例
    }

    /**
     * Read only when the card is clicked, so a click goes to the last item bound; after a null
     * bind it holds null and the click does nothing.
     */
    private var itemData: RecommendGoodsModel? = null

    //视频标识
    private lateinit var recContentsVideoIcon: ImageView
    //内容封面
    private lateinit var recContentsCoverImg: ImageView
    private lateinit var recContentsBottomBg: ImageView
    //内容标题
    private lateinit var recContentsTitle: TextView
    //作者名称
    private lateinit var recContentsUserName: TextView
    //作者用户头像
    private lateinit var recContentsAvatar: ImageView
    //达人标识图
    private lateinit var recContentsUserLevel: ImageView
    //内容被查看次数
    private lateinit var recContentsViewsContainer: LinearLayout
    private lateinit var recContentsViewsNum: IconTextView

    private var mPosition: Int = -1
    //卡片固定宽，单位px
    private var cardDesignWidth: Int

    init {
        initViews()
        // Half of the screen width minus 20dp; the integer division drops any odd pixel. It is
        // computed once per holder, so a later change of display width is not picked up.
        cardDesignWidth = (DisplayUtil.getDisplayWidth() - DisplayUtil.dip2px(20f)) / 2
    }

    private fun initViews() {
        recContentsVideoIcon = itemView.findViewById(R.id.rec_content_video_icon)
        recContentsCoverImg = itemView.findViewById(R.id.rec_content_item_img)
        recContentsBottomBg = itemView.findViewById(R.id.rec_content_bottom_bg)
        recContentsTitle = itemView.findViewById(R.id.rec_content_item_title)
        recContentsUserName = itemView.findViewById(R.id.rec_content_item_user_name)
        recContentsAvatar = itemView.findViewById<CircleImageView>(R.id.rec_content_avatar)
        recContentsUserLevel = itemView.findViewById(R.id.rec_content_user_level)
        recContentsViewsContainer = itemView.findViewById(R.id.rec_content_item_views_container)
        recContentsViewsNum = itemView.findViewById(R.id.rec_content_item_views_num)

        // The listener is installed once per holder rather than per bind, which is why it reads
        // itemData at click time instead of capturing an item.
        itemView.click { v ->
            itemData?.let {
                Nav.from(v.context).to(it.linkUrl)
            }
        }
    }

    override fun onBind(item: RecommendGoodsModel?, position: Int) {
        mPosition = position
        // Assigned before the null check so that a null item also clears the previous card's click
        // target.
        itemData = item
        item?.let {itemData->
            itemView.visibility = View.VISIBLE

            //Grid宫格，每个item固定宽
            //重新计算content的高度，这个高度限制在3:4 ~ 4:3之间
            //卡片固定宽，单位px
            (recContentsCoverImg.layoutParams as? ConstraintLayout.LayoutParams)?.let {params->

                val contentWHRatio = itemData.width.toFloat() / itemData.height

                // Target height = cardDesignWidth / ratio, with the ratio clamped to 0.75–1.33. At
                // a 1080px screen and 20dp = 60px, the width is 510. A 0.5 ratio gives 680, and
                // 2.0 gives 383. A zero height with a positive width gives Infinity, which is
                // clamped as 4:3, and so is a 0/0 ratio (NaN), which matches neither range.
                when {
                    // Narrower than 3:4, so the cover stops growing taller at the 3:4 height.
                    contentWHRatio < MIN_WH_RATIO -> {
                        params.height = (cardDesignWidth / MIN_WH_RATIO).toInt()
                    }
                    contentWHRatio in MIN_WH_RATIO..MAX_WH_RATIO -> {
                        // Inside the range the cover keeps the content's own proportions.
                        params.height = (cardDesignWidth / contentWHRatio).toInt()
                    }
                    else -> {
                        params.height = (cardDesignWidth / MAX_WH_RATIO).toInt()
                    }
                }

            }

            // INVISIBLE rather than GONE keeps the layout space, so the card's layout is the same
            // whether or not the icon is present.
            recContentsBottomBg.visibility = if (itemData.content?.bgIcon.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            // Reads back the visibility just set, so the height and image are applied only when
            // there is an icon to show.
            if (recContentsBottomBg.visibility == View.VISIBLE) {
                (recContentsBottomBg.layoutParams as? ConstraintLayout.LayoutParams)?.let {params->
                    params.height = (cardDesignWidth * BOTTOM_HW_RATIO).toInt()
                }
                ImageLoader.load(recContentsBottomBg, itemData.content?.bgIcon)
            }

            // The animated cover needs both the showGif flag equal to 1 and a usable GIF URL;
            // otherwise, including when content is null, the static imageUrl is loaded.
            if (itemData.content?.showGif == 1 && itemData.content?.videoGifUrl.isNotUseless()) {
                ImageLoader.loadGif(recContentsCoverImg, itemData.content?.videoGifUrl)
            } else {
                ImageLoader.load(recContentsCoverImg, itemData.content?.imageUrl)
            }

            // GONE here, unlike the INVISIBLE parts, so a non-video card reserves no space for the
            // icon.
            recContentsVideoIcon.visibility = if (itemData.content?.contentType == ContentRecommendVO.CONTENT_TYPE_VIDEO) View.VISIBLE else View.GONE

            recContentsUserName.text = itemData.content?.author
            recContentsTitle.text = itemData.content?.title

            ImageLoader.load(recContentsAvatar, itemData.content?.icon)

            //达人样式
            recContentsUserLevel.visibility = if (itemData.content?.vipIcon.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            // Only loads the level image when vipIcon is non-empty, so an empty value never
            // reaches ImageLoader.
            if (recContentsUserLevel.visibility == View.VISIBLE) {
                ImageLoader.load(recContentsUserLevel, itemData.content?.vipIcon)
            }

            // An empty or missing view count hides the whole container, icon included, not just
            // the number.
            recContentsViewsContainer.visibility = if (itemData.content?.viewNum.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            if (recContentsViewsContainer.visibility == View.VISIBLE) {
                recContentsViewsNum.text = itemData.content?.viewNum
            }

            // Rebinds the trace data on every bind so a recycled view reports the current item
            // rather than the one it showed before.
            TraceCarrier.bindDataPairs(itemView, itemData.traceTag)

        }
        // Runs after the block above, so when the Nullable wrapper reports no data the card ends
        // up INVISIBLE while still taking its grid cell.
        if (Nullable(item).data == null) {
            itemView.visibility = View.INVISIBLE
        }
    }
}
