/*
 * Binds one goods record to a recommendation grid cell in a paging list: picture, rich title, mask
 * text, channel tag, prices, tag strip, stock text and an optional store row with a rating. onBind
 * keeps the record and fills each view. When the record carries a redPill, it attaches tracking
 * data to the item view, and it sets the click handlers. Tapping the cell records a stat event,
 * then doClick starts a VIEW intent for a goods detail URI. Tapping the store row dispatches a
 * store URI and collects that store's redPill. Because holders are recycled, each optional part is
 * shown or hidden again on every bind.
 */
package com.yt.mall.recommend.realtime.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.vm.model.redpill.collect
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.Nullable
import com.zalrerio.ktx.click
import com.zalrerio.ktx.toUri
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.yt.mall.recommend.R
import com.yt.mall.recommend.realtime.model.GoodsItemModel
import com.yt.mall.base.dispatcher.Dispatcher
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.statistics.YtStatService
import com.yt.utils.RichTxtUtil
import com.yt.utils.image.MakeImageUtil
import com.yt.widgets.MaskView
import com.yt.widgets.rating.RatingView

class RtRecommendGoodsViewHolder(itemView: View, listener: BasePagingRecyclerListener?) : BasePagingViewHolder<GoodsItemModel, BasePagingRecyclerListener>(itemView, listener) {
    val ivImg: ImageView = itemView.findViewById(R.id.search_iv_item_img)
    val tvTitle: TextView = itemView.findViewById(R.id.search_tv_item_title)
    val tvFirstTag: TextView = itemView.findViewById<TextView>(R.id.search_tv_item_firsttag)
    val tvOriginPrice: TextView = itemView.findViewById(R.id.search_tv_item_originprice)
    val tvCurrentPrice: TextView = itemView.findViewById(R.id.search_tv_item_currentprice)
    val tvOrderStock: TextView = itemView.findViewById(R.id.search_tv_item_orderstock)
    val maskView: MaskView = itemView.findViewById(R.id.searcg_tv_mask)
    val tagView: ImageView = itemView.findViewById(R.id.search_iv_goods_tag)
    /**
     * findViewById may return null here, so every use of the tag strip goes through a null-safe
     * call and binding still works without it.
     */
    val rvTags: RecyclerView? = itemView.findViewById(R.id.search_rv_tag_list)

    val storeLayout: View = itemView.findViewById<View>(R.id.store_layout)
    val storeNameTv: TextView = itemView.findViewById<TextView>(R.id.store_name)
    val storeRating: RatingView = itemView.findViewById<RatingView>(R.id.rating_bar)

    /**
     * Replaced on every onBind, including with null.
     */
    private var itemData: GoodsItemModel? = null

    init {
        rvTags?.let {
            // A horizontal layout manager that refuses horizontal scrolling, so the tags sit in
            // one row that the user cannot scroll.
            val layoutManager = object : LinearLayoutManager(it.context) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            it.layoutManager = layoutManager
        }
    }

    /**
     * With null data only itemData is cleared; the views keep whatever the previous bind put in
     * them.
     */
    override fun onBind(data: GoodsItemModel?, position: Int) {
        itemData = data
        data?.let { model ->
            this.run {
                ImageLoader.load(ivImg, MakeImageUtil.convertWebp(model.pic, ""))
                tvTitle.text = model.getRichName(tvTitle.context)
                //商品图片蒙版文字
                maskView.setText(model.itemPicMaskCode.toString())
                // TextUtils.isEmpty is true for both null and "", so either hides the channel tag
                // image.
                if (TextUtils.isEmpty(model.itemPicMaskUrl)) tagView.visibility = View.GONE
                else {
                    tagView.visibility = View.VISIBLE
                    //渠道标签
                    ImageLoader.loadStringRes(tagView, MakeImageUtil.convertWebp(model.itemPicMaskUrl, ""))
                }
                tvCurrentPrice.text = GoodsItemModel.getPriceVo(model.price)
                tvOriginPrice.text = RichTxtUtil.getPrice2Vo(model.cuePrice)
                tvFirstTag.text = model.itemTypeAndEquity
                // A null or empty tag list hides the strip so a recycled row shows no old tags;
                // otherwise a new TagAdapter is built on each bind.
                if (model.itemTagsInfo.isNullOrEmpty()) rvTags?.visibility = View.GONE
                else {
                    rvTags?.visibility = View.VISIBLE
                    rvTags?.adapter = TagAdapter(model.itemTagsInfo)
                }
                tvOrderStock.text = model.orderStock
                // With no redPill nothing is bound to the item view on this pass. Otherwise the
                // DataPairs instance is filled from the redPill fields, using the redPill's
                // hashCode as the unique id, and attached to itemView.
                model.redPill?.let { redPill ->
                    DataPairs.getInstance().run {
                        eventName(redPill.uttl)
                        eventId(redPill.utrp)
                        eventType(redPill.utp)
                        extendFields(redPill.extendFields)
                        needAreaExpose(redPill.needAreaExpose())
                        dataUniqueId(redPill.hashCode().toString())
                        TraceCarrier.bindDataPairs(itemView, this)
                    }
                }
                // Set again on each bind so the lambda captures the current model;
                // PluginAgent.onClick is reported before navigating.
                itemView.setOnClickListener {
                    PluginAgent.onClick(it)
                    doClick(it.context, model)
                }
                val storeBase = model.storeBase
                // With store info the row is shown, and its click opens the supplier shop route
                // with that storeId, then collects the store's own redPill.
                storeBase?.let {
                    storeLayout.visibility = View.VISIBLE
                    storeLayout.click { v ->
                        Dispatcher.instance.dispatch(v.context, "hipacapp://mall/SupplierShop?storeId=${it.storeId}".toUri())
                        it.redPill.collect()
                    }
                    storeNameTv.text = it.storeName
                    storeRating.setStep(it.showTotalScore)
                }
                // no store info: reset the store area
                if (Nullable(storeBase).data == null) {
                    storeLayout.click { }
                    storeLayout.visibility = View.GONE
                    storeNameTv.text = ""
                    storeRating.setStep(0)
                }
            }
        }
    }


    /**
     * Example: id 12, pic "a b.jpg", storeId "s9" gives the Detail route with
     * goodsId=12&preImageUrl=a%20b.jpg&storeId=s9. A null pic leaves preImageUrl empty, and a null
     * or empty storeId drops the storeId part.
     */
    private fun doClick(context: Context, item: GoodsItemModel?) {
        item?.run {
            // The stat event name is the goods id as text.
            YtStatService.onEvent(context, id.toString())
            var url = "hipacapp://mall/Detail?goodsId=$id&preImageUrl=${Uri.encode(pic
                ?: "")}${if (storeId.isNullOrEmpty()) "" else "&storeId=" + storeId}"
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
