/*
 * Renders one property tag as colored text directly into the item view.
 */
package com.zalrerio.search.adapter

import android.view.View
import android.widget.TextView

import cn.zalrerio.dynamiclayout.util.ColorUtil

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.search.PropTag

class SearchItemPropTagHolder(itemView: View) : BaseViewHolder<PropTag>(itemView) {
    override fun initView() {

    }

    override fun onBindData(data: PropTag?) {
        // If the item view is not a TextView, the safe cast gives null and every step below is
        // skipped.
        val textView = itemView as? TextView
        // The text is cleared first, so a null tag leaves the recycled view empty.
        textView?.text = ""
        data?.let {
            textView?.setTextColor(ColorUtil.parseColor(it.tagColor ?: "999999"))
            // With separator "|": the sort-0 tag "Red" gives "Red ", a middle tag "Large" gives "|
            // Large ", and the last tag "Cotton" gives "| Cotton". Together they read "Red | Large
            // | Cotton".
            textView?.text = when {
                it.sort == 0 -> "${it.tagName} "
                it.isLast -> "${it.separate} ${it.tagName}"
                else -> "${it.separate} ${it.tagName} "
            }
        }
    }
}
