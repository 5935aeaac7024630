/*
 * Shows the topic marks of a content item as a list of name labels, at most three rows. bindData
 * replaces the whole list and redraws it.
 */
package cn.zalrerio.contents.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.contents.R
import cn.zalrerio.contents.model.TopicMarkVO

class TopicAdapter() : RecyclerView.Adapter<TopicAdapter.ViewHolder>() {

    val mItems = mutableListOf<TopicMarkVO>()

    /**
     * A null list clears the adapter, so it then shows no rows.
     */
    fun bindData(items: List<TopicMarkVO>?) {
        mItems.clear()
        if (items != null) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.contents_layout_topic, parent, false))
    }

    override fun getItemCount(): Int {
        // Caps the row count at three. For example, five topics give positions 0 to 2 only, so
        // mItems[position] stays in range.
        return if (mItems.size <= 3) mItems.size else 3
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mItems[position])
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        fun bind(item: TopicMarkVO?) = with(itemView) {
            val tvName = itemView.findViewById<TextView>(R.id.name)
            // A null item or markName leaves the label empty.
            tvName.text = item?.markName
        }
    }
}
