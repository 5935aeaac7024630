/*
 * Shows one tab per SKU feature, each with a red badge holding its selected count, and under the
 * tab strip a list of SkuNoBatchView rows for the selected tab's details. fillData keeps the
 * response and either rebuilds the tabs or reuses them. It then renders the selected tab through
 * TabCallback, which also renders rows when the user switches tabs. refresh, addCart and order
 * read the same stored response and append one entry per detail with positive calStock to the
 * given request object.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import cn.zalrerio.sku.R
import cn.zalrerio.sku.SkuContract
import cn.zalrerio.sku.ViewPool
import cn.zalrerio.sku.widget.ScrollStateTabLayout
import cn.zalrerio.sku.widget.StepControlTabLayout

import com.google.android.material.tabs.TabLayout
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.model.detail.sku.SkuAddCartBody
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuAddOrderBody
import com.zalrerio.model.detail.sku.SkuFeature
import com.zalrerio.model.detail.sku.SkuFeatureDetail
import com.zalrerio.model.detail.sku.SkuLadderForm
import com.zalrerio.model.detail.sku.SkuLadderFormValue
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData

class SkuNoBatchTabComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SkuComponent {

    private val stepControlTabLayout: StepControlTabLayout
    private val skuContainer: LinearLayout

    /**
     * Set by fillData; read by refresh, addCart, order and by the callback's image fallback.
     */
    private var sku: SkuRespData? = null

    /**
     * A single instance, so the remove and add calls in fillData act on the same listener.
     */
    private val tabCallback: TabCallback by lazy {
        TabCallback()
    }

    /**
     * Rows go into this pool in fillData and are polled back in fillNoBatchView before new rows
     * are created.
     */
    private val viewPool: ViewPool by lazy {
        ViewPool()
    }

    init {
        orientation = VERTICAL
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.divider_horizontal_height_1)
        showDividers = SHOW_DIVIDER_MIDDLE
        inflate(context, R.layout.sku_component_no_batch_tab, this)
        stepControlTabLayout = findViewById(R.id.stepControlTabLayout)
        skuContainer = findViewById(R.id.skuContainer)
    }

    override fun fillData(sku: SkuRespData?) {
        this.sku = sku
        val tabLayout = stepControlTabLayout.tabLayout
        // The listener stays detached while tabs are removed, added or retagged, so selection
        // changes during the rebuild do not render rows or change the image.
        tabLayout.removeOnTabSelectedListener(tabCallback)

        this.clipTabs(tabLayout)
        // The current rows are offered to the pool before the container is emptied, so the next
        // render can reuse them.
        viewPool.offer(skuContainer, SkuNoBatchView::class.java)
        skuContainer.removeAllViews()
        val skuList = sku?.skuList ?: arrayListOf()
        // The empty path also re-attaches the listener, so it is attached on every exit from this
        // method.
        if (skuList.isEmpty()) {
            tabLayout.removeAllTabs()
            tabLayout.addOnTabSelectedListener(tabCallback)
            stepControlTabLayout.visibility = GONE
            return
        }

        val nonNullSkuList = skuList.filterNotNull()
        // Tabs are kept when their count matches and each tag equals the feature at the same
        // index. For example, three equal features and three tabs means only tags and badges
        // change, and the current selection stays.
        val needRefresh = needRefresh(nonNullSkuList, tabLayout)
        if (needRefresh) {
            tabLayout.removeAllTabs()
        }
        nonNullSkuList.forEachIndexed { index, skuFeature ->
            val tab = if (needRefresh) {
                tabLayout.newTab()
                    .setText(processText(skuFeature.name))
                    .also {
                        tabLayout.addTab(it)
                    }
            } else {
                tabLayout.getTabAt(index)
            }
            tab?.apply {
                // The tag is replaced even on reused tabs, so the callback reads the current
                // feature object.
                tag = skuFeature
            }
            tab?.orCreateBadge?.apply {
                backgroundColor = ContextCompat.getColor(context, R.color.red_fa3246)
                badgeTextColor = Color.WHITE
                // With three characters the badge shows numbers up to 99; larger counts display as
                // "99+".
                maxCharacterCount = 3
                number = skuFeature.selectedNum
                // A count of zero or less hides the badge instead of showing 0.
                isVisible = skuFeature.selectedNum > 0
            }
        }

        // Rendered directly because the listener is detached. With no selection,
        // selectedTabPosition is -1, getTabAt returns null and the container is only cleared.
        tabCallback.fillNoBatchView(tabLayout.getTabAt(tabLayout.selectedTabPosition))
        tabLayout.addOnTabSelectedListener(tabCallback)

        // The strip is hidden when there is one feature with no name.
        val isShow = skuList.size > 1 || !skuList[0]?.name.isNullOrEmpty()
        stepControlTabLayout.visibility = if (isShow) VISIBLE else GONE
    }

    // Names longer than 7 characters are split over two lines.
    private fun processText(name: String?): CharSequence? {
        // Null or empty names give a tab with no text.
        if (name.isNullOrEmpty()) {
            return null
        }
        if (name.length <= 7) {
            return name
        }
        // For example, "ABCDEFGHIJ" becomes "ABCDEFG" and "HIJ" on a second line.
        val sub1 = name.substring(0, 7)
        val sub2 = name.substring(7)
        return sub1 + "\n" + sub2
    }

    private fun needRefresh(
        nonNullSkuList: List<SkuFeature>, tabLayout: ScrollStateTabLayout
    ): Boolean {
        if (nonNullSkuList.size != tabLayout.tabCount) {
            return true
        }
        var result = false
        nonNullSkuList.forEachIndexed { index, skuFeature ->
            val tabAt = tabLayout.getTabAt(index)
            // Tags are compared with equals, so an equal but distinct feature object still counts
            // as unchanged.
            if (tabAt === null || tabAt.tag !is SkuFeature || tabAt.tag != skuFeature) {
                result = true
                // The label only skips to the next element; once result is true nothing sets it
                // back.
                return@forEachIndexed
            }
        }
        return result
    }

    // Disables clipping recursively so the tab badges can draw outside their bounds.
    private fun clipTabs(viewGroup: ViewGroup) {
        viewGroup.clipChildren = false
        viewGroup.clipToPadding = false
        for (i in 0 until viewGroup.childCount) {
            val childAt = viewGroup.getChildAt(i)
            if (childAt is ViewGroup) {
                // Recurses into nested groups so clipping is disabled at every depth of the
                // hierarchy.
                clipTabs(childAt)
            }
        }
    }

    override fun refresh(reqData: SkuReqData) {
        // Requests raised for a timeout leave the ladder data untouched.
        if (reqData.refreshForTimeOver) {
            return
        }

        val skuList = sku?.skuList ?: return
        if (skuList.isEmpty()) {
            return
        }
        val ladderList: ArrayList<SkuLadderForm> = reqData.ladderForm ?: arrayListOf()
        // Written back so the forms added below appear in the request even when it had none.
        reqData.ladderForm = ladderList
        skuList.filterNotNull().forEach { skuFeature: SkuFeature? ->
            val ladderFormValues = arrayListOf<SkuLadderFormValue>()
            val skuFeatureValues = skuFeature?.values as? List<*>
            skuFeatureValues
                ?.filterNotNull()
                ?.filterIsInstance(SkuFeatureDetail::class.java)
                ?.filter { detail -> (detail.calStock ?: 0) > 0 }
                ?.forEach { detail: SkuFeatureDetail? ->
                    ladderFormValues.add(SkuLadderFormValue().apply {
                        calStock = detail?.calStock
                        skuOutBizId = detail?.skuOutBizId
                        // Only the detail whose id matches lastLadder is marked checked.
                        checked = detail?.skuOutBizId == reqData.lastLadder
                    })
                }
            // A feature with no stocked details adds no form.
            if (ladderFormValues.isNotEmpty()) {
                ladderList.add(SkuLadderForm().apply {
                    name = skuFeature?.name
                    values = ladderFormValues
                })
            }
        }

    }

    override fun addCart(reqData: SkuAddCartReqData) {
        val skuList = sku?.skuList ?: return
        if (skuList.isEmpty()) {
            return
        }
        skuList.filterNotNull().forEach { skuFeature: SkuFeature? ->
            val skuFeatureValues: List<*> = skuFeature?.values as? List<*> ?: return@forEach
            skuFeatureValues.filterNotNull()
                .filterIsInstance(SkuFeatureDetail::class.java)
                .filter { detail -> (detail.calStock ?: 0) > 0 }
                .forEach { detail ->
                    reqData.skuList.add(SkuAddCartBody().apply {
                        skuOuterBizId = detail.skuOutBizId
                        // The stocked amount is sent as the cart count, one body per detail with
                        // calStock above zero.
                        itemCount = detail.calStock
                    })
                }
        }
    }

    override fun order(reqData: SkuOrderReqData) {
        val skuList = sku?.skuList ?: return
        if (skuList.isEmpty()) {
            return
        }
        skuList.filterNotNull().forEach { skuFeature: SkuFeature? ->
            val skuFeatureValues: List<*> = skuFeature?.values as? List<*> ?: return@forEach
            skuFeatureValues.filterNotNull()
                .filterIsInstance(SkuFeatureDetail::class.java)
                .filter { detail -> (detail.calStock ?: 0) > 0 }
                .forEach { detail ->
                    reqData.sku.add(SkuAddOrderBody().apply {
                        // Built the same way as the cart bodies in addCart, but added to the
                        // order's sku list.
                        skuOuterBizId = detail.skuOutBizId
                        count = detail.calStock
                    })
                }
        }
    }

    /**
     * Inner class, so it uses the component's container, pool, stored response and context.
     */
    inner class TabCallback : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab?) {
            // The selection is reported to PluginAgent before any rendering.
            PluginAgent.onTabSelected(tab)
            fillNoBatchView(tab)
            val any: Any? = tab?.tag
            val skuFeature = any as? SkuFeature
            if (skuFeature != null) {
                // Uses the feature's picture, or the base info picture when the feature's picture
                // is null or empty.
                SkuContract.View.notify(context).changeImage(
                    skuFeature.skuPic.takeIf { !it.isNullOrEmpty() } ?: sku?.baseInfo?.skuPic)
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        fun fillNoBatchView(tab: TabLayout.Tab?) {
            // Cleared first, so a tab that is null, untagged or lacks a List of values leaves the
            // container empty.
            skuContainer.removeAllViews()
            val any: Any? = tab?.tag ?: return
            val skuFeature = any as? SkuFeature ?: return
            val skuFeatureValues: List<*> = skuFeature.values as? List<*> ?: return
            skuFeatureValues
                .filterNotNull()
                .forEach { skuFeatureValue ->
                    if (skuFeatureValue is SkuFeatureDetail) {
                        (viewPool.poll(SkuNoBatchView::class.java)
                            ?: SkuNoBatchView(context)).let { view ->
                            view.fillData(skuFeature, skuFeatureValue)
                            // Rows are added in the same order as the feature's values.
                            skuContainer.addView(view)
                        }
                    }
                }
        }
    }

}
