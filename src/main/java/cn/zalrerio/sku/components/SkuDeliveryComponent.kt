/*
 * Lays out a wrapping row with a label and one selectable chip per delivery option from the SKU
 * response. fillData recycles old children through a ViewPool, rebuilds the row and keeps the
 * option list. A tapped chip moves the checked flag and calls refresh through SkuComponent.notify.
 * refresh, addCart and order then copy the checked option's value into the request, so fillData
 * must run first or none is found.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import cn.zalrerio.sku.R
import cn.zalrerio.sku.ViewPool
import cn.zalrerio.ui.widget.tag.TagLayout

import com.zalrerio.ktx.click
import com.zalrerio.ktx.dp
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuLogistic
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData

class SkuDeliveryComponent : TagLayout, SkuComponent {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // 12dp serves as both the gap between chips and the left and right padding. Rows are 6dp
        // apart, with 10dp top and bottom padding.
        val h = 12.dp.toInt()
        val v = 10.dp.toInt()
        setHorizontalSpace(h)
        setVerticalSpace(6.dp.toInt())
        setPadding(h, v, h, v)
    }

    private val viewPool: ViewPool by lazy { ViewPool() }

    /**
     * This is the response's own list, so the checked flags set by taps live in those response
     * objects.
     */
    private var logisticList: List<SkuLogistic?>? = null

    override fun fillData(sku: SkuRespData?) {
        // The current label and chips are offered to the pool before removal, so the polls below
        // can reuse them instead of building new views.
        viewPool.offer(this, DeliveryText::class.java)
        viewPool.offer(this, SkuDeliveryItemView::class.java)
        removeAllViews()

        var v = viewPool.poll(DeliveryText::class.java)
        if (v == null) {
            v = DeliveryText(context)
        }
        addView(v)

        // A null response clears the list and leaves only the label, so addCart and order will
        // then throw.
        logisticList = sku?.logisticList
        logisticList?.filterNotNull()?.forEach { item ->
            var child = viewPool.poll(SkuDeliveryItemView::class.java)
            if (child == null) {
                child = SkuDeliveryItemView(context)
            }
            child.fillData(item)
            child.click {
                // move the selection to the tapped option and ask the components to refresh
                logisticList?.firstOrNull { it?.checked == true }?.checked = false
                item.checked = true
                // The handler only changes flags and never repaints chips; their colors change
                // only when fillData runs again. If several entries were checked, only the first
                // is cleared.
                SkuComponent.notify(context).refresh(SkuReqData())
            }
            addView(child)
        }
    }

    override fun refresh(reqData: SkuReqData) {
        // Time-over refreshes leave logisticType as it was.
        if (reqData.refreshForTimeOver) return
        val logistic = logisticList ?: return
        val set = logistic.firstOrNull { it?.checked == true }
        set?.also {
            // The string value is parsed to Int: "3" gives 3, while a null or non-numeric value
            // sets null.
            reqData.logisticType = try {
                it.value?.toInt()
            } catch (e: Exception) {
                null
            }
        }
    }

    override fun addCart(reqData: SkuAddCartReqData) {
        val logistic = logisticList?.firstOrNull { it?.checked == true }
        logistic?.also {
            // Unlike refresh, the raw string is passed unparsed. The return leaves addCart from
            // inside the inline also block, skipping the throw.
            reqData.logisticType = it.value
            return
        }
        // Thrown when the list is null, empty or has no checked entry.
        throw SkuComponent.ReqException("请选择配送方式")
    }

    override fun order(reqData: SkuOrderReqData) {
        val logistic = logisticList?.firstOrNull { it?.checked == true }
        logistic?.also {
            reqData.logisticType = it.value
            return
        }
        throw SkuComponent.ReqException("请选择配送方式")
    }

    class DeliveryText(context: Context) :
        AppCompatTextView(context) {

        init {
            text = "配送方式"
            setTextColor(ContextCompat.getColor(context, R.color.gray_666666))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        }
    }
}
