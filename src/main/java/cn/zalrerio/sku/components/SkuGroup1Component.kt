/*
 * Builds the main SKU selection group: a fixed set of child components looked up by id, plus
 * per-feature rows that are created or reused in skuContainer. skuComponentList holds every child
 * in display order. fillData rebuilds that list, so it must run before refresh, addCart or order.
 * Until then the list is empty and those calls reach no children. Each request method first sets
 * group-level fields from the stored response, then passes the same request object to every child
 * in list order, and finally fills in default quantities the children left null.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.zalrerio.sku.R
import cn.zalrerio.sku.ViewPool

import com.zalrerio.model.detail.sku.SkuAddCartBody
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuAddOrderBody
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData

class SkuGroup1Component @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), SkuComponent {
    /**
     * Rebuilt on every fillData call, holding fixed children, dynamic rows and then more fixed
     * children, so delegation follows display order.
     */
    private val skuComponentList = mutableListOf<SkuComponent>()
    private val skuContainer: LinearLayout
    /**
     * Stored so that addCart and order can read baseInfo after fillData has returned.
     */
    private var sku: SkuRespData? = null

    private val viewPool by lazy { ViewPool() }

    init {
        inflate(context, R.layout.sku_component_group_1, this)
        skuContainer = findViewById(R.id.skuContainer)
    }

    override fun fillData(sku: SkuRespData?) {
        this.sku = sku
        skuComponentList.run {
            clear()
            add(findViewById(R.id.sharePriceComponent))
            add(findViewById(R.id.actTabComponent))
            add(findViewById(R.id.addressComponent))
            add(findViewById(R.id.preSaleComponent))
        }

        // 将从view pool中读取的复用的backup view放回复用池等待将view重新填入
        viewPool.offer(skuContainer, SkuSkuComponent::class.java)
        viewPool.offer(skuContainer, SkuSkuNumComponent::class.java)
        viewPool.offer(skuContainer, SkuStoreComponent::class.java)
        // The container is emptied only after its current rows are offered back, so the loop below
        // can reuse them instead of constructing new views.
        skuContainer.removeAllViews()

        // Null entries are skipped, and isNum picks the row type; a pooled instance is used when
        // poll returns one, otherwise a new view is built. For example, [A(isNum=false), null,
        // B(isNum=true)] adds a SkuSkuComponent for A, then a SkuSkuNumComponent for B, then the
        // store row.
        sku?.skuList?.filterNotNull()?.forEach {
            if (it.isNum) {
                (viewPool.poll(SkuSkuNumComponent::class.java)
                    ?: SkuSkuNumComponent(context)).run {
                    this.skuFeature = it
                    skuContainer.addView(this)
                    skuComponentList.add(this)
                }
            } else {
                (viewPool.poll(SkuSkuComponent::class.java)
                    ?: SkuSkuComponent(context)).run {
                    this.skuFeature = it
                    skuContainer.addView(this)
                    skuComponentList.add(this)
                }
            }
        }
        (viewPool.poll(SkuStoreComponent::class.java)
            ?: SkuStoreComponent(context)).run {
            skuContainer.addView(this)
            skuComponentList.add(this)
        }

        skuComponentList.add(findViewById(R.id.timeDispatchComponent))
        skuComponentList.add(findViewById(R.id.selectedComponent))
        skuComponentList.add(findViewById(R.id.betterComponent))
        // Runs after every skuFeature has been assigned, so each row fills from both its feature
        // and the whole response.
        skuComponentList.forEach { it.fillData(sku) }
    }

    override fun refresh(reqData: SkuReqData) {
        skuComponentList.forEach { it.refresh(reqData) }
        // The default is applied after the children, so num becomes 1 only if no child set it.
        if (reqData.num == null) reqData.num = 1
    }

    override fun addCart(reqData: SkuAddCartReqData) {
        reqData.run {
            supplyId = sku?.baseInfo?.enterSupplierId
            // This replaces any existing skuList with a single body, so children always work on a
            // fresh list.
            skuList = arrayListOf(SkuAddCartBody().apply {
                skuOuterBizId = sku?.baseInfo?.skuOutBizId
            })
            skuComponentList.forEach { it.addCart(reqData) }
            // Any body still lacking itemCount after the children run, including ones they added,
            // gets a count of 1.
            skuList.forEach {
                if (it.itemCount == null) {
                    it.itemCount = 1
                }
            }
        }
    }

    override fun order(reqData: SkuOrderReqData) {
        reqData.run {
            // Inside reqData.run, sku refers to the request's own property, so the component's
            // field needs the this@ qualifier.
            supplyId = this@SkuGroup1Component.sku?.baseInfo?.enterSupplierId

            // itemType 2 sends the SKU inside a list, while every other value, including null,
            // sets the single skuOuterBizId field.
            if (this@SkuGroup1Component.sku?.baseInfo?.itemType != 2){
                skuOuterBizId = this@SkuGroup1Component.sku?.baseInfo?.skuOutBizId
            } else {
                sku = arrayListOf(SkuAddOrderBody().apply {
                    skuOuterBizId = this@SkuGroup1Component.sku?.baseInfo?.skuOutBizId
                })
            }

            //1:采购， 2：生单 ， 3保税库存销售
            pageCode = when (this@SkuGroup1Component.sku?.baseInfo?.itemType) {
                1 -> "HPC_APP_PROXY"
                2 -> "HPC_APP_GENERATE"
                3 -> "HPC_APP_DIRECT"
                else -> null
            }

            // itemType 2 gets no title, and any itemType other than 1, 2 or 3 leaves pageCode,
            // title and htmlPath all null.
            title = when (this@SkuGroup1Component.sku?.baseInfo?.itemType) {
                1 -> "创建订单"
                3 -> "核对信息"
                else -> null
            }

            htmlPath = when (this@SkuGroup1Component.sku?.baseInfo?.itemType) {
                1 -> "/create-check-order.html"
                2 -> "/create-order.html"
                3 -> "/create-bonded-order.html"

                else -> null
            }

            skuComponentList.forEach { it.order(reqData) }
            // Here sku is the request's list, so any entry without a count after the children run
            // defaults to 1.
            sku.forEach {
                if (it.count == null) {
                    it.count = 1
                }
            }
        }
    }
}
