/*
 * Hosts the latest-verified-brands screen. On creation it colors the status bar and puts
 * LatestVerifiedFragment into fragment_container. Back presses unwind fragment back-stack entries
 * before the activity closes.
 */
package com.yt.mall.brandb.verify

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.zalrerio.ktx.replaceFragment
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.brandb.R

class LatestVerifiedActivity : BaseToolBarActivity() {

    override fun setLayoutResId(): Int {
        return R.layout.brandb_act_latest_verified
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The light status-bar flag needs API 23, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = ContextCompat.getColor(this, R.color.action_bar_bg)
        }
        replaceFragment(R.id.fragment_container, LatestVerifiedFragment.newInstance())
    }

    override fun onBackPressed() {
        val fm: FragmentManager = supportFragmentManager
        // The fragment pushes the brand goods page onto the back stack, so back returns to the
        // list before finishing.
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
        } else {
            finish()
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context?) {
            // A null context starts nothing.
            context?.startActivity(Intent(context, LatestVerifiedActivity::class.java))
        }
    }
}
