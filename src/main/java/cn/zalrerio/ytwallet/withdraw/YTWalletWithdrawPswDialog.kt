/*
 * Bottom dialog that collects the payment password for a withdrawal. When input completes, it
 * fetches a public key, RSA-encrypts the password with it, and hands the result to the
 * PassWordListener. Callers set the amount, label and description through chained setters before
 * show writes them into the views. Dismissing clears the typed password.
 */
package cn.zalrerio.ytwallet.withdraw

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.ui.widget.password.PasswordInputView
import cn.zalrerio.ytwallet.R

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.env.EnvHelper
import com.yt.kit_rxhttp.http.req.HopReqParams
import com.yt.kit_rxhttp.http.req.HttpReq
import com.yt.mall.base.activity.BaseActivity
import com.yt.util.ToastUtils
import com.yt.utils.ResourceUtil
import com.yt.utils.RSA

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.ytwallet_dialog_withdraw_psw.*

class YTWalletWithdrawPswDialog(private var activity: BaseActivity) : Dialog(activity, R.style.TestStyle) {

    // Receives the encrypted password; while it is null, a completed entry is encrypted but
    // delivered nowhere.
    private var mListener: PassWordListener? = null

    // Shown amount text, defaulting to 0.00 so the amount line is never blank.
    private var amount = "0.00"
    private var amountLabel: String? = null
    private var desc: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ytwallet_dialog_withdraw_psw)
        val window = window
        val wl = window?.attributes
        // Pins the dialog to the bottom edge at full screen width.
        wl?.run {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = wl
        }

        // 设置触摸屏幕的不会隐藏Dialog
        setCancelable(false)

        vBtnClose.setOnClickListener {
            PluginAgent.onClick(it)
            dismiss()
        }

        vBtnForget.setOnClickListener {
            PluginAgent.onClick(it)
            Nav.from(activity).to("hipacapp://mall/ForgetPayPwd")
        }

        vEditPsw.setOnInputListener(object : PasswordInputView.OnInputListener {
            override fun onComplete(password: String?) {
                // Loading is shown on the host activity, and this dialog hides it only when
                // fetching the key fails.
                activity.showLoading(true)

                val params = HopReqParams()
                params.api = "1.0.0/publicKey"
                HttpReq.createCancellableReq<String>(activity as LifecycleOwner)
                        .url(EnvHelper.getInstance().envUtil.publicKeyUrl)
                        .addParams(params.make())
                        .postOrGet(true)
                        .startRx(String::class.java)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap {
                            // A response counts as a key only when it is marked successful and
                            // carries non-empty data. Otherwise it becomes an error with the
                            // server message, or a default text when that message is null.
                            if (it.success && !TextUtils.isEmpty(it.data)) {
                                Flowable.just<String>(it.data)
                            } else {
                                Flowable.error<String>(Throwable(it.message ?: "系统异常,请稍后重试"))
                            }
                        }
                        .subscribe(Consumer {
                            // If encryption throws, an empty string is passed on to the listener
                            // instead of ending the flow.
                            var pwd= try {
                                RSA.encryptWithBase64(password, it)
                            } catch (e: Exception) {
                                ""
                            }
                            mListener?.check(pwd)
                        }, Consumer {
                            ToastUtils.showShortToast(ResourceUtil.getString(R.string.login_access_data_error))
                            if (activity?.isValid()!!) activity?.hideLoading()
                        })
            }

        })
        // Simulates a click on the password field 100 ms after creation, and show repeats this for
        // every display.
        vEditPsw.postDelayed(java.lang.Runnable {
            vEditPsw.performClick()
        }, 100)
    }

    // Null or empty input falls back to 0.00; the value reaches the screen only in show.
    fun setAmount(amount: String?): YTWalletWithdrawPswDialog {
        if (amount.isNullOrEmpty()) {
            this.amount = "0.00"
        } else {
            this.amount = amount
        }
        return this
    }

    fun setAmountLabel(labelName: String?): YTWalletWithdrawPswDialog {
        this.amountLabel = labelName
        return this
    }

    fun setDesc(desc: String?): YTWalletWithdrawPswDialog {
        this.desc = desc
        return this
    }

    override fun show() {
        super.show()
        vTvAmountLabel.text = amountLabel
        // Adds the currency sign unless it is already present, so "12.50" shows as "￥12.50" and
        // "￥12.50" stays unchanged.
        vTvAmount.text = if (amount.startsWith("￥")) amount else "￥${amount}"
        vTvDesc.text = desc
        // The description is hidden when null or empty, so it takes no space.
        vTvDesc.visibility = if (desc.isNullOrEmpty()) View.GONE else View.VISIBLE
        vEditPsw.postDelayed(Runnable {
            vEditPsw.performClick()
        }, 100)
    }

    fun setPassWordListener(listener: PassWordListener?) {
        mListener = listener
    }

    interface PassWordListener {
        fun check(psw: String)
    }

    override fun dismiss() {
        super.dismiss()
        // Clears the entered digits so a reopened dialog starts empty.
        vEditPsw.setText("")
    }
}
