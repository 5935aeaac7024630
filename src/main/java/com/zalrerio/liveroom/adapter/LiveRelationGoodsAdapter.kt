/*
 * Shows related goods as rows in a RecyclerView, one row for each RelationGoods entry in the list
 * given to setList. Each bind fills in the name, price, mask text, hot level, an optional sort
 * label and the picture. It also attaches the entry's trace pairs to the row view, or clears them.
 * A row click is reported to PluginAgent first, then its position is passed to the listener set
 * through setOnItemClickListener.
 */
package com.zalrerio.liveroom.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.liveroom.R
import com.zalrerio.liveroom.model.RelationGoods
import com.yt.utils.RichTxtUtil
import com.yt.utils.image.MakeImageUtil
import com.yt.widgets.MaskView

class LiveRelationGoodsAdapter(context: Context) : RecyclerView.Adapter<LiveRelationGoodsAdapter.ViewHolder>() {
    /**
     * Null until setList is called; a null list gives zero rows through getItemCount.
     */
    private var mLists: List<RelationGoods>? = null
    private var mContext = context
    private var mListener: OnItemClickListener? = null

    /**
     * Only swaps the reference, so the caller must notify the adapter before the new rows appear.
     */
    fun setList(list: List<RelationGoods>?) {
        this.mLists = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.live_item_relation_goods, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mLists?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry leaves the row's views as they were, but the click listener below is still
        // set.
        val relationGoods = mLists?.get(position)
        relationGoods?.let {
            holder.tvName.text = it.richName

            val priceVo = RichTxtUtil.getPriceVo(it.price)
            holder.tvPrice.text = priceVo

            // The mask code reaches the MaskView as its string form, not as a number.
            holder.maskView.setText(it.itemPicMaskCode.toString())

            holder.tvHot.text = "热度：${it.hotLevel}"

            // Visibility is set in both branches so a reused row never keeps an earlier row's sort
            // label; a null or empty sort hides it.
            if (TextUtils.isEmpty(it.sort)) {
                holder.tvSort.visibility = View.GONE
            } else {
                holder.tvSort.visibility = View.VISIBLE
                holder.tvSort.text = it.sort
            }

            ImageLoader.loadStringRes(holder.imageView, MakeImageUtil.convertWebp(it.pic, ""))

            // Trace pairs are bound only when the item carries redpill data; otherwise a reused
            // row's earlier pairs are cleared.
            if (it.redpill != null) {
                val dataPairs = DataPairs.getInstance().eventId(it.redpill?.utrp)
                        .eventName(it.redpill?.uttl)
                        .eventType(it.redpill?.utp)
                        .extendFields(it.redpill?.extendFields)
                TraceCarrier.bindDataPairs(holder.itemView, dataPairs)
            } else {
                TraceCarrier.bindDataPairs(holder.itemView, null)
            }
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PluginAgent.onClick(v)
                // This position is the one captured when the row was bound, not read again at
                // click time.
                mListener?.onItemClick(position)
            }
        })

    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Each child view is looked up once when the row is created, so every later bind reuses these
     * references.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.live_iv_item_relation_goods_img)
        val tvName: TextView = itemView.findViewById(R.id.live_iv_item_relation_goods_name)
        val tvPrice: TextView = itemView.findViewById(R.id.live_iv_item_relation_goods_price)
        val tvHot: TextView = itemView.findViewById(R.id.live_tv_item_relation_goods_hot)
        val tvSort: TextView = itemView.findViewById(R.id.live_tv_item_relation_goods_sort)
        val maskView: MaskView = itemView.findViewById(R.id.live_tv_item_relation_goods_mask)
    }
}
