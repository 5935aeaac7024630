/*
 * Shows a dialog that asks for an SMS verification code and uses it to bind or unbind a bank card.
 * The factory methods put the mode, bank id, mobile number and, for binding, the card number and
 * bank code into the arguments. onViewCreated reads those arguments and creates an SmsPresenter
 * with this fragment as its view. Tapping get-code asks the presenter to send an SMS, and the
 * 60-second countdown starts only when sendSuccess comes back. Confirm submits a bind or an
 * unbind, and the results reach the host through the OnCallback set by setCallBack.
 */
package com.yt.mall.wallet

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.zalrerio.vm.base.StatusLayer
import com.aliyun.vodplayerview.utils.ScreenUtils
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.wallet.bank.BindBankActivity
import com.yt.mall.wallet.bank.presenter.SmsCodeContract
import com.yt.mall.wallet.bank.presenter.SmsPresenter
import com.yt.mall.wallet.model.BindRes
import com.yt.util.DensityUtil
import com.yt.util.ToastUtils

class SendCodeFragment : DialogFragment(), View.OnClickListener, SmsCodeContract.View {

    private lateinit var mTvPhone: TextView
    private lateinit var mEdtCode: EditText
    private lateinit var mTvGetCode: TextView
    private lateinit var mTvCancle: TextView
    private lateinit var mTvConfirm: TextView

    private var mPresenter: SmsPresenter? = null

    private var mBankId: Long? = null
    /**
     * The default is overwritten in onViewCreated. With no arguments the value becomes null, and
     * with no TYPE key it becomes 0, so both cases take the unbind branches in onClick.
     */
    private var mType: Int? = TYPE_BIND
    private var mBankCode: String? = null
    private var mBankCardNo: String? = null
    private var mMobile: String? = null

