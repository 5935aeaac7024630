/*
 * Row holder that writes the given label into vTvLabel once, at construction; it stores no item
 * and has no click handler.
 */
package com.yt.mall.order.refund

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yt.mall.order.R

class BindAddViewHolder(itemView: View, label: String) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.findViewById<TextView>(R.id.vTvLabel).text = label
    }

}
