/*
 * Hosts the withdrawal-setting entry screen in a single fragment container. Callers pass avatar,
 * nick name and openId as intent extras through start or startForResult. onCreate reads them back
 * under the same keys, creates WithdrawSettingInitFragment from them, builds a
 * WithdrawSettingInitPresenter around it and then shows it.
 */
package com.yt.mall.shop.income.withdraw

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.shop.R
import com.yt.mall.shop.income.withdraw.fragment.WithdrawSettingInitFragment
import com.yt.mall.shop.income.withdraw.presenter.WithdrawSettingInitPresenter

/**
 * Description 提现设置-设置入口
 */
class WithdrawSettingInitActivity : BaseActivity() {

    companion object {
        /**
         * Request code given to startActivityForResult, so the launching activity can tell this
         * screen's result apart from others.
         */
        const val REQ_CODE = 8000

        /**
         * These keys are shared by both start methods and onCreate, so the spelling "avator" has
         * to stay the same on every side.
         */
        const val BUNDLE_KEY_AVATOR = "avator"
        const val BUNDLE_KEY_NICK_NAME = "nickName"
        const val BUNDLE_KEY_OPEN_ID = "openId"

        /**
         * 设置参数
         */
        @JvmStatic
        fun start(context: Context?, avatar: String?, nickName: String?, openId: String?) {
            // When context is null, no Intent is built and nothing is launched.
            context?.also {
                val intent = Intent(context, WithdrawSettingInitActivity::class.java)
                intent.putExtra(BUNDLE_KEY_AVATOR, avatar)
                intent.putExtra(BUNDLE_KEY_NICK_NAME, nickName)
                intent.putExtra(BUNDLE_KEY_OPEN_ID, openId)

                context?.startActivity(intent)
            }
        }

        @JvmStatic
        fun startForResult(context: Activity?, avatar: String?, nickName: String?, openId: String?) {
            val intent = Intent(context, WithdrawSettingInitActivity::class.java)
            intent.putExtra(BUNDLE_KEY_AVATOR, avatar)
            intent.putExtra(BUNDLE_KEY_NICK_NAME, nickName)
            intent.putExtra(BUNDLE_KEY_OPEN_ID, openId)
            // Started with REQ_CODE, so the result comes back to the calling activity's
            // onActivityResult.
            context?.startActivityForResult(intent, REQ_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_fragment_container)
        val fragment = WithdrawSettingInitFragment.getInstance(intent.getStringExtra(BUNDLE_KEY_AVATOR),
                intent.getStringExtra(BUNDLE_KEY_NICK_NAME),
                intent.getStringExtra(BUNDLE_KEY_OPEN_ID))
        // The presenter is built around the fragment before the fragment is shown, and the
        // activity keeps no reference to it.
        WithdrawSettingInitPresenter(fragment)
        // Puts the fragment into frag_container from act_fragment_container under the literal tag
        // "javaClass".
        openFragment(fragment, R.id.frag_container, "javaClass")
    }
}
