/*
 * Shows wallet records as rows in a RecyclerView and opens a detail screen when a row is tapped.
 * The owner pushes data in with setItems for a fresh list or with addItems to append a further
 * page. Both write the one backing list that getItemCount and onBindViewHolder read, then redraw
 * the whole list. Each ViewHolder keeps the record bound to it last. Its click listener is set
 * once, when the holder is created, so a tap navigates with the id of that last-bound record, not
 * the one the holder was first made for.
 */
package cn.zalrerio.ytwallet.record.list

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.RecordItem

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav

class YTWalletRecordsAdapter : RecyclerView.Adapter<YTWalletRecordsAdapter.ViewHolder>() {

    /**
     * Rows owned by the adapter. Callers' lists are added element by element, so later adds or
     * removes on the passed list do not change these rows.
     */
    private val mItems = mutableListOf<RecordItem>()

    /**
     * Replaces all rows. A null or empty argument leaves the list empty, and the redraw still runs
     * so stale rows disappear.
     */
    fun setItems(items: List<RecordItem>?) {
        mItems.clear()
        if (items != null && items.isNotEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends a page of rows. Null or empty input is ignored, and no redraw happens.
     */
    fun addItems(items: List<RecordItem>?) {
        if (items != null && items.isNotEmpty()) {
            mItems.addAll(items)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ytwallet_records_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setItem(mItems[position])
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Record currently bound to this holder. The click listener reads it because holders are
         * reused for different positions.
         */
        private var mItem: RecordItem? = null

        init {
            // Registered once per holder. A tap before any bind, or after null was bound, only
            // makes the PluginAgent call and does not navigate.
            itemView.setOnClickListener { view ->
                PluginAgent.onClick(view)
                mItem?.let { item ->
                    val id = item.id
                    // Passes the record id as the long extra detailId to the record detail route.
                    Nav.from(itemView.context)
                            .withLong("detailId", id)
                            .to("/YTWalletRecordDetail")
                }
            }
        }

        /**
         * Binding null only clears the stored record; the views keep whatever the previous record
         * put there.
         */
        fun setItem(item: RecordItem?) {
            mItem = item
            if (item == null) {
                return
            }
            ImageLoader.load(itemView.findViewById<ImageView>(R.id.vIvLogo), item.logo)
            itemView.findViewById<TextView>(R.id.vTvName).text = item.name
            // The status is wrapped in full-width parentheses, and the view is hidden when the
            // status string is empty, so rows without a status show no empty brackets.
            itemView.findViewById<TextView>(R.id.vTvStatus).text = String.format("（%s）", item.statusStr)
            itemView.findViewById<TextView>(R.id.vTvStatus).visibility = if (item.statusStr.isEmpty()) View.GONE else View.VISIBLE
            itemView.findViewById<TextView>(R.id.vTvTime).text = item.transactionTime
            itemView.findViewById<TextView>(R.id.vTvAmount).text = item.transactionAmount
            itemView.findViewById<TextView>(R.id.vTvBalance).text = item.balanceAmount
            // The color is reset first because a recycled row would otherwise keep the color of
            // the record bound before it. The type check runs after the status check, so a record
            // with status 1 and type 1 ends up with the type 1 color.
            itemView.findViewById<TextView>(R.id.vTvAmount).setTextColor(Color.parseColor("#333333"))
            if (item.status == 1) {
                itemView.findViewById<TextView>(R.id.vTvAmount).setTextColor(Color.parseColor("#B0B0B0"))
            }
            if (item.type == 1) {
                itemView.findViewById<TextView>(R.id.vTvAmount).setTextColor(Color.parseColor("#FA3246"))
            }
        }
    }
}
