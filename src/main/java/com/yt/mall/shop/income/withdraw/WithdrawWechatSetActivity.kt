/*
 * Hosts the WeChat withdrawal setup fragment in a plain container screen and closes itself once a
 * screen it started reports success. The caller's modify flag travels as an intent extra and is
 * handed to the fragment as 1 or 0.
 */
package com.yt.mall.shop.income.withdraw

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.shop.R
import com.yt.mall.shop.income.withdraw.fragment.WithdrawSettingWechatSetFragment

class WithdrawWechatSetActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_fragment_container)
        // A missing extra counts as false, so the fragment gets 0 unless start was called with
        // modify set to true.
        intent.getBooleanExtra(BUNDLE_KEY_MODIFY, false).let { isModify->
            openFragment(WithdrawSettingWechatSetFragment.getInstance(if (isModify) 1 else 0), R.id.frag_container, "javaClass")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode){
            finish()
        }
    }

    companion object {
        private const val BUNDLE_KEY_MODIFY = "modifyWechat"

        @JvmStatic
        fun start(context: Context?, modify: Boolean){
            if (context != null){
                val intent = Intent(context, WithdrawWechatSetActivity::class.java)
                intent.putExtra(BUNDLE_KEY_MODIFY, modify)
                context.startActivity(intent)
            }
        }

    }
}
