/*
 * Shows community orders as cards in a RecyclerView, each card holding its own non-scrolling list
 * of the order's goods. setItems replaces the backing list and addItems appends to it, and both
 * redraw the whole list. Each ViewHolder sets its click handlers once, when it is created, and
 * reads the order it last bound through setItem, so a tap always refers to the card's current
 * order. Taps on the card or on a goods row go to the one listener set through
 * setOnItemClickListener. Tapping the receiver row opens a confirmation dialog that passes the
 * phone number to the fragment's callPhone.
 */
package com.zalrerio.community.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple
import com.zalrerio.community.R
import com.zalrerio.community.model.Community2cOrder
import com.yt.custom.view.IconTextView

class Community2cOrderAdapter(private val mCommunity2cOrderFragment: Community2cOrderFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list, and the caller's list object is not kept.
     */
    private val mItems: MutableList<Community2cOrder> = mutableListOf()
    /**
     * When this is null, taps on cards and goods rows do nothing.
     */
    private var mListener: OnItemClickListener? = null

    /**
     * A null or empty list clears every card, leaving zero items.
     */
    fun setItems(items: List<Community2cOrder>?) {
        mItems.clear()
        if (items.isNullOrEmpty().not()) {
            mItems.addAll(items!!)
        }
        notifyDataSetChanged()
    }

    /**
     * A null or empty page changes nothing and skips the redraw. For example, a page of 10 added
     * to 20 orders gives 30 cards.
     */
    fun addItems(items: List<Community2cOrder>?) {
        if (items.isNullOrEmpty().not()) {
            mItems.addAll(items!!)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.community_item_community_2c_order, parent, false))
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.setItem(mItems[position], position)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mItem: Community2cOrder? = null
        /**
         * This is the position at the last bind, and it is sent to the listener as it is.
         */
        private var position: Int? = null
        /**
         * Each holder has its own goods adapter, created the first time init uses it.
         */
        private val mAdapter: Community2cOrderGoodsAdapter by lazy { Community2cOrderGoodsAdapter() }

        init {
            // The goods list is laid out in full inside the order card and does not scroll itself
            itemView.findViewById<RecyclerView>(R.id.vRecyclerView).layoutManager = object : LinearLayoutManager(itemView.context){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            itemView.findViewById<RecyclerView>(R.id.vRecyclerView).adapter = mAdapter
            itemView.findViewById<RelativeLayout>(R.id.vLayoutReceiver).setOnClickListener {
                mItem?.run {
                    // This is the same check setItem uses to show the row, so the dialog only
                    // opens for orders with both a name and a phone.
                    if (buyerName.isNullOrEmpty().not() && phone.isNullOrEmpty().not()) {
                        YTCommonDialog.DialogBuilder(itemView.context)
                                .setItemTitle("温馨提示")
                                .setItemText("确定要拨打号码吗？")
                                .setItemBtn(object : YTDialogItemMallBtnCouple() {
                                    // Only the right button places the call, using the phone of
                                    // the order that was tapped.
                                    override fun clickRightBtn(editMsg: String) {
                                        super.clickRightBtn(editMsg)
                                        mCommunity2cOrderFragment.callPhone(phone)
                                    }
                                })
                                .builder()
                    }

                }
            }
            // init runs once per holder, so these lambdas read mItem and position when the tap
            // happens, not when they are created.
            itemView.setOnClickListener {
                mListener?.itemClick(mItem, position)
            }
            // A tap on a goods row is reported as a tap on the whole order, and the goods item is
            // dropped.
            mAdapter.setOnItemClickListener(object :Community2cOrderGoodsAdapter.OnItemClickListener{
                override fun itemClick(item: Community2cOrder.Goods?) {
                    mListener?.itemClick(mItem, position)
                }
            })
        }

        fun setItem(item: Community2cOrder?, position: Int) {
            mItem = item
            this.position = position
            // When the item is null, no view is updated, so the card keeps the text of the order
            // bound before it.
            mItem?.run {
                itemView.findViewById<TextView>(R.id.vTvOrderTime).text = createTime
                itemView.findViewById<TextView>(R.id.vTvStatus).text = orderStatusStr
                // The receiver row needs both fields. Otherwise it is GONE and cannot be tapped.
                if (buyerName.isNullOrEmpty().not() && phone.isNullOrEmpty().not()) {
                    itemView.findViewById<IconTextView>(R.id.vTvReceiver).text = buyerName
                    itemView.findViewById<RelativeLayout>(R.id.vLayoutReceiver).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<RelativeLayout>(R.id.vLayoutReceiver).visibility = View.GONE
                }
                itemView.findViewById<TextView>(R.id.vTvPrice).text = getShowPrice()
                // Holders are recycled, so the goods list is replaced on every bind.
                mAdapter.setItems(itemList)
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun itemClick(community2cOrder: Community2cOrder?, position: Int?)
    }
}
