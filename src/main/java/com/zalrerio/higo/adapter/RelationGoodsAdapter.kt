/*
 * Shows related goods in a RecyclerView, using one row layout for every entry. The host supplies
 * the list through setList and a click listener through setOnItemClickListener. onBindViewHolder
 * reads the entry at each position and fills its name, price, mask text, hot label and image.
 * Clicks are reported to PluginAgent first and then passed to the listener with the bound
 * position.
 */
package com.zalrerio.higo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.higo.R
import com.zalrerio.higo.bean.RelationGoods
import com.yt.utils.RichTxtUtil
import com.yt.utils.image.MakeImageUtil
import com.yt.widgets.MaskView

class RelationGoodsAdapter(context: Context?) : androidx.recyclerview.widget.RecyclerView.Adapter<RelationGoodsAdapter.ViewHolder>() {
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private var mContext: Context? = context
    private var mLists: MutableList<RelationGoods>? = null
    private var mListener: OnItemClickListener? = null

    /**
     * Keeps the caller's list by reference and sends no notify call, so changes show up only when
     * the RecyclerView next counts and binds.
     */
    fun setList(list: MutableList<RelationGoods>) {
        mLists = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.higo_item_relation_goods, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (mLists != null) mLists!!.size else 0
    }

    /**
     * getItemCount returns 0 for a null list, so binding runs only while a list is set, and
     * position must stay inside it.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val goods = mLists?.get(position)
        // The formatting of name and price lives in RelationGoods.getRichName and
        // RichTxtUtil.getPriceVo, not in this adapter.
        holder.tvName?.text = goods?.getRichName()
        holder.tvPrice?.text = RichTxtUtil.getPriceVo(goods?.price)
        holder.maskView?.setText((goods?.itemPicMaskCode).toString())
        holder.tvHot?.text = "热度：${goods?.hotLevel}"

        // The picture URL passes through MakeImageUtil.convertWebp, with an empty second argument,
        // before it is loaded.
        ImageLoader.loadStringRes(holder.imageview, MakeImageUtil.convertWebp(goods?.pic, ""))
        // Each bind installs a new handler that captures this position. With no listener set, only
        // PluginAgent sees the click.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PluginAgent.onClick(v)
                if (mListener != null) {
                    mListener!!.onItemClick(position)
                }
            }
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

    /**
     * Views are looked up once per inflated row. They are declared nullable, so binding uses safe
     * calls throughout.
     */
    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val imageview: ImageView?
        val tvName: TextView?
        val tvPrice: TextView?
        val tvHot: TextView?
        val maskView: MaskView?

        init {
            imageview = itemView.findViewById(R.id.higo_iv_item_relation_goods_img)
            tvName = itemView.findViewById(R.id.higo_iv_item_relation_goods_name)
            tvPrice = itemView.findViewById(R.id.higo_iv_item_relation_goods_price)
            tvHot = itemView.findViewById(R.id.higo_tv_item_relation_goods_hot)
            maskView = itemView.findViewById(R.id.higo_tv_item_relation_goods_mask)
        }
    }

    /**
     * Receives the adapter position captured when the row was bound.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
