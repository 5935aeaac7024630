/*
 * Shows one full-width activity filter option that the user toggles by tapping, with its look
 * driven by the option's checked flag. initView finds the clickable layout and gives it a click
 * handler. The handler flips the bound option's flag, redraws through onBindData, then queues a
 * click-option action scoped to ACTIVITY and a refresh on a SearchManager. That manager is looked
 * up by the context's string form. onBindData attaches tracking pairs from the option's red pill
 * to the layout when one exists. It then derives the marks, leading text and side colors from the
 * checked flag alone.
 */
package com.zalrerio.search.adapter

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalrerio.vm.model.redpill.RedPill
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.SearchAction
import cn.zalrerio.vm.search.SearchManager

import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BindingViewHolder
import com.zalrerio.ktx.click
import com.zalrerio.model.search.SearchMiddleFilterOption
import com.zalrerio.search.R
import com.zalrerio.search.databinding.ItemMiddleFilterActivityBinding
import com.yt.custom.view.IconTextView
import com.yt.utils.RecyclerViews

class SearchMiddleOptionHolder(binding: ItemMiddleFilterActivityBinding) :
    BindingViewHolder<SearchMiddleFilterOption, ItemMiddleFilterActivityBinding>(binding) {

    /**
     * Assigned only in initView. The null-safe calls in onBindData skip selection and tracking
     * while it is still null.
     */
    private var middleFilterLayout: LinearLayout? = null
    private val middleSelectMark: IconTextView by lazy {
        itemView.findViewById(R.id.middleSelectMark)
    }
    private val middleActivityLeft: TextView by lazy {
        itemView.findViewById(R.id.middleActivityLeft)
    }
    private val middleActivityName: TextView by lazy {
        itemView.findViewById(R.id.middleActivityName)
    }
    private val middleActivityRight: TextView by lazy {
        itemView.findViewById(R.id.middleActivityRight)
    }

    private val middleCancelMark: TextView by lazy {
        itemView.findViewById(R.id.middleCancelMark)
    }

    init {
        RecyclerViews.setFullSpan(itemView)
    }

    override fun initView() {
        middleFilterLayout = itemView.findViewById(R.id.middleFilterLayout)
        middleFilterLayout?.click {
            val optionVO = data?.option
            if (optionVO != null) {
                // toggle the option, redraw, then refresh the search with it
                optionVO.isOptionChecked = !optionVO.isOptionChecked
                onBindData(data)
                // If no manager is returned for this key, the row still shows the toggled state
                // but no search action is queued.
                SearchManager.getInstance(context.toString())?.apply {
                    addAction(SearchAction.ClickOption(optionVO, ActionScope.ACTIVITY))
                    addAction(SearchAction.Refresh())
                }
            }
        }
    }

    override fun onBindData(data: SearchMiddleFilterOption?) {
        val redPill: RedPill? = data?.option?.redPill
        // Tracking pairs are bound only when the option carries a red pill.
        if (redPill != null) {
            DataPairs.getInstance().apply {
                eventName(redPill.uttl)
                eventId(redPill.utrp)
                eventType("1")
                extendFields(redPill.extendFields)
                needAreaExpose(redPill.needAreaExpose())
                TraceCarrier.bindDataPairs(middleFilterLayout, this)
            }

        }
        // A null data or option counts as unselected. For example, binding null hides both marks,
        // shows the unselected leading text and colors both side texts #333333.
        var selected: Boolean = data?.option?.isOptionChecked ?: false
        middleFilterLayout?.isSelected = selected
        middleActivityName.text = data?.option?.optionName
        middleSelectMark.visibility = if (selected) View.VISIBLE else View.GONE
        middleCancelMark.visibility = if (selected) View.VISIBLE else View.GONE
        middleActivityLeft.text = if (selected) "以下是" else "点击筛选"
        // Both side texts share one color chosen by selection, while middleActivityName keeps
        // whatever color its layout gives it.
        val color = if (selected) "#FA3246" else "#333333"
        middleActivityLeft.setTextColor(Color.parseColor(color))
        middleActivityRight.setTextColor(Color.parseColor(color))
    }
}
