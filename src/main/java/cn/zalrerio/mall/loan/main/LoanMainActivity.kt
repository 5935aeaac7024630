/*
 * Shows a loan product's main screen, with its header, balance, a quota grid and a debit list.
 * Nav.inject fills mProductCode before the layout is set, and the screen closes if it is missing.
 * Every onResume shows loading and calls mPresenter.start(), which reports back through setData,
 * showError or showNoNetwork. setData either leaves for the status link or fills the views from
 * productIndexInfoTO. Item clicks, the back and history buttons and the retry button route through
 * Nav or back into the presenter.
 */
package cn.zalrerio.mall.loan.main

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager

import cn.zalrerio.mall.loan.R
import cn.zalrerio.mall.loan.model.LoanMainData
import cn.zalrerio.ui.widget.YTBaseItemDecoration
import cn.zalrerio.ui.widget.util.DensityUtil

import com.common.image.imagepacker.utils.ScreenUtils
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.activity.BaseActivity
import com.yt.util.ToastUtils
import com.yt.utils.DisplayUtil

import kotlinx.android.synthetic.main.loan_act_main.*

class LoanMainActivity : BaseActivity(), LoanMainContract.View {

    // Set from the intent's productCode extra by the args injector. The presenter reads it through
    // getProductCode, and the navigation calls below pass it on.
    @JvmField
    var mProductCode: String? = null

    // Lazy because it wraps vRoot, which exists only after setContentView. Its first use is in
    // initListener, which runs after the layout is set.
    private val vStatusLayout: StatusLayout by lazy { StatusLayout(this, vRoot, StatusLayout.TYPE_DEFAULT) }
    private val mPresenter: LoanMainPresenter by lazy { LoanMainPresenter(this) }
    private val mQuotaAdapter: LoanMainQuotaAdapter by lazy { LoanMainQuotaAdapter() }
    private val mDebitAdapter: LoanMainDebitAdapter by lazy { LoanMainDebitAdapter() }

    override fun getProductCode(): String? = mProductCode

    override fun processBeforeSetContent() {
        super.processBeforeSetContent()
        // Must run before the check below, since mProductCode is null until injection copies the
        // extra.
        Nav.inject(this)
        if (mProductCode.isNullOrEmpty()) {
            ToastUtils.showShortToast("参数错误请重试~")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent status bar plus LAYOUT_FULLSCREEN draws the layout behind the status bar,
        // which is why fitBangScreen pushes the title down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.window.statusBarColor = resources.getColor(R.color.transparent)
            this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        setContentView(R.layout.loan_act_main)
        fitBangScreen()
        initView()
        initListener()
    }

    // Shift the title below the status bar, since content is laid out behind it
    private fun fitBangScreen() {
        val statusHeight = ScreenUtils.getStatusHeight(this)
        val layoutParams = vTitle.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = statusHeight
        vTitle.layoutParams = layoutParams
    }

    private fun initView() {
        // The grid starts with two columns and turns off its own scrolling in both directions.
        // setData later replaces the span count.
        vRecyclerQuota.layoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        vRecyclerQuota.adapter = mQuotaAdapter
        vRecyclerQuota.addItemDecoration(YTBaseItemDecoration(1, Color.parseColor("#E8E8E8"), DisplayUtil.dip2px(14f)))
        vRecyclerDebit.addItemDecoration(YTBaseItemDecoration(DensityUtil.dp2px(12f)))
        vRecyclerDebit.adapter = mDebitAdapter
    }

    private fun initListener() {
        mDebitAdapter.setOnItemClickListener(object : LoanMainDebitAdapter.OnItemClickListener {
            override fun onItemClick(itemData: Any?) {
                // Item types other than these two are ignored, because the when has no else
                // branch.
                when (itemData) {
                    is LoanMainData.MainDebitType -> {
                        // A null status means no navigation happens for that item.
                        itemData.status?.let {
                            Nav.from(this@LoanMainActivity)
                                    .withString("productCode", mProductCode)
                                    .withInt("status", it)
                                    .to("/HiSpendRepayList")
                        }
                    }
                    is LoanMainData.DailyRepayment -> {
                        Nav.from(this@LoanMainActivity).to(itemData.linkUrl)
                    }
                }
            }
        })
        vBtnBack.setOnClickListener {
            PluginAgent.onClick(it)
            onBackPressed()
        }
        vBtnHistory.setOnClickListener {
            PluginAgent.onClick(it)
            Nav.from(this@LoanMainActivity)
                    .withString("productCode", mProductCode)
                    .to("/LoanHistoryDebits")
        }
        // Retry calls start() directly and does not call showLoading first, unlike onResume.
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.start()
            }
        })
    }

    override fun setPresenter(presenter: LoanMainContract.Presenter?) {

    }

    override fun showEmpty() {

    }

    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "数据加载失败，请重试" else message)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    // Reloading on every resume refreshes the data after the user comes back from the repay list
    // or the history screen.
    override fun onResume() {
        super.onResume()
        showLoading(true)
        mPresenter.start()
    }

    override fun setData(data: LoanMainData?) {
        hideLoading()
        // A null data object also lands here, because the check is "not true" rather than "false".
        if (data?.isOpened() != true) {
            val statusModelTO = data?.statusModelTO
            if (!statusModelTO?.linkUrl.isNullOrEmpty()) {
                Nav.from(this).to(statusModelTO?.linkUrl)
                finishNoAnim()
            } else {
                // With an empty message, showError falls back to its default text.
                showError("")
            }
            return
        }
        if (data.productIndexInfoTO == null) {
            showError("")
            return
        }
        val info = data.productIndexInfoTO
        if (info != null) {
            // Setting VISIBLE here reveals content only after a successful load.
            vRoot.visibility = View.VISIBLE
            vTitle.text = info.title
            vLayoutHeader.setBackgroundResource(
                    if (info.isOverdue == true) R.drawable.loan_main_header_red else R.drawable.loan_main_header_blue)
            vTvAmountBalance.text = info.balance ?: "0.00"
            (vRecyclerQuota?.layoutManager as GridLayoutManager).spanCount = info.quotasPreviewTOList?.size?.takeIf { it > 0 } ?: 2
            mQuotaAdapter.setItems(info.quotasPreviewTOList)
            // The debit adapter gets both the IOU list and the daily repayment entry. These match
            // the MainDebitType and DailyRepayment click cases.
            mDebitAdapter.setItems(info.iouList, info.productRepaymentDailyTO)
            vStatusLayout.changeState(StatusLayout.STATE_INIT)
        }
    }

    // Used when redirecting to the status link, so the screen closes without a visible exit
    // transition. API 26 and above uses R.anim.empty, and older versions use 0.
    private fun finishNoAnim() {
        finish()
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                overridePendingTransition(R.anim.empty, R.anim.empty)
            }
            else -> {
                overridePendingTransition(0, 0)
            }
        }
    }
}
