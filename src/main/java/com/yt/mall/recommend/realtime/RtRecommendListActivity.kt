/*
 * Shows a full-screen list of real-time recommended goods. It reads an item id, a recommend type
 * and a title from the launching intent, draws the window under a transparent status bar, and sets
 * up a nav bar with only a title and a back button. The list itself comes from
 * RtRecommendGoodsFragment, placed in the realtimeRecommendList container. The same item id is
 * reported to statistics through provideStatisticExtras.
 */
package com.yt.mall.recommend.realtime

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.recommend.R
import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.config.ExtrasDataProvider
import com.yt.statistics.storage.RpPageExtra
import kotlinx.android.synthetic.main.activity_realtime_recommend_list.*

@AutoTracePage(eventId = "6.4.56.0.0", title = "首页实时推荐list")
class RtRecommendListActivity : BaseActivity(), ExtrasDataProvider {

    // A missing extra becomes an empty string, and lazy defers the intent read until first use in
    // intView or provideStatisticExtras.
    private val itemId: String by lazy { intent?.getStringExtra("itemId") ?: "" }

    private val recommendType: String by lazy { intent?.getStringExtra("recommendType") ?: "" }

    private val recommendTitle: String by lazy { intent?.getStringExtra("recommendTitle") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // statusBarColor only exists from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.statusBarColor = Color.TRANSPARENT
            // The layout flags let content draw behind the status bar. On API 23+ the
            // light-status-bar flag gives dark icons for the light page, while
            // SYSTEM_UI_FLAG_VISIBLE is 0 and adds nothing on older versions.
            window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                View.SYSTEM_UI_FLAG_VISIBLE
            })
        }

        // This must come before intView, whose synthetic view lookups need the inflated layout.
        setContentView(R.layout.activity_realtime_recommend_list)

        intView()
    }

    private fun intView() {
        rtRecommendNavBar?.setYtTitle(recommendTitle)
        rtRecommendNavBar?.setTopMargin()
        // Every button except ytLeftBtn1 is hidden, leaving it as the only control, which closes
        // the page.
        rtRecommendNavBar.ytLeftBtn2?.visibility = View.GONE
        rtRecommendNavBar.ytRightBtn1?.visibility = View.GONE
        rtRecommendNavBar.ytRightBtn2?.visibility = View.GONE
        rtRecommendNavBar?.setTitleColor(Color.parseColor("#333333"))
        rtRecommendNavBar?.setLeftButton1Color(Color.parseColor("#727272"))
        rtRecommendNavBar?.ytLeftBtn1?.setOnClickListener {
            finish()
        }

        // Because this is replace, running onCreate again puts a fresh fragment in the container
        // in place of whatever was there.
        supportFragmentManager.beginTransaction()
            .replace(R.id.realtimeRecommendList, RtRecommendGoodsFragment.newInstance(itemId, recommendType))
            .commit()

    }


    override fun provideStatisticExtras(): RpPageExtra {
        val extra = RpPageExtra()
        // Holds a JSON object with a single source_item_id key, whose value is empty when no
        // itemId extra was given.
        extra.extendFields = "{\"source_item_id\":\"$itemId\"}"
        extra.statisticsCode = "6.4.56.0.0"
        extra.title = "首页实时推荐list"
        return extra
    }

}
