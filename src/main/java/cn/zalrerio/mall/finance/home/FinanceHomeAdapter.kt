/*
 * Lists the home screen's debit groups, one row per item, and opens the repay list for the status
 * of the tapped row. setItems replaces the whole list and redraws every row. Each ViewHolder saves
 * the remind text colors and number background of its newly inflated row. It restores them on
 * every bind before applying status colors, so a recycled row does not keep an earlier row's
 * overdue styling.
 */
package cn.zalrerio.mall.finance.home

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.mall.finance.FinanceConstants
import cn.zalrerio.mall.finance.R
import cn.zalrerio.mall.finance.model.HomeDebitType
import cn.zalrerio.mall.finance.repay.RepayListActivity
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.utils.ResourceUtil
import kotlinx.android.synthetic.main.finance_item_home.view.*

class FinanceHomeAdapter : RecyclerView.Adapter<FinanceHomeAdapter.ViewHolder>() {

    private val mItems: MutableList<HomeDebitType> = mutableListOf()

    // Always clears first, so null or empty input leaves the list empty. Elements are copied into
    // mItems, so later changes to the caller's list are not seen until the next call.
    fun setItems(items: List<HomeDebitType>?) {
        mItems.clear()
        items?.takeIf {
            it.isNotEmpty()
        }?.apply {
            mItems.addAll(this)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.finance_item_home, parent, false))

    override fun getItemCount(): Int = mItems.count()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setItem(mItems[position])
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mItem: HomeDebitType? = null

        /**
         * Captured once at construction, before any bind changes them, to serve as reset values.
         */
        private val mDefaultRemindColors = itemView.vTvRemind.textColors
        private val mDefaultNumberBg = itemView.vLayoutNumber.background

        init {
            // The listener is attached once and reads mItem at click time, so it follows
            // rebinding. It does nothing while mItem is null.
            itemView.setOnClickListener { view ->
                PluginAgent.onClick(view)
                mItem?.let {
                    RepayListActivity.startActivity(itemView.context, it.status)
                }
            }
        }

        fun setItem(item: HomeDebitType?) {
            this.mItem = item
            // With a null item the row's views keep what they last showed.
            item?.run {
                itemView.vTvTitle.text = title
                itemView.vTvAmount.text = moneyAmountStr
                // The amount color is reset to gray on each bind; only OVERDUE turns it red.
                itemView.vTvAmount.setTextColor(Color.parseColor("#666666"))
                itemView.vTvRemind.text = remind
                itemView.vTvEndDate.text = lastDate
                // Remind text is hidden when null or empty.
                itemView.vTvRemind.visibility = if (remind.isNullOrEmpty()) View.GONE else View.VISIBLE
                itemView.vItemView.setYtBackgroundColor(ResourceUtil.getColor(R.color.pure_white))

                itemView.vItemView.setYtBackgroundColor(Color.parseColor("#FFFFFF"))
                itemView.vTvRemind.setTextColor(mDefaultRemindColors)
                itemView.vLayoutNumber.background = mDefaultNumberBg
                // Statuses other than these three keep the default colors restored just above.
                when (status) {
                    FinanceConstants.Status.REPAYMENT -> { //还款中字体灰色
                        itemView.vTvRemind.setTextColor(Color.parseColor("#666666"))
                        itemView.vLayoutNumber.setBackgroundResource(R.drawable.finance_number_bg_gray)
                    }

                    FinanceConstants.Status.GRACE -> { //默认还款中
                        itemView.vTvRemind.setTextColor(Color.parseColor("#FF6600"))
                        itemView.vLayoutNumber.setBackgroundResource(R.drawable.finance_number_bg_yellow)
                    }

                    FinanceConstants.Status.OVERDUE -> { //有逾期字体红色
                        itemView.vTvAmount.setTextColor(Color.parseColor("#FA3246"))
                        itemView.vTvRemind.setTextColor(Color.parseColor("#FA3246"))
                        itemView.vLayoutNumber.setBackgroundResource(R.drawable.finance_number_bg_red)
                        itemView.vItemView.setBackgroundResource(R.drawable.finance_home_item_overdue_bg)
                    }
                }
            }
        }
    }
}
