/*
 * Shows the details of one bill. startActivity puts the id into the intent, initData injects it
 * into mBillId and asks the presenter for the record, and the contract view methods below render
 * what comes back. A lazily built StatusLayout around the detail container switches between an
 * error screen and normal content. The first load and every retry fetch with the same mBillId, so
 * Nav.inject has to run before the first fetch, or the request would go out with 0.
 */
package com.yt.mall.wallet.bill

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.wallet.R
import com.yt.mall.wallet.TradeType
import com.yt.mall.wallet.bill.presenter.BillDetailContract
import com.yt.mall.wallet.bill.presenter.BillDetailPresenter
import com.yt.mall.wallet.model.BillDetail
import kotlinx.android.synthetic.main.wallet_activity_bill_detail.*

/**
 * 账户明细详情
 */
class BillDetailActivity : BaseToolBarActivity(), BillDetailContract.View  {

    // Kept as a plain public field so the generated args injector can assign it directly. It stays
    // 0 when the intent carries no billId.
    @JvmField
    var mBillId: Int = 0

    // Built on first access, which happens in initData when the retry listener is registered.
    private val mStatusLayout: StatusLayout by lazy {
        StatusLayout(this, walletLlDetailContainer, StatusLayout.TYPE_DEFAULT)
    }

    private val mPresenter: BillDetailPresenter by lazy {
        BillDetailPresenter(this)
    }

    override fun setLayoutResId(): Int {
        return R.layout.wallet_activity_bill_detail
    }

    override fun initCustomConfig(): CustomUiConfig {
        val uiConfig = CustomUiConfig()
        uiConfig.mTopbarMiddleAreaName = "账单详情"
        uiConfig.mIsDisplayRightIcon = false
        uiConfig.mTopbarStyle = CustomUiConfig.BarStyle.WHITE_STYLE
        return uiConfig

    }

    // The injection must come before both fetches, because the retry callback and the first call
    // read mBillId.
    override fun initData() {
        Nav.inject(this)

        // Retry repeats exactly the same request, with no state reset in between.
        mStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.getBillDetail(mBillId)
            }
        })
        mPresenter.getBillDetail(mBillId)
    }

    override fun setPresenter(presenter: BillDetailContract.Presenter?) {

    }

    override fun showNoNetwork() {
        mStatusLayout.setErrorContent("网络开小差了~")
        mStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        mStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showError(message: String?) {
        // A null message falls back to a generic data-error text.
        mStatusLayout.setErrorContent(message?: "数据错误，请重试")
        mStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        mStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showEmpty() {

    }

    // Switching to STATE_INIT first clears any earlier error screen. The label, colour and icon
    // start at the recharge values, so RECHARGE and any type not listed keep them. For example,
    // WITHDRAW changes all three to 提现, #F5A623 and its own icon, while INCOME changes only the
    // label and colour and keeps the recharge icon.
    override fun setBillDetail(model: BillDetail) {
        mStatusLayout.changeState(StatusLayout.STATE_INIT)
        var payType = "充值"
        var payColor = "#39A900"
        var icon = "\ue75d"
        when (model.type) {
            TradeType.RECHARGE -> {
                payType = "充值"
            }
            TradeType.WITHDRAW -> {
                icon = "\ue761"
                payType = "提现"
                payColor = "#F5A623"
            }
            TradeType.PAY -> {
                icon = "\ue75e"
                payType = "购买"
                payColor = "#F5A623"
            }
            TradeType.REPAYMENT -> {
                icon = "\ue760"
                payType = "还款"
                payColor = "#F5A623"
            }
            TradeType.REFUND -> {
                icon = "\ue75f"
                payType = "退款"
                payColor = "#FF370C"
            }
            TradeType.INCOME -> {
                payType = "收益"
                payColor = "#F5A623"
            }
        }
        walletTvDetailIcon.setTextColor(Color.parseColor(payColor))
        walletTvDetailIcon.text = icon
        walletTvDetailType.text = payType
        walletTvDetailAmount.text = model.transactionAmount
        // A null or empty orderInfo hides the description row instead of showing a blank line.
        if (TextUtils.isEmpty(model.orderInfo)) {
            walletTvDetailDesc.visibility = View.GONE
        } else {
            walletTvDetailDesc.text = model.orderInfo
        }
        walletTvDetailStatus.text = model.statusStr
        walletTvDetailPayWay.text = model.payType
        walletTvDetailOrderNo.text = model.no
        walletTvDetailPayTime.text = model.transactionTime
    }


    companion object {
        /**
         * The extra key "billId" must match the key the args injector reads, or mBillId stays 0.
         */
        fun startActivity(context: Context, billId: Int) {
            val intent = Intent(context, BillDetailActivity::class.java)
            intent.putExtra("billId", billId)
            context.startActivity(intent)
        }
    }
}
