/*
 * Renders each qualification as a product card (image, name, optional SKU line) with a nested list
 * of its documents. The outer adapter keeps its own list of the items. Each ViewHolder creates its
 * inner adapter once and refills it on every bind, so recycled holders reuse the nested list
 * instead of rebuilding it.
 */
package com.yt.mall.order.qualification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.image.imageloader.ImageLoader
import com.yt.mall.order.R
import com.yt.mall.order.model.Qualification
import kotlinx.android.synthetic.main.order_qualification_product_item.view.*

class QualificationProductAdapter : RecyclerView.Adapter<QualificationProductAdapter.ViewHolder>() {


    private val mItems = mutableListOf<Qualification>()


    // Copies the elements into mItems, so later changes to the caller's list are not seen; a null
    // or empty list clears all rows.
    fun setItems(items: List<Qualification>?) {
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.order_qualification_product_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setItem(mItems[position])
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mItem: Qualification? = null
        private val mAdapter: QualificationSubAdapter by lazy { QualificationSubAdapter() }

        init {
            itemView.vRecycler.layoutManager = LinearLayoutManager(itemView.context)
            itemView.vRecycler.adapter = mAdapter
        }

        fun setItem(item: Qualification?) {
            mItem = item
            // A null item returns early, so the views keep the previous binding's content.
            if (item == null) return
            ImageLoader.load(itemView.vIvProduct, mItem?.itemPicture)
            itemView.vTvName.text = mItem?.itemName
            val sku = mItem?.skuShowStr?: ""
            itemView.vTvSku.text = sku
            // A null or empty SKU text hides that row instead of leaving a blank line.
            itemView.vTvSku.visibility = if (sku.isEmpty()) View.GONE else View.VISIBLE

            val subs = mItem?.qualificationDocList
            // With no documents, the empty hint replaces the nested list; the inner adapter keeps
            // its old rows but stays hidden.
            if (subs.isNullOrEmpty()) {
                itemView.vTvEmpty.visibility = View.VISIBLE
                itemView.vRecycler.visibility = View.GONE
            } else {
                itemView.vTvEmpty.visibility = View.GONE
                itemView.vRecycler.visibility = View.VISIBLE

                mAdapter.setItems(mItem?.qualificationDocList)
            }
        }
    }
}
