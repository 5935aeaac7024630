/*
 * Shows one selectable feature as a title, a prompt and a row of pooled SkuItemView tags, and
 * checks that feature when a request is built. fillData rebuilds the tags and binds each one to a
 * ClickListener, which edits the response's selectSpu or selectSku list and asks
 * SkuComponent.notify to refresh. refresh, addCart and order later read the same skuFeature and
 * throw SkuComponent.ReqException with the prompt text when the feature is not settled.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalrerio.sku.R
import cn.zalrerio.sku.SkuContract
import cn.zalrerio.sku.ViewPool
import cn.zalrerio.ui.widget.tag.TagLayout
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.ktx.box
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuFeature
import com.zalrerio.model.detail.sku.SkuFeatureDetail
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData
import com.zalrerio.model.detail.sku.SkuSelected

class SkuSkuComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr:
    Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SkuComponent {

    /**
     * Must be set before fillData; while it is null, fillData shows empty text and no tags, and
     * the request methods return without checking.
     */
    var skuFeature: SkuFeature? = null
    private val viewPool by lazy { ViewPool() }
    private val name: TextView
    private val tip: TextView
    private val tagLayout: TagLayout

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.sku_component_sku, this)
        name = findViewById(R.id.name)
        tip = findViewById(R.id.tip)
        tagLayout = findViewById(R.id.tagLayout)
    }

    override fun fillData(sku: SkuRespData?) {
        name.text = ""
        tip.text = ""
        // Current item views go to the pool before removeAllViews detaches them, so the loop below
        // can poll them back and only builds a new SkuItemView when poll returns null.
        viewPool.offer(tagLayout, SkuItemView::class.java)
        tagLayout.removeAllViews()
        name.text = skuFeature?.name
        // The tip shows only when fieldStatus is 4, the same value that makes the request methods
        // throw.
        tip.visibility = if (skuFeature?.fieldStatus == 4) View.VISIBLE else View.GONE
        tip.text = "请选择${skuFeature?.name ?: ""}"
        (skuFeature?.values as? List<*>)?.filterIsInstance<SkuFeatureDetail>()?.forEach { v ->
            val view = viewPool.poll(SkuItemView::class.java) ?: SkuItemView(context)
            view.fillData(v)
            view.setOnClickListener(ClickListener(sku, v))
            tagLayout.addView(view)
        }
    }

    override fun refresh(reqData: SkuReqData) {
        if (skuFeature == null) return
        // The check applies only when both lowestPrice and the feature's isSpu pass box();
        // otherwise refresh accepts the feature as it is.
        if (reqData.lowestPrice.box() && skuFeature?.isSpu.box()) {
            val fieldStatus = skuFeature?.fieldStatus
            if (fieldStatus == 4) throw SkuComponent.ReqException("请选择${skuFeature!!.name}")
        }
    }

    override fun addCart(reqData: SkuAddCartReqData) {
        val feature = skuFeature ?: return
        // Checks run in order: fieldStatus 4 fails first, a values field that is not a list skips
        // all later checks, and with needChecked at least one detail must have detailStatus 1.
        if (feature.fieldStatus == 4) throw SkuComponent.ReqException("请选择${feature.name}")
        val list = (feature.values as? List<*>)?.filterIsInstance<SkuFeatureDetail>()?.toList() ?: return
        if (feature.needChecked.box() && !list.any { it.detailStatus == 1 })
            throw SkuComponent.ReqException("请选择${feature.name}")

        // Only for featureType "5" is a value copied into logisticType, taken from the first
        // detail with detailStatus 1; any later selected details are ignored.
        if (feature.featureType != "5") return
        list.firstOrNull { it.detailStatus == 1 }?.also {
            reqData.logisticType = it.value
        }
    }

    override fun order(reqData: SkuOrderReqData) {
        val feature = skuFeature ?: return
        // Same checks and logisticType copy as addCart, applied to the order request.
        if (feature.fieldStatus == 4) throw SkuComponent.ReqException("请选择${feature.name}")
        val list = (feature.values as? List<*>)?.filterIsInstance<SkuFeatureDetail>()?.toList() ?: return
        if (feature.needChecked.box() && !list.any { it.detailStatus == 1 })
            throw SkuComponent.ReqException("请选择${feature.name}")

        if (feature.featureType != "5") return
        list.firstOrNull { it.detailStatus == 1 }?.also {
            reqData.logisticType = it.value
        }
    }

    /**
     * Built once per item view in fillData, so isSpu and the chosen selection list stay fixed
     * until the next fillData.
     */
    inner class ClickListener(sku: SkuRespData?, private val clickItem: SkuFeatureDetail) :
        View.OnClickListener {
        private val isSpu: Boolean = skuFeature?.isSpu.box()
        val selectedList: ArrayList<SkuSelected>? = if (isSpu) {
            sku?.selectSpu
        } else {
            sku?.selectSku
        }

        override fun onClick(v: View?) {
            PluginAgent.onClick(v)
            var refresh = false
            // Clicking an already selected item does nothing in SPU mode; in SKU mode it
            // deselects. For example, with * marking lastChecked, [A, F*] becomes [A*] after F's
            // selected item is clicked, because no entry is left with lastChecked.
            if (clickItem.detailStatus == 1) {
                if (!isSpu) {
                    remove()
                    refresh = selectedList?.any { it?.lastChecked.box() } ?: false
                    if (!refresh) {
                        selectedList?.lastOrNull()?.lastChecked = true
                    }
                    refresh = true
                }
            } else {
                // Picking another item replaces this feature's entry, so [A*, F] becomes [A, F'*]
                // and only the newest pick carries lastChecked.
                remove()
                selectedList?.forEach { it?.lastChecked = false }
                selectedList?.add(SkuSelected().apply {
                    featureType = skuFeature?.featureType
                    id = skuFeature?.id
                    value = clickItem.value
                    lastChecked = true
                })
                refresh = true
            }
            if (refresh) {
                SkuComponent.notify(this@SkuSkuComponent.context).refresh(SkuReqData().apply {
                    if (isSpu) selectSpu = true
                })
            }
            // Runs after any click on the bondArea feature, even one that sent no refresh.
            if (skuFeature?.id == "bondArea") {
                SkuContract.View.notify(this@SkuSkuComponent.context).collect("SKU_BOND_AREA")
            }
        }

        // Drops the first entry that belongs to this feature from the selection list.
        private fun remove() {
            // A null list makes this a no-op, and null entries are skipped rather than matched.
            val iterator = selectedList?.iterator() ?: return
            while (iterator.hasNext()) {
                val selected = iterator.next() ?: continue
                if (selected.id == skuFeature?.id) {
                    iterator.remove()
                    return
                }
            }
        }
    }
}
