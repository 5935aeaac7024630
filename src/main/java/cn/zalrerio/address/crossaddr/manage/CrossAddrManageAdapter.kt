/*
 * Renders cross-border shipping addresses as RecyclerView rows and passes taps on the default,
 * edit and delete areas to three optional listeners. Each listener receives the AddressBaseVo
 * bound to that row. onBindData sets how a row looks from two flags: valid decides between the
 * normal style and the greyed style that shows the invalid reason, and defaultAddress decides
 * whether the radio button is checked and whether delete is offered.
 */
package cn.zalrerio.address.crossaddr.manage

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

class CrossAddrManageAdapter : RecyclerView.Adapter<CrossAddrManageAdapter.ViewHolder>() {
    /**
     * The adapter never calls notify methods on its own, so any caller that changes this list must
     * notify the adapter afterwards.
     */
    val data = mutableListOf<AddressBaseVo>()

    var defaultClickListener: OnItemClickListener? = null
    var editClickListener: OnItemClickListener? = null
    var deleteClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_cross_addr_manage, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBindData(data[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The listeners read this field when a click happens, so a reused holder always reports
         * the item it was last bound to.
         */
        var addressItem: AddressBaseVo? = null

        /**
         * The click listeners are attached once per holder rather than on every bind, and each tap
         * sends the current addressItem to whichever listener is set.
         */
        init {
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
        }

        fun onBindData(addressItem: AddressBaseVo) {
            this.addressItem = addressItem
            // 收货人电话
            itemView.findViewById<TextView>(R.id.phoneTv).text = addressItem.consigneePhone
            // 收货地址
            itemView.findViewById<TextView>(R.id.addressTv).text = addressItem.consigneeAddress
            // A null defaultAddress counts as false here and in both visibility checks below.
            itemView.findViewById<RadioButton>(R.id.defaultRb).isChecked = addressItem.defaultAddress ?: false
            // 默认地址不显示删除
            itemView.findViewById<LinearLayout>(R.id.deleteLl).visibility =
                if (addressItem.defaultAddress ?: false) View.GONE else View.VISIBLE

            // 根据地址是否可用设置相应的展示
            if (addressItem.valid == true) {
                // Only valid == true takes this branch, so a null valid is styled as invalid: the
                // reason is shown, the text is greyed and the row is not clickable.
                itemView.findViewById<LinearLayout>(R.id.defaultLl).visibility = View.VISIBLE
                itemView.findViewById<YTRoundTextView>(R.id.validateTagTv).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.validateFl).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.addressTv).setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.gray_333333
                    )
                )
                itemView.findViewById<TextView>(R.id.phoneTv).setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.gray_666666
                    )
                )
                // Reset on every bind because a recycled holder may still carry false from an
                // earlier invalid item.
                itemView.isClickable = true
            } else {
                // An invalid row shows the default area only if it is the default. For example,
                // valid=false with defaultAddress=true shows the checked radio button and hides
                // delete, while valid=false with defaultAddress=false hides both the default area
                // and nothing else, leaving edit and delete.
                itemView.findViewById<LinearLayout>(R.id.defaultLl).visibility =
                    if (addressItem.defaultAddress ?: false) View.VISIBLE else View.GONE
                itemView.findViewById<YTRoundTextView>(R.id.validateTagTv).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.validateFl).visibility = View.VISIBLE
                // invalidCauseStr is shown as-is, so a null value leaves the reason label blank.
                itemView.findViewById<TextView>(R.id.validateMessageTv).text = addressItem.invalidCauseStr
                itemView.findViewById<TextView>(R.id.addressTv)
                    .setTextColor(
                        ContextCompat.getColor(
                            itemView.context, R.color.gray_B0B0B0
                        )
                    )
                itemView.findViewById<TextView>(R.id.phoneTv)
                    .setTextColor(
                        ContextCompat.getColor(
                            itemView.context, R.color.gray_B0B0B0
                        )
                    )
                itemView.isClickable = false // 失效地址 item点击无效
            }
        }
    }
}
