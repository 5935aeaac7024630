/*
 * An adapter that shows favourite goods as cards, or a single placeholder row when there is
 * nothing to show. setData fills one backing list with FavGoodsModel entries, or with a private
 * sentinel object when the input is null or empty. getItemViewType picks the layout by checking
 * for that sentinel, and onCreateViewHolder builds the matching holder. A full bind fills every
 * card field and sets the visibility that mType calls for, while a bind with a payload only
 * refreshes the favourite star and label. Taps, long taps and collect taps are passed on to one
 * OnItemClickListener as positions.
 */
package com.yt.favorites.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.widget.YtTagView

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.yt.custom.view.IconTextView
import com.yt.custom.view.StatusLayout
import com.yt.favorites.OftenBuyListActivity
import com.yt.favorites.R
import com.yt.favorites.model.FavGoodsModel
import com.yt.utils.RichTxtUtil
import com.yt.utils.image.MakeImageUtil
import com.yt.widgets.MaskView

class FavoritesAdapter(context: Context, type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Placeholder entry, matched by identity (===), so no real model can ever be taken for it.
     */
    private val mEmptyModel: Any = Any()
    /**
     * Holds either real FavGoodsModel entries or just the one sentinel, never both.
     */
    private val mLists: MutableList<Any> = ArrayList()
    private var mContext: Context? = context
    /**
     * Set once at construction and checked on every bind to choose between the
     * OftenBuyListActivity.TYPE_FAV and TYPE_OFTEN presentations.
     */
    private var mType: Int = type
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Replaces all entries; a null or empty list leaves exactly one sentinel, so getItemCount is 1
     * and the empty layout shows. It issues no notify call itself, so the view refreshes only when
     * one is made.
     */
    fun setData(list: List<FavGoodsModel>?) {
        mLists.clear()
        if (list.isNullOrEmpty()) {
            mLists.add(mEmptyModel)
        } else {
            mLists.addAll(list)
        }
    }

    /**
     * Returns the backing list itself, sentinel included, not a copy.
     */
    val data: List<Any>
        get() = mLists

    /**
     * For example, after setData(null) position 0 holds the sentinel and yields TYPE_ORDER_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mLists[position] === mEmptyModel) TYPE_ORDER_EMPTY else TYPE_ORDER_ITEM
    }

    fun removeItem(position: Int) {
        mLists.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds every item after the removed one so the click listeners capture their new
        // positions; with 5 items, removing position 2 leaves 4 and rebinds range (2, 2).
        notifyItemRangeChanged(position, mLists.size - position)
    }

    /**
     * Only the first payload is read; anything that is not a Boolean counts as false, and
     * empty-state holders ignore payloads.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (holder is FavViewHolder) {
                setFavState(payloads[0] as? Boolean ?: false, holder)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == TYPE_ORDER_EMPTY) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.fav_item_empty, parent, false)
            return EmptyViewHolder(view)
        }
        // The card layout is inflated from the adapter's stored context, not from parent.context.
        val view = LayoutInflater.from(mContext).inflate(R.layout.fav_item_favlist, parent, false)
        return FavViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mLists.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FavViewHolder) {
            // Recycled holders keep their earlier state, so each mode sets all three visibilities
            // explicitly; INVISIBLE keeps the collect area's space. Only TYPE_FAV installs a
            // long-click listener here.
            if (mType == OftenBuyListActivity.TYPE_FAV) {
                holder.tvGoodsReducePrice.visibility = View.VISIBLE
                holder.flCollect.visibility = View.INVISIBLE
                holder.tvGoodsOriginPrice.visibility = View.GONE
                holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(view: View): Boolean {
                        if (null != mItemClickListener) {
                            mItemClickListener!!.onLongClick(position)
                        }
                        return true
                    }
                })
            } else if (mType == OftenBuyListActivity.TYPE_OFTEN) {
                holder.tvGoodsReducePrice.visibility = View.GONE
                holder.flCollect.visibility = View.VISIBLE
                holder.tvGoodsOriginPrice.visibility = View.VISIBLE
            }
            // Non-model entries give null, which skips the whole field fill below.
            val model: FavGoodsModel? = if (mLists[position] is FavGoodsModel) {
                mLists[position] as FavGoodsModel
            } else null
            model?.let {
                ImageLoader.loadStringRes(
                    holder.ivGoodsImg,
                    MakeImageUtil.convertWebp(model.pic, "")
                )
                holder.tvGoodsName.text = it.name
                // The tag text comes from the "name" key of the itemType map and is null when the
                // map is absent.
                holder.tvGoodsTrade.text = it.itemType?.get("name");
                holder.tvGoodsOriginPrice.text = RichTxtUtil.getPrice2Vo(it.cuePrice)
                holder.tvGoodsCurrentPrice.text = RichTxtUtil.getPriceVo(it.price)
                holder.maskView.text = it.itemPicMaskCode.toString()
                // If "value" is null or empty the reduce price is hidden. Otherwise it gets an
                // icon glyph prefix and is made visible only outside TYPE_OFTEN, where it stays
                // hidden as set above.
                val reducePrice = it.reductionPrice?.get("value")
                if (reducePrice.isNullOrEmpty()) {
                    holder.tvGoodsReducePrice.visibility = View.GONE
                } else {
                    holder.tvGoodsReducePrice.text = "\uE6B5 ${it.reductionPrice?.get("value")}"
                    if (mType != OftenBuyListActivity.TYPE_OFTEN) holder.tvGoodsReducePrice.visibility = View.VISIBLE
                }
                holder.tvGoodsLastbuy.text = it.lastBuyTime
                setFavState(model.favoriteStatus, holder)
                reportTrace(holder.itemView, model)
            }

            // Listeners are set again on every bind, so they carry the position of the latest
            // bind.
            holder.itemView.setOnClickListener { view ->
                PluginAgent.onClick(view)
                mItemClickListener?.onItemClick(position)
            }

            // The tap only animates and notifies. The star and label change only on a later full
            // bind or a Boolean payload.
            holder.flCollect.setOnClickListener { view ->
                PluginAgent.onClick(view)
                holder.llCollect.startAnimation(
                    AnimationUtils.loadAnimation(mContext, R.anim.fav_anim_like)
                )
                mItemClickListener?.onLikeClick(position)
            }
        } else if (holder is EmptyViewHolder) {
            // The empty row always shows this fixed text in the StatusLayout empty state.
            holder.emptyView.setEmptyContent("国内外品牌正品货源，快去挑选吧~")
            holder.emptyView.changeState(StatusLayout.STATE_EMPTY)
        }
    }

    /**
     * Switches the label, the icon glyph and the colour together between two fixed sets, so they
     * always match the given state.
     */
    private fun setFavState(faved: Boolean, holder: FavViewHolder) {
        if (faved) {
            holder.tvGoodsCollectTxt.text = "已收藏"
            holder.tvGoodsStarIcon.text = "\uE6A5"
            holder.tvGoodsStarIcon.setTextColor(Color.parseColor("#FFA34C"))
        } else {
            holder.tvGoodsCollectTxt.text = "添加收藏"
            holder.tvGoodsStarIcon.text = "\uE6A4"
            holder.tvGoodsStarIcon.setTextColor(Color.parseColor("#666666"))
        }
    }

    /**
     * Looks up every child view once per inflated card, so binds avoid repeated findViewById
     * calls.
     */
    class FavViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivGoodsImg: ImageView = itemView.findViewById(R.id.fav_iv_goodsitem_img)
        val tvGoodsName: TextView = itemView.findViewById(R.id.fav_tv_goodsitem_name)
        val tvGoodsTrade:YtTagView = itemView.findViewById(R.id.fav_tv_goodsitem_trade)
        val tvGoodsOriginPrice: TextView = itemView.findViewById(R.id.fav_tv_goodsitem_price_origin)
        val tvGoodsCurrentPrice: TextView = itemView.findViewById(R.id.fav_tv_goodsitem_price)
        val tvGoodsLastbuy: TextView = itemView.findViewById(R.id.fav_tv_goodsitem_lastbuy)
        val maskView: MaskView = itemView.findViewById(R.id.fav_maskview_goodsitem_salestate)

        val tvGoodsStarIcon: IconTextView = itemView.findViewById(R.id.fav_tv_goodsitem_fav_icon)
        val tvGoodsCollectTxt: TextView = itemView.findViewById(R.id.fav_tv_goodsitem_fav_text)
        val tvGoodsReducePrice: IconTextView = itemView.findViewById(R.id.fav_tv_goodsitem_reduceprice)
        val flCollect: FrameLayout = itemView.findViewById(R.id.fav_fl_goodsitem_fav)
        val llCollect: LinearLayout = itemView.findViewById(R.id.fav_ll_goodsitem_fav)

    }

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emptyView: StatusLayout = itemView.findViewById(R.id.fav_fl_empty)
    }

    /**
     * Items without redPill get no trace data. Otherwise the item view is tagged through
     * TraceCarrier with a DataPairs built from the redPill fields.
     */
    private fun reportTrace(v: View, item: FavGoodsModel) {
        if (item.redPill == null) return
        TraceCarrier.bindDataPairs(
            v, DataPairs.getInstance()
                .eventName(item.redPill?.uttl)
                .eventId(item.redPill?.utrp)
                .eventType(item.redPill?.utp)
                .extendFields(item.redPill?.extendFields)
        )
    }

    /**
     * Each callback receives the position captured at bind time.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
        fun onLongClick(position: Int)
        fun onLikeClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    companion object {
        /**
         * TYPE_ORDER_EMPTY is used only for the sentinel entry; every other entry gets
         * TYPE_ORDER_ITEM.
         */
        private const val TYPE_ORDER_ITEM = 0
        private const val TYPE_ORDER_EMPTY = 1
    }
}
