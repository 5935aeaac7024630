/*
 * Binds a SupportWords item as a full-span row whose own view is a grid RecyclerView listing the
 * item's option list. initView takes the item view as the recycler and adds spacing that depends
 * on the grid's span count. onBindData builds one OneAdapter the first time it runs, registering a
 * holder class picked by supportType, and then pushes the option list on every bind. The recycler
 * and adapter are kept in fields, so later binds reuse them.
 */
package com.zalrerio.search.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.holder.OneAdapter
import com.zalrerio.ktx.toDp
import com.zalrerio.model.search.SupportWords
import com.zalrerio.search.R
import com.yt.utils.RecyclerViews

class SupportWordLayoutHolder(itemView: View, private val supportType: String) : BaseViewHolder<SupportWords>(itemView) {
    private var recycler: RecyclerView? = null
    private var adapter: OneAdapter<SearchFilterOptionVO>? = null

    init {
        RecyclerViews.setFullSpan(itemView)
    }

    override fun initView() {
        // If the item view is not a RecyclerView, recycler stays null and every later call on it
        // is skipped.
        recycler = itemView as? RecyclerView
        // Without a GridLayoutManager the count is 0, and the decoration then adds no offsets.
        val count = (recycler?.layoutManager as? GridLayoutManager)?.spanCount ?: 0
        recycler?.addItemDecoration(GridItemDecoration(count))

    }


    override fun onBindData(data: SupportWords?) {
        // The adapter is created once per holder; supportType is fixed at construction, so the
        // registration never has to change.
        if (adapter == null) {
            var alert = OneAdapter<SearchFilterOptionVO>()
            // If supportType matches neither constant, no holder class is registered for
            // SearchFilterOptionVO.
            if (supportType == SUPPORT_METICULOUS) {
                alert.register(SearchFilterOptionVO::class.java, MeticulousWordHolder::class.java, R.layout.item_meticulous_word)
            }
            if (supportType == SUPPORT_SUGGEST) {
                alert.register(SearchFilterOptionVO::class.java, SuggestWordHolder::class.java, R.layout.item_meticulous_word)
            }
            this.adapter = alert
            recycler?.adapter = adapter
        }
        // A null item or a null optionList passes an empty list, which empties the grid.
        adapter?.notifyDataSetChanged(data?.optionList ?: arrayListOf())
    }

    inner class GridItemDecoration(private val count: Int): RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            // Guards the modulo and division below against a zero span count.
            if(count <= 0) return
            // Only the first column gets no left gap and only the first row gets no top gap. For
            // example, with 3 spans, position 4 gives 4 % 3 = 1, so a 10dp left gap, and 4 / 3 =
            // 1, so an 8dp top gap.
            outRect.left = if (position % count == 0) {
                0
            } else {
                10.toDp().toInt()
            }
            outRect.top = if (position / count == 0) {
                0
            } else {
                8.toDp().toInt()
            }
        }
    }

    companion object {
        const val SUPPORT_METICULOUS = "METICULOUS"
        const val SUPPORT_SUGGEST = "SUGGEST"
    }

}
