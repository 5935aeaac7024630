/*
 * Shows one row per bill year, each holding a nested vertical list of that year's monthly bills,
 * fed by its own BillMonthAdapter. setItems replaces the whole year list and redraws it. Each year
 * holder fills in its year label and hands the year's historyBillTOList to its month adapter.
 * Tapping a month opens the period bill detail page through SchemeHandler, passing the month's
 * billId as a query value.
 */
package com.zalrerio.whitestrip.bill.history

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.whitestrip.R
import com.zalrerio.whitestrip.entity.BillYear
import com.yt.mall.scheme.SchemeHandler
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.util.DensityUtil
import com.yt.utils.ResourceUtil

class BillHistoryAdapter : RecyclerView.Adapter<BillHistoryAdapter.BillYearItem>() {

    private var mItems: List<BillYear>? = null

    fun setItems(items: List<BillYear>?) {
        mItems = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillYearItem {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_bill_history_year, parent, false)

        return BillYearItem(itemView)
    }

    override fun onBindViewHolder(holder: BillYearItem, position: Int) {
        holder.setItem(mItems?.get(position))
    }

    override fun getItemCount(): Int = mItems?.size ?: 0

    inner class BillYearItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var vTvYear: TextView? = null

        private var mItem: BillYear? = null
        /**
         * Each holder has one month adapter; when a holder is recycled, setItem swaps that
         * adapter's data instead of creating a new one.
         */
        private val mAdapter by lazy { BillMonthAdapter() }

        init {
            vTvYear = itemView.findViewById(R.id.tv_year)

            itemView.findViewById<RecyclerView>(R.id.recycler_month).apply {
                // The nested list takes no focus and does no nested scrolling of its own, leaving
                // scrolling to the outer list.
                isFocusable = false
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(itemView.context)

                // The divider is 0.5dp, converted to pixels for the device density.
                addItemDecoration(BaseItemDecoration(DensityUtil.dp2px(itemView.context, 0.5f), ResourceUtil.getColor(R.color.gray_divider)))

                adapter = mAdapter
            }

            mAdapter.setOnItemClickListener(object : BillMonthAdapter.OnItemClickListener {
                override fun itemClick(item: BillYear.BillMonth?) {
                    // A null month is ignored. Otherwise billId is written into the query string
                    // as it is, with no encoding.
                    if (item != null) {
                        //跳转到（账单详情）
                        val uri: Uri =
                            Uri.parse("hipacapp://mall/WSPeriodBillDetail?billId=${item.billId}")
                        SchemeHandler.dispatchUri(itemView.context as Activity, uri)
                    }
                }

            })
        }

        fun setItem(billYear: BillYear?) {
            mItem = billYear

            // A null year changes nothing, so the holder keeps the label and months of the year it
            // showed before.
            if (mItem != null) {
                vTvYear?.text = mItem!!.yearHiBill
                mAdapter.setItems(mItem!!.historyBillTOList)
            }
        }
    }
}
