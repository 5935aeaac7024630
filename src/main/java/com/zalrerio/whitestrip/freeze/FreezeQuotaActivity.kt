/*
 * Sets up the frozen-quota screen. Its top bar title comes from initCustomConfig and its layout
 * from setLayoutResId. initView builds two pages, hands them to a pager adapter and links the
 * TabLayout to the pager.
 */
package com.zalrerio.whitestrip.freeze

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.zalrerio.view.pager.FragmentPagerItems
import com.zalrerio.whitestrip.R

/** /FreezeQuota: the frozen Hi呗 quota, its freeze records on the first tab and what becomes available on the second. */
class FreezeQuotaActivity : BaseToolBarActivity() {

    override fun initCustomConfig(): CustomUiConfig {
        // This is com.yt.mall.base.CustomUiConfig, not the toolbar package's class.
        return CustomUiConfig().apply { mTopbarMiddleAreaName = "冻结额度" }
    }

    override fun setLayoutResId(): Int {
        return R.layout.strip_act_freeze_quota
    }

    override fun initView() {
        super.initView()
        // Both tabs use the same fragment class.
        val pages = FragmentPagerItems.with(this)
            .add("冻结记录", FreezeQuotaFragment::class.java)
            .add("待恢复额度", FreezeQuotaFragment::class.java)
            .create()
        val pager = findViewById<ViewPager>(R.id.vViewPager)
        pager.adapter = FreezeQuotaPageAdapter(supportFragmentManager, pages)
        // The adapter is already set, so the tabs are built from its pages straight away.
        findViewById<TabLayout>(R.id.vTabLayout).setupWithViewPager(pager)
    }
}
