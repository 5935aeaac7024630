/*
 * Shows the updated privacy-policy consent screen and records the user's answer in shared
 * preferences. Agreeing sets both policy keys, may open the permission-description screen, and
 * finishes with RESULT_OK. Declining finishes with RESULT_CANCELED when the screen was opened from
 * login; otherwise it swaps layout1 for layout2, a second panel from which the user can go back to
 * the policy or exit. The policy text carries four tappable agreement titles that open their pages
 * in an outside viewer.
 */
package cn.zalrerio.login.mall.privacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalrerio.login.mall.R
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.ui.widget.text.SpannableText

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.AppCoreRuntime
import com.yt.mall.base.IApplication
import com.yt.mall.base.activity.BaseActivity
import com.yt.utils.SPUtil

class PrivacyProtocolActivity : BaseActivity() {
    private fun getLayoutId(): Int {
        return R.layout.act_privacy_protocol
    }

    private var isFromLogin = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // This is false when the extra is missing or the intent is null, and it decides what
        // declining does.
        isFromLogin = intent?.getBooleanExtra("isFromLogin", false) ?: false
        findViewById<LinearLayout>(R.id.layout1).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout2).visibility = View.GONE

        //同意
        findViewById<YTRoundTextView>(R.id.agree_button)?.setOnClickListener {
            PluginAgent.onClick(it)
            SPUtil.putBoolenToKey(UPDATE_POLICY_SP_KEY, true)
            // POLICY_SP_KEY_IS_UPDATED_KEY stays false until the first agreement, and the exit
            // button reads it to decide whether to close every activity.
            if (!SPUtil.getBoolenFromKey(POLICY_SP_KEY_IS_UPDATED_KEY, false)) {
                SPUtil.putBoolenToKey(POLICY_SP_KEY_IS_UPDATED_KEY, true)
            }
            // The permission-description screen is started only while its own flag is unset, and
            // it is started before this activity finishes.
            if (!SPUtil.getBoolenFromKey("UPFATE_PermissionDescription", false)) {
                PermissionDescriptionActivity.startActivity(this@PrivacyProtocolActivity)
            }

            setResult(Activity.RESULT_OK)
            finish()
        }

        //不同意
        findViewById<TextView>(R.id.disagree_button)?.setOnClickListener {
            PluginAgent.onClick(it)
            // From login, the caller receives the refusal as a cancelled result; otherwise the
            // second panel is shown instead of closing the screen.
            if (isFromLogin) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            } else {
                findViewById<LinearLayout>(R.id.layout2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout1).visibility = View.GONE

            }
        }

        //查看政策隐私
        findViewById<YTRoundTextView>(R.id.look_protocol).setOnClickListener {
            PluginAgent.onClick(it)
            findViewById<LinearLayout>(R.id.layout1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout2).visibility = View.GONE
        }
        //退出应用
        findViewById<TextView>(R.id.exit_app).setOnClickListener {
            PluginAgent.onClick(it)
            setResult(Activity.RESULT_CANCELED)
            finish()

            // This runs after finish() is requested, since that call does not stop the rest of the
            // handler. If the policy was never accepted, every activity is closed, but only when
            // the application implements IApplication.
            if (!SPUtil.getBoolenFromKey(POLICY_SP_KEY_IS_UPDATED_KEY, false)) {
                (application as? IApplication)?.finishAllActivity()
            }
        }

        initSpannableText()
    }

    private fun initSpannableText() {
        // The four bracketed titles inside this sentence are passed again to clickable below, each
        // with the same red color and its own page, so edit the sentence and those titles
        // together.
        val text = SpannableText.text("为了加强对您个人信息的保护，根据最新法律法规要求，我们更新了隐私政策，请您仔细阅读并确认《示例平台服务协议》《门店用户技术服务协议》《门店代购服务协议》《示例隐私权相关政策》我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务，感谢您的信任。")
        text.clickable("《示例隐私权相关政策》")
            .onClick {
                PluginAgent.onClick(it)
                openUrl("https://market.shop.example/s/page/policy.html")
            }.color(Color.parseColor("#FA3246"))
            .apply()
        text.clickable("《示例平台服务协议》")
            .onClick {
                PluginAgent.onClick(it)
                openUrl("https://mall.shop.example/page/platform-agreement.html")
            }.color(Color.parseColor("#FA3246"))
            .apply()
        text.clickable("《门店用户技术服务协议》")
            .onClick {
                PluginAgent.onClick(it)
                openUrl("https://mall.shop.example/page/tech-service-agreement.html")
            }.color(Color.parseColor("#FA3246"))
            .apply()
        text.clickable("《门店代购服务协议》")
            .onClick {
                PluginAgent.onClick(it)
                openUrl("https://mall.shop.example/page/purchase-agent-agreement.html")
            }.color(Color.parseColor("#FA3246"))
            .apply()
        text.attach(findViewById<TextView>(R.id.tv_update_desc))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A back press reaches the superclass as KEYCODE_HOME instead of KEYCODE_BACK, so it is
        // not handled as back; other keys pass through unchanged.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(KeyEvent.KEYCODE_HOME, event)
        } else super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        removeDebugsetting()
        // This is rewritten on every resume, so the mock float view flag is false each time this
        // screen returns to the front.
        getSharedPreferences(
            "DEBUG_SETTINGS_SP",
            Context.MODE_PRIVATE
        ).edit().putBoolean("DEBUG_SETTINGS_SP_SHOW_MOCK_FLOAT_VIEW", false).apply()
    }

    private fun openUrl(url: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val uri = Uri.parse(url)
        intent.data = uri
        // The viewer starts only when some activity can handle the ACTION_VIEW intent, so on a
        // device with no such activity the tap does nothing instead of throwing
        // ActivityNotFoundException.
        val resolveActivity = intent.resolveActivity(AppCoreRuntime.context.packageManager)
        if (resolveActivity != null) {
            startActivity(intent)
        }
    }

    companion object {
        const val UPDATE_POLICY_SP_KEY = "update_policy_sp_key"
        const val POLICY_SP_KEY_IS_UPDATED_KEY = "policy_sp_key_is_updated_key"

        /**
         * 打开隐私政策页面
         */
        fun showPrivacyProtocol(context: Context) {
            val intent = Intent(context, PrivacyProtocolActivity::class.java)
            // Only SINGLE_TOP is set, so an instance already at the top of the task is reused
            // rather than stacked again.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }


}
