package com.yt.mall.brandb.verify.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yt.mall.brandb.R

class GroupHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvTitle: TextView = itemView.findViewById(R.id.group_header_tv)
    fun setTitle(title: String?) {
        // A null title clears the previous text on a recycled header.
        if (title != null) {
            tvTitle.text = title
        } else {
            tvTitle.text = null
        }
    }
}
