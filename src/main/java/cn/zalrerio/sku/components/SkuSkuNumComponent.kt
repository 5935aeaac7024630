/*
 * Shows a quantity stepper for one feature and copies its count into refresh, add-to-cart and
 * order requests. fillData resets the stepper to a locked count of 1. When skuFeature's values
 * hold a single SkuFeatureDetail, it then sizes the stepper from the detail's stock and amount,
 * writes each change back to amount and asks SkuComponent.notify to refresh.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalrerio.sku.R
import cn.zalrerio.sku.onCountChanged
import cn.zalrerio.ui.widget.input.YTEditNumView
import com.zalrerio.ktx.box
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuFeature
import com.zalrerio.model.detail.sku.SkuFeatureDetail
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData

class SkuSkuNumComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr:
    Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SkuComponent {

    var skuFeature: SkuFeature? = null
    private val name: TextView
    private val stock: TextView
    private val tips: TextView
    private val input: YTEditNumView

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.sku_component_sku_num, this)
        name = findViewById(R.id.name)
        stock = findViewById(R.id.stock)
        tips = findViewById(R.id.tips)
        input = findViewById(R.id.input)
    }

    override fun fillData(sku: SkuRespData?) {
        // Defaults are applied before the null check, so with no feature the stepper stays locked
        // at 1.
        name.text = ""
        stock.text = ""
        tips.text = ""
        tips.visibility = View.GONE
        input.min = 1
        input.max = 1
        input.stepLength = 1
        input.count = 1
        input.isEditable = false
        val feature = skuFeature ?: return
        name.text = feature.name
        (feature.values as? SkuFeatureDetail)?.apply {
            // Inside apply, stock is the detail's field, hence the qualified name for the
            // TextView; the stock text appears only for a positive stock.
            val t = stock ?: 0
            this@SkuSkuNumComponent.stock.text = if (t > 0) "(库存:$t)" else ""
            tips.text = tip
            tips.visibility = if (tip?.isNotEmpty().box()) View.VISIBLE else View.GONE
        }?.also { detail ->
            input.min = 1
            // Editing is allowed only when stock is above 0; a missing stock gives a max of 1.
            input.isEditable = (detail.stock ?: 0) > 0
            input.max = detail.stock ?: 1
            input.stepLength = 1
            input.count = detail.amount ?: 1
            // Storing the count in amount lets the next fillData restore it instead of resetting
            // to 1.
            input.onCountChanged(1) { _, count, _ ->
                detail.amount = count
                SkuComponent.notify(context).refresh(SkuReqData())
            }
        }
    }

    override fun refresh(reqData: SkuReqData) {
        reqData.num = input.count
    }

    override fun addCart(reqData: SkuAddCartReqData) {
        // Every entry in skuList gets the same count.
        reqData.skuList.forEach { it.itemCount = input.count }
    }

    override fun order(reqData: SkuOrderReqData) {
        reqData.sku.forEach { it.count = input.count }
    }
}
