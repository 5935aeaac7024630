/*
 * Shows the cross-border address management screen by hosting CrossAddrManageFragment inside the
 * container of act_address_fragment_container, with the toolbar title set to the
 * address-management text.
 */
package cn.zalrerio.address.crossaddr.manage

import android.os.Bundle

import cn.zalrerio.address.R

import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.statistics.annotation.AutoTracePage

/**
 * 跨境地址管理Activity
 */
@AutoTracePage(eventId = "6.1.73.0.0", title = "跨境地址列表页面")
class CrossAddrManageActivity : BaseToolBarActivity() {
    override fun setLayoutResId(): Int {
        return R.layout.act_address_fragment_container
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = "收货地址管理"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so a new one is added only when none exists, which avoids stacking duplicate fragments.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        if (null == fragment) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, CrossAddrManageFragment())
                .commitNowAllowingStateLoss()
        }
    }
}
