/*
 * Shows a coupon prize dialog whose amount, description, spending threshold, coupon id and RedPill
 * condition come from the fragment arguments under the companion keys. When the view is created, a
 * five-second countdown starts and asks the host LiveRoomUserSideActivity to hide the dialog when
 * it ends. Tapping confirm stops the countdown, shows a loading indicator and calls the
 * receiveCoupon API. Both callback paths then update the button or show a toast, and close the
 * dialog two seconds later. The countdown subscription in mDisposable is shared by onViewCreated,
 * onClick and onDestroyView.
 */
package com.zalrerio.liveroom.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.liveroom.LiveRoomUserSideActivity
import com.zalrerio.liveroom.R
import com.zalrerio.liveroom.model.RedPill
import com.yt.custom.view.IconTextView
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.base.fragment.BaseDialogFragment
import com.yt.util.Logs
import com.yt.util.ToastUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * @Description: 领取红包弹框
 */
class LuckyMoneyFragment : BaseDialogFragment(), View.OnClickListener {


    private lateinit var mTvAmount: TextView
    private lateinit var mTvFee2Cut: TextView
    private lateinit var mTvDesc: TextView
    private lateinit var mTvGetLucky: TextView
    private lateinit var mTvDismissCountDown: TextView
    private lateinit var mTvDismiss: IconTextView
    /**
     * Assigned only in onViewCreated, so anything that disposes it outside the click handlers
     * first checks that it is initialized.
     */
    private lateinit var mDisposable: Disposable

    //优惠券id
    private var mCouponId: Int? = 0

