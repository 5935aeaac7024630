/*
 * Adapter for a brand's goods grid. setItems pads the list with null cells, and render hides the
 * tag, icon and mask for those cells, so a short row still fills its three columns. Each holder
 * keeps its bound item and position for the click handler, which reports them through the
 * adapter's OnItemClickListener.
 */
package com.yt.mall.brandb

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.brandb.model.AllBTypeBrand
import com.yt.widgets.CircleImageView
import com.yt.widgets.MaskView

class AllBrandItemAdapter : RecyclerView.Adapter<AllBrandItemAdapter.ItemView>() {
    /**
     * Null entries are blank padding cells, not missing data.
     */
    private val mItems: MutableList<AllBTypeBrand.BTypeBrandItem?> = ArrayList()
    var mOnItemClickListener: OnItemClickListener? = null
    fun setItems(items: List<AllBTypeBrand.BTypeBrandItem?>?) {
        mItems.clear()
        if (items != null) {
            mItems.addAll(items)
        }
        val size = mItems.size
        // Pads a short first row: for example, 2 items gain one null (3 cells), and 1 item gains
        // two.
        if (size % 3 > 0) {
            for (i in 0 until 3 - size) {
                mItems.add(null)
            }
        }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.brandb_good_item, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        holder.setItem(mItems[position], position)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    /**
     * Inner so the click handler can read the adapter's mOnItemClickListener.
     */
    inner class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val vViewItem: View
        private val vTag: GoodsTagViewNew
        private val vIvIcon: CircleImageView
        private val vMask: MaskView
        var mItem: AllBTypeBrand.BTypeBrandItem? = null
        var mPosition = 0
        /**
         * All three views are made visible first, because recycled holders may have been hidden by
         * an earlier padding cell. They are then hidden again when the current cell is padding.
         */
        private fun render() {
            vTag.visibility = View.VISIBLE
            vIvIcon.visibility = View.VISIBLE
            vMask.visibility = View.VISIBLE
            if (mItem != null) {
                vTag.setTagCode(if (mItem != null) mItem?.itemTagCode else 0)
                ImageLoader.loadStringRes(vIvIcon, mItem?.pic)
                vMask.text = mItem?.itemPicMaskCode.toString()
            } else {
                vTag.visibility = View.GONE
                vIvIcon.visibility = View.GONE
                vMask.visibility = View.GONE
            }
        }

        fun setItem(item: AllBTypeBrand.BTypeBrandItem?, position: Int) {
            mItem = item
            mPosition = position
            render()
        }

        init {
            vViewItem = itemView.findViewById(R.id.view_item)
            vTag = itemView.findViewById(R.id.iv_goods_tag)
            vIvIcon = itemView.findViewById(R.id.iv_good_icon)
            vMask = itemView.findViewById(R.id.v_mask)
            // Reports the current item, which may be null for padding, along with its position.
            // Nothing happens if no listener is set.
            vViewItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                  PluginAgent.onClick(v)
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener!!.onClick(mItem, mPosition)
                    }
                }
            })
        }
    }

    /**
     * Receives the tapped cell's item, null for padding cells, and its adapter position.
     */
    interface OnItemClickListener {
        fun onClick(item: AllBTypeBrand.BTypeBrandItem?, position: Int)
    }
}
