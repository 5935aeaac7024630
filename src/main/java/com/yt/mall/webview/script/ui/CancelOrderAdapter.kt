/*
 * Shows cancellation reasons as a single-choice list and keeps the selection state on the
 * ReasonItemVO objects themselves. setItems replaces the list and clears every item's selected
 * flag. Tapping a row toggles that row, clears all the others, enables the controller view only if
 * a row is still selected, and redraws the list. getSelectedItem lets the owner read the choice.
 * The enabled state reaches a view only after setController has been called; before that,
 * updateController does nothing.
 */
package com.yt.mall.webview.script.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.webview.R
import com.yt.mall.webview.model.ReasonItemVO
import com.yt.utils.CollectionUtil
import com.yt.utils.ResourceUtil
import kotlinx.android.synthetic.main.recy_item_cancel_order.view.*

class CancelOrderAdapter : RecyclerView.Adapter<CancelOrderAdapter.ViewHolder>() {

    // Holds the same object references that were passed to setItems, so selection flags written
    // here are also visible to whoever owns that list.
    internal val mItems: MutableList<ReasonItemVO> = ArrayList()
    private var mController: View? = null

    // Does not touch the controller, so the controller's enabled state after a reload is left to
    // the caller.
    fun setItems(list: List<ReasonItemVO>) {
        mItems.clear()
        if (!CollectionUtil.isEmpty(list)) {
            // Clears the flags before the items are added, so a reused list never arrives with a
            // preselected row.
            resetData(list)
            mItems.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setController(v: View?) {
        mController = v
    }

    private fun resetData(list: List<ReasonItemVO>) {
        for (item in list) {
            item?.selected = false
        }
    }

    // Returns the first selected item, or null when nothing is selected; the click handler keeps
    // at most one item selected at a time.
    fun getSelectedItem(): ReasonItemVO? {
        var item: ReasonItemVO? = null
        for (itemVO in mItems) {
            if (itemVO?.selected == true) {
                item = itemVO
                break
            }
        }
        return item
    }

    internal fun updateController(enabled: Boolean) {
        mController?.isEnabled = enabled
    }

    //----------------------------------------------------------------------------------------------

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Rewritten on every bind, so a recycled holder's click acts on the row it currently
         * shows.
         */
        var mPosition: Int = 0

        init {
            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                // Only the tapped row can add to this count, so it ends at 0 or 1. If A is
                // selected and B is not, tapping A gives A=false and count 0, which disables the
                // controller; tapping B instead gives B=true, A=false and count 1, which enables
                // it.
                var countSelected = 0
                for (index in 0 until mItems.size) {
                    val item = mItems[index]
                    if (index == mPosition) {
                        item?.selected = !(item?.selected == true)
                        if (item?.selected == true) {
                            countSelected++
                        }
                    } else {
                        item?.selected = false
                    }
                }
                updateController(countSelected > 0)
                // Redraws every row, because any other visible row may have just lost its check
                // mark.
                notifyDataSetChanged()
            }
        }

        fun bindData(position: Int, itemVO: ReasonItemVO?) {
            mPosition = position
            if (itemVO != null) {
                val tvReason: TextView = itemView.vTvReason
                tvReason.text = itemVO.reason
                // A selected row shows the checked glyph in red; an unselected row shows the empty
                // glyph in gray.
                if (itemVO.selected) {
                    itemView.vItvCheck.text = ResourceUtil.getString(R.string.circle_checked)
                    itemView.vItvCheck.setTextColor(ResourceUtil.getColor(R.color.red_main))
                } else {
                    itemView.vItvCheck.text = ResourceUtil.getString(R.string.circle_no_check)
                    itemView.vItvCheck.setTextColor(ResourceUtil.getColor(R.color.gray_BBBBBB))
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recy_item_cancel_order, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(position, mItems[position])
    }

    override fun getItemCount(): Int {
        return mItems.size
    }
}
