/*
 * A white horizontal row, centred vertically, that holds the inflated time-dispatch layout. Its
 * only logic is in fillData, which shows the row when expected delivery is supported. The cart,
 * order and refresh hooks do nothing.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import cn.zalrerio.sku.R

import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData

/**
 * Time dispatch component, shown only when expected delivery is supported.
 */
class SkuTimeDispatchComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
), SkuComponent {
    init {
        orientation = HORIZONTAL
        setBackgroundColor(Color.WHITE)
        gravity = Gravity.CENTER_VERTICAL
        // Passing this as the root attaches the inflated views as children of this row.
        inflate(context, R.layout.sku_component_time_dispatch, this)
    }

    override fun addCart(reqData: SkuAddCartReqData) {

    }

    override fun order(reqData: SkuOrderReqData) {

    }

    override fun refresh(reqData: SkuReqData) {

    }

    override fun fillData(sku: SkuRespData?) {
        // Only the exact value 1 shows the row; a null sku, a null baseInfo or any other value
        // hides it.
        visibility = if (sku?.baseInfo?.isSupportExpectDelivery == 1) View.VISIBLE else View.GONE


    }
}
