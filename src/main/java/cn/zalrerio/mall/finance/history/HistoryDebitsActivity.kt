/*
 * Shows a paged list of past debits in a RecyclerView inside a refresh layout, with a StatusLayout
 * that covers the loading, empty and error states. The activity makes its own
 * HistoryDebitsPresenter and asks it for the first page in initData. Later requests come from
 * load-more and from the error view's retry button. The presenter answers through setDebits,
 * showEmpty, showError or showNoNetwork, and each of these calls hideLoading before setting the
 * StatusLayout state. Load-more stays enabled only while the presenter reports more pages.
 */
package cn.zalrerio.mall.finance.history

import android.content.Context
import android.content.Intent
import android.graphics.Color

import androidx.recyclerview.widget.LinearLayoutManager

import cn.zalrerio.mall.finance.R
import cn.zalrerio.mall.finance.model.Debit
import cn.zalrerio.ui.widget.util.DensityUtil

import com.refresh.api.RefreshLayout
import com.refresh.listener.OnRefreshLoadMoreListener
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.viewfactroy.BaseItemDecoration

import kotlinx.android.synthetic.main.finance_act_history_debits.*

class HistoryDebitsActivity : BaseToolBarActivity(), HistoryDebitsContract.View {

    companion object {
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, HistoryDebitsActivity::class.java))
        }
    }

    // The status view wraps vRefreshLayout, so its loading, empty and error states cover the list.
    private val vStatusLayout: StatusLayout by lazy {
        StatusLayout(this, vRefreshLayout, StatusLayout.TYPE_DEFAULT)
    }

    private val mPresenter: HistoryDebitsPresenter by lazy {
        HistoryDebitsPresenter(this)
    }

    private val mAdapter: HistoryAdapter by lazy {
        HistoryAdapter()
    }

    override fun setLayoutResId(): Int = R.layout.finance_act_history_debits

    // The presenter passed in here is ignored, because mPresenter is built locally with this view.
    override fun setPresenter(presenter: HistoryDebitsContract.Presenter?) {
        // do nothing
    }

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = "历史借据"
        return config
    }

    override fun initView() {
        super.initView()
        vRecyclerView.layoutManager = LinearLayoutManager(this)
        val divider = BaseItemDecoration(
                1,
                Color.parseColor("#E8E8E8"),
                DensityUtil.dp2px(12f)
        )
        vRecyclerView.addItemDecoration(divider)
        vRecyclerView.adapter = mAdapter
    }

    override fun initListener() {
        super.initListener()
        // Retry always reloads from the first page, so the presenter checks the network again and
        // resets its page number to 1.
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.loadDebits(false)
            }
        })
        // Refresh is switched off here, yet onRefresh is still wired to a first-page reload.
        vRefreshLayout.mEnableRefresh = false
        vRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.loadDebits(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.loadDebits(true)
            }
        })
    }

    override fun initData() {
        super.initData()
        // Puts the status layout into STATE_LOADING before the first request; setDebits or one of the
        // show methods replaces it when the request ends.
        vStatusLayout.changeState(StatusLayout.STATE_LOADING)
        mPresenter.loadDebits(false)
    }

    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        // The error states for network and load failures show the reload button, but the empty
        // state hides it.
        vStatusLayout.setBtnReloadVisibility(true)
    }

    override fun showEmpty() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        vStatusLayout.setErrorContent("暂无借据")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(false)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // A null or empty server message falls back to the generic failure text.
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "数据加载失败，请重试" else message)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(true)
    }

    override fun setDebits(isLoadMore: Boolean, list: List<Debit>?, hasMore: Boolean) {
        hideLoading()
        vRefreshLayout.closeHeaderOrFooter()
        // A failed load-more arrives with hasMore true and a null list, so the footer stays
        // enabled and the next load-more asks for the same page again.
        vRefreshLayout.mEnableLoadMore = hasMore
        // A later page appends whatever arrived, even null or empty, without showing the empty
        // state. Only an empty first page shows it, and it returns before STATE_INIT would overwrite
        // it.
        if (isLoadMore) {
            mAdapter.addItems(list)
        } else {
            if (list == null || list.isEmpty()) {
                showEmpty()
                return
            } else {
                mAdapter.setItems(list)
            }
        }
        // This is reached only when items were set or appended, and it leaves the error and
        // loading states so the list shows.
        vStatusLayout.changeState(StatusLayout.STATE_INIT)
    }

}
