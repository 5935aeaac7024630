/*
 * Shows the withdrawal-in-progress page after a submission, and its OK button closes it. Every
 * finish call, from the button or elsewhere, also navigates to the /YTWalletMain route.
 */
package cn.zalrerio.ytwallet.withdraw

import cn.zalrerio.ytwallet.R

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity

import kotlinx.android.synthetic.main.ytwallet_act_withdraw_result.*

class YTWalletWithdrawResultActivity : BaseToolBarActivity() {

    override fun setLayoutResId(): Int {
        return R.layout.ytwallet_act_withdraw_result
    }

    override fun initCustomConfig(): CustomUiConfig = CustomUiConfig().apply {
        mTopbarMiddleAreaName = "提现处理中"
    }

    override fun initListener() {
        super.initListener()
        vBtnOk.setOnClickListener {
            PluginAgent.onClick(it)
            finish()
        }
    }

    override fun finish() {
        super.finish()
        Nav.from(this).to("/YTWalletMain")
    }
}
