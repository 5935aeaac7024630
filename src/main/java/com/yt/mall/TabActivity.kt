/*
 * Base activity for screens with a bottom tab bar. initView looks up the BottomTabBar, and the
 * activity then forwards lifecycle events (new intent, resume, create and destroy for event-bus
 * registration) and tab, Lottie and bubble calls to it. Every forward uses ?., so each call is
 * skipped while the bar is null. Registration follows super.onCreate, and unregistration comes
 * before super.onDestroy.
 */
package com.yt.mall

import android.content.Intent
import android.os.Bundle
import cn.zalrerio.vm.model.redpill.RedPill
import com.zalrerio.basectx.R
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.statistics.viewpager.MultiTabHelper
import com.yt.statistics.viewpager.MultiTabPager
import com.yt.utils.Utils

/**
 * TabBar对应的Activity基类
 */
open class TabActivity : BaseToolBarActivity(), MultiTabPager {
    protected var mTabBottomBar: BottomTabBar? = null

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent, so later getIntent calls return this one instead
        // of the launching intent before the bar reacts.
        setIntent(intent)
        mTabBottomBar?.onNewIntent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTabBottomBar?.registerEventBus(true)
    }

    override fun onDestroy() {
        mTabBottomBar?.registerEventBus(false)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mTabBottomBar?.onResume()
    }

    override fun setLayoutResId(): Int {
        return 0
    }

    override fun initView() {
        super.initView()
        mTabBottomBar = findViewById(R.id.vBottomTabBar)
    }

    fun setSelfTabId(selfTabId: Int, isBackTop: Boolean) {
        mTabBottomBar?.setSelfTabId(selfTabId, isBackTop)
    }

    /**
     * Same as the two-argument form with isBackTop fixed to false.
     */
    fun setSelfTabId(selfTabId: Int) {
        setSelfTabId(selfTabId, false)
    }

    fun setLottieWithAnimation(toLast: Boolean) {
        mTabBottomBar?.setLottieWithAnimation(toLast)
    }

    fun setHomeNavTabLottieProgress(toLast: Boolean) {
        mTabBottomBar?.setHomeNavTabLottieProgress(toLast)
    }

    fun setINavTabOnClickListener(listener: INavTabOnClickListener?) {
        mTabBottomBar?.setINavTabOnClickListener(listener)
    }

    fun showBrandBVerifiedBubble(text: String?, linkUrl: String?, redpill: RedPill?) {
        mTabBottomBar?.showBrandBVerifiedBubble(text, linkUrl, redpill)
    }

    fun dismissBubble() {
        mTabBottomBar?.dismissBubble()
    }

  /**
   * Manager users are not sent back through the stack. They relaunch HomeActivity by class name
   * with FLAG_ACTIVITY_CLEAR_TOP, so an existing home instance in the task is reused and the
   * activities above it are finished. Both branches then suppress the transition animation.
   */
  override fun onBackPressed() {
    if (Utils.isManager()) {
      val intent = Intent()
      intent.setClassName(this, "com.yt.mall.home.HomeActivity")
      intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
      MultiTabHelper.nextTabActive(intent)
      startActivity(intent)
      transitionNoAnim()
    } else {
      super.onBackPressed()
      transitionNoAnim()
    }
  }

  protected fun transitionNoAnim() {
    Utils.transitionNoAnim(this)
  }

  class UpdateTabBarIcon
}
