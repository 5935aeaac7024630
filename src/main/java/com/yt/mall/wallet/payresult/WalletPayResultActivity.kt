/*
 * Shows the outcome of a wallet transaction identified by a business action and number passed in
 * the launch intent. initData stores those values and asks WalletPayResultPresenter for the
 * result. The presenter answers through setInfo or showError. setInfo switches the icon, message,
 * toolbar title, right toolbar view and check button according to the returned bizStatus. The
 * check button and the status layout's retry both repeat the same query. isSuccess, which only
 * setInfo changes, decides in finish which passed URL is opened and, for the PAY action, which
 * HiWalletPay callback fires.
 */
package com.yt.mall.wallet.payresult

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.custom.view.IconTextView
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.wallet.HiWalletPay
import com.yt.mall.wallet.R
import com.yt.mall.wallet.cashierdesk.WalletDetailItemAdapter
import com.yt.mall.wallet.model.WalletPayResult

class WalletPayResultActivity : BaseToolBarActivity(), WalletPayResultContract.View {
    companion object {
        /**
         * Puts the four values into intent extras under the keys initData reads back, with bizNo
         * stored under outBizNo; nothing happens when context is null.
         */
        fun startActivity(
            context: Context?,
            bizAction: String?, bizNo: String?,
            sucUrl: String?, failUrl: String?
        ) {
            context?.let {
                val intent = Intent(it, WalletPayResultActivity::class.java)
                intent.putExtra("bizAction", bizAction)
                intent.putExtra("outBizNo", bizNo)
                intent.putExtra("sucUrl", sucUrl)
                intent.putExtra("failUrl", failUrl)
                it.startActivity(intent)
            }
        }
    }

    /**
     * Built on first use, which is in initView, so vRoot must already be present in the inflated
     * layout at that point.
     */
    private val vStatusLayout: StatusLayout by lazy {
        StatusLayout(this, findViewById<RelativeLayout>(R.id.vRoot), 0)
    }
    /**
     * The presenter keeps this activity as its view and also casts it to LifecycleOwner, which
     * ties each request to this screen stopping.
     */
    private val mPresenter: WalletPayResultPresenter by lazy {
        WalletPayResultPresenter(this)
    }
    private val mAdapter: WalletDetailItemAdapter by lazy {
        WalletDetailItemAdapter()
    }
    /**
     * Taken from the toolbar controller in initView; if there is no controller it stays null and
     * every visibility change on it is skipped.
     */
    private var vRightIcon: IconTextView? = null
    /**
     * Set only when the toolbar title area is a TextView; otherwise the title updates in setInfo
     * are skipped.
     */
    private var vTvTitle: TextView? = null

    /**
     * Stays false until a SUCCESS status arrives, and PROCESSING or FAIL set it back to false;
     * finish reads it, so closing before any result counts as a failure.
     */
    private var isSuccess: Boolean = false
    private var mSucUrl: String? = null
    private var mFailUrl: String? = null

    private var mBizAction: String? = null
    private var mBizNo: String? = null

    override fun setPresenter(presenter: WalletPayResultContract.Presenter) {
    }

