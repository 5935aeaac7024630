/*
 * Builds a bubble popup with one row per BubbleItem, each showing an icon, a label and, on the
 * first row only, an unread-message badge. A tap goes to the callback set through itemClick. When
 * the item carries a non-empty red pill id, the tap is also reported through
 * newClickRedPill(...).collect().
 */
package cn.zalrerio.detail.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalrerio.detail.R
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.zalrerio.ktx.click
import com.yt.custom.view.IconTextView
import com.yt.mall.share.BubbleItem
import com.yt.mall.widgets.dialog.bubbledialog.BubbleDialog2

import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.redpill.newClickRedPill

class DetailTitlePop(context: Context, bubbleItemList: List<BubbleItem>, msgUnreadCount: Int) : BubbleDialog2<DetailTitlePop>(context) {

    /**
     * This is a no-op until itemClick replaces it; the click lambdas read this field at tap time,
     * so itemClick may be called after construction.
     */
    private var callback: (BubbleItem) -> Unit = {}
    private var container: LinearLayout

    init {
        val view = View.inflate(context, R.layout.pop_detail_top, null)
        container = view.findViewById(R.id.container)
        val inflater = LayoutInflater.from(context)
        bubbleItemList.forEachIndexed { index, item ->
            val itemView = inflater.inflate(R.layout.item_pop_detail_top, container, false)
            val icon = itemView.findViewById<IconTextView>(R.id.icon)
            val badge = itemView.findViewById<YTRoundTextView>(R.id.badge)
            val text = itemView.findViewById<TextView>(R.id.text)
            icon.setText(item.iconText)
            badge.visibility = if (index == 0 && msgUnreadCount > 0) View.VISIBLE else View.GONE
            // Counts above 99 show as "99+", so 150 becomes "99+" while 7 stays "7".
            badge.text = if (msgUnreadCount > 99) "99+" else msgUnreadCount.toString()
            text.text = item.text
            itemView.tag = item.bubbleKey
            itemView click {
                callback(item)
                val redpilId = item.redpilId
                if (redpilId != null && redpilId.isNotEmpty()) {
                    newClickRedPill(item.redpilId, item.text, "").collect()
                }
            }
            container.addView(itemView)
        }
        // This runs after all rows are added, so the bubble receives the filled container.
        setBubbleLayout(view)
    }

    fun itemClick(callback: (BubbleItem) -> Unit) {
        this.callback = callback
    }
}
