/*
 * Shows the wallet settings screen with a single pay-password row. initData loads the user profile
 * once. On success it stores the profile, makes the row visible and shows whether a pay password
 * exists. Tapping the row opens one of two routes, chosen from the stored profile. A tap before
 * the profile arrives, or after the request failed, is handled as if no pay password exists.
 */
package cn.zalrerio.ytwallet.setting

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.UserProfile

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.util.NetworkUtil
import com.yt.util.ToastUtils

class YTWalletSettingActivity : BaseToolBarActivity() {

    /**
     * Set only by a successful profile request. It stays null when offline or when the request
     * fails.
     */
    private var userProfile: UserProfile? = null

    override fun setLayoutResId(): Int {
        return R.layout.ytwallet_act_setting
    }

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = "设置"
        return config
    }

    override fun initListener() {
        super.initListener()
        findViewById<LinearLayout>(R.id.vLayoutPsw).setOnClickListener { view ->
            PluginAgent.onClick(view)
            // existPayPwd must be exactly true. A null profile or a null flag takes the else
            // branch.
            if (userProfile?.existPayPwd == true) {
                Nav.from(this).to("hipacapp://mall/localPayPwd")
            } else {
                Nav.from(this).to("hipacapp://mall/ForgetPayPwd")
            }
        }
    }

    override fun initData() {
        super.initData()
        // With no network, a toast is shown and no request is made, so the password row is never
        // made visible here.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast("网络开小差了～")
            return
        }
        HopReq.createReq()
                .api("1.0.0/ustone.user.getUserProfile")
                .start(object : ReqCallback<UserProfile>() {
                    override fun onFailed(code: Int, msg: String) {
                        ToastUtils.showShortToast(msg)
                    }

                    override fun onSuccess(httpRes: HttpRes<UserProfile>?) {
                        userProfile = httpRes?.data
                        // The row is made visible only once the profile has arrived, so its state
                        // text reflects loaded data.
                        findViewById<LinearLayout>(R.id.vLayoutPsw).visibility = View.VISIBLE
                        if (userProfile?.existPayPwd == true) {
                            findViewById<TextView>(R.id.vTvState).text = "已设置"
                        } else {
                            findViewById<TextView>(R.id.vTvState).text = "未设置"
                        }
                    }
                })
    }
}
