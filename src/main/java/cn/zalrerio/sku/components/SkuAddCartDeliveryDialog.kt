/*
 * Bottom sheet that explains delivery terms, where OK dismisses the sheet and then runs the
 * callback. The text is chosen by deliveryType "3" (pickup) and by logisticPayType 2 (freight paid
 * on delivery). When both match, the freight text wins because it is set last.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import cn.zalrerio.sku.R

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalrerio.ktx.click
import com.zalrerio.model.detail.sku.SkuBaseInfo

class SkuAddCartDeliveryDialog(
    context: Context, deliveryType: String?, baseInfo: SkuBaseInfo?, callback: () -> Unit
) : BottomSheetDialog(context) {

    init {
        setContentView(R.layout.sku_dialog_cart_delivery)

        val title = findViewById<TextView>(R.id.title)
        val desc = findViewById<TextView>(R.id.desc)
        findViewById<View>(R.id.ok)?.click {
            dismiss()
            callback()
        }

        if (deliveryType == "3") {
            title?.text = "此订单为自提订单"
            desc?.text = "需至自提点提货，请留意电话或短信内容。"
        }

        if (baseInfo?.logisticPayType == 2) {
            title?.text = "此单运费为到付"
            // A null delivery price shows ¥ with no amount, because orEmpty turns it into an empty
            // string.
            desc?.text = HtmlCompat.fromHtml(
                "提货时付给承运商运费约:<font color='#FA3246'>¥${baseInfo?.deliveryPrice?.value.orEmpty()}</font>(具体金额以实际运费为准)",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
    }
}
