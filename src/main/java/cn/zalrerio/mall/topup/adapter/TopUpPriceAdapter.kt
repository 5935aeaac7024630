/*
 * Shows recharge SKUs as selectable price tiles and turns a tap into a selection event. The
 * adapter mutates the checked and disabled flags of the Sku objects it holds. Each bind installs a
 * click handler that calls resetChecked with the bound position, which updates those flags,
 * notifies OnPriceSelectedListener and redraws every tile. Callers read the choice through
 * currentSelectedSku, replace items with setData and mark everything sold out with disableAllSku.
 */
package cn.zalrerio.mall.topup.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.mall.topup.R
import cn.zalrerio.mall.topup.model.Sku

import com.zalrerio.codeless.agent.PluginAgent

class TopUpPriceAdapter(private var skuList: MutableList<Sku>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The listener fires only when an enabled tile goes from unchecked to checked.
     */
    var onPriceSelectedListener: OnPriceSelectedListener? = null

    //手动调此方法展示销售信息为售完
    fun disableAllSku() {
        // Tiles are also unchecked here, so currentSelectedSku returns null afterwards, and bound
        // click handlers then ignore every tile.
        skuList?.forEach {
            it.disabled = true
            it.checked = false
        }
        notifyDataSetChanged()
    }

    fun setData(newSkuList: List<Sku>?) {
        // The existing list instance is refilled rather than replaced; a new one is created only
        // when none exists yet. Null or empty input leaves an empty list.
        if (skuList == null) {
            skuList = mutableListOf()
        }
        skuList?.clear()
        if (!newSkuList.isNullOrEmpty()) {
            skuList?.addAll(newSkuList)
        }
        notifyDataSetChanged()
    }

    //外部调用，获取当前选中的item信息
    val currentSelectedSku: Sku? get() {
        // Returns the first checked Sku, or null when nothing is checked.
        return skuList?.find { it.checked == true }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_top_on_price, parent, false)
        return TopUpPriceViewHolder(view);
    }

    override fun getItemCount(): Int {
        return skuList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding errors, such as a position outside skuList, are printed and leave the holder
        // showing its earlier content.
        try {
            (holder as? TopUpPriceViewHolder)?.apply {
                setData(position, skuList?.get(position))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: with tiles 0 to 2 and tile 1 checked, tapping 2 checks 2, fires the listener with
     * it and unchecks 1. Tapping 1 while it is checked changes nothing and fires nothing. Disabled
     * tiles keep whatever checked value they had.
     */
    internal fun resetChecked(checkedPosition: Int) {
        skuList?.forEachIndexed { index, sku ->
            when (checkedPosition) {
                index -> {
                    if (sku.disabled != true && sku.checked != true) {
                        sku.checked = true
                        onPriceSelectedListener?.onPriceSelected(sku)
                    }
                }
                else -> {
                    if (sku.disabled != true) {
                        sku.checked = false
                    }
                }
            }
        }
        // A full refresh redraws both the old and new selection and rebinds the position-capturing
        // click handlers.
        notifyDataSetChanged()
    }


    inner class TopUpPriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val root: View = itemView.findViewById(R.id.topUpPriceRoot)
        private val price: TextView = itemView.findViewById(R.id.topUpPrice)
        private val discountPrice: TextView = itemView.findViewById(R.id.topUpDiscountPrice)

        internal fun setData(position: Int, sku: Sku?) {
            sku?.let {
                // The handler captures position at bind time. Every change inside this adapter
                // calls notifyDataSetChanged, which rebinds the handlers.
                root.setOnClickListener { view ->
                    PluginAgent.onClick(view)
                    if (sku.disabled != true) {
                        resetChecked(position)
                    }
                }
                price.text = sku.featureValue ?: ""
                discountPrice.text = sku.skuPrice?.formatValue ?: ""
                // Disabled takes priority over checked: such a tile uses the gray-stroke
                // background and hides the discount price even if checked is true.
                if (sku.disabled == true) {
                    root.setBackgroundResource(R.drawable.shape_price_bg_gray_stroke)
                    price.setTextColor(Color.parseColor("#9B9B9B"))
                    discountPrice.visibility = View.GONE
                } else if (sku.checked == true) {
                    root.setBackgroundResource(R.drawable.shape_price_bg_checked_stroke)
                    price.setTextColor(Color.parseColor("#FA3246"))
                    discountPrice.setTextColor(Color.parseColor("#FA3246"))
                    discountPrice.visibility = View.VISIBLE
                } else {
                    root.setBackgroundResource(R.drawable.shape_price_bg_gray_stroke)
                    price.setTextColor(Color.parseColor("#272727"))
                    discountPrice.setTextColor(Color.parseColor("#FA3246"))
                    discountPrice.visibility = View.VISIBLE
                }
            }
        }
    }

    interface OnPriceSelectedListener {
        fun onPriceSelected(sku: Sku)
    }
}
