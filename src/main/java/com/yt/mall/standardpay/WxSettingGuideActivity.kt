/*
 * Shows a toolbar screen built from a fixed layout resource, with the top bar titled by a fixed
 * Chinese string about how to set permissions.
 */
package com.yt.mall.standardpay

import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity

class WxSettingGuideActivity : BaseToolBarActivity() {
    override fun setLayoutResId(): Int {
        return R.layout.standardpay_act_wx_setting
    }

    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mTopbarMiddleAreaName = "如何设置权限"
        return customUiConfig
    }

}
