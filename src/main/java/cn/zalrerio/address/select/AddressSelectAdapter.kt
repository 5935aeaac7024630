/*
 * Renders AddressBaseVo items as single-choice rows, each with a check icon and the full address,
 * plus a colored prefix for the default address. Selection lives in each item's pick flag, not in
 * the adapter, so a click clears every flag through resetCheckStatus, sets the clicked item's
 * flag, rebinds all rows and then reports the item to the OnItemClickListener. The list is
 * supplied whole through setListData.
 */
package cn.zalrerio.address.select

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.address.R

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.model.address.AddressBaseVo
import com.yt.custom.view.IconTextView
import com.yt.utils.ResourceUtil

class AddressSelectAdapter : RecyclerView.Adapter<AddressSelectAdapter.AddressViewHolder>() {

    /**
     * Holds the caller's list by reference, so pick changes made here write into the caller's
     * objects; null means zero rows.
     */
    private var mListAddress: List<AddressBaseVo>? = null
    internal var mListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    /**
     * Replaces the whole list and redraws every row; passing null empties the view.
     */
    fun setListData(list: List<AddressBaseVo>?) {
        mListAddress = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.address_select_item, parent, false))
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        // position always lies below the size getItemCount returned for this same list, so get
        // stays in range.
        holder.setItem(mListAddress?.get(position))
    }

    override fun getItemCount(): Int {
        return mListAddress?.size ?: 0
    }

    /**
     * 重置选中状态
     */
    internal fun resetCheckStatus() {
        // Only clears the flags; the caller must refresh the rows, as the click handler does with
        // notifyDataSetChanged.
        mListAddress?.forEach { it.pick = false }
    }

    interface OnItemClickListener {

        fun onItemClick(addressItem: AddressBaseVo)
    }

    inner class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var addressItem: AddressBaseVo? = null
        private val selectRb: IconTextView
        private val fullAddressTv: TextView

        init {
            selectRb = itemView.findViewById(R.id.selectTv)
            fullAddressTv = itemView.findViewById(R.id.fullAddressTv)
            itemView.setOnClickListener(View.OnClickListener {
                PluginAgent.onClick(it)
                // Reads the item bound at click time, since the holder is recycled and rebound to
                // other positions.
                val addressItem = this@AddressViewHolder.addressItem
                if (addressItem != null) {
                    // Clicking an already picked row skips the reset and redraw but still notifies
                    // the listener; e.g. tapping row 2 while row 0 is picked clears row 0, sets
                    // row 2, then redraws both.
                    if (addressItem.pick != true) {
                        resetCheckStatus()
                        addressItem.pick = true
                        notifyDataSetChanged()
                    }
                    mListener?.onItemClick(addressItem)
                }
            })
        }

        fun setItem(addressItem: AddressBaseVo?) {
            this.addressItem = addressItem
            render()
        }

        private fun render() {
            val addressItem = addressItem ?: return
            // pick == true treats null as unpicked, so such rows get the gray, unchecked style.
            if (addressItem.pick == true) {
                fullAddressTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                fullAddressTv.setTextColor(ResourceUtil.getColor(R.color.gray_151515))
                selectRb.setTextColor(ResourceUtil.getColor(R.color.red_main))
                selectRb.setText(ResourceUtil.getString(R.string.icon_check_fill))
            } else {
                fullAddressTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                fullAddressTv.setTextColor(ResourceUtil.getColor(R.color.gray_666666))
                selectRb.setTextColor(ResourceUtil.getColor(R.color.gray_bbbbbb))
                selectRb.setText(ResourceUtil.getString(R.string.icon_check_circle))
            }

            // For the default address the text is a colored bracketed prefix followed by
            // consigneeAddress; the span covers only the prefix's own length.
            if (addressItem.defaultAddress == true) {
                val builder = SpannableStringBuilder()
                val redSpan = SpannableString("[默认]")
                redSpan.setSpan(ForegroundColorSpan(Color.parseColor("#ED3A4A")), 0, redSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(redSpan)
                builder.append(addressItem.consigneeAddress)
                fullAddressTv.setText(builder)
            } else {
                fullAddressTv.setText(addressItem.consigneeAddress)
            }
        }
    }
}
