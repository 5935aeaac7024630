/*
 * Shows a screen with a transparent background for a secret key that the server resolved. It shows
 * either a goods card with cancel and confirm buttons or a hint with an error text, depending on
 * paiSecretKeyType in the "secretKey" extra. startActivity puts the SecretKey into the intent, and
 * onCreate registers with EventBus so that any IFinishEvent closes the screen. onDestroy undoes
 * that registration. The confirm button sends linkUrl to SchemeUrlHandler and then closes the
 * screen; every other click only closes it.
 */
package cn.zalrerio.secret

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.base.webview.SchemeUrlHandler
import com.yt.mall.events.OperationEvents

import java.io.Serializable
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 拍口令弹框，背景透明
 */
class SecretKeyActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set from SecretKey.linkUrl in initData and read by positiveClick; it stays null when the
     * hint layout is shown.
     */
    private var mScheme: String? = null

    /**拍口令类型：1 展示商品弹框，其他展示提示弹框*/
    private var mPaiSecretKeyType: Int = 1

    /**拍口令校验错误提示*/
    private var paiSecretKeyShowError: String? = null

    /**
     * Exists only in the goods layout, so init must find it before initData writes the title.
     */
    private var tvTitle: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Plays the scale pair on open; finishActivity passes the same pair when closing.
        overridePendingTransition(R.anim.pickerview_dialog_scale_in,
                R.anim.pickerview_dialog_scale_out)
        // Lets the IFinishEvent posted by SecretKeyHelper close this instance before a newer one
        // opens; onDestroy unregisters.
        EventBus.getDefault().register(this)
        init()
    }

    private fun init() {
        // The transparent window lets the screen underneath show around the dialog layout.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A missing or wrongly typed extra yields null, so the type falls back to 1 and the goods
        // layout shows with empty fields.
        val secretKey = intent?.getSerializableExtra("secretKey") as? SecretKey
        mPaiSecretKeyType = secretKey?.paiSecretKeyType ?: 1
        paiSecretKeyShowError = secretKey?.paiSecretKeyShowError

        // Type 1 is the goods card; any other value, such as 2, shows the hint, whose description
        // changes only for non-empty error text.
        if (mPaiSecretKeyType == 1) {
            setContentView(R.layout.zalrerio_secret_dialog_secret_key)

            tvTitle = findViewById(R.id.tv_title)
            findViewById<Button>(R.id.btn_negative)?.setOnClickListener(this)
            findViewById<Button>(R.id.btn_positive)?.setOnClickListener(this)
            initData()
        } else {
            setContentView(R.layout.zalrerio_secret_dialog_hint)
            findViewById<TextView>(R.id.btn_confirm)?.setOnClickListener(this)
            if (!TextUtils.isEmpty(paiSecretKeyShowError)) {
                findViewById<TextView>(R.id.tv_desc)?.text = paiSecretKeyShowError
            }
        }

    }

    private fun initData() {
        // Reads the same extra as init; when it is null no view is filled and mScheme stays null.
        val secretKey = intent?.getSerializableExtra("secretKey") as? SecretKey
        if (secretKey != null) {
            /*图标*/
            val ivMainPic = findViewById<ImageView>(R.id.iv_main_pic)

            /*跳转地址*/
            mScheme = secretKey.linkUrl

            tvTitle?.text = secretKey.title
            findViewById<TextView>(R.id.tv_goods_desc)?.text = secretKey.text
            findViewById<TextView>(R.id.tv_price)?.text = secretKey.price
            ImageLoader.loadStringRes(ivMainPic, secretKey.picture)
            /*按钮埋点*/
            val btnConfirm: SecretKey.RedPill? = secretKey.confirm
            // Tracking data goes to a button only when the server sent a RedPill for it; confirm
            // maps to btn_positive and cancel to btn_negative.
            if (btnConfirm != null) {
                val datas = DataPairs.getInstance()
                datas.eventName(btnConfirm.uttl)
                datas.eventId(btnConfirm.utrp)
                datas.eventType(btnConfirm.utp)
                datas.extendFields(btnConfirm.extendFields)
            TraceCarrier.bindDataPairs(findViewById(R.id.btn_positive), datas)
            }

            val btnCancel: SecretKey.RedPill? = secretKey.cancel
            if (btnCancel != null) {
                val datas = DataPairs.getInstance()
                datas.eventName(btnCancel.uttl)
                datas.eventId(btnCancel.utrp)
                datas.eventType(btnCancel.utp)
                datas.extendFields(btnCancel.extendFields)
                TraceCarrier.bindDataPairs(findViewById(R.id.btn_negative), datas)
            }

        }
    }

    /**
     * Any IFinishEvent posted to the default bus closes this screen, not only those aimed at a
     * specific instance.
     */
    @Subscribe
    fun handleFinishEvent(finishEvent: OperationEvents.IFinishEvent) {
        finishActivity()
    }

    /**关闭Activity并关闭动画*/
    private fun finishActivity() {
        // The transition is overridden after finish so that the close uses the scale pair.
        finish()
        overridePendingTransition(R.anim.pickerview_dialog_scale_in,
                R.anim.pickerview_dialog_scale_out)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        // The hint layout's btn_confirm falls into the else branch and just closes the screen.
        when (v?.id) {
            R.id.btn_negative -> finishActivity()
            R.id.btn_positive -> {
                positiveClick()
            }
            else -> finishActivity()
        }
    }

    fun positiveClick() {
        val uri = Uri.parse(mScheme)
        val params: HashMap<String, Any> = HashMap()
        // Tags the dispatch with source "secret_key" under the key shared with SecretKeyHelper.
        params[SecretKeyHelper.KEY_EXPOSE_SOURCE] = "secret_key"
        SchemeUrlHandler.getInstance().dispatch(this, uri, params)
        finishActivity()
    }

    companion object {
        fun startActivity(context: Context, secretKey: SecretKey?) {
            val intent = Intent(context, SecretKeyActivity::class.java)
            intent.putExtra("secretKey", secretKey as Serializable?)
            // NEW_TASK is required because SecretKeyHelper starts this screen from an application
            // context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
