/*
 * Binds one brand goods item model into a RecyclerView row, covering the cover image, title, mask,
 * prices, tags, stock, bottom divider, trace data and click handling. setItem stores the model,
 * the divider flags and the listener in fields and then calls render. render reads only those
 * fields, so each bind rewrites the row from the latest call. Views that findViewById may return
 * as null are skipped through safe calls.
 */
package com.yt.mall.brandb.verify.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.yt.mall.brandb.R
import com.yt.mall.brandb.model.BrandGoodsItemModel
import com.yt.utils.RichTxtUtil
import com.yt.utils.image.MakeImageUtil
import com.yt.widgets.MaskView

/**
 * The child views are looked up once, when the holder is built, and reused on every bind of a
 * recycled row.
 */
class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val ivImg = itemView.findViewById<ImageView>(R.id.search_iv_item_img)
    private val tvTitle: TextView? = itemView.findViewById(R.id.search_tv_item_title)
    private val tvFirstTag = itemView.findViewById<TextView>(R.id.search_tv_item_firsttag)
    private val tvOriginPrice: TextView? = itemView.findViewById(R.id.search_tv_item_originprice)
    private val tvCurrentPrice = itemView.findViewById<TextView>(R.id.search_tv_item_currentprice)
    private val tvOrderStock = itemView.findViewById<TextView>(R.id.search_tv_item_orderstock)
    private val maskView = itemView.findViewById<MaskView>(R.id.searcg_tv_mask)
    private val tagView = itemView.findViewById<ImageView>(R.id.search_iv_goods_tag)
    private val rvTags = itemView.findViewById<RecyclerView>(R.id.search_rv_tag_list)
    private val divider = itemView.findViewById<View>(R.id.bottom_divider)
    /**
     * Both divider flags start as true and are overwritten on every setItem call.
     */
    private var showBottomDivider = true
    private var dividerGoneMode = true
    /**
     * The click lambda reads this field when the click happens, so it reports the model of the
     * most recent bind.
     */
    private var model: BrandGoodsItemModel? = null
    private var mListener: OnItemClickListener? = null

    /**
     * @param showBottomDivider 是否显示底部分割线
     * @param dividerGoneMode 显示/隐藏模式 true-用gone和visible 用背景颜色进行区分
     */
    fun setItem(item: BrandGoodsItemModel, showBottomDivider: Boolean, mListener: OnItemClickListener?, dividerGoneMode: Boolean = true) {
        // The fields must be set before render runs, because render takes no parameters and reads
        // only them.
        this.model = item
        this.showBottomDivider = showBottomDivider
        this.dividerGoneMode = dividerGoneMode
        this.mListener = mListener
        render()
    }

    private fun render() {
        if (model != null) {
            //封面图
            if (TextUtils.isEmpty(model?.pic)) {
                // A null or empty pic falls back to the default drawable, so a recycled row does
                // not keep the previous cover.
                ivImg?.setImageResource(R.drawable.brandb_goods_default_img)
            } else {
                ImageLoader.loadStringRes(ivImg, MakeImageUtil.convertWebp(model?.pic, ""))
            }
            //标题
            tvTitle?.text = model?.getRichName(itemView.context)
            //蒙层
            maskView?.text = model?.itemPicMaskCode.toString()
            // The tag image is shown only when the mask URL is non-empty; otherwise it is set to
            // GONE so a recycled row drops its old tag.
            if (TextUtils.isEmpty(model?.itemPicMaskUrl)) {
                tagView?.visibility = View.GONE
            } else {
                tagView?.visibility = View.VISIBLE
                ImageLoader.loadStringRes(tagView, MakeImageUtil.convertWebp(model?.itemPicMaskUrl, ""))
            }
            //价格
            tvCurrentPrice?.text = BrandGoodsItemModel.getPriceVo(model?.price)
            tvOriginPrice?.text = RichTxtUtil.getPrice2Vo(model?.cuePrice)
            //权益和商品属性
            val brandDes = model?.itemTypeAndEquity
            // isNullOrEmpty treats null and an empty string alike, and GONE collapses the label's
            // space.
            if (brandDes.isNullOrEmpty()) {
                tvFirstTag?.visibility = View.GONE
            } else {
                tvFirstTag?.visibility = View.VISIBLE
                tvFirstTag?.text = model?.itemTypeAndEquity
            }
            //活动标签属性
            val tagList = model?.itemTagsInfo
            if (tagList.isNullOrEmpty()) {
                rvTags?.visibility = View.GONE
            } else {
                rvTags?.visibility = View.VISIBLE
                // A new horizontal layout manager and tag adapter are built on every bind that has
                // tags. When the tag list is empty, the old adapter stays attached but hidden.
                val layoutManager = LinearLayoutManager(itemView.context)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                rvTags?.layoutManager = layoutManager
                val adapter = BrandGoodsTagAdapter(model?.itemTagsInfo)
                rvTags?.adapter = adapter
            }
            tvOrderStock?.text = model?.orderStock
            // Four cases decide the divider. For example, showBottomDivider false with
            // dividerGoneMode false leaves the visibility untouched and paints the background
            // transparent, so the row keeps the divider's height. In colour mode the visibility is
            // never changed here.
            if (divider != null) {
                if (showBottomDivider) {
                    if (dividerGoneMode) {
                        divider.visibility = View.VISIBLE
                    } else {
                        divider.setBackgroundColor(itemView.context.resources.getColor(R.color.gray_e8e8e8))
                    }
                } else {
                    if (dividerGoneMode) {
                        divider.visibility = View.GONE
                    } else {
                        divider.setBackgroundColor(Color.TRANSPARENT)
                    }
                }
            }
            // Without redPill the trace data of an earlier bind is cleared; the unique id is the
            // redPill's hash code as a string.
            TraceCarrier.bindDataPairs(itemView, null)
            model?.redPill?.let {
                TraceCarrier.bindDataPairs(itemView, DataPairs.getInstance().apply {
                    eventName(it.uttl)
                    eventId(it.utrp)
                    eventType(it.utp)
                    extendFields(it.extendFields)
                    needAreaExpose(it.needAreaExpose())
                    dataUniqueId(model?.redPill?.hashCode()?.toString())
                })
            }
            // The listener is replaced on every bind. PluginAgent.onClick receives the view first,
            // then the callback receives the model.
            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                mListener?.onGoodsItemClicked(model)
            }
        }
    }

    /**
     * Receives row clicks; the model parameter is nullable in the signature.
     */
    public interface OnItemClickListener {
        fun onGoodsItemClicked(model: BrandGoodsItemModel?)
    }
}
