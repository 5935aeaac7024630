/*
 * Shows the currently selected spec values as tags next to the warehouse area text, and copies
 * that selection into SKU refresh requests. fillData rebuilds the tags from a SkuRespData, reusing
 * item views through viewPool. It gives each tag a ClickListener that holds the response's own
 * selectSku list. A click edits that list in place, then fires refresh with a new SkuReqData
 * through SkuComponent.notify. refresh copies the current selection, or selectSpu, into the
 * request.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalrerio.sku.R
import cn.zalrerio.sku.ViewPool
import cn.zalrerio.ui.widget.tag.TagLayout
import com.zalrerio.ktx.box
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData
import com.zalrerio.model.detail.sku.SkuSelected

class SkuSelectedComponent @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SkuComponent {

    /**
     * Created on first use in fillData; keeps detached tag views between rebuilds.
     */
    private val viewPool by lazy { ViewPool() }

    /**
     * Last response given to fillData. refresh reads selectSpu, selectSku and feature from it, so
     * it contributes nothing until fillData has run.
     */
    private var sku: SkuRespData? = null
    private val text: TextView
    private val tagLayout: TagLayout

    init {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.sku_component_selected, this)
        setBackgroundColor(Color.parseColor("#FFF3F0"))
        text = findViewById(R.id.text)
        tagLayout = findViewById(R.id.tagLayout)
    }

    override fun fillData(sku: SkuRespData?) {
        this.sku = sku
        val selectSku = sku?.selectSku

        visibility = if (selectSku.isNullOrEmpty()) View.GONE else View.VISIBLE
        val warehouseArea = sku?.baseInfo?.warehouseArea
        text.text = warehouseArea

        // Hands tagLayout to the pool, keyed by the item view class, before clearing it, so poll
        // below can return earlier views instead of building new ones.
        viewPool.offer(tagLayout, SkuSelectedItemView::class.java)
        tagLayout.removeAllViews()
        selectSku?.filterNotNull()?.forEach { it ->
            val child: SkuSelectedItemView = viewPool.poll(SkuSelectedItemView::class.java) ?: SkuSelectedItemView(context)
            child.fillData(it)
            // Every listener shares the same selectSku list as sku, so a click changes the data
            // that refresh later reads.
            child.setOnClickListener(ClickListener(selectSku, it))
            tagLayout.addView(child)
        }
    }

    override fun refresh(reqData: SkuReqData) {
        val selectSku = if (reqData.selectSpu.box()) {
            sku?.selectSpu
        } else {
            val selectSku = sku?.selectSku
            if (reqData.lowestPrice.box()) {
                // count of features that are not quantity features
                val featureNum = sku?.feature?.filter { !it?.isNum.box() }?.size
                // With lowestPrice set, a selection covering every non-quantity feature is
                // dropped. For example, 3 such features and 3 selected gives null, so the request
                // keeps its own selectSku; 2 selected are passed on.
                if (featureNum == selectSku?.size)
                    null
                else
                    selectSku
            } else {
                selectSku
            }
        }
        // Null or empty leaves reqData.selectSku untouched.
        if (selectSku.isNullOrEmpty()) return
        // Copies the list, so later clicks that edit the shared list do not change a request
        // already built.
        reqData.selectSku = ArrayList(selectSku)
    }

    override fun addCart(reqData: SkuAddCartReqData) {
    }

    override fun order(reqData: SkuOrderReqData) {

    }


    inner class ClickListener(val selectSku: ArrayList<SkuSelected>, private val clickItem: SkuSelected) : View.OnClickListener {
        override fun onClick(v: View?) {
            var needSetLastChecked = false
            val iterator = selectSku.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item == null) continue

                // 点击的条目要移除
                if (item.id == clickItem.id) {
                    // Removing through the iterator avoids a concurrent-modification error, and it
                    // edits the list held by sku and by every sibling listener.
                    iterator.remove()
                    continue
                }

                // 判断是否设置了 LastChecked
                needSetLastChecked = needSetLastChecked or item.lastChecked.box()

            }

            // Keeps one remaining item flagged. For example, with [A, B*], clicking B leaves [A]
            // with no flag, so A becomes lastChecked; clicking A leaves B* as it is. An emptied
            // list sets nothing.
            if (!needSetLastChecked) {
                val lastSelectedSku = selectSku.lastOrNull()
                lastSelectedSku?.lastChecked = true
            }

            // The request starts empty; this method does not rebuild the tags itself.
            SkuComponent.notify(context).refresh(SkuReqData())
        }


    }
}
