/*
 * Shows AddressBaseVo entries as rows of the cross-border address list and passes taps on to four
 * optional listeners. Callers fill the public data list and notify the adapter themselves. Each
 * ViewHolder keeps the entry it last bound, so the click handlers it sets up once at creation
 * report the address of the current row. On each bind the row's visibility, text colour and
 * clickability are set from the default flag, the valid flag and invalidCause.
 */
package cn.zalrerio.address.crossaddr.select

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.address.R
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.model.address.AddressBaseVo
import com.yt.custom.view.IconTextView

/**
 * 跨境地址列表
 */
class CrossAddrSelectAdapter : RecyclerView.Adapter<CrossAddrSelectAdapter.ViewHolder>() {

    /**
     * getItemCount and onBindViewHolder read this list directly, and the adapter does not announce
     * changes to it, so callers must trigger the notify themselves.
     */
    val data = mutableListOf<AddressBaseVo>()
    /**
     * Each slot may be null, and then the matching tap does nothing beyond the PluginAgent call.
     */
    var defaultClickListener: OnItemClickListener? = null
    var editClickListener: OnItemClickListener? = null
    var deleteClickListener: OnItemClickListener? = null
    var itemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cross_addr_select, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data[position]?.let {
            holder.onBindData(it)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * This is reassigned on every bind, so listeners created once in init receive whatever
         * address the holder shows now. It is null only before the first bind.
         */
        var addressItem: AddressBaseVo? = null

        init {
            // Listeners are attached once per holder, not once per bind, and PluginAgent.onClick
            // runs before each callback.
            itemView.findViewById<LinearLayout>(R.id.defaultLl).setOnClickListener {
                PluginAgent.onClick(it)
                defaultClickListener?.onClick(addressItem)
            }
            itemView.findViewById<LinearLayout>(R.id.editLl).setOnClickListener {
                PluginAgent.onClick(it)
                editClickListener?.onClick(addressItem)
            }
            itemView.findViewById<LinearLayout>(R.id.deleteLl).setOnClickListener {
                PluginAgent.onClick(it)
                deleteClickListener?.onClick(addressItem)
            }
            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                itemClickListener?.onClick(addressItem)
            }
        }

        fun onBindData(addrVo: AddressBaseVo) {
            addressItem = addrVo
            itemView.apply {
                with(findViewById<TextView>(R.id.phoneTv)) {
                    text = addrVo.consigneePhone
                }
                with(findViewById<TextView>(R.id.addressTv)) {
                    text = addrVo.consigneeAddress
                }

                // 默认选项
                with(findViewById<RadioButton>(R.id.defaultRb)) {
                    isChecked = addrVo.defaultAddress ?: false
                }
                //默认地址不显示删除按钮
                if (addrVo.defaultAddress == true) {
                    findViewById<LinearLayout>(R.id.deleteLl).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.deleteLl).visibility = View.VISIBLE
                }

                // 校验失败的信息
                if (addrVo.valid == false && !TextUtils.isEmpty(addrVo.invalidCauseStr)) {
                    with(findViewById<TextView>(R.id.validateMessageTv)) {
                        text = addrVo.invalidCauseStr
                    }
                    with(findViewById<LinearLayout>(R.id.validateFl)) {
                        visibility = View.VISIBLE
                    }
                    with(findViewById<YTRoundTextView>(R.id.validateTagTv)) {
                        visibility = View.VISIBLE
                    }
                    with(findViewById<IconTextView>(R.id.moreIv)) {
                        visibility = View.GONE
                    }
                    // In the error state the default option stays visible only on the default
                    // address, so a non-default invalid entry cannot be made default from this
                    // row.
                    with(findViewById<LinearLayout>(R.id.defaultLl)) {
                        //非默认地址不展示
                        visibility = if (addrVo.defaultAddress == true) View.VISIBLE else View.GONE
                    }
                    with(findViewById<TextView>(R.id.addressTv)) {
                        setTextColor(ContextCompat.getColor(context, R.color.gray_a8a8a8))
                    }
                    // Only the whole-row tap is turned off here. The default, edit and delete
                    // layouts keep their own listeners.
                    isClickable = false
                } else {
                    // Each view changed in the error branch is reset here, because recycled
                    // holders may still show the error layout from an earlier row.
                    with(findViewById<LinearLayout>(R.id.validateFl)) {
                        visibility = View.GONE
                    }
                    // 不显示 不可下单
                    with(findViewById<YTRoundTextView>(R.id.validateTagTv)) {
                        visibility = View.GONE
                    }
                    // 更多按钮显示
                    with(findViewById<IconTextView>(R.id.moreIv)) {
                        visibility = View.VISIBLE
                    }
                    with(findViewById<LinearLayout>(R.id.defaultLl)) {
                        visibility = View.VISIBLE
                    }
                    with(findViewById<TextView>(R.id.addressTv)) {
                        setTextColor(ContextCompat.getColor(context, R.color.gray_454545))
                    }
                    isClickable = true
                }


                //地址校验无效的时候
                if (addrVo.invalidCause == 2) {
                    // 不显示 不可下单
                    with(findViewById<YTRoundTextView>(R.id.validateTagTv)) {
                        visibility = View.GONE
                    }
                    // 更多按钮显示
                    with(findViewById<IconTextView>(R.id.moreIv)) {
                        visibility = View.VISIBLE
                    }
                    with(findViewById<TextView>(R.id.addressTv)) {
                        setTextColor(ContextCompat.getColor(context, R.color.gray_454545))
                    }
                    isClickable = true
                }
            }
        }
    }
}
