/*
 * Turns a floor's JSON array into one title row and a list of goods rows in a recycler section.
 * setData parses the goods, adds a title item that carries only the first goods' topImgUrl, flags
 * the final goods, and adds every goods row. layout() links the two layout ids used in setData to
 * their view holders, so the ids in both places must match. The title holder loads a banner whose
 * top corners are rounded. The goods holder binds images, prices, tags, a sales-rank tag with its
 * own click and trace data, and reads the isLastInList flag to round the bottom of the list.
 */
package com.yt.mall.home.template.newt

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalrerio.ui.widget.roundwidget.YTRoundConstraintLayout
import cn.zalrerio.ui.widget.roundwidget.YTRoundIconTextView
import cn.zalrerio.ui.widget.tag.TagLayout
import cn.zalrerio.vm.model.redpill.toPairs
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.common.image.imageloader.GlideApp
import com.common.image.imageloader.ImageLoader
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.nav.Nav
import com.yt.mall.common.recyadapter.LayoutRender
import com.yt.mall.common.recyadapter.RecyAdapter
import com.yt.mall.common.recyadapter.RecyItem
import com.yt.mall.common.recyadapter.SimpleGridAdapter
import com.yt.mall.common.recyadapter.VHolder
import com.yt.mall.home.R
import com.yt.mall.home.model.FloorInfo
import com.yt.mall.home.model.PopGoodsItemModel
import com.yt.mall.home.template.BaseTemplate
import com.yt.util.DensityUtil
import com.yt.utils.DisplayUtil
import com.yt.utils.JsonUtil
import com.yt.utils.isNotUseless
import com.yt.utils.image.MakeImageUtil
import com.yt.widgets.MaskView

/**
 * 蹿红推荐
 */
class PopCenterT : BaseTemplate() {
    companion object {

        /**
         * Adds nothing when floorInfo or jsonElement is null. floorInfo is only checked, never
         * read. The title item is added before the goods so it renders above them.
         */
        fun setData(dataBuilder: SimpleGridAdapter.DataBuilder?, jsonElement: JsonElement?, floorInfo: FloorInfo?) {
            if (floorInfo == null || jsonElement == null) {
                return
            }
            val goodsList = JsonUtil.jsonToBean(jsonElement.toString(),
                    object : TypeToken<ArrayList<PopGoodsItemModel>>() {}.type) as List<PopGoodsItemModel>
            // With an empty list no title row is added, but addRecyItems still runs with the empty
            // list.
            goodsList.firstOrNull()?.let { first ->
                val titleItem = PopGoodsItemModel().apply {
                    topImgUrl = first.topImgUrl
                }
                dataBuilder?.addRecyItem(R.layout.template_recy_item_pop_center_title, titleItem, 12)
            }
            // With three goods, only the third gets the flag. GoodsViewHolder then rounds its
            // bottom corners and hides its divider.
            goodsList.lastOrNull()?.isLastInList = true
            dataBuilder?.addRecyItems(R.layout.template_recy_pop_center_item_goods, goodsList, 12)
        }

        /**
         * Each itemlayout is followed by the holder class that binds it: the title layout goes to
         * PopCenterTitleViewHolder and the goods layout to GoodsViewHolder.
         */
        fun layout(): LayoutRender = object : LayoutRender {
            override fun layoutRender(builder: RecyAdapter.Builder) {
                builder.itemlayout(R.layout.template_recy_item_pop_center_title)
                        .viewHolder(PopCenterTitleViewHolder::class.java)
                        .itemlayout(R.layout.template_recy_pop_center_item_goods)
                        .viewHolder(GoodsViewHolder::class.java)
            }
        }
    }

    class PopCenterTitleViewHolder(itemView: View) : VHolder(itemView) {

        private val mItvNew: ImageView = itemView.findViewById(R.id.recy_type_pop_center_title)

