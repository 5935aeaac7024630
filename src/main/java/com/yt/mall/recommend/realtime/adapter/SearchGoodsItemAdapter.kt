/*
 * Supplies a RecyclerView with rows inflated from search_item_goods for a list of GoodsItemModel.
 * Its inner ViewHolder looks up the same view ids as the realtime goods holder and sets up a
 * horizontal tag strip that does not scroll. setData swaps in a new list and refreshes the whole
 * view, while clearData empties the current list in place. The item count follows the list size,
 * and the two listener interfaces are stored through their setters.
 */
package com.yt.mall.recommend.realtime.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yt.mall.recommend.R
import com.yt.mall.recommend.realtime.model.GoodsItemModel
import com.yt.widgets.MaskView
import com.yt.widgets.rating.RatingView

class SearchGoodsItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set in onCreateViewHolder before the ViewHolder is built, because the ViewHolder init uses
     * it for the tag strip's layout manager.
     */
    private var mContext: Context? = null
    private var mListAllGoods: List<GoodsItemModel>? = null
    private var mListener: OnItemClickListener? = null
    private var mLongClickListener: OnLongClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_item_goods, parent, false))
    }

    /**
     * Keeps the given list itself; null means zero items.
     */
    fun setData(lists: List<GoodsItemModel>?) {
        mListAllGoods = lists
        notifyDataSetChanged()
    }

    /**
     * Clears the list passed to setData in place, so that list must support clear(), and the
     * caller's list is emptied too.
     */
    fun clearData() {
        mListAllGoods?.run {
            (this as MutableList).clear()
        }
        notifyDataSetChanged()
    }

    /**
     * Every element of the list is a GoodsItemModel, so any position yields ITEM_GOODS; the super
     * fallback, reached when no list is set, also returns 0.
     */
    override fun getItemViewType(position: Int): Int {
        var bean = mListAllGoods?.get(position)
        if (bean is GoodsItemModel) {
            return ITEM_GOODS
        }

        return super.getItemViewType(position)
    }

    /**
     * Returns 0 when setData has not been called or was given null.
     */
    override fun getItemCount(): Int {
        return mListAllGoods?.run {
            this.size
        } ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mListAllGoods?.get(position)
        val z: Boolean = bean is GoodsItemModel
        if (holder is ViewHolder) {
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImg: ImageView
        val tvTitle: TextView
        val tvFirstTag: TextView
        val tvOriginPrice: TextView
        val tvCurrentPrice: TextView
        val tvOrderStock: TextView
        val maskView: MaskView
        val tagView: ImageView
        val rvTags: RecyclerView?
        val storeLayout: View
        val storeName:TextView
        val storeRating:RatingView
        init {
            ivImg = itemView.findViewById<ImageView>(R.id.search_iv_item_img)
            tvTitle = itemView.findViewById<TextView>(R.id.search_tv_item_title)
            tvFirstTag = itemView.findViewById<TextView>(R.id.search_tv_item_firsttag)
            tvOriginPrice = itemView.findViewById<TextView>(R.id.search_tv_item_originprice)
            tvCurrentPrice = itemView.findViewById<TextView>(R.id.search_tv_item_currentprice)
            tvOrderStock = itemView.findViewById<TextView>(R.id.search_tv_item_orderstock)
            maskView = itemView.findViewById<MaskView>(R.id.searcg_tv_mask)
            tagView = itemView.findViewById<ImageView>(R.id.search_iv_goods_tag)
            rvTags = itemView.findViewById(R.id.search_rv_tag_list)
            // Same non-scrolling horizontal strip as the realtime holder; mContext here is the
            // parent context captured in onCreateViewHolder.
            rvTags?.run {
                val layoutManager = object : LinearLayoutManager(mContext) {
                    override fun canScrollHorizontally(): Boolean {
                        return false
                    }
                }
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                rvTags.layoutManager = layoutManager
            }
            storeLayout = itemView.findViewById(R.id.store_layout)
            storeName = itemView.findViewById(R.id.store_name)
            storeRating= itemView.findViewById(R.id.rating_bar)
        }
    }

    inner class FooterOneHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

    fun setLongClickListener(listener: OnLongClickListener) {
        mLongClickListener = listener
    }

    interface OnItemClickListener {
        /**
         * Receives the tapped model together with its item id, store id and extend fields as
         * separate arguments.
         */
        fun navigator2GoodsDetail(model: GoodsItemModel, ytItemId: Long, storeId: String, extendFields: String)
    }

    interface OnLongClickListener {
        fun collect(id: Long)
    }

    companion object {
        /**
         * Equal to RecyclerView's default view type of 0.
         */
        const val ITEM_GOODS = 0
    }
}
