/*
 * Runs the wallet home screen. Each onResume shows a loading indicator and calls the presenter,
 * which answers through renderData, showError or showNoNetwork. renderData keeps the result in
 * mWalletHomeData, and the withdraw and repayment click handlers read it later, so they act on the
 * last loaded data. If the data is null or not opened, the screen opens the status link when there
 * is one and closes itself with no transition. Each button click reports a trace event before it
 * navigates.
 */
package com.yt.mall.wallet.home

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.image.imagepacker.utils.ScreenUtils
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.wallet.R
import com.yt.mall.wallet.bill.BillListActivity
import com.yt.mall.wallet.model.WalletHomeData
import com.yt.mall.webview.WebUrlMaker
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.ToastUtils
import kotlinx.android.synthetic.main.wallet_act_home.*

@AutoTracePage(eventId = "6.1.90.0.0", title = "Hi钱包-首页")
class WalletHomeActivity : BaseActivity(), WalletHomeContract.View {
    // Created on first use, in onResume or on retry, and holds this activity as its view.
    private val mPresenter: WalletHomePresenter by lazy { WalletHomePresenter(this) }
    private val mAdapter: WalletHomeSectionAdapter by lazy { WalletHomeSectionAdapter() }
    // Null until the first load finishes, and set back to null when a load returns no data.
    // Withdraw and repayment treat null as nothing available.
    private var mWalletHomeData: WalletHomeData? = null

