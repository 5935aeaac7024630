/*
 * Shows one non-batch spec row with its name, price, stock and a stepped quantity input, all bound
 * by fillData. When the spec is not disabled, each count change is written back into the bound
 * SkuFeatureDetail's calStock. It may then swap the shown image through SkuContract.View, and it
 * asks SkuComponent on the same context to refresh. The init block inflates the layout and finds
 * the child views, so it has to finish before fillData uses them.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.zalrerio.sku.R
import cn.zalrerio.sku.SkuContract
import cn.zalrerio.sku.onCountChanged
import cn.zalrerio.ui.widget.input.YTEditNumView
import com.zalrerio.model.detail.sku.SkuFeature
import com.zalrerio.model.detail.sku.SkuFeatureDetail
import com.zalrerio.model.detail.sku.SkuReqData
import com.yt.utils.isNotUseless

/**
 * 无批次规格的名称、价格、库存及数量选择
 */
class SkuNoBatchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val name: TextView
    private val price: TextView
    private val stock: TextView
    private val input: YTEditNumView

    private var feature: SkuFeature? = null
    private var featureDetail: SkuFeatureDetail? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        View.inflate(context, R.layout.sku_component_sku_no_batch, this)
        name = findViewById(R.id.name)
        price = findViewById(R.id.price)
        stock = findViewById(R.id.stock)
        input = findViewById(R.id.input)
    }

    fun fillData(feature: SkuFeature?, featureDetail: SkuFeatureDetail?) {
        this.feature = feature
        this.featureDetail = featureDetail

        // A null detail is treated as enabled.
        val disabled = this.featureDetail?.disabled ?: false

        name.text = this.featureDetail?.name
        price.text = "￥${this.featureDetail?.skuPrice?.value}"
        price.visibility = if (this.featureDetail?.skuPrice?.value.isNotUseless()) View.VISIBLE else View.GONE
        // The label reads stock, while the input's upper bound below comes from realStock; both
        // fall back to 0 when the detail is null.
        val realStock = this.featureDetail?.stock ?: 0
        stock.text = "库存:$realStock"
        if (disabled) {
            input.disableCount()
        } else {
            val min = 0
            // The upper bound is rounded down to a whole multiple of the step. For example,
            // realStock 10 with skuSpecNum 3 gives a max of 9 and steps of 3; realStock 2 with
            // step 3 makes the input not editable.
            val max = this.featureDetail?.realStock ?: 0
            val multi = this.featureDetail?.skuSpecNum ?: 1
            input.apply {
                setMin(min)
                setMax(max / multi * multi)
                setStepLength(multi)
                setEditable(max >= multi)
                // Starts from the count saved earlier on the detail, so binding the same detail
                // again keeps the chosen quantity.
                setCount(this@SkuNoBatchView.featureDetail?.calStock ?: 0)
                onCountChanged(multi) { _, count, _ ->
                    featureDetail?.calStock = count
                    if (!featureDetail?.picUrl.isNullOrEmpty()) {
                        SkuContract.View.notify(this@SkuNoBatchView.context)
                            .changeImage(featureDetail?.picUrl)
                    }
                    // The refresh request carries this spec's skuOutBizId as lastLadder.
                    SkuComponent.notify(this@SkuNoBatchView.context).refresh(SkuReqData().apply {
                        lastLadder = featureDetail?.skuOutBizId
                    })
                }
            }
        }

        // Disabled rows use light gray for both name and price; enabled rows use a dark name and a
        // mid-gray price.
        name.setTextColor(
            ContextCompat.getColor(
                context,
                if (disabled) R.color.gray_e0e0e0 else R.color.gray_333333
            )
        )
        price.setTextColor(
            if (disabled) ContextCompat.getColor(context, R.color.gray_e0e0e0)
            else Color.parseColor("#ABABAB")
        )
    }
}
