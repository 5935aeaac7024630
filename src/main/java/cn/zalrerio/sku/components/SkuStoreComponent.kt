/*
 * A text view that shows the SKU's stock text and supplier, and opens the supplier's URL when
 * tapped. Each fillData call rebuilds the text from the response, and the view hides itself when
 * there is neither stock text nor a store. The cart, order and refresh hooks do nothing, so
 * fillData is the only input. The init blocks set 12sp gray text, 6dp extra line spacing and 12dp
 * padding on every side.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import cn.zalrerio.sku.R

import com.zalrerio.ktx.click
import com.zalrerio.ktx.getDp
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData
import com.zalrerio.model.detail.sku.SkuStore
import com.zalrerio.nav.Nav

/**
 * Sku store component: shows stock text and the supplying store.
 */
class SkuStoreComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), SkuComponent {
    init {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(
            ContextCompat.getColor(
                context, R.color.gray_999999
            )
        )
    }

    init {
        setLineSpacing(getDp(6), 1.0f)
        getDp(12).toInt().let {
            setPadding(it, it, it, it)
        }
    }

    /**
     * Replaced on every fillData call, with null too when the response has no store.
     */
    private var store: SkuStore? = null

    override fun addCart(reqData: SkuAddCartReqData) {

    }

    override fun order(reqData: SkuOrderReqData) {

    }

    override fun refresh(reqData: SkuReqData) {

    }

    override fun fillData(sku: SkuRespData?) {
        // The rest of the method only appends, so without this reset repeated fills would pile
        // text onto the old content.
        text = ""
        store = sku?.store
        val baseInfo = sku?.baseInfo
        val stockStr = baseInfo?.stockStr

        // The view stays visible when a store exists even if its supplierNo is empty, so only the
        // label and note may show.
        visibility = if (stockStr.isNullOrEmpty() && store == null) View.GONE else View.VISIBLE

        val name = store?.supplierNo ?: ""
        val url = store?.supplierUrl
        if (!stockStr.isNullOrEmpty()) {
            append("$stockStr\n\n")
        }
        if (name.isNotEmpty()) {
            append("店铺商家:$name")
        }

        // With no supplier name but a non-empty skuOutBizId, the label is shown without a name.
        if (name.isEmpty() && !baseInfo?.skuOutBizId.isNullOrEmpty()) {
            append("店铺商家")
        }

        // This note is appended in every case, even when the view has just been set to GONE.
        append("\n注：编辑收货信息后，可能会由不同商家发货")

        // The handler is set again on each fill and keeps this call's url, so a null or empty url
        // makes a tap do nothing.
        click {
            if (url.isNullOrEmpty()) return@click
            Nav.from(context).to(url)
        }
    }
}