    // Lazy because vRoot exists only after setContentView. initView is the first caller.
    private val vStatusLayout by lazy {
        StatusLayout(this, vRoot, StatusLayout.TYPE_DEFAULT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the status bar transparent and lets the layout draw under it. fitBangScreen then
        // moves the content down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.transparent)
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        setContentView(R.layout.wallet_act_home)
        fitBangScreen()
        initView()
        initListener()
    }

    // Sets the top bar's margin to the status bar height, replacing any margin from the layout.
    // Adds the height to the balance block's existing margin. For example, with a 72 px status bar
    // and a 100 px margin, the balance block ends at 172 px. A second call would shift the balance
    // block again.
    private fun fitBangScreen() {
        val statusHeight = ScreenUtils.getStatusHeight(this)

        val params1 = vLayoutTopBar?.layoutParams as RelativeLayout.LayoutParams
        params1.topMargin = statusHeight
        vLayoutTopBar?.layoutParams = params1

        val params2 = vLayoutMoney?.layoutParams as RelativeLayout.LayoutParams
        params2.topMargin += statusHeight
        vLayoutMoney?.layoutParams = params2
    }

    override fun setPresenter(presenter: WalletHomeContract.Presenter?) {

    }

    private fun initView() {
        vBtnWithdraw.paint.flags = Paint.UNDERLINE_TEXT_FLAG//下划线
        vBtnWithdraw.paint.isAntiAlias = true//抗锯齿

        vBtnRepayment.paint.flags = Paint.UNDERLINE_TEXT_FLAG//下划线
        vBtnRepayment.paint.isAntiAlias = true//抗锯齿

        // Retry calls start directly, without the loading indicator that onResume shows.
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.start()
            }
        })
    }

    private fun initListener() {
        vBtnBack.setOnClickListener {
            finish()
        }
        vBtnBill.setOnClickListener {
            val dataPairs = DataPairs.getInstance()
            dataPairs.eventName("账单")
            dataPairs.eventId("6.1.90.1.1")
            dataPairs.eventType("1")
            TraceService.onEvent(dataPairs)
            startActivity(Intent(this, BillListActivity::class.java))
        }
        vBtnRecharge.setOnClickListener {
            val dataPairs = DataPairs.getInstance()
            dataPairs.eventName("充值")
            dataPairs.eventId("6.1.90.2.1")
            dataPairs.eventType("1")
            TraceService.onEvent(dataPairs)
            val url = WebUrlMaker.getWalletRecharge()
            Dispatcher.instance.dispatch(this@WalletHomeActivity, Uri.parse(url))
        }
        vBtnWithdraw.setOnClickListener {
            val dataPairs = DataPairs.getInstance()
            dataPairs.eventName("提现")
            dataPairs.eventId("6.1.90.2.2")
            dataPairs.eventType("1")
            TraceService.onEvent(dataPairs)
            // Withdraws only after a load whose data allows it, and passes the available balance
            // on to the withdraw page.
            if (mWalletHomeData != null && mWalletHomeData!!.canWithDraw()) {
                val url = WebUrlMaker.getWalletWithdraw(mWalletHomeData?.walletInfo?.availableBalance)
                Dispatcher.instance.dispatch(this@WalletHomeActivity, Uri.parse(url))
            } else {
                ToastUtils.showInCenter("暂无可提现金额")
            }
        }
        vBtnRepayment.setOnClickListener {
            val dataPairs = DataPairs.getInstance()
            dataPairs.eventName("立即还款")
            dataPairs.eventId("6.1.90.2.3")
            dataPairs.eventType("1")
            TraceService.onEvent(dataPairs)
            // The trace event above is sent even when there is no URL, in which case the click
            // does nothing else.
            val url = mWalletHomeData?.walletInfo?.repaymentUrl
            if (!url.isNullOrEmpty()) {
                Dispatcher.instance.dispatch(this@WalletHomeActivity, Uri.parse(url))
            }
        }

        vRecycler.layoutManager = LinearLayoutManager(this)
        vRecycler.adapter = mAdapter
    }

    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showError(msg: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // Uses the fixed fallback text when the server message is null or empty.
        vStatusLayout.setErrorContent(if (msg.isNullOrEmpty()) "数据加载失败，请重试" else msg)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    // Hides loading first so that every outcome clears the indicator, then stores the data even
    // when it is null.
    override fun renderData(data: WalletHomeData?) {
        hideLoading()
        mWalletHomeData = data
        if (data != null && data.isOpened) {
            vStatusLayout.changeState(StatusLayout.STATE_INIT)
            vRoot.visibility = View.VISIBLE
            vTvBalance.text = data.availableBalanceStr//可用余额
            vTvHiSpendRefund.text =
                data?.walletInfo?.hiSpendRefundAmountString//Hi享花 可退款余额
            //（有退款金额时才显示）
            if (data.hasHiSpendRefund()) {
                vLayoutHiSpend.visibility = View.VISIBLE
                vTvHiSpendRefund.text = data.hiSpendRefundAmountStr
                vIvHeaderBg.setImageResource(R.drawable.wallet_home_header_bg_long)
            } else {
                vLayoutHiSpend.visibility = View.GONE
                vIvHeaderBg.setImageResource(R.drawable.wallet_home_header_bg)
            }
            //立即还款
            vBtnRepayment.visibility =
                if (data?.walletInfo?.canRepayment == true) View.VISIBLE else View.GONE
            // The sections list drives the recycler content below the header.
            mAdapter.setItems(data.sections)

        } else {
            // Null or not-opened data sends the user to the status link, when there is one, and
            // closes this screen, so the screen never shows an empty wallet.
            val url = data?.statusModel?.linkUrl
            if (!url.isNullOrEmpty()){
                Dispatcher.instance.dispatch(this, Uri.parse(url))
            }
            finishNoAnim()
        }
    }

    // Runs after finish so that no close transition plays. Android O and later use an empty
    // animation resource. Older versions pass 0, which means no animation.
    private fun finishNoAnim() {
        finish()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            overridePendingTransition(R.anim.empty, R.anim.empty)
        } else overridePendingTransition(0, 0)
    }

    override fun showEmpty() {
    }

    // Reloads every time the screen returns to the foreground, so balances refresh after the
    // recharge, withdraw or bill pages.
    override fun onResume() {
        super.onResume()
        showLoading(true)
        mPresenter.start()
    }
}
