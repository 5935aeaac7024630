/*
 * Hosts a tabbed pager of a user's likes and follows, with the account to show taken from the
 * launching intent. Nav.inject must run before the content is set, so that accountId is filled
 * when initView builds the pager adapter. Tab selections feed a tracing listener that reports
 * which tab was chosen.
 */
package cn.zalrerio.contents.followsandlikes

import cn.zalrerio.contents.R
import cn.zalrerio.contents.followsandlikes.adapter.FollowsAndLikesPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.nav.Nav
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.statistics.annotation.AutoTracePage
import kotlinx.android.synthetic.main.activity_follows_and_likes.*

@AutoTracePage(eventId = "6.18.4.0.0", title = "喜欢和关注页", areaExpose = true)
class UserFollowsAndLikesActivity : BaseToolBarActivity() {

    private var mViewPagerAdapter: FollowsAndLikesPagerAdapter? = null

    // Stays true until a tab after the first is selected, and while it is true, selections are not
    // traced.
    private var isDefaultTab = true

    // Filled in by the Nav args injector
    @JvmField
    var accountId: String? = ""

    override fun processBeforeSetContent() {
        super.processBeforeSetContent()
        Nav.inject(this)
    }

    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mLeftStyle = 0
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back)
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.contents_my_follows)
        return customUiConfig
    }

    override fun initView() {
        mViewPagerAdapter = FollowsAndLikesPagerAdapter(supportFragmentManager, accountId)
        viewPagerInFollowsAndLikes?.adapter = mViewPagerAdapter
        tabLayoutInFollowsAndLikes?.setupWithViewPager(viewPagerInFollowsAndLikes)
        // Fixed mode shows every tab at once instead of letting the strip scroll.
        tabLayoutInFollowsAndLikes.tabMode = TabLayout.MODE_FIXED
        bindTabTrace()
    }


    private fun bindTabTrace() {
        tabLayoutInFollowsAndLikes?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                PluginAgent.onTabSelected(tab)
                // A null tab gives -1, which leaves isDefaultTab unchanged.
                val position = tab?.position?:-1
                if (position > 0) {
                    isDefaultTab = false
                }

                // Example: selecting tab 0 first logs nothing. After tab 1 is chosen, every later
                // pick is logged, tab 0 included. Position 0 maps to the likes event and any other
                // position to the follows event.
                if (!isDefaultTab) {
                    val data = DataPairs.getInstance()
                    data.eventName(if (position == 0) "喜欢" else "关注")
                    data.eventId(if (position == 0) "6.18.4.1.1" else "6.18.4.1.2")
                    data.eventType("1")
                    TraceService.onEvent(data)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })

    }

    override fun setLayoutResId(): Int {
        return R.layout.activity_follows_and_likes
    }
}
