/*
 * Shows a list of addresses in a RecyclerView and forwards taps on an item, or on its default,
 * edit and delete rows, to four listeners the caller may set. The layout depends on the hosting
 * activity: a management screen gets one layout and every other context gets the select layout.
 * Each view holder wires its click handlers once, when it is created. onBindData stores the
 * current address so those handlers report it, then restyles the row for valid or invalid
 * addresses. The caller owns data and must notify the adapter after changing it.
 */
package cn.zalrerio.address.normaladdr

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.address.R
import cn.zalrerio.address.normaladdr.manage.NormalAddrManageActivity
import cn.zalrerio.address.normaladdr.select.NormalAddrSelectActivity
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.model.address.AddressBaseVo
import com.yt.custom.view.IconTextView

class NormalAddrAdapter : RecyclerView.Adapter<NormalAddrAdapter.ViewHolder>() {

    /**
     * Listeners are read when a click happens, not when a holder is built, so setting them after
     * the adapter is attached still works; a null listener makes the tap do nothing beyond
     * PluginAgent.onClick.
     */
    var itemClickListener: OnItemClickListener? = null
    var editClickListener: OnItemClickListener? = null
    var deleteClickListener:OnItemClickListener? = null
    var defaultClickListener:OnItemClickListener? = null

    /**
     * getItemCount and onBindViewHolder read this list directly, so any change to it needs a
     * matching notify call, or positions can go out of range.
     */
    val data: MutableList<AddressBaseVo> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Only an exact NormalAddrManageActivity context gets the manage layout. Both layouts must
        // hold every id looked up in ViewHolder, because the lookups are not null-checked.
        val layoutId = if (parent.context is NormalAddrManageActivity) R.layout.item_normal_addr_manage else R.layout.item_normal_addr_select
        val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.onBindData(data[position])
    }






    /**
     * Inner, so the click handlers in init can reach the adapter's listener fields.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * Null until the first bind, so a listener must accept a null address.
         */
        var addressItem: AddressBaseVo? = null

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

            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                itemClickListener?.onClick(addressItem)
            }
        }

        /**
         * Holders are recycled, so both branches below set every visibility, colour and clickable
         * flag, and no state from an earlier address survives.
         */
        fun onBindData(addressItem: AddressBaseVo) {

            this.addressItem = addressItem

            with(itemView){

                findViewById<TextView>(R.id.nameTv).text = addressItem.consigneeName
                findViewById<TextView>(R.id.phoneTv).text = addressItem.consigneePhone
                findViewById<TextView>(R.id.addressTv).text = addressItem.consigneeAddress
                // A null defaultAddress counts as false: the radio is unchecked and the delete row
                // is shown.
                findViewById<RadioButton>(R.id.defaultRb).isChecked = addressItem.defaultAddress?:false
                // The default address can never be deleted from this row.
                findViewById<LinearLayout>(R.id.deleteLl).visibility = if (addressItem.defaultAddress?:false)  View.GONE else View.VISIBLE

                // Only an explicit true counts as valid; a null valid is styled as invalid.
                if (addressItem.valid == true){
                    findViewById<LinearLayout>(R.id.defaultLl).visibility = View.VISIBLE
                    findViewById<YTRoundTextView>(R.id.validateTagTv).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.validateFl).visibility = View.GONE
                    // The more icon appears only when the hosting activity is the select activity.
                    findViewById<IconTextView>(R.id.moreIv).visibility = if (itemView.context is NormalAddrSelectActivity) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.nameTv).setTextColor(ContextCompat.getColor(context,R.color.gray_333333))
                    findViewById<TextView>(R.id.phoneTv).setTextColor(ContextCompat.getColor(context,R.color.gray_333333))
                    findViewById<TextView>(R.id.addressTv).setTextColor(ContextCompat.getColor(context,R.color.gray_666666))
                    isClickable = true
                }else{
                    // An invalid address keeps its default row only when it is the default, so its
                    // checked radio stays visible.
                    findViewById<LinearLayout>(R.id.defaultLl).visibility =if (addressItem.defaultAddress?:false){ View.VISIBLE}else View.GONE
                    findViewById<YTRoundTextView>(R.id.validateTagTv).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.validateFl).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.validateMessageTv).text = addressItem.invalidCauseStr
                    findViewById<IconTextView>(R.id.moreIv).visibility = View.GONE
                    findViewById<TextView>(R.id.nameTv).setTextColor(ContextCompat.getColor(context,R.color.gray_B0B0B0))
                    findViewById<TextView>(R.id.phoneTv).setTextColor(ContextCompat.getColor(context,R.color.gray_B0B0B0))
                    findViewById<TextView>(R.id.addressTv).setTextColor(ContextCompat.getColor(context,R.color.gray_B0B0B0))
                    // With the row not clickable, tapping it does not reach itemClickListener. The
                    // inner default, edit and delete rows keep their own handlers.
                    isClickable = false
                }

            }
        }
    }
}
