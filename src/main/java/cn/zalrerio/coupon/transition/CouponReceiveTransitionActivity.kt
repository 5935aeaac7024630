/*
 * Shows a short animated screen that claims one coupon taken from the launch extras, then leaves.
 * onCreate builds the views and reads couponId and requestSource as strings. It then either shows
 * an error or asks the lazily created presenter to claim the coupon. The presenter answers through
 * notifyReceiveCouponResult, which opens the returned link and finishes, or shows the error text
 * and a toast. onDestroy marks the presenter destroyed so that late replies are ignored.
 */
package cn.zalrerio.coupon.transition

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.TextView

import cn.zalrerio.coupon.R
import com.airbnb.lottie.LottieAnimationView
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.model.coupon.CouponReceiveResult
import com.zalrerio.nav.Nav
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.scheme.SchemeHandler
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.utils.ResourceUtil

class CouponReceiveTransitionActivity : BaseActivity(), CouponReceiveContract.View {

    companion object {
        const val BUNDLE_KEY_COUPON_ID = "couponId"
        const val BUNDLE_KEY_REQUEST_SOURCE = "requestSource"
    }

    private var lottieView: LottieAnimationView? = null
    private var tvNotice: TextView? = null
    /**
     * First touched in initData only when the parameters are valid. Otherwise the first touch is
     * in onDestroy, which builds a presenter just to destroy it.
     */
    private val presenter by lazy {
        CouponReceivePresenter(this)
    }

    override fun setPresenter(presenter: CouponReceiveContract.Presenter?) {

    }

    override fun showEmpty() {

    }

    override fun showError(message: String?) {

    }

    override fun showNoNetwork() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Nav.inject(this)
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.zalrerio_coupon_activity_receive_coupon_transition_layout)
        initView()
        initData()
    }

    private fun initView() {
        lottieView = findViewById(R.id.lottie_view)
        tvNotice = findViewById(R.id.tv_notice)
        findViewById<View>(R.id.tv_commit).setOnClickListener {
            PluginAgent.onClick(it)
            finish()
        }
        lottieView?.apply {
            if (this.isAnimating) {
                pauseAnimation()
            }
            // The asset folder is set before setAnimation so the images referenced by data.json
            // are looked up in that same folder.
            this.imageAssetsFolder = "coupon_page_empty"
            this.setAnimation("coupon_page_empty/data.json")
            playAnimation()
        }
    }

    private fun initData() {
        val couponId = intent.getStringExtra(BUNDLE_KEY_COUPON_ID)
        val requestSource = intent.getStringExtra(BUNDLE_KEY_REQUEST_SOURCE)
        var couponIdLong = 0L
        var requestSourceI = 0
        // Both parses share one try, so if couponId fails, requestSource is never read. For
        // example, couponId "12a" throws, leaving both at 0, and the error tip is shown.
        try {
            couponIdLong = if (!couponId.isNullOrEmpty()) {
                couponId.toLong()
            } else {
                0L
            }

            requestSourceI = if (!requestSource.isNullOrEmpty()) {
                requestSource.toInt()
            } else {
                0
            }

        } catch (e: Exception) {
            Logs.e(e.toString())
        }

        // Zero doubles as the marker for missing or unparsable input, so an id or source whose
        // value is 0 is rejected as well.
        if (couponIdLong == 0L || requestSourceI == 0) {
            ToastUtils.showShortToast(R.string.zalrerio_coupon_params_error_tip)
            tvNotice?.text = ResourceUtil.getString(R.string.zalrerio_coupon_receive_coupon_error_tip)
        } else {
            tvNotice?.text =
                    ResourceUtil.getString(R.string.zalrerio_coupon_receive_coupon_loading_tip)
            presenter.receiveCoupon(couponIdLong, requestSourceI)
        }

    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun notifyReceiveCouponResult(result: CouponReceiveResult?, msg: String?) {
        if (result != null) {
            // A result whose linkUrl is empty does nothing here, so the screen keeps the loading
            // text and stays open.
            if (!TextUtils.isEmpty(result.linkUrl)) {
                SchemeHandler.dispatchUri(this, Uri.parse(result.linkUrl))
                finish()
            }
        } else {
            tvNotice?.text = ResourceUtil.getString(R.string.zalrerio_coupon_receive_coupon_error_tip)
            ToastUtils.showShortToast(msg)
        }
    }
}
