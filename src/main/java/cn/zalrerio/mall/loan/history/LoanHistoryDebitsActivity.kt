/*
 * Lists a product's loan bills page by page and opens a bill's detail when its row is tapped.
 * Before the content is set, Nav.inject fills mProductCode, and the screen finishes if the code is
 * null or empty. initData shows the loading state and asks the presenter for the first page. The
 * presenter answers through setDebits or one of the show methods, which switch StatusLayout
 * between loading, error, empty and content. Pull-to-refresh is off, and load-more stays on only
 * while the last response reported another page.
 */
package cn.zalrerio.mall.loan.history

import android.graphics.Color

import androidx.recyclerview.widget.LinearLayoutManager

import cn.zalrerio.mall.loan.R
import cn.zalrerio.mall.loan.model.Debit
import cn.zalrerio.ui.widget.util.DensityUtil

import com.zalrerio.nav.Nav
import com.refresh.api.RefreshLayout
import com.refresh.listener.OnRefreshLoadMoreListener
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.util.ToastUtils

import kotlinx.android.synthetic.main.loan_act_history_debits.*

class LoanHistoryDebitsActivity : BaseToolBarActivity(), LoanHistoryDebitsContract.View {

    // Filled by the generated args injector from the "productCode" extra
    @JvmField
    var mProductCode: String? = null

    // Created on first use. vRefreshLayout must already exist from the layout when that happens,
    // because it is the view that StatusLayout wraps.
    private val vStatusLayout by lazy { StatusLayout(this, vRefreshLayout, StatusLayout.TYPE_DEFAULT) }

    // The presenter keeps this activity as its view and casts it to LifecycleOwner.
    private val mPresenter by lazy { LoanHistoryDebitsPresenter(this) }
    private val mAdapter by lazy { LoanHistoryAdapter() }

    override fun processBeforeSetContent() {
        super.processBeforeSetContent()
        // Must run before the check below, because it is the step that copies the "productCode"
        // extra into mProductCode.
        Nav.inject(this)

        if (mProductCode.isNullOrEmpty()) {
            ToastUtils.showShortToast("参数错误请重试~")
            finish()
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.loan_act_history_debits
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = "历史账单"
        }
    }

    override fun initView() {
        super.initView()

        vRecyclerView.layoutManager = LinearLayoutManager(this)
        // The decoration takes the vertical orientation, the colour #E8E8E8 and 12dp converted to
        // pixels.
        vRecyclerView.addItemDecoration(BaseItemDecoration(LinearLayoutManager.VERTICAL, Color.parseColor("#E8E8E8"), DensityUtil.dp2px(12f)))
        vRecyclerView.adapter = mAdapter

    }

    override fun initListener() {
        super.initListener()

        // Retry asks for the first page again, so the network check runs again and paging
        // restarts.
        vStatusLayout.setErrorListener(object :StatusLayout.ErrorListener{
            override fun onRetry() {
                mPresenter.loadDebits(false)
            }
        })

        // Only load-more reaches onRefresh's sibling here. onRefresh stays wired but cannot fire
        // while refresh is disabled.
        vRefreshLayout.mEnableRefresh = false
        vRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.loadDebits(true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.loadDebits(false)
            }
        })
        mAdapter.setOnItemClickListener(object : LoanHistoryAdapter.OnItemClickListener {
            override fun onItemClick(item: Debit?) {
                // A null item is ignored. The detail screen gets the same productCode as this
                // screen and the row's iouNo.
                if (item != null)
                Nav.from(this@LoanHistoryDebitsActivity)
                        .withString("productCode", mProductCode)
                        .withString("iouNo", item.iouNo)
                        .to("/LoanDebitDetail")
            }
        })
    }

    override fun initData() {
        super.initData()
        // The loading state stays until setDebits, showEmpty, showError or showNoNetwork replaces
        // it.
        vStatusLayout.changeState(StatusLayout.STATE_LOADING)
        mPresenter.loadDebits(false)
    }

    // The three error screens differ only in logo, text and the reload button. Only the empty
    // screen hides the reload button, because retrying cannot help there.
    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)

        vStatusLayout.setBtnReloadVisibility(true)
    }

    override fun showEmpty() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        vStatusLayout.setErrorContent("暂无账单")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)

        vStatusLayout.setBtnReloadVisibility(false)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // A null or empty server message falls back to the default text.
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "数据加载失败，请重试" else message)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)

        vStatusLayout.setBtnReloadVisibility(true)
    }

    override fun getProductCode(): String? {
        return mProductCode
    }

    // Every path closes the header or footer first, so no spinner is left open. For example, an
    // empty first page shows the empty screen and returns before STATE_INIT. A failed load-more
    // arrives with a null list, adds nothing, and still goes back to content.
    override fun setDebits(isLoadMore: Boolean, list: List<Debit>?, hasMore: Boolean) {
        hideLoading()
        vRefreshLayout.closeHeaderOrFooter()

        // This gates the next load-more, so the last page (hasMore false) stops further paging.
        vRefreshLayout.mEnableLoadMore = hasMore
        if (isLoadMore) {
            mAdapter.addItems(list)
        } else {
            if (list.isNullOrEmpty()) {
                showEmpty()
                return
            }
            mAdapter.setItems(list)
        }
        vStatusLayout.changeState(StatusLayout.STATE_INIT)
    }

    override fun setPresenter(presenter: LoanHistoryDebitsContract.Presenter) {
    }
}
