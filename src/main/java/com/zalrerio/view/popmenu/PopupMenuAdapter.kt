package com.zalrerio.view.popmenu

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.R
import com.zalrerio.codeless.agent.PluginAgent

/**
 * Popup menu rows where at most one item is selected at a time.
 */
class PopupMenuAdapter : RecyclerView.Adapter<PopupMenuAdapter.ViewHolder>() {

    private var mPopupMenuItemList: List<PopupMenuItem>? = null

    fun setData(list: List<PopupMenuItem>) {
        this.mPopupMenuItemList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ViewHolder {
        val view = LayoutInflater.from(p0.context).inflate(R.layout.popup_menu_list_item_new, p0,
                false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (mPopupMenuItemList != null) mPopupMenuItemList!!.size else 0
    }

    override fun onBindViewHolder(p0: ViewHolder, p1: Int) {
        if (mPopupMenuItemList == null) return
        val popupMenuItem = mPopupMenuItemList!![p1] ?: return
        // NO_GRAVITY keeps the item view's default content alignment.
        if (popupMenuItem.titleGravity != Gravity.NO_GRAVITY) {
            p0.popItem.setItemContentGravity(popupMenuItem.titleGravity)
        }
        // A tick gravity of 2 leaves the view's own tick position untouched.
        if (popupMenuItem.tickIconGravity != 2) {
            p0.popItem.setTickIconPosition(popupMenuItem.tickIconGravity)
        }
        p0.popItem.setContent(popupMenuItem.title)
        p0.popItem.showDivider(popupMenuItem.isNeedBottomLine)
        // Captures the bound position and marks only that item selected. Rows are not refreshed
        // here, so the listener must trigger a rebind for the change to show.
        p0.itemView.setOnClickListener {
            PluginAgent.onClick(it)
            var i = 0
            for (item in mPopupMenuItemList!!) {
                if (i == p1) {
                    item.isSelected = true
                } else {
                    item.isSelected = false
                }
                i++
            }
            if (listener != null)
                listener!!.onItemClick(p1)
        }

        // Selection is reapplied on every bind because holders are recycled between positions.
        p0.popItem.isSelected(popupMenuItem.isSelected)
        p0.popItem.showSelectedIcon(popupMenuItem.isNeedShowIcon)
        p0.popItem.showCount(popupMenuItem.isNeedShowCount)
        p0.popItem.setCount(popupMenuItem.count, popupMenuItem.isNeedEllipsize)
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val popItem: PopMenuItemView

        init {
            popItem = itemView.findViewById(R.id.pop_item)
        }
    }

    private var listener: OnItemClickListener? = null

    fun setItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }

}
