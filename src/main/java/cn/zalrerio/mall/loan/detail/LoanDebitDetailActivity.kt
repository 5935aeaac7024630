/*
 * Shows one loan bill in detail. Nav injection fills the bill number and product code before the
 * content is set, and the screen closes at once if either is missing. initData and the error-retry
 * button both call the presenter's start(), which reads the two values back through getIouNo and
 * getProductCode. The presenter answers through setDetail, showError or showNoNetwork. setDetail
 * styles the status header and fills four non-scrolling lists, and it keeps the detail so the two
 * buttons can open its URLs later.
 */
package cn.zalrerio.mall.loan.detail

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.zalrerio.mall.loan.ModuleConstants
import cn.zalrerio.mall.loan.R
import cn.zalrerio.mall.loan.model.DebitDetail
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.util.ToastUtils
import com.yt.utils.ResourceUtil
import kotlinx.android.synthetic.main.loan_act_debit_detail.*

class LoanDebitDetailActivity : BaseToolBarActivity(), LoanDebitDetailContract.View {

    // Set by the generated ArgsInjector from the "iouNo" extra and read by the presenter through
    // getIouNo.
    @JvmField
    var mIouNo: String? = null

    // Set by the generated ArgsInjector from the "productCode" extra and read by the presenter
    // through getProductCode.
    @JvmField
    var mProductCode: String? = null

    // Created on first use, which is the first start() call from initData or from the retry
    // listener.
    private val mPresenter: LoanDebitDetailPresenter by lazy {
        LoanDebitDetailPresenter(this)
    }

    // vRoot is looked up from the inflated layout, so this must not be read before the content
    // view is set.
    private val vStatusLayout: StatusLayout by lazy {
        StatusLayout(this, vRoot, StatusLayout.TYPE_DEFAULT)
    }

    /**
     * 借款信息数据适配器
     */
    private val mLoanAdapter by lazy {
        LoanItemAdapter()
    }

    /**
     * 账单信息数据适配器
     */
    private val mOrderAdapter by lazy {
        LoanItemAdapter()
    }

    /**
     * 还款信息数据适配器
     */
    private val mRepayAdapter by lazy {
        RepayItemAdapter()
    }

    /**
     * 退款信息数据适配器
     */
    private val mRefundAdapter by lazy {
        RefundItemAdapter()
    }

    // The last value passed to setDetail, which may be null. The button handlers read their URLs
    // from it, so clicks before a successful load find no URL.
    private var mDetail: DebitDetail? = null

