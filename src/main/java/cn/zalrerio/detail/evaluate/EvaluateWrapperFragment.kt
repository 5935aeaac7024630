/*
 * Shows two review tabs above a ViewPager. The content tab loads the review fragment with
 * contentType 1, and the all tab with contentType 0. Choosing a tab moves the pager and sends a
 * trace event. Swiping a page selects the matching tab. A BridgeEvent received over EventBus
 * writes the review counts into the tab labels and fills the score, rating bar and favorable rate.
 * The fragment registers for events in initView and unregisters in onDestroyView.
 */
package cn.zalrerio.detail.evaluate

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.zalrerio.detail.R
import cn.zalrerio.vm.model.redpill.RedPill
import cn.zalrerio.vm.model.redpill.toPairs

import com.google.android.material.tabs.TabLayout
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.model.detail.EvaluateRespData
import com.zalrerio.nav.Nav
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.statistics.RedpilParams

import kotlinx.android.synthetic.main.fragment_evaluate_wrapper.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EvaluateWrapperFragment : BaseFragment() {
    @JvmField
    var itemId = ""

    @JvmField
    var storeId = ""

    /**
     * These three arrays line up by index. Index 0 is the content tab, contentType 1; index 1 is
     * the all tab, contentType 0.
     */
    private val tabArr = arrayOf("有内容评价", "全部评价")
    private val contentTypeArr = arrayOf(1, 0)
    private val countArr = arrayOf(0, 0)

    override fun setLayoutResId(): Int = R.layout.fragment_evaluate_wrapper

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Fills itemId and storeId before the pages and trace events read them.
        Nav.inject(this)
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initTabs()
        initViewPager()

        // The first addTab already selected tab 0, before the listener was attached. This call
        // therefore reaches onTabReselected and applies the bold red style, without sending a
        // trace event.
        tabLayout.getTabAt(0)?.select()
    }

    private fun initTabs() {
        tabArr.forEach { tabLabel ->
            val tab = tabLayout.newTab()
            // A custom TextView lets toggleTab change its weight and colour.
            val textView = TextView(mActivity)
            textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333333))
            textView.text = tabLabel
            textView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

            tab.customView = textView
            tabLayout.addTab(tab)
        }
        tabLayout.addOnTabSelectedListener(TabSelectedListener())
    }

    private fun initViewPager() {
        viewPager.adapter = EvaluatePageAdapter(childFragmentManager)
        viewPager.addOnPageChangeListener(PageSelectedListener())
    }

    @Subscribe
    fun onEvent(event: BridgeEvent) {
        event.respData?.let { respData ->
            countArr[0] = respData.contentEvaluateCount
            countArr[1] = respData.totalEvaluateCount

            for (i in 0 until tabLayout.tabCount) {
                tabLayout.getTabAt(i)?.let { tab ->
                    (tab.customView as? TextView)?.apply {
                        // The loop indexes tabArr by i, which works because initTabs adds exactly
                        // one tab per label. For example, 12 content reviews gives "有内容评价(12)".
                        text = java.lang.String.format("%s(%d)", tabArr[i], countArr[i])
                    }
                }
            }

            // toFloat throws on a score that is not numeric. In that case goodsScore already shows
            // the text, but favorRate is left unset, and the exception is only printed.
            try {
                goodsScore.text = respData.itemEvaluateScore
                ratingBar.setStep(respData.itemEvaluateScore.toFloat())
                favorRate.text = respData.itemFavorableRate
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        // Unregistering here stops events from reaching views that are being destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    inner class PageSelectedListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // The resulting onTabSelected sets currentItem to the index the pager already shows,
            // so the pager is not moved again.
            tabLayout.getTabAt(position)?.select()
        }
    }

    inner class TabSelectedListener : TabLayout.OnTabSelectedListener {
        private fun toggleTab(tab: TabLayout.Tab?, selected: Boolean) {
            tab?.let { currentTab ->
                (currentTab.customView as? TextView)?.apply {
                    setTypeface(Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL))
                    setTextColor(
                            ContextCompat.getColor(
                                    mActivity,
                                    if (selected) R.color.red_fa3246 else R.color.gray_333333))
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            toggleTab(tab, false)
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            PluginAgent.onTabSelected(tab)
            toggleTab(tab, true)
            // A null tab falls back to page 0. sendPoint then gets -1 and sends nothing.
            viewPager.currentItem = tab?.position ?: 0
            sendPoint(tab?.position ?: -1)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            toggleTab(tab, true)
        }

        private fun sendPoint(position: Int) {
            // Only indexes 0 and 1 are reported. Position 0 gets the content-tab codes, and
            // anything else gets the all-tab codes.
            if (position in 0..(tabArr.size - 1)) {
                val pill = RedPill()
                pill.utrp = if (position == 0) "6.4.42.1.6" else "6.4.42.1.7"
                pill.uttl = if (position == 0) "有内容的评价按钮" else "全部评价按钮"
                pill.utp = "1"
                pill.extendFields = RedpilParams.newParams()
                    .add("item_id", itemId)
                    .toJson()
                TraceService.onEvent(pill.toPairs())
            }
        }
    }

    /**
     * Posted on EventBus with the loaded review summary, which onEvent receives.
     */
    data class BridgeEvent(val respData: EvaluateRespData)

    inner class EvaluatePageAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
        /**
         * p0 selects the contentType from contentTypeArr, so page 0 asks for content reviews (1)
         * and page 1 for all reviews (0).
         */
        override fun getItem(p0: Int): Fragment {
            return Nav.from(mActivity)
                    .withString("itemId", itemId)
                    .withString("storeId", storeId)
                    .withInt("contentType", contentTypeArr[p0])
                    .getFragment("/fragment/evaluate")!!
        }

        override fun getCount(): Int = tabArr.size
    }
}
