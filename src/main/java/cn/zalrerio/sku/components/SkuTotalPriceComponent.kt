/*
 * A right-aligned text view that shows the selected quantity, the delivery price and the total on
 * one line, and the unit price on a second line. fillData hides it unless baseInfo exists and at
 * least one of the three price values is non-empty. The quantity sums selectedNum over the
 * non-null feature entries. The text is built as HTML and parsed with HtmlCompat.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat

import com.zalrerio.ktx.getDp
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData

/**
 * Shows the selected quantity, delivery price, total price and unit price.
 */
class SkuTotalPriceComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), SkuComponent {

    init {
        getDp(12).toInt().let {
            setPadding(it, it, it, it)
        }
    }

    init {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    init {
        gravity = Gravity.END
    }

    init {
        setLineSpacing(getDp(6), 1.0f)
    }

    override fun addCart(reqData: SkuAddCartReqData) {

    }

    override fun order(reqData: SkuOrderReqData) {
    }

    override fun refresh(reqData: SkuReqData) {
    }

    override fun fillData(sku: SkuRespData?) {
        // The view starts hidden, so both early returns below leave it GONE.
        visibility = View.GONE
        val baseInfo = sku?.baseInfo ?: return
        if (baseInfo.skuTotalPrice?.value.isNullOrEmpty()
            && baseInfo.deliveryPrice?.value.isNullOrEmpty()
            && baseInfo.unitPrice?.value.isNullOrEmpty()
        ) {
            return
        }
        visibility = View.VISIBLE

        // For example, features with selectedNum 2 and 3 plus a null entry give 5; a null feature
        // list gives 0.
        var itemQuantity = 0


        sku.feature?.filterNotNull()?.forEach {
            itemQuantity += it.selectedNum
        }

        val calcNumTxt = "共<font color='#FA3246'>$itemQuantity</font>件"
        // A value of "5.00" becomes "(5.00)"; a null price gives an empty string, which leaves the
        // surrounding spaces in place.
        val deliverTxt = baseInfo.deliveryPrice?.value?.let { "($it)" } ?: ""


        // When the total is missing, the red part shows only "￥".
        val firstLine = "$calcNumTxt  ${deliverTxt}  <font color='#FA3246'>￥${baseInfo.skuTotalPrice?.value ?: ""}</font>"

        // A missing unit price likewise leaves just the label and "￥".
        val secondLine = "折合单价￥${baseInfo.unitPrice?.value ?: ""}"

        // Legacy mode; the font tags colour the count and total, and <br/> breaks the
        // two lines.
        text = HtmlCompat.fromHtml("$firstLine<br/>$secondLine", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
