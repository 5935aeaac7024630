/*
 * Adapter that shows a list of strings, one per row, in a single text view. When there are more
 * than four strings it reports a nearly endless item count and wraps positions back into the list,
 * so rows repeat for endless auto-scrolling.
 */
package com.zalrerio.liveroom.widget.autoscrollrv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.liveroom.R

class ScrollAdapter(list: List<String>) : RecyclerView.Adapter<ScrollAdapter.ViewHolder>() {

    private var mListMsg: List<String>? = list

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.live_tv_shopname)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.live_rv_item_scroll,parent,false)
        return ViewHolder(view)
    }

    /**
     * The local copy lets the smart cast on the nullable field work. A null list shows no rows.
     */
    override fun getItemCount(): Int {
        val mListMsg = this.mListMsg
        return if (mListMsg != null) {
            // 超过4个时无限循环滚动
            if (mListMsg.size > 4) Int.MAX_VALUE else mListMsg.size
        } else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mListMsg = this.mListMsg
        if (mListMsg != null) {
            // Modulo maps the huge virtual position onto a real index, e.g. 5 strings at position
            // 12 gives 12 % 5 = 2, the third string.
            holder.tvName?.text = mListMsg[position%mListMsg.size]
        }
    }
}
