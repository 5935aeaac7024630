/*
 * Shows a row of price-type tabs built from the response's priceTypeTab values and turns the
 * chosen tab into the priceType of a SkuReqData. Each fillData call throws away the old tab views
 * and list and rebuilds them, drawing a tab as selected when its detailStatus is 1. Tapping an
 * unselected tab marks it as the only selected one, clears sku.selectSku, asks
 * SkuComponent.notify(context) to refresh, and sends a collect event. The order and addCart hooks
 * add nothing.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.zalrerio.sku.R
import cn.zalrerio.sku.SkuContract

import com.zalrerio.ktx.click
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuFeatureDetail
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData

class SkuActTabComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SkuComponent {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.sku_component_act_tab, this)
    }

    private val tabContainer: LinearLayout = findViewById(R.id.tabContainer)

    /**
     * Holds the same objects as the response, so the status changes made by the click handler also
     * change that response data.
     */
    private val priceTypeTabs = mutableListOf<SkuFeatureDetail>()

    override fun fillData(sku: SkuRespData?) {
        tabContainer.removeAllViews()
        priceTypeTabs.clear()

        (sku?.priceTypeTab?.values as? List<*>)?.forEach {
            // Entries of any other type are skipped. If values is not a List, the cast yields null
            // and no tabs are built.
            if (it is SkuFeatureDetail) {
                priceTypeTabs += it
            }
        }

        // The whole component is hidden when there is no tab.
        visibility = if (priceTypeTabs.isNotEmpty()) View.VISIBLE else View.GONE

        priceTypeTabs.forEach { priceTypeTab ->
            val selected = priceTypeTab.detailStatus == 1
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.sku_component_act_tab_item, tabContainer, false)
            itemView.click {
                // The selected flag is fixed when the view is built, so tapping the tab that is
                // already selected does nothing.
                if (selected) return@click
                // Set every tab's status so the tapped one becomes the selected tab
                priceTypeTabs.forEach {
                    it.detailStatus = if (it === priceTypeTab) 1 else 2
                }
                // Drops the current selection before the new refresh is requested.
                sku?.selectSku?.clear()
                SkuComponent.notify(context).refresh(SkuReqData())

                val skuView = SkuContract.View.notify(context)
                // Only the values "1" and "2" send a collect event. Any other value sends nothing.
                if (priceTypeTab.value == "1") {
                    skuView.collect("ACT_TAB_NORMAL")
                }
                if (priceTypeTab.value == "2") {
                    skuView.collect("ACT_TAB_ACTIVE")
                }
            }
            itemView.findViewById<TextView>(R.id.text).apply {
                text = priceTypeTab.name
                setTextColor(
                    if (selected) ContextCompat.getColor(this@SkuActTabComponent.context, R.color.red_fa3246)
                    else ContextCompat.getColor(this@SkuActTabComponent.context, R.color.gray_666666)
                )
            }
            itemView.findViewById<View>(R.id.indicator).visibility =
                if (selected) View.VISIBLE else View.GONE
            tabContainer.addView(
                itemView
            )
        }
    }

    override fun refresh(reqData: SkuReqData) {
        // If no tab has status 1, priceType is left as it was.
        priceTypeTabs.find { it.detailStatus == 1 }?.let {
            reqData.priceType = it.value
        }
    }

    override fun order(reqData: SkuOrderReqData) {
    }

    override fun addCart(reqData: SkuAddCartReqData) {
    }

}
