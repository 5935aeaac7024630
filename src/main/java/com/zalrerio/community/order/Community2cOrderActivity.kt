/*
 * Shows customer orders in five tabbed pages, each with its own Community2cOrderFragment. It keeps
 * the chosen status and the search text, which callers read through getStatus and getSearchKey.
 * The starting status comes from an intent extra and picks the first page shown, and later tab
 * changes overwrite it. Submitting a search and confirming the export dialog both act on the
 * fragment of the current page. The PagerAdapter keeps that fragment in step with the one actually
 * attached.
 */
package com.zalrerio.community.order

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import cn.zalrerio.ui.widget.YTSearchView

import com.google.android.material.tabs.TabLayout
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.community.ExportOrderDialog
import com.zalrerio.community.R
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity

import kotlinx.android.synthetic.main.community_act_community_2c_order.*

/**
 * 类描述：客户订单
 */
class Community2cOrderActivity : BaseToolBarActivity() {
    private var mSearchKey: String? = null
    private var mOrderState: String? = null
    private var mPagerAdapter: PagerAdapter? = null

    // Created on first use, either by the toolbar button or by exportSuccess. The chosen time
    // range goes to the fragment of the visible page.
    private val mExportOrderDialog: ExportOrderDialog by lazy {
        ExportOrderDialog(this)
                .setExportListener(object : ExportOrderDialog.ExportListener {
                    override fun export(startTime: String, endTime: String) {
                        mPagerAdapter?.let {
                            val currentFragment = it.getItem(vViewPager.currentItem)
                            currentFragment?.export(startTime, endTime)
                        }
                    }
                })
    }

    override fun processBeforeSetContent() {
        super.processBeforeSetContent()
        // Runs before the layout is set, so mOrderState is ready when initViewPager picks the
        // starting page.
        mOrderState = getIntent().getStringExtra(EXTRA_STATUS)
        // A missing or empty extra falls back to "ALL", the first tab.
        if (mOrderState.isNullOrEmpty()) {
            mOrderState = "ALL"
        }
    }

    companion object {
        const val EXTRA_STATUS = "communityStatus"

        /**
         * 启动
         * @param orderStatus 状态
         */
        fun startActivity(context: Context?, orderStatus: String?) {
            // A null context starts nothing.
            context?.let {
                val intent = Intent(it, Community2cOrderActivity::class.java)
                intent.putExtra(EXTRA_STATUS, orderStatus)
                it.startActivity(intent)
            }
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.community_act_community_2c_order
    }

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = "客户订单"
        config.mTopbarRightAreaName = "导出订单"
        return config
    }

    override fun onToolbarRightPress(view: View?) {
        super.onToolbarRightPress(view)
        mExportOrderDialog.show()
    }

    override fun initView() {
        super.initView()
        initViewPager()
    }

    private fun initViewPager() {
        val titles = arrayListOf<String>()
        titles.apply {
            add("全部")
            add("待付款")
            add("待核销")
            add("已核销")
            add("已关闭")
        }

        val pagers = arrayListOf<Community2cOrderFragment>()
        // One fresh fragment per title, so the page count and the tab count always match.
        titles.forEach { _ ->
            pagers.add(Community2cOrderFragment())
        }
        mPagerAdapter = PagerAdapter(supportFragmentManager, pagers, titles)
        vViewPager.adapter = mPagerAdapter
        // A limit equal to the page count keeps all five fragments alive while switching tabs.
        vViewPager.offscreenPageLimit = titles.size
        vTabOrder.setupWithViewPager(vViewPager)
        // These values must line up with the tab order; for example, "ACCEPTED" opens index 2,
        // 待核销. An unknown status matches no branch and leaves the pager where it is.
        when (mOrderState) {
            "ALL" -> {
                vViewPager.currentItem = 0
            }
            "WAIT_PAY" -> {
                vViewPager.currentItem = 1
            }
            "ACCEPTED" -> {
                vViewPager.currentItem = 2
            }
            "COMPLETED" -> {
                vViewPager.currentItem = 3
            }
            "CLOSED" -> {
                vViewPager.currentItem = 4
            }
        }
    }

    override fun initListener() {
        vYtSearchView.setMOnYTQueryChangeListener(object : YTSearchView.OnYTQueryTextListener {
            // Only the current page is refreshed, using the key already stored by
            // onQueryTextChange.
            override fun onQueryTextSubmit(query: String?): Boolean {
                mPagerAdapter?.let {
                    val currentFragment = it.getItem(vViewPager.currentItem)
                    currentFragment?.refresh()
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Every text change updates the stored key without triggering a search.
                mSearchKey = newText
                return true
            }
        })

        vTabOrder.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                PluginAgent.onTabSelected(tab)
                // Positions mirror the titles order and the status mapping in initViewPager.
                // Adding or reordering a tab means changing all three places.
                when (vTabOrder.selectedTabPosition) {
                    0 -> {//全部
                        mOrderState = "ALL"
                    }
                    1 -> {//待付款
                        mOrderState = "WAIT_PAY"
                    }
                    2 -> {//待核销
                        mOrderState = "ACCEPTED"
                    }
                    3 -> {//已核销
                        mOrderState = "COMPLETED"
                    }
                    4 -> {//已关闭
                        mOrderState = "CLOSED"
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * 获取状态
     */
    fun getStatus(): String? {
        return mOrderState
    }

    fun getSearchKey(): String? {
        return mSearchKey
    }

    /**
     * 导出成功
     */
    fun exportSuccess() {
        mExportOrderDialog.nextStep()
    }

    class PagerAdapter(fm: FragmentManager,
                       private var pageItems: List<Community2cOrderFragment>,
                       private val titles: List<String>)
        : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return pageItems.size
        }

        /**
         * This returns the instance held in the list, which instantiateItem keeps in step with the
         * fragment the pager actually attached, so refresh and export reach that fragment.
         */
        override fun getItem(position: Int): Community2cOrderFragment {
            return pageItems.get(position)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles.get(position)
        }

        /**
         * After the activity is recreated, the FragmentManager can return a restored fragment
         * instead of the instance held in pageItems.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Community2cOrderFragment
            if (fragment !== pageItems[position]) {
                // Copies the list before the swap, so the list passed to the constructor stays
                // unchanged.
                pageItems = pageItems.toMutableList().also { it[position] = fragment }
            }
            return fragment
        }
    }
}
