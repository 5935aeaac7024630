package cn.zalrerio.ui.widget.actionsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.R

import com.zalrerio.codeless.agent.PluginAgent

class YTActionSheetAdapter(context: Context) : RecyclerView.Adapter<YTActionSheetAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private val mData = mutableListOf<YTActionItem>()

    // click listener
    private var mClickListener: YTOnActionListener? = null

    /**
     * Replaces the whole list rather than appending. An empty list clears all rows.
     */
    fun addItems(newData: List<YTActionItem>) {
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * A null or negative index appends. An index greater than the size throws
     * IndexOutOfBoundsException.
     */
    fun addItem(newItem: YTActionItem, index: Int? = null) {
        if (index == null || index < 0) {
            mData.add(newItem)
        } else {
            mData.add(index, newItem)
        }
        notifyDataSetChanged()
    }


    // total number of rows
    override fun getItemCount(): Int {
        return mData.size
    }

    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.ytui_action_sheet_item, parent, false)
        return ViewHolder(view)
    }

    // binds the data to the TextView in each row
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        holder.title.text = item.title
        holder.title.setTextColor(item.textColor)
    }

    // stores and recycles views as they are scrolled off screen
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var title: TextView = itemView.findViewById(R.id.action_sheet_item)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            PluginAgent.onClick(view)
            // -1 means the holder no longer maps to a position, for example after removal or while
            // an update is pending, so the click is dropped.
            if (adapterPosition == -1) {
                return
            }
            // The index is the row's position in the current list, so it shifts when items are
            // inserted before it.
            mClickListener?.onAction(getItem(adapterPosition).title, adapterPosition)
        }
    }

    // convenience method for getting data at click position
    fun getItem(i: Int): YTActionItem {
        return mData[i]
    }

    // allows clicks events to be caught
    fun setClickListener(itemClickListener: YTOnActionListener?) {
        this.mClickListener = itemClickListener
    }
}
