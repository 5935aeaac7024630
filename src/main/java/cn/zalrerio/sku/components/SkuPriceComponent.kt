/*
 * Rebuilds the price area as a vertical list of rows on every fillData call. A large PriceView
 * holds the main price, followed by small text rows for the line, delivery, tax and unit prices,
 * an info string and a production date. Rows are added in that fixed order, and the delivery and
 * unit price rows appear only when hasBatch is true. Text rows pass through process, which turns
 * "｜"-separated segments into HTML and colors purchase-limit segments red. The request hooks leave
 * their data untouched.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.zalrerio.sku.R
import cn.zalrerio.ui.widget.price.PriceView
import com.zalrerio.ktx.getDp
import com.zalrerio.ktx.toHtml
import com.zalrerio.model.TypeValue
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData

/**
 * 价格区域的相关信息
 */
class SkuPriceComponent @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SkuComponent {

    init {
        orientation = VERTICAL
    }

    override fun fillData(sku: SkuRespData?) {
        // Clears the previous rows first so repeated calls do not stack them; a null response or
        // baseInfo leaves the area empty.
        removeAllViews()
        val baseInfo = sku?.baseInfo ?: return
        baseInfo.price?.let { addPrice(it) }
        baseInfo.linePrice?.let { addOtherPrice(it.value, true) }
        if (baseInfo.hasBatch)
            baseInfo.deliveryPrice?.let { addOtherPrice(it.value) }
        baseInfo.taxPrice?.let { addOtherPrice(it.value) }
        if (baseInfo.hasBatch)
            baseInfo.unitPrice?.let { addOtherPrice(it.value) }
        baseInfo.infoStr?.let { addOtherPrice(it) }
        baseInfo.productionDate?.let { addOtherPrice("生产日期:${it}", color = Color.parseColor("#FF6600")) }
    }

    private fun addPrice(typeValue: TypeValue) {
        PriceView(context).apply {
            setSmallSize(12.getDp())
            setBigSize(18.getDp())
            setColor(ContextCompat.getColor(context, R.color.red_fa3246))
            setBold(1)
            setPrice(typeValue.type, typeValue.value)
            this@SkuPriceComponent.addView(this)
        }
    }

    /**
     * A null or blank msg still adds a row, with null text but the same 6 dp top margin.
     */
    private fun addOtherPrice(msg: String?, crossLine: Boolean = false, color: Int = ContextCompat.getColor(context, R.color.gray_999999)) {
        TextView(context).apply {
            includeFontPadding = false
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(color)
            text = process(msg)
            // Only the line price row sets this, adding strike-through to the existing paint
            // flags.
            if (crossLine) {
                paint.flags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            this@SkuPriceComponent.addView(this, params())
        }
    }

    /**
     * Trims the text, splits it on the full-width bar and joins the pieces again with that bar.
     * Any piece whose trimmed text starts with 限购 is wrapped in a red font tag, and the result is
     * parsed as HTML. For example, "满99减10｜限购2件" becomes "满99减10｜<font
     * color='#FA3246'>限购2件</font>". Null, empty or blank input yields null.
     */
    private fun process(msg: String?): CharSequence? {
        if (msg.isNullOrEmpty() || msg.trim().isEmpty())
            return null
        val textList = msg.trim().split("｜")
        if (textList.isEmpty())
            return null
        val text = StringBuilder()
        textList.forEachIndexed { index, it ->
            if (index > 0)
                text.append("｜")
            when (it.trim().startsWith("限购")) {
                true -> {
                    text.append("<font color='#FA3246'>${it}</font>")
                }
                else -> {
                    text.append(it)
                }
            }
        }
        return text.toString().toHtml()
    }

    /**
     * Each text row wraps its content and sits 6 dp below the row above it.
     */
    private fun params(): LinearLayout.LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = 6.getDp().toInt()
        }
    }

    override fun refresh(reqData: SkuReqData) {
    }

    override fun addCart(reqData: SkuAddCartReqData) {
    }

    override fun order(reqData: SkuOrderReqData) {
    }
}
