/*
 * Shows record types as clickable text rows, using one text color for the selected type and
 * another for the rest. A tap clears every item's selection flag and selects the tapped position.
 * It then refreshes all rows and reports the type to the listener. The selection state is kept in
 * the RecordType objects themselves, so it is shared with whoever supplied the list.
 */
package cn.zalrerio.ytwallet.record.list

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.RecordType

class YTWalletRecordTypeAdapter : RecyclerView.Adapter<YTWalletRecordTypeAdapter.ViewHolder>() {
    /**
     * Null until setData is called, and getItemCount reports zero while it stays null.
     */
    private var mItems: List<RecordType>? = null
    private var mListener: OnItemClickListener? = null

    fun setData(items: List<RecordType>?) {
        mItems = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.ytwallet_records_type_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int = mItems?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mItems?.let {
            it[position]?.let { type ->
                holder.tvItem.text = type.typeName
                if (type.isSelected) {
                    holder.tvItem.setTextColor(Color.parseColor("#FA3246"))
                } else {
                    holder.tvItem.setTextColor(Color.parseColor("#333333"))
                }
                holder.itemView.setOnClickListener {
                    // Uses the position captured at bind time, and the full refresh that follows
                    // recolors both the old and the new selection.
                    resetCheckStatus(position)
                    notifyDataSetChanged()
                    mListener?.onItemClick(type)
                }
            }
        }
    }

    // Leaves only the item at the given position selected.
    internal fun resetCheckStatus(position: Int) {
        // With no items this does nothing, while a position outside the list throws
        // IndexOutOfBoundsException after every flag has already been cleared.
        mItems?.let {
            for (i in it) {
                i.isSelected = false
            }
            it[position].isSelected = true
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(type: RecordType?)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvItem: TextView = itemView.findViewById(R.id.walletTvItem)
    }
}
