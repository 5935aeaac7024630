/*
 * Lists the title and content pairs of a verification record in a RecyclerView. setItems replaces
 * the whole list and redraws every row, and onBindViewHolder hands each Detail to its ViewHolder,
 * which writes the title and content into the two text views of the inflated row.
 */
package com.zalrerio.community.csv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalrerio.community.R
import com.zalrerio.community.model.CsvInfo

/**
 * 类描述：核销详情
 */
class CsvAdapter : RecyclerView.Adapter<CsvAdapter.ViewHolder>() {

    /**
     * Owned by the adapter: setItems copies entries into this list rather than keeping the
     * caller's list.
     */
    private val mItems: MutableList<CsvInfo.Detail> = mutableListOf()

    fun setItems(items: List<CsvInfo.Detail>?) {
        mItems.clear()
        // A null or empty argument leaves the adapter empty, so getItemCount returns 0.
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.community_item_cav, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setItem(mItems[position])
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setItem(item: CsvInfo.Detail?) {
            item?.let {
                itemView.findViewById<TextView>(R.id.vTvLabel).text = it.title
                itemView.findViewById<TextView>(R.id.vTvContent).text = it.content
            }
        }
    }
}
