/*
 * Shows the pre-sale date as a centered red-on-pale-red text banner, and hides the banner when
 * there is no usable date. As a SkuComponent it only reacts to fillData; refresh, addCart and
 * order leave the given request data untouched.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cn.zalrerio.sku.R
import com.zalrerio.ktx.getDp
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData
import com.yt.utils.isNotUseless

/**
 * 预售
 */
class SkuPreSaleComponent @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), SkuComponent {

    init {
        setBackgroundColor(Color.parseColor("#FEF6F4"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        setTextColor(ContextCompat.getColor(context, R.color.red_ed3a4a))
        gravity = Gravity.CENTER
        // Uses 4 dp of padding on every side, converted to whole pixels.
        val padding = 4.getDp().toInt()
        setPadding(padding, padding, padding, padding)
    }

    override fun fillData(sku: SkuRespData?) {
        val baseInfo = sku?.baseInfo
        // Visibility follows isNotUseless on preSaleDate, so the text set next is shown only when
        // that check passes.
        visibility = if (baseInfo?.preSaleDate.isNotUseless()) View.VISIBLE else View.GONE
        text = baseInfo?.preSaleDate
    }

    override fun refresh(reqData: SkuReqData) {
    }

    override fun addCart(reqData: SkuAddCartReqData) {
    }

    override fun order(reqData: SkuOrderReqData) {
    }
}
