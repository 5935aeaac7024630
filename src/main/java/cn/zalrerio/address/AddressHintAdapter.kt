/*
 * Shows address suggestions in a RecyclerView. setData replaces the list and redraws every row,
 * and each row shows a tip's name and address. A tap on a row passes the tip at that row's current
 * position to the registered listener. The click handler is attached once for each created holder
 * and reads the position when the tap happens, so a recycled holder reports the tip that is bound
 * to it at that moment.
 */
package cn.zalrerio.address

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.address.model.AddressTip
import com.zalrerio.codeless.agent.PluginAgent

class AddressHintAdapter : RecyclerView.Adapter<AddressHintAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(addressTip: AddressTip?)
    }

    /**
     * This stays null until setData runs, and getItemCount reports 0 rows while it is null.
     */
    var list: List<AddressTip>? = null
    var listener: AddressHintAdapter.OnItemClickListener? = null
    /**
     * The given list reference is kept as is, not copied, and every row is redrawn because no
     * per-item diff is computed.
     */
    fun setData(list: List<AddressTip>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_address_hint, parent, false)
        val viewHolder = ViewHolder(view)
        viewHolder.itemView.setOnClickListener(View.OnClickListener {
            PluginAgent.onClick(it)
            // adapterPosition is NO_POSITION while the row is being removed or has no settled
            // layout, and such taps are dropped. getOrNull turns a position past the end of the
            // list into a null tip instead of an exception.
            val position = viewHolder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@OnClickListener
            val tip = list?.getOrNull(position)
            listener?.onItemClick(tip)
        })
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This is called only for positions below getItemCount, which is 0 while list is null.
        holder.bindData(list?.get(position))
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    fun setOnItemClickListener(listener: AddressHintAdapter.OnItemClickListener) {
        this.listener = listener
    }

    /**
     * bindData looks up both TextViews on each bind, and a null tip clears both texts.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var addressTip: AddressTip? = null
        fun bindData(addressTip: AddressTip?) {
            this.addressTip = addressTip
            itemView.findViewById<TextView>(R.id.adapter_address_tv_title)?.text = addressTip?.name
            itemView.findViewById<TextView>(R.id.adapter_address_tv_detail)?.text = addressTip?.address
        }
    }
}