        override fun bindView(recyItem: RecyItem) {
            val item = recyItem as? PopGoodsItemModel
            (itemView.context as? Activity)?.let {
                // A 6 dp radius converted to pixels for this activity's density.
                val mImageRadius = DensityUtil.dp2px(it, 6F).toFloat()
                // Glide is not started for an activity that is finishing or destroyed. When the
                // context is not an Activity, the image is never loaded.
                if (!it.isFinishing && !it.isDestroyed) {
                    // GranularRoundedCorners takes top-left, top-right, bottom-right and
                    // bottom-left. Only the top two corners are rounded, so the banner meets the
                    // goods rows flush.
                    GlideApp.with(it).load(item?.topImgUrl)
                        .transform(CenterCrop(), GranularRoundedCorners(mImageRadius, mImageRadius, 0f, 0f))
                        .dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false)
                        .priority(Priority.HIGH)
                        .into(mItvNew)
                }
            }
        }

    }

    /**
     * Binds one goods row. The views are looked up once here and reused as the holder is recycled.
     */
    class GoodsViewHolder(itemView: View) : VHolder(itemView) {

        private val mClRoot: YTRoundConstraintLayout = itemView.findViewById(R.id.pop_center_goods_root_cl)
        private val mIvImg: ImageView = itemView.findViewById(R.id.pop_center_goods_iv_item_img)
        private val mTvTitle: TextView = itemView.findViewById(R.id.pop_center_goods_tv_item_title)

        private val mLlRankTagContainer: LinearLayout = itemView.findViewById(R.id.pop_center_goods_rank_tag_container)
        private val mTvRankTag: YTRoundIconTextView = itemView.findViewById(R.id.pop_center_goods_rank_tag)

        private val mTlTags: TagLayout = itemView.findViewById(R.id.pop_center_goods_rv_tag_list)
        private val mTvItemCurrentPrice: TextView = itemView.findViewById(R.id.pop_center_goods_tv_item_current_price)
        private val mTvItemOrderStock: TextView = itemView.findViewById(R.id.pop_center_goods_tv_item_order_stock)
        private val mTvItemOriginalPrice: TextView = itemView.findViewById(R.id.pop_center_goods_origin_price)
        private val mTvItemReturnRate: TextView = itemView.findViewById(R.id.pop_center_goods_return_rate)
        private val mMvTagText: MaskView = itemView.findViewById(R.id.pop_center_goods_tv_mask)
        private val mIvGoodsTag: ImageView = itemView.findViewById(R.id.pop_center_goods_iv_goods_tag)
        private val mTvItemDivider: View = itemView.findViewById(R.id.pop_center_goods_tv_item_divider)

        /**
         * Each visibility, listener and trace binding is set in both branches, because a recycled
         * holder would otherwise keep the previous item's state.
         */
        override fun bindView(recyItem: RecyItem) {
            val item = recyItem as? PopGoodsItemModel
            // Img
            if (TextUtils.isEmpty(item?.pic)) {
                // An empty or null pic falls back to the bundled placeholder.
                mIvImg.setImageResource(R.drawable.goods_default_img)
            } else {
                ImageLoader.loadRoundImage(mIvImg, MakeImageUtil.convertWebp(item?.pic, ""), 6)
            }
            // Title
            mTvTitle.text = item?.name
            // 右上角标签
            mMvTagText.text = item?.itemPicMaskCode.toString()
            // The corner tag image is hidden when its URL is empty, and shown and loaded
            // otherwise.
            if (TextUtils.isEmpty(item?.itemPicMaskUrl)) {
                mIvGoodsTag.visibility = View.GONE
            } else {
                mIvGoodsTag.visibility = View.VISIBLE
                (itemView.context as? Activity)?.let {
                    val mImageRadius = DensityUtil.dp2px(it, 6F).toFloat()
                    if (!it.isFinishing && !it.isDestroyed) {
                        // Only the top-left corner gets the 6 dp radius.
                        GlideApp.with(it).load(MakeImageUtil.convertWebp(item?.itemPicMaskUrl, ""))
                                .transform(CenterCrop(), GranularRoundedCorners(mImageRadius, 0f, 0f, 0f))
                                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false)
                                .priority(Priority.HIGH)
                                .into(mIvGoodsTag)
                    }
                }
            }
            // 销量Tag
            mTvRankTag.visibility = if (item?.totalVolume.isNullOrEmpty()) View.GONE else View.VISIBLE
            // A missing top or a topType of 0 means an ordinary goods. Any other value marks it as
            // top-ranked.
            val isTopGoods: Boolean = (item?.top?.topType ?: 0) != 0
            if (isTopGoods) {
                // For top goods the rank tag container gets its own trace pairs and a click that
                // navigates to top.linkUrl, and does nothing if that link is null.
                val dataPairs = item?.top?.redPill?.toPairs()
                TraceCarrier.bindDataPairs(mLlRankTagContainer, dataPairs)
                mLlRankTagContainer.setOnClickListener { v ->
                    item?.top?.linkUrl?.let { linkUrl ->
                        Nav.from(v.context).to(linkUrl)
                    }
                }
            } else {
                // This clears the listener and trace data a recycled holder may still carry from a
                // top-ranked item.
                mLlRankTagContainer.setOnClickListener(null)
                TraceCarrier.bindDataPairs(mLlRankTagContainer, null)
            }
            // The format string is chosen by isTopGoods, and totalVolume is inserted into it.
            item?.totalVolume?.let { totalVolume ->
                mTvRankTag.text = mTvRankTag.context.resources.getString(
                        if (isTopGoods) R.string.iconfont_pop_center_tag_top else R.string.iconfont_pop_center_tag, totalVolume)
            }
            // 券后价
            mTvItemCurrentPrice.text = PopGoodsItemModel.getPriceVo(item?.price)
            mTvItemOriginalPrice.text = item?.price2Vo
            // 佣金率
            val showOrderStockAndReturnRate = !item?.orderStock.isNullOrEmpty() || !item?.returnRate.isNullOrEmpty()
            mTvItemOrderStock.visibility = if (showOrderStockAndReturnRate) View.VISIBLE else View.GONE
            mTvItemReturnRate.visibility = if (showOrderStockAndReturnRate) View.VISIBLE else View.GONE
            mTvItemOrderStock.text = item?.orderStock
            // The 12 dp right padding is applied only when orderStock passes isNotUseless, and is
            // 0 otherwise.
            mTvItemOrderStock.setPadding(0, 0, if (item?.orderStock.isNotUseless()) DisplayUtil.dip2px(12F) else 0, 0)
            mTvItemReturnRate.text = item?.returnRate
            // Tags
            mTlTags.removeAllViews()
            mTlTags.visibility = if (item?.itemTagsInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!item?.itemTagsInfo.isNullOrEmpty()) {
                val adapter = PopCenterTagAdapter(item?.itemTagsInfo)
                mTlTags.adapter = adapter
            }
            // 最后一个显示底部圆角、不显示分割线
            if (item?.isLastInList == true) {
                // The 6 dp radius goes into the last two arguments of setYtCornerRadii, and the
                // first two stay 0.
                val mImageContainerRadius: Float = DensityUtil.dp2px(mClRoot.context, 6F).toFloat()
                mClRoot.setYtCornerRadii(0f, 0f, mImageContainerRadius, mImageContainerRadius)
                mTvItemDivider.visibility = View.GONE
            } else {
                // Non-last rows reset all radii to 0, undoing any rounding from a previously bound
                // last item.
                mClRoot.setYtCornerRadii(0f, 0f, 0f, 0f)
                mTvItemDivider.visibility = View.VISIBLE
            }

            item?.redPill?.let {
                // The item's redPill fields are copied into DataPairs and attached to the whole
                // row. The unique id is redPill's hashCode as a string.
                val dataPairs = DataPairs.getInstance()
                dataPairs.eventName(it.uttl)
                dataPairs.eventId(it.utrp)
                dataPairs.eventType(it.utp)
                dataPairs.extendFields(it.extendFields)
                dataPairs.needAreaExpose(it.needAreaExpose())
                dataPairs.dataUniqueId(it.hashCode().toString())
                TraceCarrier.bindDataPairs(itemView, dataPairs)
            }

            // A row click passes an empty string and the item's linkUrl to
            // BaseTemplate.linkDistribute. The rank tag container's own listener handles clicks on
            // that area separately.
            itemView.setOnClickListener { v ->
                BaseTemplate.linkDistribute(v.context, "", item?.linkUrl)
            }
        }

    }

}
