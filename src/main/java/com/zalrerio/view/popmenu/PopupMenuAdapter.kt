/*
 * Binds popup menu items to RecyclerView rows, copying each item's title, gravity, divider, count
 * and selection flags into the row's PopMenuItemView. A tap marks only the tapped item as selected
 * in the shared list, then reports its position to the registered listener. The adapter does not
 * call any notify method after a tap, so it does not redraw rows itself when the selection
 * changes.
 */
package com.zalrerio.view.popmenu

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.R
import com.zalrerio.codeless.agent.PluginAgent

class PopupMenuAdapter : RecyclerView.Adapter<PopupMenuAdapter.ViewHolder>() {

    private var mPopupMenuItemList: List<PopupMenuItem>? = null

    fun setData(list: List<PopupMenuItem>) {
        this.mPopupMenuItemList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.popup_menu_list_item_new, parent,
                false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (mPopupMenuItemList != null) mPopupMenuItemList!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (mPopupMenuItemList == null) return
        val popupMenuItem = mPopupMenuItemList!![position] ?: return
        // NO_GRAVITY, and likewise a tickIconGravity of 2 below, skip the setter and leave
        // whatever the recycled view already holds.
        if (popupMenuItem.titleGravity != Gravity.NO_GRAVITY) {
            holder.popItem.setItemContentGravity(popupMenuItem.titleGravity)
        }
        if (popupMenuItem.tickIconGravity != 2) {
            holder.popItem.setTickIconPosition(popupMenuItem.tickIconGravity)
        }
        holder.popItem.setContent(popupMenuItem.title)
        holder.popItem.showDivider(popupMenuItem.isNeedBottomLine)
        holder.itemView.setOnClickListener {
            PluginAgent.onClick(it)
            // Walks the whole list so that exactly one item is selected: the one at the position
            // captured when this row was bound.
            var i = 0
            for (item in mPopupMenuItemList!!) {
                if (i == position) {
                    item.isSelected = true
                } else {
                    item.isSelected = false
                }
                i++
            }
            if (listener != null)
                listener!!.onItemClick(position)
        }

        holder.popItem.isSelected(popupMenuItem.isSelected)
        holder.popItem.showSelectedIcon(popupMenuItem.isNeedShowIcon)
        holder.popItem.showCount(popupMenuItem.isNeedShowCount)
        holder.popItem.setCount(popupMenuItem.count, popupMenuItem.isNeedEllipsize)
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val popItem: PopMenuItemView

        init {
            popItem = itemView.findViewById(R.id.pop_item)
        }
    }

    /**
     * This is optional. When it is unset, a tap still updates the selection flags but nothing is
     * notified.
     */
    private var listener: OnItemClickListener? = null

    fun setItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }

}
