/*
 * Shows a second SKU group whose four children are fixed in the inflated layout, stacked
 * vertically with dividers between them. fillData stores the response and passes it to every
 * child. The request methods set group-level fields from the store, activity and baseInfo parts of
 * that response, then delegate to the children, which may overwrite those fields.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import cn.zalrerio.sku.R

import com.zalrerio.ktx.box
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData

class SkuGroup2Component @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SkuComponent {
    private val skuComponentList = mutableListOf<SkuComponent>()
    private var sku: SkuRespData? = null

    init {
        // These are set before inflation; SHOW_DIVIDER_MIDDLE draws dividers only between
        // children, not above the first or below the last.
        orientation = VERTICAL
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.divider_horizontal_height_1)
        showDividers = SHOW_DIVIDER_MIDDLE
        inflate(context, R.layout.sku_component_group_2, this)
    }

    /**
     * The child list stays empty until this runs, so earlier refresh, addCart or order calls reach
     * no children.
     */
    override fun fillData(sku: SkuRespData?) {
        this.sku = sku
        skuComponentList.run {
            clear()
            add(findViewById(R.id.preSaleComponent))
            add(findViewById(R.id.noBatchTabComponent))
            add(findViewById(R.id.deliveryComponent))
            add(findViewById(R.id.totalPriceComponent))
        }
        skuComponentList.forEach { it.fillData(sku) }
    }

    override fun refresh(reqData: SkuReqData) {
        skuComponentList.forEach { it.refresh(reqData) }
    }

    override fun addCart(reqData: SkuAddCartReqData) {
        // Unlike the first group, supplyId comes from store.supplierId rather than baseInfo.
        reqData.supplyId = sku?.store?.supplierId
        skuComponentList.forEach { it.addCart(reqData) }
    }

    override fun order(reqData: SkuOrderReqData) {
        reqData.run {
            supplyId = this@SkuGroup2Component.sku?.store?.supplierId
            activeType = this@SkuGroup2Component.sku?.activity?.activeType
            // Only these two page codes are possible here, and htmlPath is always the same.
            pageCode =
                if (this@SkuGroup2Component.sku?.baseInfo?.isNy.box()) "HPC_APP_GENERATE_SKU_SAMPLE" else "HPC_APP_GENERATE_SKU"
            htmlPath = "/create-order.html"
            skuComponentList.forEach { it.order(reqData) }
        }
    }
}
