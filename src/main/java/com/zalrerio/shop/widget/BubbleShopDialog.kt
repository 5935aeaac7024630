/*
 * Builds a bubble popup menu with one row per BubbleItem, showing its icon text and label. Rows
 * are inflated once in init, in list order, into the layout's container, which is then passed to
 * setBubbleLayout. Clicking a row calls the callback set through itemClick and records a
 * statistics point when the item has a non-empty redpilId. The callback is read at click time, so
 * itemClick can be called after construction.
 */
package com.zalrerio.shop.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zalrerio.ktx.click
import com.zalrerio.shop.R
import com.yt.custom.view.IconTextView
import com.yt.mall.share.BubbleItem
import com.yt.mall.widgets.dialog.bubbledialog.BubbleDialog2
import com.yt.statistics.RedpilStatisticsHandler

class BubbleShopDialog(context: Context,
                       bubbleItemList: List<BubbleItem>) : BubbleDialog2<BubbleShopDialog>(context) {

    /**
     * Starts as a no-op, so clicks before itemClick is called only do the statistics step.
     */
    private var callback: (BubbleItem) -> Unit = {}

    fun itemClick(callback: (BubbleItem) -> Unit) {
        this.callback = callback
    }

    lateinit private var container: LinearLayout

    init {
        val rootView = View.inflate(context, R.layout.dialog_bubble_list, null)
        container = rootView.findViewById(R.id.container)
        val inflater = LayoutInflater.from(context)
        for (item in bubbleItemList) {
            val view = inflater.inflate(R.layout.item_dialog_bubble_list, container, false)
            val iconTextView = view.findViewById<IconTextView>(R.id.icon)
            iconTextView.text = item.iconText
            val textView = view.findViewById<TextView>(R.id.text)
            textView.text = item.text
            view.tag = item.bubbleKey
            view.click {
                callback.invoke(item)
                // 有埋点id时才上报
                val redpilId = item.redpilId
                if (redpilId != null && redpilId.isNotEmpty()) {
                    RedpilStatisticsHandler.saveStatisticsPoint(item.text, "1", "6.0.0.0.0", item.redpilId, "")
                }
            }
            container.addView(view)
        }
        setBubbleLayout(rootView)
    }
}
