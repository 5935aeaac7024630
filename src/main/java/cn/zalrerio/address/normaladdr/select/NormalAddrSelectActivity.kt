/*
 * Hosts the same NormalAddrFragment in the same container layout as the manage screen, differing
 * only in toolbar title and trace annotation; nothing here passes the fragment a selection mode.
 */
package cn.zalrerio.address.normaladdr.select

import android.os.Bundle
import android.widget.FrameLayout

import cn.zalrerio.address.R
import cn.zalrerio.address.normaladdr.NormalAddrFragment

import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.statistics.annotation.AutoTracePage

@AutoTracePage(eventId = "6.1.74.0.0", title = "选择大贸地址列表")
class NormalAddrSelectActivity : BaseToolBarActivity() {

    override fun setLayoutResId(): Int {
        return R.layout.act_address_fragment_container
    }

    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mTopbarMiddleAreaName = "选择收货地址"
        return customUiConfig
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same empty-container check as the manage screen: skipping it would stack a second
        // fragment over the one restored on recreation.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, NormalAddrFragment()).commitNowAllowingStateLoss()
        }
        findViewById<FrameLayout>(R.id.fragmentContainer).apply {

        }
    }
}
