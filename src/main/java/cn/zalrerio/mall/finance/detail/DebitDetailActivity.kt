/*
 * Shows the detail of one debit, identified by an id taken from the launching intent. The activity
 * closes at once if that id is null or empty. Otherwise initData starts the lazily built
 * presenter, which reads the id through getDebitId. Its result comes back through setDetail,
 * showError or showNoNetwork. A shared StatusLayout over vRoot moves from loading to either
 * content or an error page, and the error page's reload button restarts the presenter. The last
 * detail received is kept so the repayment button can choose where to go.
 */
package cn.zalrerio.mall.finance.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.zalrerio.mall.finance.FinanceConstants
import cn.zalrerio.mall.finance.R
import cn.zalrerio.mall.finance.model.DebitDetail

import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.mall.webview.WebUrlMaker
import com.yt.util.ToastUtils
import com.yt.utils.ResourceUtil

import kotlinx.android.synthetic.main.finance_act_debit_detail.*

class DebitDetailActivity : BaseToolBarActivity(), DebitDetailContract.View {
    companion object {
        const val EXTRA_ID = "debitId"

        /**
         * A null context returns without doing anything. A null debitId is still sent, and
         * processBeforeSetContent then closes the new screen.
         */
        fun startActivity(context: Context?, debitId: String?) {
            if (context == null) {
                return
            }
            val i = Intent(context, DebitDetailActivity::class.java)
            i.putExtra(EXTRA_ID, debitId)
            context.startActivity(i)
        }
    }

    // Read once from the intent before the content is set. A missing or empty value ends the
    // activity.
    private var mDebitId: String? = null
    // Null until setDetail runs, and set back to null if the presenter delivers null. The
    // repayment button reads it.
    private var mDetail: DebitDetail? = null
    // Built lazily, so the presenter exists only once initData or a retry calls start.
    private val mPresenter by lazy { DebitDetailPresenter(this) }
    // Wraps vRoot, so it must not be touched before the layout is inflated.
    private val vStatusLayout by lazy { StatusLayout(this, vRoot, StatusLayout.TYPE_DEFAULT) }
    private val mLoanAdapter by lazy { LoanItemAdapter() }
    // The order list reuses the loan adapter class, so order rows are drawn the same way as loan
    // rows.
    private val mOrderAdapter by lazy { LoanItemAdapter() }
    private val mRepayAdapter by lazy { RepayItemAdapter() }
    private val mRefundAdapter by lazy { RefundItemAdapter() }


    override fun processBeforeSetContent() {
        super.processBeforeSetContent()
        mDebitId = intent.getStringExtra(EXTRA_ID)
        // isNullOrEmpty treats an empty extra the same as a missing one.
        if (mDebitId.isNullOrEmpty()) {
            ToastUtils.showShortToast("请传入有效的借据id")
            finish()
        }
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = "借据详情"
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.finance_act_debit_detail
    }

    override fun initView() {
        super.initView()
        vRecyclerLoan.layoutManager = LinearLayoutManager(this)
        vRecyclerLoan.adapter = mLoanAdapter
        vRecyclerOrder.layoutManager = LinearLayoutManager(this)
        vRecyclerOrder.adapter = mOrderAdapter
        vRecyclerRepay.layoutManager = LinearLayoutManager(this)
        vRecyclerRepay.adapter = mRepayAdapter
        // Only the repay and refund lists get divider decorations. The loan and order lists have
        // none.
        vRecyclerRepay.addItemDecoration(BaseItemDecoration(1, Color.parseColor("#E8E8E8")))
        vRecyclerRefund.layoutManager = LinearLayoutManager(this)
        vRecyclerRefund.adapter = mRefundAdapter
        vRecyclerRefund.addItemDecoration(BaseItemDecoration(1, Color.parseColor("#E8E8E8")))
    }