    override fun processBeforeSetContent() {
        super.processBeforeSetContent()
        // Injection must run before the check below, or both fields would still be null.
        Nav.inject(this)

        // An empty string counts as missing, the same as null.
        if (mProductCode.isNullOrEmpty() || mIouNo.isNullOrEmpty()) {
            ToastUtils.showShortToast("参数错误请重试~")
            finish()
        }
    }

    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mTopbarMiddleAreaName = "账单详情"
        return customUiConfig
    }

    override fun setLayoutResId(): Int {
        return R.layout.loan_act_debit_detail
    }

    override fun initView() {
        super.initView()

        //借款信息
        vRecyclerLoan.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        vRecyclerLoan.adapter = mLoanAdapter

        //账单信息
        vRecyclerOrder.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        vRecyclerOrder.adapter = mOrderAdapter

        //还款信息
        vRecyclerRepay.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        vRecyclerRepay.adapter = mRepayAdapter
        // Only the repayment and refund lists get this divider decoration.
        vRecyclerRepay.addItemDecoration(
            BaseItemDecoration(
                1,
                Color.parseColor("#E8E8E8")
            )
        )

        //退款信息
        vRecyclerRefund.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        vRecyclerRefund.adapter = mRefundAdapter
        vRecyclerRefund.addItemDecoration(
            BaseItemDecoration(
                1,
                Color.parseColor("#E8E8E8")
            )
        )
    }

    override fun initListener() {
        super.initListener()
        // Retry repeats the same start() call made in initData, so a failed load goes through the
        // same path again.
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.start()
            }
        })

        vBtnLookOrder.setOnClickListener {
            Nav.from(this)
                .to(mDetail?.payInfoUrl)
        }

        vBtnRepayment.setOnClickListener {
            // Does nothing until a detail with a non-null payUrl has arrived.
            mDetail?.payUrl?.let {
                Nav.from(this).to(it)
            }
        }

    }

    override fun initData() {
        super.initData()
        mPresenter.start()
    }

    // Left empty; a null detail is reported through showError instead.
    override fun showEmpty() {

    }

    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        // Both error paths use STATE_ERROR with the reload button visible. setDetail switches back to
        // STATE_INIT on success.
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(true)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // A null or empty message falls back to the default text. setDetail relies on this by
        // passing "".
        if (message.isNullOrEmpty()) {
            vStatusLayout.setErrorContent("数据加载失败，请重试")
        } else {
            vStatusLayout.setErrorContent(message)
        }
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(true)
    }

    // Left empty; the presenter is built by the mPresenter delegate instead.
    override fun setPresenter(presenter: LoanDebitDetailContract.Presenter) {

    }

    override fun getProductCode(): String? {
        return mProductCode
    }

    override fun getIouNo(): String? {
        return mIouNo
    }

    // Stores the detail, then either fills the page or, when it is null, shows the error state
    // with the default message.
    override fun setDetail(detail: DebitDetail?) {
        mDetail = detail
        detail?.let {

            //是否有还款按钮
            vTvRepayLabel.text = "应还金额"
            vBottom.visibility = if (it.payUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

            // Any status not listed here hides the status tag, the same as REPAYMENT.
            when (it.status) {
                ModuleConstants.Status.REPAYMENT -> {
                    vTvStatus.visibility = View.GONE
                }
                ModuleConstants.Status.GRACE -> {
                    vTvStatus.visibility = View.VISIBLE
                    vTvStatus.text = it.statusStr
                    vTvStatus.setTextColor(Color.parseColor("#FF6600"))
                    vTvStatus.setYtBackgroundColor(Color.parseColor("#FFF7EB"))
                    vTvStatus.setCompoundDrawables(null, null, null, null)
                }
                ModuleConstants.Status.OVERDUE -> {
                    vTvStatus.visibility = View.VISIBLE
                    vTvStatus.text = it.statusStr
                    vTvStatus.setTextColor(Color.parseColor("#FA3246"))
                    vTvStatus.setYtBackgroundColor(Color.parseColor("#FEF4F1"))
                    vTvStatus.setCompoundDrawablesWithIntrinsicBounds(
                        ResourceUtil.getDrawable(R.drawable.loan_warning),
                        null,
                        null,
                        null
                    )
                }
                ModuleConstants.Status.SETTLE -> {
                    vTvStatus.visibility = View.VISIBLE
                    vTvStatus.text = it.statusStr
                    vTvStatus.setTextColor(Color.parseColor("#23C7BC"))
                    vTvStatus.setYtBackgroundColor(Color.parseColor("#EDFCFC"))
                    vTvStatus.setCompoundDrawables(null, null, null, null)

                    vTvRepayLabel.text = "账单金额"
                    vBottom.visibility = View.GONE
                }
                else -> {
                    vTvStatus.visibility = View.GONE
                }
            }

            // Settled bills show moneyAmountStr and every other status shows repayAmountStr. This
            // matches the label chosen above.
            vTvAmount.text = if (it.status == ModuleConstants.Status.SETTLE) it.moneyAmountStr else it.repayAmountStr
            vTvLender.text = it.lender
            vTvLender.visibility = if (it.lender.isNullOrEmpty()) View.GONE else View.VISIBLE

            // Each section is hidden when its list is null or empty, but its adapter is still
            // handed that list.
            vLayoutLoan.visibility = if (it.loanInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
            mLoanAdapter.setItems(it.loanInfo)

            vLayoutOrder.visibility = if (it.payInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
            mOrderAdapter.setItems(it.payInfo)

            // This section has no list of its own. It depends only on payInfoUrl, which the
            // vBtnLookOrder handler opens.
            vLayoutPayInfo.visibility =
                if (it.payInfoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

            vLayoutRepay.visibility =
                if (it.repaymentInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
            mRepayAdapter.setItems(it.repaymentInfo)

            vLayoutRefund.visibility =
                if (it.refundInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
            mRefundAdapter.setItems(it.refundInfo)

            vRoot.visibility = View.VISIBLE
            vStatusLayout.changeState(StatusLayout.STATE_INIT)

        } ?: showError("")

        // Runs after both branches. On a null detail, showError has already called it once.
        hideLoading()
    }

    companion object {
        /**
         * Matches the "iouNo" key that the injector reads, so callers can use it when building the
         * launching intent.
         */
        const val EXTRA_ID = "iouNo"
    }

}
