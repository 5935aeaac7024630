/*
 * Shows a tinted bar only when the SKU action is BUY_SELF. Tapping it opens the change-price route
 * for the item. fillData sets the visibility and installs the click handler, which also reports a
 * CHANGE_PRICE event through SkuContract.View. refresh, addCart and order leave their requests
 * unchanged.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import cn.zalrerio.sku.R
import cn.zalrerio.sku.SkuContract
import com.zalrerio.ktx.click
import com.zalrerio.ktx.dp
import com.zalrerio.model.detail.sku.Sku
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData
import com.zalrerio.nav.Nav

class SkuSharePriceComponent @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), SkuComponent {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.sku_component_share_price, this)
        setBackgroundColor(Color.parseColor("#fef6f4"))
        // The same 12dp value pads all four sides, not only the top.
        val topPadding = 12.dp.toInt()
        setPadding(topPadding, topPadding, topPadding, topPadding)
    }

    override fun fillData(sku: SkuRespData?) {
        visibility = if (Sku.Action.BUY_SELF == sku?.action) View.VISIBLE else View.GONE
        // The handler uses the sku passed to this call. A tap does nothing when itemId is null,
        // and the event is reported only after navigation is requested.
        click {
            val itemId = sku?.baseInfo?.itemId
            if (itemId != null) {
                Nav.from(context).to("hipacapp://mall/ChangePrice?itemId=$itemId&sourceFrom=2")
                SkuContract.View.notify(context).collect("CHANGE_PRICE")
            }
        }
    }


    /**
     * This bar adds nothing to refresh, cart or order requests.
     */
    override fun refresh(reqData: SkuReqData) {

    }

    override fun addCart(reqData: SkuAddCartReqData) {

    }

    override fun order(reqData: SkuOrderReqData) {
    }
}
