package cn.zalrerio.mall.loan.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.mall.loan.R
import cn.zalrerio.mall.loan.model.DebitDetail

/**
 * Shows one label and value row for each DebitDetail.Item.
 */
class LoanItemAdapter : RecyclerView.Adapter<LoanItemAdapter.ViewHolder>() {

    /**
     * The adapter's own copy of the rows, so later changes to the caller's list do not reach it.
     */
    private val mItems: MutableList<DebitDetail.Item> = ArrayList()

    /**
     * Replaces all rows. A null or empty list clears the list.
     */
    fun setItems(items: List<DebitDetail.Item>?) {
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        // Full rebind with no item animations, because no finer change set is computed.
        notifyDataSetChanged()
    }

    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
     * an item.
     *
     *
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     *
     *
     * The new ViewHolder will be used to display items of the adapter using
     * [.onBindViewHolder]. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary [View.findViewById] calls.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     * @see .getItemViewType
     * @see .onBindViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.loan_item_debit_detail, parent, false)
        return ViewHolder(view)
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount(): Int {
        return mItems.size
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the [ViewHolder.itemView] to reflect the item at the given
     * position.
     *
     *
     * Note that unlike [android.widget.ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [ViewHolder.getAdapterPosition] which will
     * have the updated adapter position.
     *
     * Override [.onBindViewHolder] instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is always within range, because getItemCount reports mItems.size.
        val item: DebitDetail.Item = mItems[position]
        holder.setItem(item)
    }

    /**
     * Views are looked up on every bind rather than cached in the holder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * A null item leaves the views unchanged, so a reused holder would keep its previous text.
         */
        fun setItem(item: DebitDetail.Item?) {
            item?.let {
                (itemView.findViewById(R.id.vTvLabel) as TextView).text = item.name
                (itemView.findViewById(R.id.vTvContent) as TextView).text = item.value
            }
        }
    }
}