    override fun setLayoutResId(): Int = R.layout.wallet_act_pay_result
    /**
     * Starts with the in-progress title and a text action on the right, and initView hides the
     * right toolbar view until a final status is shown.
     */
    override fun initCustomConfig(): CustomUiConfig? {
        val mUiConfig = CustomUiConfig()
        mUiConfig.mTopbarMiddleAreaName = "交易处理中"
        mUiConfig.mLeftStyle = CustomUiConfig.ICON_STYLE
        mUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back)
        mUiConfig.mRightStyle = CustomUiConfig.TEXT_STYLE
        mUiConfig.mTopbarRightAreaName = "完成"
        mUiConfig.mTopbarRightColor = Color.parseColor("#FA3246")
        return mUiConfig
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.vRecycle).adapter = mAdapter

        // Vertical scrolling is turned off in the layout manager, so the detail list does not
        // scroll on its own.
        findViewById<RecyclerView>(R.id.vRecycle).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        mToolBarController?.let { toolBarController ->
            vRightIcon = toolBarController.rightIcon
            val topTitleArea = toolBarController.topTitleArea
            if (topTitleArea is TextView) {
                vTvTitle = topTitleArea
            }
        }
        vRightIcon?.visibility = View.GONE

        // Retry repeats the query with the stored action and number; initData sets both before the
        // first request is sent.
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.getResult(mBizAction, mBizNo)
            }

        })
    }

    override fun initListener() {
        super.initListener()
        // This button is visible only while the status is PROCESSING, and each tap queries again
        // so the page can reach a final status.
        findViewById<YTRoundTextView>(R.id.vBtnCheck).setOnClickListener {
            PluginAgent.onClick(it)
            mPresenter.getResult(mBizAction, mBizNo)
        }
    }

    override fun initData() {
        super.initData()

        mBizAction = intent.getStringExtra("bizAction")
        mBizNo = intent.getStringExtra("outBizNo")
        mSucUrl = intent.getStringExtra("sucUrl")
        mFailUrl = intent.getStringExtra("failUrl")

        // First query; its answer arrives through setInfo or showError.
        mPresenter.getResult(mBizAction, mBizNo)
    }

    /**
     * Runs through the overridden finish, so this action also triggers navigation and the wallet
     * callback.
     */
    override fun onToolbarRightPress(view: View) {
        finish()
    }

    override fun showEmpty() {
    }

    /**
     * Called when the request fails; a null or empty message falls back to the default prompt, and
     * the error state offers the retry set up in initView.
     */
    override fun showError(p0: String?) {
        hideLoading()
        with(vStatusLayout) {
            setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
            setErrorContent(if (p0.isNullOrEmpty()) "数据加载失败，请重试" else p0)
            changeState(StatusLayout.STATE_ERROR)
        }
    }

    override fun showNoNetwork() {
    }

    /**
     * With a null result only the loading indicator is hidden. A null bizStatus, or a value other
     * than the three handled ones, keeps the previous icon, text and isSuccess, but the detail
     * list is still refreshed.
     */
    override fun setInfo(p0: WalletPayResult?) {
        hideLoading()
        p0?.let { payResult ->
            vStatusLayout.changeState(StatusLayout.STATE_INIT)
            payResult.bizStatus?.let {
                when (it) {
                    "PROCESSING" -> {
                        findViewById<ImageView>(R.id.vIvResult).setImageResource(R.drawable.wallet_pay_ing)
                        findViewById<TextView>(R.id.vTvResultMsg).text = "交易处理中"
                        vTvTitle?.text = "交易处理中"
                        vRightIcon?.visibility = View.GONE
                        findViewById<YTRoundTextView>(R.id.vBtnCheck).visibility = View.VISIBLE
                        isSuccess = false
                    }
                    "FAIL" -> {
                        findViewById<ImageView>(R.id.vIvResult).setImageResource(R.drawable.wallet_pay_fail)
                        findViewById<TextView>(R.id.vTvResultMsg).text = "交易失败"
                        vTvTitle?.text = "交易失败"
                        vRightIcon?.visibility = View.VISIBLE
                        findViewById<YTRoundTextView>(R.id.vBtnCheck).visibility = View.GONE
                        isSuccess = false
                    }
                    "SUCCESS" -> {
                        findViewById<ImageView>(R.id.vIvResult).setImageResource(R.drawable.wallet_pay_success)
                        findViewById<TextView>(R.id.vTvResultMsg).text = "交易成功"
                        vTvTitle?.text = "交易成功"
                        vRightIcon?.visibility = View.VISIBLE
                        findViewById<YTRoundTextView>(R.id.vBtnCheck).visibility = View.GONE
                        isSuccess = true
                    }
                }
            }
            mAdapter.setItems(payResult.getDetails())
        }
    }

    /**
     * Example: with status SUCCESS and a non-empty sucUrl, sucUrl is opened; with FAIL, PROCESSING
     * or no result, failUrl is opened if it is non-empty. Navigation starts before super.finish,
     * and HiWalletPay is notified only when the action is PAY.
     */
    override fun finish() {
        val success = isSuccess
        val sucUrl = mSucUrl
        val failUrl = mFailUrl
        if (success && !sucUrl.isNullOrEmpty()) {
            Nav.from(this).to(sucUrl)
        } else if (!success && !failUrl.isNullOrEmpty()) {
            Nav.from(this).to(failUrl)
        }
        if ("PAY" == mBizAction) {
            //通知支付结果
            if (success) {
                HiWalletPay.paySuccess()
            } else {
                HiWalletPay.payError(null)
            }
        }
        super.finish()
    }
}
