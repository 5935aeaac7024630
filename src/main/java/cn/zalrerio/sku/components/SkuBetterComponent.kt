/*
 * A white, elevated card that offers a recommended alternative to the user's current SKU choice.
 * It keeps its own BetterSku across fillData calls and syncs the show flag and action with each
 * response. It renders the current and recommended choices, highlighting the recommended items
 * that differ. The "goon" button sends an add-cart or order request based on the stored action.
 * The "change" button copies the recommended features into the response's selection and requests a
 * refresh. Both buttons log an event and hide the card.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import cn.zalrerio.sku.R
import cn.zalrerio.sku.SkuContract
import com.zalrerio.ktx.box
import com.zalrerio.ktx.click
import com.zalrerio.model.detail.sku.BetterSku
import com.zalrerio.model.detail.sku.Sku
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData

class SkuBetterComponent : LinearLayout, SkuComponent {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Property initializers and init blocks run in source order, so inflation must happen here
     * before the findViewById fields below, or those lookups would find nothing.
     */
    init {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(0xFFFFFFFF.toInt())
        View.inflate(context, R.layout.sku_component_sku_better, this)
    }

    private val betterSku: BetterSku = BetterSku()
    private val title: TextView = findViewById(R.id.title)
    private val choose: TextView = findViewById(R.id.choose)
    private val recommend: TextView = findViewById(R.id.recommend)
    private val goon: TextView = findViewById(R.id.goon)
    private val change: TextView = findViewById(R.id.change)

    init {
        ViewCompat.setElevation(this, 6f)
    }

    override fun fillData(sku: SkuRespData?) {
        betterSku.merge(sku?.betterSku)

        // When the incoming flag boxes to true, the response's show and action replace the local
        // ones; otherwise the local values are written back into the response.
        if (sku?.betterSku?.show.box()) {
            betterSku.show = sku?.betterSku?.show ?: false
            betterSku.action = sku?.betterSku?.action
        } else {
            sku?.betterSku?.show = betterSku.show
            sku?.betterSku?.action = betterSku.action
        }

        title.text = betterSku.firstLineText
        choose.text = "您的选择:${betterSku.current?.joinTo(StringBuilder()," ")}"
        recommend.text = recommendStr()
        // Both conditions are needed: a shown recommendation with no features stays hidden.
        visibility = if (betterSku.show && !betterSku.betterFeatureList.isNullOrEmpty()) View.VISIBLE else View.GONE

        // Listeners are reinstalled on every fillData, so they act on the latest sku.
        goon.click {
            if (Sku.Action.ADD_TO_CART == betterSku.action) {
                SkuComponent.notify(context).addCart(SkuAddCartReqData())
            }
            // BUY and BUY_SELF both lead to the same order request.
            if (Sku.Action.BUY == betterSku.action || Sku.Action.BUY_SELF == betterSku.action) {
                SkuComponent.notify(context).order(SkuOrderReqData())
            }
            SkuContract.View.notify(context).collect("BETTER_GOON")

            hide(sku)
        }

        change.click {
            // A new list is built, but its elements are shared with betterFeatureList, so the
            // lastChecked reset below also changes those items.
            sku?.selectSku = betterSku.betterFeatureList?.let { ArrayList(it) }
            sku?.selectSku?.forEach {
                if (it != null) {
                    it.lastChecked = false
                }
            }
            SkuComponent.notify(context).refresh(SkuReqData())
            SkuContract.View.notify(context).collect("BETTER_CHANGE")

            hide(sku)
        }
    }

    private fun recommendStr(): Spanned {
        var str = StringBuilder("推荐给您:")

        betterSku.recommend?.forEachIndexed { index, s1 ->
            var s = s1
            // Example: current [红, M] and recommend [红, L] give "推荐给您:红 L", with L in red.
            if (index > 0) {
                str.append(" ")
            }

            // Items that differ from the current selection (or have no counterpart) are highlighted
            try {
                // A null current list or an index past its end also ends up in the catch, so such
                // items are highlighted too.
                if (betterSku.current?.get(index) != s1) throw Exception()
            } catch (e: Exception) {
                s = "<font color='#FA3246'>$s</font>"
            }
            str.append(s)
        }

        return HtmlCompat.fromHtml(str.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun refresh(reqData: SkuReqData) {
        //nothing
    }

    override fun addCart(reqData: SkuAddCartReqData) {
        //nothing
    }

    override fun order(reqData: SkuOrderReqData) {
        //nothing
    }

    /**
     * Clearing both the local copy and the response keeps the card from reappearing on the next
     * fillData with stale values.
     */
    fun hide(sku: SkuRespData?) {
        this@SkuBetterComponent.visibility = View.GONE

        betterSku.show = false
        betterSku.action = null

        sku?.betterSku?.show = false
        sku?.betterSku?.action = null
    }
}
