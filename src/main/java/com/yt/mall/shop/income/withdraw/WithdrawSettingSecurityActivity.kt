/*
 * Hosts the security-verification step of the withdrawal settings. start packs phone, verifyCode
 * and modifyType into the intent. onCreate reads them back, builds
 * WithdrawSettingSecurityAuthFragment from them, pairs it with a WithdrawSettingsAuthPresenter and
 * shows it in the fragment container.
 */
package com.yt.mall.shop.income.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.shop.R
import com.yt.mall.shop.income.withdraw.fragment.WithdrawSettingSecurityAuthFragment
import com.yt.mall.shop.income.withdraw.presenter.WithdrawSettingsAuthPresenter

/**
 * Description 提现验证安全验证
 */
class WithdrawSettingSecurityActivity : BaseActivity() {

    companion object {
        /**
         * The keys are private, so start is the only way to fill the extras that onCreate expects.
         */
        private const val BUNDLE_KEY_PHONE = "phone"
        private const val BUNDLE_KEY_VERIFY_CODE = "verifyCode"
        private const val BUNDLE_KEY_MODIFY_TYPE = "modifyType"

        @JvmStatic
        fun start(context: Context?, phone: String?, verifyCode: String?, modifyType: Int) {
            // A null context launches nothing.
            context?.also {
                val intent = Intent(context, WithdrawSettingSecurityActivity::class.java)
                intent.putExtra(BUNDLE_KEY_PHONE, phone)
                intent.putExtra(BUNDLE_KEY_VERIFY_CODE, verifyCode)
                intent.putExtra(BUNDLE_KEY_MODIFY_TYPE, modifyType)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_fragment_container)
        val fragment = WithdrawSettingSecurityAuthFragment.getInstance(intent.getStringExtra(BUNDLE_KEY_PHONE),
                intent.getStringExtra(BUNDLE_KEY_VERIFY_CODE),
                intent.getIntExtra(BUNDLE_KEY_MODIFY_TYPE, 0))
        WithdrawSettingsAuthPresenter(fragment)
        openFragment(fragment, R.id.frag_container, "javaClass")
    }
}
