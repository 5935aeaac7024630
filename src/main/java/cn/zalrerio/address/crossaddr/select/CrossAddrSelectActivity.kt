/*
 * Hosts the cross-border address selection screen by supplying the container layout and toolbar
 * title, then placing a CrossAddrSelectFragment in the container with the launching intent's
 * extras as its arguments.
 */
package cn.zalrerio.address.crossaddr.select

import android.os.Bundle
import cn.zalrerio.address.R
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.statistics.annotation.AutoTracePage

@AutoTracePage(eventId = "6.1.75.0.0", title = "选择跨境地址列表")
class CrossAddrSelectActivity : BaseToolBarActivity() {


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
        // The fragment is added only when the container is empty, so a fragment restored after
        // recreation is not added a second time.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, CrossAddrSelectFragment().apply {
                        arguments = intent.extras
                    }).commitNowAllowingStateLoss()
        }
    }
}
