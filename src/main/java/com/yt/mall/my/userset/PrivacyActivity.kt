/*
 * Privacy menu screen whose four rows lead to the system permission list, two web pages whose URLs
 * come from WebUrlMaker, and a network check screen. initListener registers this activity as the
 * one click listener for all rows, and onClick dispatches on the view id.
 */
package com.yt.mall.my.userset

import android.view.View

import cn.zalrerio.feedback.netcheck.NetCheckActivity

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.my.R
import com.yt.mall.webview.WebUrlMaker

import kotlinx.android.synthetic.main.profile_activity_privacy.*

class PrivacyActivity : BaseToolBarActivity(), View.OnClickListener {

    override fun setLayoutResId(): Int {
        return R.layout.profile_activity_privacy
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply { mTopbarMiddleAreaName = "隐私" }
    }

    override fun initListener() {
        flPrivacy.setOnClickListener(this)
        flSystemPermission.setOnClickListener(this)
        flService.setOnClickListener(this)
        flNetworkCheck.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        // A null view or an id not listed here falls through the when without navigating.
        when (v?.id) {
            R.id.flSystemPermission -> {
                // Navigation goes through Nav, with a route path here and with web URLs in the
                // next two branches.
                Nav.from(this).to("/activity/SystemPermission")
            }
            R.id.flPrivacy -> {
                Nav.from(this).to(WebUrlMaker.getPrivacyPolicy())
            }
            R.id.flService -> {
                Nav.from(this).to(WebUrlMaker.getZalrerioPlatformProtocol())
            }
            R.id.flNetworkCheck -> {
                NetCheckActivity.startMe(this, R.drawable.ic_net_check_back,
                        R.color.action_bar_bg, R.color.black_333333)
            }
        }
    }


}
