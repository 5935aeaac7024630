/*
 * Shows a list of permission entries in a RecyclerView, each with a title, a description and a
 * selection icon, and lets the user toggle an entry by tapping its row. The caller hands in the
 * list through setItems, and binding reads each entry straight from that list. A tap flips
 * isSelected on the model object itself before the optional listener hears of it, so the caller's
 * list always holds the current choices.
 */
package cn.zalrerio.login.mall.privacy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.login.mall.R
import cn.zalrerio.login.mall.model.PermissionDescription

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.custom.view.IconTextView

class PermissionDescriptionAdapter : RecyclerView.Adapter<PermissionDescriptionAdapter.ViewHolder>() {

    /**
     * Null means no data, and the row count is then zero.
     */
    private var mItems: List<PermissionDescription>? = null

    fun setItems(items: List<PermissionDescription>?) {
        mItems = items
        // Rebinds every visible row, because the adapter is not told which entries changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_item_dermission_description,
                parent,
                false
        )
        return ViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return mItems?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setItem(mItems?.get(position))
    }

    /**
     * Each holder reads this at tap time, so setting it after rows already exist still takes
     * effect.
     */
    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(item: PermissionDescription?)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        
        var mItem: PermissionDescription? = null

        /**
         * A null item is stored, but the recycled views keep showing whatever they last bound. The
         * icon's enabled state and text both follow isSelected, and the click handler below
         * repeats that logic, so keep the two in step.
         */
        fun setItem(item: PermissionDescription?) {
            mItem = item
            if (item != null) {
                itemView.findViewById<TextView>(R.id.vTvTitle).text = item.title
                itemView.findViewById<TextView>(R.id.vTvDes).text = item.des
                itemView.findViewById<IconTextView>(R.id.vItvSelect).isEnabled = item.isSelected
                itemView.findViewById<IconTextView>(R.id.vItvSelect).text = (
                        if (item.isSelected)
                            itemView.context.getString(R.string.check_selected)
                        else
                            itemView.context.getString(R.string.check_circle)
                        )
            }
        }

        init {
            itemView.setOnClickListener { view ->
                PluginAgent.onClick(view)
                mItem?.let { item ->
                    item.isSelected = !item.isSelected
                    itemView.findViewById<IconTextView>(R.id.vItvSelect).isEnabled = item.isSelected
                    itemView.findViewById<IconTextView>(R.id.vItvSelect).text = (
                            if (item.isSelected)
                                itemView.context.getString(R.string.check_selected)
                            else
                                itemView.context.getString(R.string.check_circle)
                            )
                }
                // This runs after the toggle, so the listener sees the new isSelected value. It
                // also runs when no item is bound, and then passes null.
                listener?.onItemClick(mItem)
            }
        }
    }
}
