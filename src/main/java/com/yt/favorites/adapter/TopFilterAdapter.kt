/*
 * Shows up to four search filter chips in a row, each sized to an equal share of the screen width
 * and styled from its SearchFilterVO's option state. setData only swaps the list reference, so the
 * owner must refresh the adapter itself for changes to appear. Binding writes isChecked back into
 * multi-option filters, so the owner's list objects see that flag after each bind. Taps reach the
 * OnItemClickListener as a position, and each bound filter's redPill, when present, is attached to
 * the row as trace data.
 */
package com.yt.favorites.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.model.search.SearchFilterVO

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.yt.custom.view.IconTextView
import com.yt.favorites.R
import com.yt.utils.DisplayUtil

class TopFilterAdapter(private var mContext: Context) :
    RecyclerView.Adapter<TopFilterAdapter.ViewHolder>() {

    /**
     * Held by reference, not copied; onBindViewHolder reads it by position and sets isChecked on
     * its items.
     */
    private var mLists: List<SearchFilterVO>? = null
    /**
     * Null until setItemClickListener is called; taps then do nothing beyond the PluginAgent call.
     */
    private var listener: OnItemClickListener? = null
    /**
     * Overwritten on every bind, so it holds the width of the last bound row only.
     */
    private var mItemWidth: Int = 0

    /**
     * Triggers no redraw; a notify method on the adapter has to follow for the new list to show.
     */
    fun setData(lists: List<SearchFilterVO>?) {
        this.mLists = lists
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.fav_tv_item_filter_name)
        val tvArrow: IconTextView = itemView.findViewById(R.id.fav_tv_item_filter_arrow)
        val llFilter: LinearLayout = itemView.findViewById(R.id.fav_ll_item_filter)
        val llFilterContainer: LinearLayout = itemView.findViewById(R.id.fav_ll_item_filter_container)
        val ivIndicator: ImageView = itemView.findViewById(R.id.fav_img_item_filter_indicator)
    }

    /**
     * attachToRoot is false, so the RecyclerView adds the view itself and gives it
     * RecyclerView.LayoutParams, which onBindViewHolder casts to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(
                R.layout.fav_item_topfilter,
                parent, false)
        return ViewHolder(itemView)
    }

    /**
     * With six filters this returns 4, so the fifth and sixth are never bound.
     */
    override fun getItemCount(): Int {
        // Capped at four, which matches the width split in onBindViewHolder.
        return if (mLists == null) 0 else if (mLists!!.size <= 4) mLists!!.size else 4
    }

    /**
     * The width is computed on every bind, so it follows the current item count. For example,
     * 1080px wide at density 3 with four items gives (1080 - 72 - 3 * 51) / 4 = 213px, rounded
     * down.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 宽度为屏幕宽度 - 左右margin (12, 12) - 间距 (17 * (itemCount - 1))
        mItemWidth = (DisplayUtil.getDisplayWidth() - DisplayUtil.dip2px(24f) - DisplayUtil.dip2px(17f) * (itemCount - 1)) / itemCount
        (holder.llFilterContainer.layoutParams as RecyclerView.LayoutParams).width = mItemWidth
        (holder.llFilterContainer.layoutParams as RecyclerView.LayoutParams).rightMargin = 0
        val itemCount = itemCount
        // The first row gets a 12dp left margin, the last gets 17dp left and 12dp right, and any
        // others get 17dp left. With a single item, position 0 takes the first branch, so that row
        // has no right margin. rightMargin is reset to 0 above because holders are recycled, and
        // one that was last would otherwise keep its 12dp.
        if (position == 0) {
            (holder.llFilterContainer.layoutParams as RecyclerView.LayoutParams).leftMargin = DisplayUtil.dip2px(12f)
        } else if (position == itemCount - 1) {
            (holder.llFilterContainer.layoutParams as RecyclerView.LayoutParams).leftMargin =
                    DisplayUtil.dip2px(17f)
            (holder.llFilterContainer.layoutParams as RecyclerView.LayoutParams).rightMargin = DisplayUtil.dip2px(12f)
        } else (holder.llFilterContainer.layoutParams as RecyclerView.LayoutParams).leftMargin = DisplayUtil.dip2px(17f)
        // The lambda captures the position at bind time, and the listener receives that index.
        holder.itemView.setOnClickListener { view ->
                PluginAgent.onClick(view)
                listener?.clickItem(position)
        }

        mLists?.let {
            // position is below getItemCount, which never exceeds the list size, so this index
            // stays in range.
            val vo: SearchFilterVO? = it[position]
            vo?.let {
                holder.tvName.text = vo.filterName
                // isExpand 0 marks a single-choice toggle: no arrow, and the chip colour follows
                // optionList[0] alone, so such a filter needs at least one option.
                if (vo.isExpand == 0) {
                    holder.tvArrow.visibility = View.GONE
                    val optionVO: SearchFilterOptionVO = vo.optionList[0]
                    if (optionVO.isOptionChecked) {
                        holder.tvName.setTextColor(Color.parseColor("#fa3246"))
                        holder.llFilter.setBackgroundResource(R.drawable.shape_filter_selected)
                    } else {
                        holder.tvName.setTextColor(Color.parseColor("#333333"))
                        holder.llFilter.setBackgroundResource(R.drawable.shape_filter_nomal)
                    }
                } else {
                    holder.tvArrow.visibility = View.VISIBLE
                    val builder = StringBuilder()
                    // Joins the checked option names with commas (for example "A,B") and marks the
                    // filter checked. isChecked is reset first, so it is true only while an option is checked.
                    vo.isChecked = false
                    vo.optionList.forEach {
                        if (it.isOptionChecked) {
                            vo.isChecked = true
                            if (builder.isNotEmpty()) {
                                builder.append(",")
                            }
                            builder.append(it.optionName)
                        }
                    }
                    val filterName = builder.toString()
                    // Empty when no option is checked, so the row then falls back to filterName.
                    if (filterName.isNotEmpty()) {
                        holder.tvName.text = filterName
                    } else {
                        holder.tvName.text = vo.filterName
                    }
                    /**
                     * 有选中项且菜单未展开: 显示选中背景
                     * 菜单展开: 显示向上箭头和指示器
                     */
                    if (vo.isChecked && !vo.isMenuShow) {
                        holder.tvArrow.text = "\ue626"
                        holder.tvArrow.setTextColor(Color.parseColor("#fa3246"))
                        holder.tvName.setTextColor(Color.parseColor("#fa3246"))
                        holder.llFilter.setBackgroundResource(R.drawable.shape_filter_selected)
                        holder.ivIndicator.visibility = View.INVISIBLE
                    } else if (vo.isMenuShow) {
                        holder.tvArrow.text = "\ue61f"
                        holder.tvArrow.setTextColor(Color.parseColor("#fa3246"))
                        holder.tvName.setTextColor(Color.parseColor("#fa3246"))
                        holder.llFilter.setBackgroundResource(R.drawable.shape_filter_nomal)
                        holder.ivIndicator.visibility = View.VISIBLE
                    } else {
                        // Nothing checked and menu closed: grey arrow, default text colour and
                        // plain background.
                        holder.tvArrow.text = "\ue626"
                        holder.tvArrow.setTextColor(Color.parseColor("#979797"))
                        holder.tvName.setTextColor(Color.parseColor("#333333"))
                        holder.llFilter.setBackgroundResource(R.drawable.shape_filter_nomal)
                        holder.ivIndicator.visibility = View.INVISIBLE
                    }
                }
                // Runs for both filter kinds, after the styling is set.
                reportTrace(holder.itemView, vo)
            }
        }
    }

    /**
     * Attaches the redPill's event name, id, type and extra fields to the view through
     * TraceCarrier; without a redPill the view gets nothing.
     */
    private fun reportTrace(v: View, vo: SearchFilterVO) {
        vo.redPill?.let {
            TraceCarrier.bindDataPairs(
                v,
                DataPairs.getInstance()
                    .eventName(vo.redPill.uttl)
                    .eventId(vo.redPill.utrp)
                    .eventType(vo.redPill?.utp)
                    .extendFields(vo.redPill.extendFields)
            )
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Receives the adapter position of a tapped chip, which indexes the list given to setData.
     */
    interface OnItemClickListener {
        fun clickItem(position: Int)
    }
}
