/*
 * Hosts the screen for changing the authorised WeChat account. start passes avatar, nick name and
 * openId as extras. onCreate builds WithdrawSettingWechatModifyFragment from them, attaches a
 * WithdrawSettingWechatModifyPresenter and places the fragment in the container.
 */
package com.yt.mall.shop.income.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.shop.R
import com.yt.mall.shop.income.withdraw.fragment.WithdrawSettingWechatModifyFragment
import com.yt.mall.shop.income.withdraw.presenter.WithdrawSettingWechatModifyPresenter

/**
 * Description 修改授权微信
 */
class WithdrawWechatModifyActivity : BaseActivity() {

    companion object {
        /**
         * These key strings match those in WithdrawSettingInitActivity but are declared
         * separately; only this class's start and onCreate rely on them.
         */
        const val BUNDLE_KEY_AVATOR = "avator"
        const val BUNDLE_KEY_NICK_NAME = "nickName"
        const val BUNDLE_KEY_OPEN_ID = "openId"

        @JvmStatic
        fun start(context: Context?, avatar: String?, nickName: String?, openId: String?) {
            context?.also {
                val intent = Intent(context, WithdrawWechatModifyActivity::class.java)
                intent.putExtra(BUNDLE_KEY_AVATOR, avatar)
                intent.putExtra(BUNDLE_KEY_NICK_NAME, nickName)
                intent.putExtra(BUNDLE_KEY_OPEN_ID, openId)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_fragment_container)
        // getStringExtra returns null for a missing extra, so the fragment can receive a null
        // avatar, nick name or openId.
        val fragment = WithdrawSettingWechatModifyFragment.getInstance(intent.getStringExtra(BUNDLE_KEY_AVATOR),
                intent.getStringExtra(BUNDLE_KEY_NICK_NAME),
                intent.getStringExtra(BUNDLE_KEY_OPEN_ID))
        WithdrawSettingWechatModifyPresenter(fragment)
        openFragment(fragment, R.id.frag_container, "javaClass")
    }
}