    override fun initListener() {
        super.initListener()
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                // A retry calls start again without moving the StatusLayout back to loading.
                mPresenter.start()
            }
        })
        vBtnRepayment.setOnClickListener {
            mDebitId?.let { id ->
                val compensatory = mDetail?.isCompensatory ?: false
                if (compensatory) {
                    // The repayment page is given a list that holds just this one id.
                    val url = WebUrlMaker.getFinanceRepayment(mutableListOf(id))
                    Nav.from(this).to(url)
                } else {
                    Nav.from(this).to(WebUrlMaker.getFinanceRepaymentGuide(mDebitId))
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // This enters STATE_LOADING before the first request. setDetail later moves to STATE_INIT, and the
        // error paths move to STATE_ERROR.
        vStatusLayout.changeState(StatusLayout.STATE_LOADING)
        mPresenter.start()
    }

    override fun showNoNetwork() {
        // Both error callbacks show the reload button, and tapping it triggers onRetry above.
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(true)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // A null or empty message falls back to the default text. setDetail passes an empty string
        // to use this fallback.
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "数据加载失败，请重试" else message)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(true)
    }

    // Does nothing, so the StatusLayout stays in whatever state it was in.
    override fun showEmpty() {

    }

    override fun getDebitId(): String? {
        return mDebitId
    }

    @SuppressLint("SetTextI18n")
    override fun setDetail(detail: DebitDetail?) {
        // Stored before the null check, so a null result also clears a detail loaded earlier.
        mDetail = detail
        if (detail == null) {
            showError("")
            return
        }
        // The label and bottom bar are reset on every call because the SETTLE branch changes both.
        // Without the reset, a settled result followed by another status would keep the bottom bar
        // hidden.
        vTvRepayLabel.text = "应还金额"
        vBottom.visibility = View.VISIBLE
        when (detail.status) {
            FinanceConstants.Status.REPAYMENT -> {
                vTvStatus.visibility = View.GONE
            }
            FinanceConstants.Status.GRACE -> {
                //宽限中
                vTvStatus.visibility = View.VISIBLE
                vTvStatus.text = "宽限中"
                vTvStatus.setTextColor(Color.parseColor("#FF6600"))
                vTvStatus.setYtBackgroundColor(Color.parseColor("#FFF7EB"))
                // Clears any warning icon left by an earlier OVERDUE result. The SETTLE branch
                // does the same.
                vTvStatus.setCompoundDrawables(null, null, null, null)
            }
            FinanceConstants.Status.OVERDUE -> {
                //逾期
                vTvStatus.visibility = View.VISIBLE
                vTvStatus.text = "已逾期"
                vTvStatus.setTextColor(Color.parseColor("#FA3246"))
                vTvStatus.setYtBackgroundColor(Color.parseColor("#FEF4F1"))
                // The WithIntrinsicBounds variant sizes the drawable itself. Plain
                // setCompoundDrawables would need its bounds set first.
                vTvStatus.setCompoundDrawablesWithIntrinsicBounds(
                    ResourceUtil.getDrawable(R.drawable.finance_warrning), null, null, null
                )
            }
            FinanceConstants.Status.SETTLE -> {
                //已结清
                vTvStatus.visibility = View.VISIBLE
                vTvStatus.text = "已结清"
                vTvStatus.setTextColor(Color.parseColor("#23C7BC"))
                vTvStatus.setYtBackgroundColor(Color.parseColor("#EDFCFC"))
                vTvStatus.setCompoundDrawables(null, null, null, null)
                vTvRepayLabel.text = "借据金额"
                vBottom.visibility = View.GONE
            }
            else -> {
                vTvStatus.visibility = View.GONE
            }
        }
        vTvAmount.text = detail.moneyAmountStr
        vTvLender.text = detail.lender

        // A null or empty list hides the whole section. The adapter keeps its old items, but they
        // stay out of view.
        if (detail.loanInfo.isNullOrEmpty()) {
            vLayoutLoan.visibility = View.GONE
        } else {
            vLayoutLoan.visibility = View.VISIBLE
            mLoanAdapter.setItems(detail.loanInfo)
        }
        if (detail.orderInfo.isNullOrEmpty()) {
            vLayoutOrder.visibility = View.GONE
        } else {
            vLayoutOrder.visibility = View.VISIBLE
            mOrderAdapter.setItems(detail.orderInfo)
        }
        if (detail.repaymentInfo.isNullOrEmpty()) {
            vLayoutRepay.visibility = View.GONE
        } else {
            vLayoutRepay.visibility = View.VISIBLE
            mRepayAdapter.setItems(detail.repaymentInfo)
        }
        if (detail.refundInfo.isNullOrEmpty()) {
            vLayoutRefund.visibility = View.GONE
        } else {
            vLayoutRefund.visibility = View.VISIBLE
            mRefundAdapter.setItems(detail.refundInfo)
        }
        // The content is shown only after every section has been filled.
        vStatusLayout.changeState(StatusLayout.STATE_INIT)
    }

    // Left empty. The presenter comes from the lazy field instead.
    override fun setPresenter(presenter: DebitDetailContract.Presenter?) {

    }
}
