/*
 * Manages a small floating secret view and fetches and shows a secret key. A view is built only
 * when the waiterShop preference is true and the activity is neither finishing nor destroyed.
 * addSecretView attaches it to android.R.id.content, while createSecretView returns it unattached
 * for the caller to place. requestPaiSecret sends the caller's parameters to the getPaiSecretKey
 * API and hands pasteText to showAlertDialog. showAlertDialog caches the text through
 * SecretKeyHelper, copies it to the clipboard, then shows a dialog, or a toast when there is no
 * AppCompatActivity. The object holds no state, so callers must keep the returned view to hide,
 * show or remove it.
 */
package cn.zalrerio.secret

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import cn.zalrerio.secret.model.PaiSecretKeyVO
import cn.zalrerio.secret.widget.SecretView
import cn.zalrerio.ui.widget.util.DensityUtil
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.ktx.hideDialogFragment
import com.zalrerio.ktx.showDialogFragment
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.util.ClipboardUtils
import com.yt.util.ToastUtils
import com.yt.util.UserDefault
import com.yt.widgets.dialog.choicedialog.ChoiceDialog

object PaiSecretViewManager {

    fun addSecretView(
        activity: Activity,
        marginTop: Int,
        li: SecretView.OnSecretViewClickListener? = null
    ): View? {
        // The flag defaults to false when it is absent, so no view is made.
        if(!UserDefault.getInstance().getBooleanFromSp("waiterShop", false)) {
            return null
        }
        if (windowValid(activity)) {

            // The view is inflated with a null parent, so the XML root's layout params are dropped
            // and the size is set below instead.
            val secretView = LayoutInflater.from(activity).inflate(R.layout.zalrerio_secret_float_view_layout, null) as SecretView
            secretView.setOnClickListener{
                PluginAgent.onClick(it)
                li?.onSecretViewClick()
            }
            // addObserver accepts only a LifecycleObserver, so SecretView is one; a plain Activity
            // gets no lifecycle wiring.
            if (activity is AppCompatActivity) {
                activity.lifecycle.addObserver(secretView)
            }
            val flSecretView = activity.findViewById<View>(android.R.id.content)
            if(flSecretView is ViewGroup) {
                // The view is a fixed 63×30 dp box at the end edge. marginTop is used as pixels,
                // exactly as the caller passes it.
                val params = FrameLayout.LayoutParams(DensityUtil.dp2px(63f), DensityUtil.dp2px(30f))
                params.gravity = Gravity.END
                params.setMargins(0, marginTop, 0, 0)
                flSecretView.addView(secretView, params)
                return secretView
            }
        }
        return null
    }

    /**
     * Applies the same checks and click wiring as addSecretView but leaves placement and lifecycle
     * wiring to the caller.
     */
    fun createSecretView(
        activity: Activity,
        li: SecretView.OnSecretViewClickListener? = null
    ): View? {
        if(!UserDefault.getInstance().getBooleanFromSp("waiterShop", false)) {
            return null
        }
        if (windowValid(activity)) {
            val secretView = LayoutInflater.from(activity).inflate(R.layout.zalrerio_secret_float_view_layout, null) as SecretView
            secretView.setOnClickListener{
                PluginAgent.onClick(it)
                li?.onSecretViewClick()
            }
            return secretView
        }
        return null
    }

    fun removeSecretView(activity: Activity?, secretView: View?) {
        if(activity == null) {
            return
        }
        // Looks up the content frame itself, so it undoes only an attach made there, as
        // addSecretView does.
        val flSecretView = activity.findViewById<View>(android.R.id.content)?.let {
            it as? ViewGroup
        }
        flSecretView?.removeView(secretView)
    }

    fun hideSecretView(view: View?) {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        view?.visibility = View.INVISIBLE
    }

    fun showSecretView(view: View?) {
        view?.visibility = View.VISIBLE
    }
    
    private fun windowValid(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * 获取拍口令
     */
    fun requestPaiSecret(host: Activity, params: Map<String, Any>) {
        // A host that is not an AppCompatActivity becomes null here, so a successful response ends
        // with a toast instead of a dialog.
        val activity = host as? AppCompatActivity
        // An empty map stops here with a toast, and no request is sent.
        if(params.isEmpty()) {
            ToastUtils.showShortToast("拍口令请求参数不能为空")
            return
        }
        val builder = HopReq.createReq()
            .api("1.0.0/mall.home.getPaiSecretKey")
        for (entry in params.entries) {
            builder.addNonNullParam(entry.key, entry.value)
        }
        builder.start(object: ReqCallback<PaiSecretKeyVO>() {
                override fun onSuccess(httpRes: HttpRes<PaiSecretKeyVO>?) {
                    // A response without data shows nothing and caches nothing.
                    httpRes?.data?.apply {
                        showAlertDialog(activity, this.pasteText)
                    }
                }

                override fun onFailed(code: Int, msg: String?) {
                    ToastUtils.showShortToast(msg)
                }
            })
    }

    /**
     * 口令弹框
     *
     * @param secretContent 口令
     */
    fun showAlertDialog(activity: AppCompatActivity?, secretContent: String?) {

        // Caching and the clipboard copy happen before the activity check, so they run even when
        // only a toast follows.
        SecretKeyHelper.cacheSecret(secretContent)
        ClipboardUtils.copyToClipboard(activity, "拍口令", secretContent)

        if(activity != null) {
            val secretDialog = ChoiceDialog.getInstance()
            secretDialog.apply {
                setDialogTitle("拍口令已复制成功")
                setDialogMessage(secretContent)
                setDialogMessageVisibility(true)
                setDialogMessageDividerVisibility(true)
                setPositiveBtnTextColor(Color.parseColor("#fa3246"))
                setDialogSingleStyleSetting("知道了", object : ChoiceDialog.DialogStyleSingleCallback {
                    override fun onPositiveButtonClick(): Boolean {
                        activity.hideDialogFragment(secretDialog)
                        return false
                    }

                })
            }
            activity.showDialogFragment(secretDialog)
        } else {
            ToastUtils.showShortToast("拍口令已复制成功")
        }
    }
}