    /**
     * Every use goes through ?., so if the host never calls setCallBack, results and loading
     * requests are dropped silently.
     */
    private var mCallBack: OnCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Outside taps do not close the dialog, so it closes only through cancel or a result that
        // calls dismiss.
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.wallet_dialog_send_msg, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getLong returns 0 when the key is missing. Both factory methods put BANK_ID, so
        // it is always present when one of them is used.
        mBankId = arguments?.getLong(BANK_ID)
        mType = arguments?.getInt(TYPE)
        // An unbind instance has no card number or bank code, so these two stay null in that mode.
        mBankCardNo = arguments?.getString(BANKCARDNO)
        mBankCode = arguments?.getString(BANKCODE)
        mMobile= arguments?.getString(MOBILE)
        initView(view)
        mPresenter = SmsPresenter(this)
    }


    override fun onResume() {
        val lp = dialog?.window?.attributes
        lp?.gravity = Gravity.CENTER
        // Sets the dialog width to the screen width minus 73dp. For example, a 1080px screen at
        // density 3 loses 219px, leaving 861px. The window exists by onResume, so the attributes
        // are applied there.
        lp?.width = ScreenUtils.getWidth(context) - DensityUtil.dp2px(context, 73f)
        dialog?.window?.attributes = lp
        super.onResume()
    }

    private fun initView(view: View) {
        mTvPhone = view.findViewById(R.id.wallet_dialog_tv_phone)
        mEdtCode = view.findViewById(R.id.wallet_dialog_edt_code)
        mTvGetCode = view.findViewById(R.id.wallet_dialog_tv_getcode)
        mTvCancle = view.findViewById(R.id.wallet_dialog_tv_cancle)
        mTvConfirm = view.findViewById(R.id.wallet_dialog_tv_confirm)

        mTvPhone.text = mMobile

        mTvGetCode.setOnClickListener(this)
        mTvCancle.setOnClickListener(this)
        mTvConfirm.setOnClickListener(this)
    }

    /**
     * Runs for 60000ms and ticks every 1000ms. Each tick shows the whole seconds left, so 59400ms
     * becomes "59s重新发送". The button stays disabled until onFinish, which blocks a repeat send.
     * onTick uses mTvGetCode, so the timer must not start before initView.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            mTvGetCode.setTextColor(Color.parseColor("#666666"))
            mTvGetCode.text = String.format("%ds重新发送", millisUntilFinished / 1000)
            mTvGetCode.isEnabled = false
        }

        override fun onFinish() {
            // Restores the idle label and red colour and enables the button again.
            mTvGetCode.text = "获取验证码"
            mTvGetCode.setTextColor(Color.parseColor("#FA3246"))
            mTvGetCode.isEnabled = true

        }
    }

    fun setCallBack(callback: OnCallback) {
        this.mCallBack = callback;
    }


    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        when (v?.id) {
            R.id.wallet_dialog_tv_getcode -> {//验证码
                // Bind mode calls bindSendSmsCode with the bank id and a literal 1. Any other mode
                // calls sendSmsCode with the bank id only.
                if (mType == TYPE_BIND) {
                    mPresenter?.bindSendSmsCode(mBankId, 1)
                } else {
                    mPresenter?.sendSmsCode(mBankId)
                }
            }
            R.id.wallet_dialog_tv_cancle -> {
                dismiss()
                // The timer is cancelled here and again in onDestroyView, so no tick touches the
                // views after they are gone.
                countDownTimer.cancel()
            }
            R.id.wallet_dialog_tv_confirm -> {//确定
                val code = mEdtCode.text.toString()
                // An empty code shows a toast and sends no request.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showLongToast("请输入验证码")
                } else {
                    if (mType == TYPE_BIND) {
                        // Binding sends the card number, bank code, mobile, entered code and bank
                        // id. Unbinding sends only the bank id and the code.
                        mPresenter?.bind(mBankCardNo, mBankCode, mMobile, code, mBankId)
                    } else {
                        mPresenter?.unBind(mBankId, code)
                    }
                }
            }
        }
    }

    /**
     * Left empty because the presenter is built directly in onViewCreated.
     */
    override fun setPresenter(presenter: SmsCodeContract.Presenter?) {

    }

    override fun onDestroyView() {
        countDownTimer.cancel()
        super.onDestroyView()
    }

    override fun unBindSuccess() {
        dismiss()
        mCallBack?.onSuccess()
    }

    override fun sendSuccess() {
        // The countdown starts only after the send is confirmed, so a failed send leaves the
        // button enabled.
        countDownTimer.start()
    }

    override fun showLoading(cancel: Boolean) {
        // The cancel flag is ignored, and the host's showLoad decides how loading looks.
        mCallBack?.showLoad()
    }

    override fun hideLoading() {
        mCallBack?.hideLoad()
    }


    override fun showError(errorMessage: String?) {
        ToastUtils.showLongToast(errorMessage)
    }


    override fun showLoading(containerId: Int, cancel: Boolean) {}

    override fun showStatus(status: StatusLayer.Status, containerId: Int, message: String?) {}

    override fun showStatus(status: StatusLayer.Status, message: String?) {}

    override fun showEmpty() {}

    override fun showNoNetwork() {
    }

    override fun isValid(): Boolean {
        // Reports the view as valid while the fragment is not detached.
        return !isDetached
    }

    override fun setBindStatus(bind: BindRes?) {
        // A result whose status equals BindBankActivity.ERROR_MSG_CODE keeps the dialog open so
        // another code can be entered. A null result or any other status closes it.
        if (bind == null || bind.status != BindBankActivity.ERROR_MSG_CODE) {
            dismiss()
        }
        // The host receives every result, including null and the error-code case.
        mCallBack?.bindResult(bind)

    }


    interface OnCallback {
        fun onSuccess()
        fun showLoad()
        fun hideLoad()
        fun bindResult(bind: BindRes?)
    }

    /**
     * Argument keys and mode values. onClick compares only against TYPE_BIND, so any other value
     * acts as unbind.
     */
    companion object {
        const val BANK_ID = "BANK_ID"
        const val TYPE = "type"
        const val TYPE_BIND = 1
        const val TYPE_UN_BIND = 2
        const val BANKCARDNO = "bankCardNo"
        const val BANKCODE = "bankcode"
        const val MOBILE = "mobile"
        /**
         * Builds a bind-mode dialog with all five values that a bind request needs.
         */
        fun newBindInstance(bankId: Long, bankCardNo: String, bankCode: String, mobile:String): SendCodeFragment {
            val fragment = SendCodeFragment()
            val args = Bundle()
            args.putInt(TYPE, TYPE_BIND)
            args.putLong(BANK_ID, bankId)
            args.putString(BANKCARDNO, bankCardNo)
            args.putString(MOBILE, mobile)
            args.putString(BANKCODE, bankCode)
            fragment.arguments = args
            return fragment
        }

        /**
         * Builds an unbind-mode dialog carrying only the bank id and the mobile number to display.
         */
        fun newUnBindInstance(bankId: Long, mobile: String): SendCodeFragment {
            val fragment = SendCodeFragment()
            val args = Bundle()
            args.putInt(TYPE, TYPE_UN_BIND)
            args.putString(MOBILE, mobile)
            args.putLong(BANK_ID, bankId)
            fragment.arguments = args
            return fragment
        }
    }

}