    /**
     * Created from the current context the first time showLoading or hideLoading runs, then reused
     * for later calls.
     */
    private var mLoadingManager: LuckyDialogManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.livePop)
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A non-focusable window does not take key input focus from the activity behind it.
        dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // Hides the status and navigation bars in sticky immersive mode so the dialog matches a
        // full-screen live room.
        dialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent because the dialog window supplies the container.
        val view = inflater.inflate(R.layout.live_dialog_lucky, null, false)
        // initView must run here, before onViewCreated, because onViewCreated writes to the
        // lateinit views it assigns.
        initView(view)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        mTvAmount.text = "￥" + arguments?.getString(LUCKY_AMOUNT)
        mTvDesc.text = arguments?.getString(LUCKY_DESC)
        mTvFee2Cut.text = arguments?.getString(LUCKY_FEECUT)
        // Bundle.getInt returns 0 when the key is absent, so mCouponId is null only when there are
        // no arguments at all.
        mCouponId = arguments?.getInt(LUCKY_ID)
        val serializable = arguments?.getSerializable(RED_PILL)
        // A safe cast, so a missing or non-RedPill value reaches setPairsData as null along with
        // the confirm button.
        val pill = serializable as? RedPill
        if (activity is LiveRoomUserSideActivity) {
            (activity as LiveRoomUserSideActivity).setPairsData(pill, mTvGetLucky)
        }
        mTvGetLucky.setOnClickListener(this)
        mTvDismiss.setOnClickListener(this)
        // 5秒倒计时,结束后自动关闭弹框
        mDisposable = Flowable.intervalRange(0, 6, 0, 1, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { o: Long ->
                    val s = """${5 - o}s后自动关闭"""
                    // intervalRange(0, 6, 0, 1s) emits 0 at once and then 1 to 5 a second apart,
                    // so the text runs from "5s…" down to "0s…" and completes right after 5.
                    val spannableString = SpannableString(s)
                    val colorSpan = ForegroundColorSpan(Color.parseColor("#FA3246"))
                    // The values shown are always single digits from 0 to 5, so characters 0 to 2
                    // cover the digit and the "s", for example "3s".
                    spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    mTvDismissCountDown.text = spannableString
                }.doOnComplete {
                    // Completion closes the dialog only when the host is LiveRoomUserSideActivity.
                    // Any other host leaves it open.
                    if (activity is LiveRoomUserSideActivity) {
                        (activity as LiveRoomUserSideActivity).hideDialogFragment(this@LuckyMoneyFragment)
                    }
                }.subscribe({ }) { throwable -> Logs.e(throwable.message) }
    }

    override fun onDestroyView() {
        // Guards against the view being destroyed before onViewCreated started the countdown.
        if (::mDisposable.isInitialized) {
            mDisposable.dispose()
        }
        super.onDestroyView()
    }

    private fun initView(view: View) {
        mTvAmount = view.findViewById(R.id.live_tv_lucky_amount)
        mTvFee2Cut = view.findViewById(R.id.live_tv_lucky_feetocut)
        mTvDesc = view.findViewById(R.id.live_tv_lucky_desc)
        mTvGetLucky = view.findViewById(R.id.live_tv_lucky_confirm)
        mTvDismissCountDown = view.findViewById(R.id.live_tv_lucky_countdown)
        mTvDismiss = view.findViewById(R.id.live_tv_lucky_close)
    }

    /**显示加载框*/
    private fun showLoading(cancel: Boolean) {
        // Lazily creates the manager, so callers need no setup before showing loading.
        if (mLoadingManager == null) {
            mLoadingManager = LuckyDialogManager(context)
        }
        mLoadingManager?.showLoading(cancel)
    }

    /**取消加载框*/
    fun hideLoading() {
        // Creates the manager here as well, so hiding always has a target even if nothing was
        // shown.
        if (mLoadingManager == null) {
            mLoadingManager = LuckyDialogManager(context)
        }
        mLoadingManager?.hideLoading()
    }

    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        // PluginAgent receives every click before the id is dispatched.
        when (v?.id) {
            R.id.live_tv_lucky_close -> {
                (activity as LiveRoomUserSideActivity).hideDialogFragment(this)
                // Stops the countdown so that its completion does not ask the activity to hide the
                // dialog a second time.
                mDisposable.dispose()
            }
            R.id.live_tv_lucky_confirm -> {
                // Stopping the countdown and hiding its text keeps the dialog from auto-closing
                // while the request is in flight.
                mDisposable.dispose()
                mTvDismissCountDown.visibility = View.GONE
                getCoupon(mCouponId)
            }
        }
    }



    /**
     * Sends couponId to the receiveCoupon API behind a cancelable loading indicator. Every outcome
     * hides the loading indicator and schedules dissmissDialogDelay.
     */
    private fun getCoupon(couponId: Int?) {
        showLoading(true)
        HopReq.createReq()
                .api("1.0.0/zalrerio.mall.live.receiveCoupon")
                .addParam("couponId", couponId)
                .start(object : ReqCallback<Any>() {
                    override fun onFailed(code: Int, message: String?) {
                        // Failure code 6 turns the button into the gray "已抢完" state. Any other
                        // code only shows the server message.
                        if (code == 6) {
                            mTvGetLucky.text = "已抢完"
                            mTvGetLucky.setBackgroundResource(R.drawable.live_shape_coupon_gray)
                        }
                        hideLoading()
                        ToastUtils.showInCenter(message)
                        dissmissDialogDelay()
                    }

                    override fun onSuccess(response: HttpRes<Any>?) {
                        hideLoading()
                        // Success needs a non-null response with success set. Otherwise the toast
                        // shows the response message, or "领取优惠券失败" when there is no response.
                        if (response != null && response.success) {
                            ToastUtils.showInCenter("领取成功")
                            mTvGetLucky.text = "已领取"
                            mTvGetLucky.setBackgroundResource(R.drawable.live_shape_coupon_gray)
                        } else {
                            ToastUtils.showInCenter(if (response != null) response.message else "领取优惠券失败")
                        }
                        dissmissDialogDelay()
                    }
                })
    }


    /**
     * onViewCreated reads these argument keys. LUCKY_ID must hold an Int, RED_PILL a Serializable
     * RedPill, and the amount is shown after a "￥" prefix.
     */
    companion object {
        /**
         * @param amount 金额(100)
         * @param desc 描述
         * @param feeToCut 满减(满30元可用)
         */
        const val LUCKY_AMOUNT = "LUCKY_AMOUNT"
        const val LUCKY_FEECUT = "LUCKY_FEECUT"
        const val LUCKY_DESC = "LUCKY_DESC"
        const val LUCKY_ID = "LUCKY_ID"
        /**
         * 红包条件
         */
        const val RED_PILL = "RED_PILL"
    }

    /**
     * Waits two seconds on the main thread and then, only when the host is
     * LiveRoomUserSideActivity, asks it to hide this fragment. Errors are logged, with a fixed
     * text when there is no message.
     */
    private fun dissmissDialogDelay() {
        Flowable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (activity is LiveRoomUserSideActivity) {
                        (activity as LiveRoomUserSideActivity).hideDialogFragment(this@LuckyMoneyFragment)
                    }
                }) { throwable -> Logs.e(throwable.message ?: "dissmissDialogDelay出错")}

    }
}
