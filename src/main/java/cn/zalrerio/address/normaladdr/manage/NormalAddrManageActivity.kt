/*
 * Shows the address list by hosting one NormalAddrFragment in the shared container layout, under a
 * toolbar whose title comes from initCustomConfig.
 */
package cn.zalrerio.address.normaladdr.manage

import android.os.Bundle

import cn.zalrerio.address.R
import cn.zalrerio.address.normaladdr.NormalAddrFragment

import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.statistics.annotation.AutoTracePage

@AutoTracePage(eventId = "6.1.72.0.0", title = "大贸地址列表页面")
class NormalAddrManageActivity : BaseToolBarActivity() {

    override fun setLayoutResId(): Int {
        return R.layout.act_address_fragment_container
    }

    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mTopbarMiddleAreaName = "收货地址管理"
        return customUiConfig
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only when the container is empty, so after recreation the fragment
        // restored by the FragmentManager is reused rather than duplicated; commitNow attaches it
        // before onCreate returns.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, NormalAddrFragment()).commitNowAllowingStateLoss()
        }
    }
}
