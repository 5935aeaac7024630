/*
 * A preview variant of HomeActivity that reuses its screen but strips the surrounding chrome. It
 * sets isPreviewModel before super.onCreate so the base setup can see the flag. On every resume it
 * hides the action bar, bottom bar, complaint entry, tip, search, right icon and scan views, and
 * gives the refresh layout full-size params. The top bar shows a back arrow and a fixed title, and
 * back simply finishes.
 */
package com.yt.mall.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import cn.zalrerio.ui.widget.YTSearchView
import com.yt.custom.view.IconTextView
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.recommend.widget.YTBehaviorSmartRefreshView

/**
 * 首页预览模式，隐藏 actionBar 等元素
 */
class HomeActivityPreview : HomeActivity() {

    /**
     * Left empty so the base class cannot show the scan icon in preview.
     */
    override fun showScanIcon(isShow: Boolean) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        isPreviewModel = true
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Hiding is redone on each resume, and safe calls skip any view the layout lacks.
        findViewById<LinearLayout>(R.id.actionbarContainer)?.visibility = View.GONE
        findViewById<FrameLayout>(R.id.bottom_ly)?.visibility = View.GONE
        findViewById<ImageView>(R.id.complaintEntryGlue)?.visibility = View.GONE
        tipGlue?.visibility = View.GONE
        findViewById<YTSearchView>(R.id.cet_input)?.visibility = View.GONE
        findViewById<IconTextView>(R.id.title_bar_right_icon)?.visibility = View.GONE
        findViewById<IconTextView>(R.id.iv_home_scan)?.visibility = View.GONE
        val behaviorView = findViewById<YTBehaviorSmartRefreshView>(R.id.refreshLayout)
        behaviorView?.apply {
            // New params replace the old ones entirely, dropping any behavior or other margins
            // along with the bottom margin.
            val params = CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            params.bottomMargin = 0
            this.layoutParams = params
        }
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            this.mLeftStyle = CustomUiConfig.ICON_STYLE
            this.mTopbarLeftAreaName = this@HomeActivityPreview.getString(R.string.arrow_back)
            this.mTopbarMiddleAreaName = "首页预览"
            this.mDisMissTopbarBottomLine = true
            this.showLeftBtn = true
        }
    }

    override fun onBackPressed() {
        // Finishes directly without calling HomeActivity's back handling.
        finish()
    }
}
