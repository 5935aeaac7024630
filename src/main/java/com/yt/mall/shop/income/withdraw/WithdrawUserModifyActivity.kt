/*
 * Hosts one of two modification screens for the independent withdrawal account, chosen by a
 * boolean extra. start stores the flag. onCreate picks either the phone-modify fragment with its
 * presenter or the WithdrawSettingPwdModifyFragment pair, builds the presenter around its
 * fragment, and shows it in the fragment container.
 */
package com.yt.mall.shop.income.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.shop.R
import com.yt.mall.shop.income.withdraw.fragment.WithdrawSettingPhoneModifyFragment
import com.yt.mall.shop.income.withdraw.fragment.WithdrawSettingPwdModifyFragment
import com.yt.mall.shop.income.withdraw.presenter.WithdrawSettingPhoneModifyPresenter
import com.yt.mall.shop.income.withdraw.presenter.WithdrawSettingPwdModifyPresenter

/**
 * Description 提现短信验证修改独立账号
 */
class WithdrawUserModifyActivity : BaseActivity() {

    companion object {

        /**
         * This private key is the only extra the screen reads, and only start sets it.
         */
        private const val BUNDLE_KEY_MODIFY_PHONE = "modifyPhone"

        /**
         * 设置参数
         */
        @JvmStatic
        fun start(context: Context?, modifyPhone: Boolean) {
            // A null context launches nothing.
            context?.also {
                val intent = Intent(context, WithdrawUserModifyActivity::class.java)
                intent.putExtra(BUNDLE_KEY_MODIFY_PHONE, modifyPhone)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_fragment_container)
        // A missing extra reads as false, so any launch without start's flag takes the
        // WithdrawSettingPwdModifyFragment branch.
        if (intent.getBooleanExtra(BUNDLE_KEY_MODIFY_PHONE, false)) {
            val fragment = WithdrawSettingPhoneModifyFragment()
            WithdrawSettingPhoneModifyPresenter(fragment)
            openFragment(fragment, R.id.frag_container, "javaClass")
        } else {
            val fragment = WithdrawSettingPwdModifyFragment()
            WithdrawSettingPwdModifyPresenter(fragment)
            openFragment(fragment, R.id.frag_container, "javaClass")
        }
    }
}
