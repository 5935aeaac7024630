/*
 * RecyclerView adapter that shows title and content rows from its own list. setItems replaces that
 * list and refreshes every row. Each row is inflated from one item layout and filled by
 * ViewHolder.setItem.
 */
package cn.zalrerio.ytwallet.record.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.RecordDetail
import kotlinx.android.synthetic.main.ytwallet_act_record_detail_item.view.*

/**
 * Description:  交易详情
 */
class YTWalletRecordDetailAdapter : RecyclerView.Adapter<YTWalletRecordDetailAdapter.ViewHolder>() {

    // Owned list: setItems copies the entries in, so later changes to the caller's list do not
    // reach the adapter.
    private val mItems: MutableList<RecordDetail.Item> = mutableListOf()

    // Null or empty input leaves no rows. notifyDataSetChanged runs in every case, so clearing the
    // list also redraws.
    fun setItems(items: List<RecordDetail.Item>?) {
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ytwallet_act_record_detail_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setItem(mItems[position])
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setItem(item: RecordDetail.Item?) {
            // A null item leaves the text the view already shows unchanged.
            item?.let {
                itemView.vTvTitle.text = it.getTitle()
                itemView.vTvContent.text = it.getContent()

            }
        }

    }
}
