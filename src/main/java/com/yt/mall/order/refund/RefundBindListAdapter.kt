/*
 * Shows a list of the user's saved refund accounts, either bank cards or Alipay accounts, followed
 * by one final row for adding a new account. setItems fills the list, and mRefundCardType decides
 * which row layout and add label are used. isSelectMode and selectedId decide how each row is
 * drawn. Row clicks, delete taps and the add row are passed to a RefundBindClickListener, if one
 * is set. The mode fields are read only when rows are bound, so a refresh is needed after changing
 * them.
 */
package com.yt.mall.order.refund

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.roundwidget.YTRoundIconTextView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.order.R
import com.yt.mall.order.model.RefundAccountInfo
import com.yt.utils.ResourceUtil
import com.yt.utils.image.MakeImageUtil

@SuppressLint("NotifyDataSetChanged")

class RefundBindListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The type numbers only need to be distinct. onCreateViewHolder treats any type other than add
     * and alipay as a bank row, and that is how mTypeCard is handled.
     */
    private val mTypeAdd = 0
    private val mTypeCard = 1
    private val mTypeAli = 2

    /**
     * Positions 0 to size-1 map to these accounts, and position size is always the add row.
     */
    private val mItems: MutableList<RefundAccountInfo> = ArrayList()

    /**
     * Copies the given entries into the adapter's own list. A null or empty list leaves only the
     * add row. The whole list is redrawn because the contents are replaced wholesale.
     */
    fun setItems(items: List<RefundAccountInfo>?) {
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    /**
     * Only the exact value "alipay" selects the Alipay layout and add label. Any other value,
     * including null, gives bank-card rows.
     */
    var mRefundCardType: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            mTypeAdd -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.order_refund_bind_item_add, parent, false)
                // The label is fixed when the holder is created, so changing mRefundCardType later
                // does not relabel an add row that already exists.
                val text = if (mRefundCardType == "alipay") {
                    "添加退款支付宝账号"
                } else {
                    "添加退款银行卡"
                }
                BindAddViewHolder(itemView, text)
            }
            mTypeAli -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.order_refund_bind_item_alipay, parent, false)
                AliViewHolder(itemView)
            }
            else -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.order_refund_bind_item_bank, parent, false)
                BankViewHolder(itemView)
            }
        }
    }

    // One extra row at the end for the "add" entry
    override fun getItemCount(): Int = mItems.size + 1

    /**
     * Only true turns on select mode. Null is treated the same as false.
     */
    var isSelectMode: Boolean? = false

    /**
     * Dispatches on the holder's class. The add holder sits at position mItems.size, so it never
     * indexes mItems. Its click listener is attached on every bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AliViewHolder) {
            holder.setItem(mItems[position])
        } else if (holder is BankViewHolder) {
            holder.setItem(mItems[position], position)
        } else if (holder is BindAddViewHolder) {
            holder.itemView.setOnClickListener {
                PluginAgent.onClick(it)
                mRefundBindClickListener?.add()
            }
        }
    }

    /**
     * For example, with three accounts, positions 0 to 2 get the Alipay or card type and position
     * 3 gets the add type.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == mItems.size) {
            return mTypeAdd
        } else if (mRefundCardType == "alipay") {
            return mTypeAli
        } else {
            return mTypeCard
        }
    }

    /**
     * Compared with each row's cardBindId to draw the checked mark, so rows must be rebound after
     * this changes.
     */
    var selectedId: Long? = null

    /**
     * While this is null, row, delete and add clicks do nothing beyond the PluginAgent call.
     */
    private var mRefundBindClickListener: RefundBindClickListener? = null

    fun setRefundBindClickListener(listener: RefundBindClickListener?) {
        mRefundBindClickListener = listener
    }


    /**
     * The listeners are attached once here and read mItem at click time, so they report whichever
     * item was last bound to this recycled view.
     */
    inner class BankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mItem: RefundAccountInfo? = null

        init {
            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                mRefundBindClickListener?.itemClick(mItem)
            }
            itemView.findViewById<TextView>(R.id.vBtnDelete).setOnClickListener {
                PluginAgent.onClick(it)
                mRefundBindClickListener?.delete(mItem)
            }
        }

        /**
         * Masks the card number, for example turning "6222001234" into "****1234". A value of four
         * or fewer word characters does not match the pattern and stays unchanged.
         */
        @SuppressLint("SetTextI18n")
        fun setItem(item: RefundAccountInfo?, position: Int) {
            // Both branches set all three views, because a recycled holder may still show the
            // state of the other mode.
            if (isSelectMode == true) {
                itemView.findViewById<View>(R.id.vLine).isInvisible = true
                itemView.findViewById<TextView>(R.id.vBtnDelete).isInvisible = true
                itemView.findViewById<YTRoundIconTextView>(R.id.vItvSelect).isVisible = true
            } else {
                itemView.findViewById<View>(R.id.vLine).isVisible = true
                itemView.findViewById<TextView>(R.id.vBtnDelete).isVisible = true
                itemView.findViewById<YTRoundIconTextView>(R.id.vItvSelect).isVisible = false
            }
            mItem = item
            if (item != null) {
                // The logo is loaded from the converted URL, but the view is hidden whenever the
                // original logo is null or empty.
                val new = MakeImageUtil.convertWebp(item.logo, "70")
                ImageLoader.loadStringRes(
                    itemView.findViewById<ImageView>(R.id.vIvLogo),
                    new
                )
                itemView.findViewById<ImageView>(R.id.vIvLogo).isVisible = !item.logo.isNullOrEmpty()
                itemView.findViewById<TextView>(R.id.vTvBankName).text = item.bankName
                // Mask everything except the last four characters of the card number
                itemView.findViewById<TextView>(R.id.vTvCardNo).text = item.cardNo?.replace(Regex("(\\w+)(\\w{4})"), "****$2")
                itemView.findViewById<TextView>(R.id.vTvBankCardType).text = item.bankCardTypeDesc
                itemView.findViewById<TextView>(R.id.vTvUserName).text = item.cardName
                // The checked icon and red colour are used when this row's cardBindId equals
                // selectedId. Otherwise the unchecked icon is shown in white.
                itemView.findViewById<YTRoundIconTextView>(R.id.vItvSelect).text = if (item.cardBindId == selectedId) ResourceUtil.getString(R.string.order_icon_shop_car_checked)
                else ResourceUtil.getString(R.string.order_icon_shop_car_no_checked)
                itemView.findViewById<YTRoundIconTextView>(R.id.vItvSelect).setTextColor(if (item.cardBindId == selectedId) Color.parseColor("#ED3A4A") else Color.parseColor("#FFFFFF"))
            }
        }
    }

    /**
     * Same click and select-mode handling as the bank holder, but it shows account, real name,
     * label and owner fields instead.
     */
    inner class AliViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mItem: RefundAccountInfo? = null

        init {
            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                mRefundBindClickListener?.itemClick(mItem)
            }
            itemView.findViewById<TextView>(R.id.vBtnDelete).setOnClickListener {
                PluginAgent.onClick(it)
                mRefundBindClickListener?.delete(mItem)
            }
        }

        @SuppressLint("SetTextI18n")
        fun setItem(item: RefundAccountInfo?) {
            if (isSelectMode == true) {
                itemView.findViewById<View>(R.id.vLine).isInvisible = true
                itemView.findViewById<TextView>(R.id.vBtnDelete).isInvisible = true
                itemView.findViewById<YTRoundIconTextView>(R.id.vItvSelect).isVisible = true
            } else {
                itemView.findViewById<View>(R.id.vLine).isVisible = true
                itemView.findViewById<TextView>(R.id.vBtnDelete).isVisible = true
                itemView.findViewById<YTRoundIconTextView>(R.id.vItvSelect).isVisible = false
            }
            mItem = item
            if (item != null) {
                itemView.findViewById<TextView>(R.id.vTvAccountName).text = item.cardNo
                itemView.findViewById<TextView>(R.id.vTvRealName).text = item.cardName
                // The label and owner text fall back to fixed strings when the model fields are
                // null.
                itemView.findViewById<TextView>(R.id.vTvAccountLabel).text = item.refundCardTypeDesc ?: "支付宝"
                itemView.findViewById<TextView>(R.id.vTvOwner).text = item.shopName ?: "账号所有人"
                itemView.findViewById<YTRoundIconTextView>(R.id.vItvSelect).text = if (item.cardBindId == selectedId) ResourceUtil.getString(R.string.order_icon_shop_car_checked)
                else ResourceUtil.getString(R.string.order_icon_shop_car_no_checked)
                itemView.findViewById<YTRoundIconTextView>(R.id.vItvSelect).setTextColor(if (item.cardBindId == selectedId) Color.parseColor("#ED3A4A") else Color.parseColor("#FFFFFF"))
            }
        }

    }

}
