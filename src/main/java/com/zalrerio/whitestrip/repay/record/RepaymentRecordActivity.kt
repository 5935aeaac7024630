/*
 * Loads a bill's repayment records page by page and shows them in a refreshable list. The bill id
 * is read from the intent in initData, and the presenter reads it back through billId when it
 * builds each request. The presenter answers with setItems for the first page, addItems for later
 * pages, or one of the status methods. For the empty, error and no-network cases, the StatusLayout
 * takes the list's place. Its retry button and pull-to-refresh reload page one, and load-more asks
 * for the next page.
 */
package com.zalrerio.whitestrip.repay.record

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalrerio.whitestrip.R
import com.zalrerio.whitestrip.entity.RepaymentRecord
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.util.DensityUtil
import com.yt.utils.CollectionUtil
import kotlinx.android.synthetic.main.strip_act_repayment_records.*
import java.io.Serializable

class RepaymentRecordActivity : BaseToolBarActivity(), RepaymentRecordContract.View {
    /**
     * The presenter gets this view at construction, and setPresenter is empty, so this lazy
     * instance is the only link between the two.
     */
    private val mPresenter by lazy { RepaymentRecordPresenter(this) }
    /**
     * This is built lazily around vXRecyclerView, so it is first created in initView, after the
     * layout has been inflated.
     */
    private val vStatusLayout: StatusLayout by lazy {
        StatusLayout(this, vXRecyclerView, 0)
    }

    companion object {
        const val EXTRA_BILLID = "billId"

        /**
         * The caller's extras map travels as a Serializable under "url_handler_extra". A null
         * context returns without starting anything.
         */
        fun startActivity(context: Context?, billId: Long, extras: HashMap<String, Any>?) {
            if (context == null) return
            val intent = Intent(context, RepaymentRecordActivity::class.java)
            intent.putExtra(EXTRA_BILLID, billId)
            intent.putExtra("url_handler_extra", extras as Serializable?)
            context?.startActivity(intent)
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.strip_act_repayment_records
    }

    override fun initCustomConfig(): CustomUiConfig? {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = "还款记录"
        return config
    }

    override fun initView() {
        super.initView()
        // Retry does the same as pull-to-refresh: it resets to page one and shows the loading
        // state.
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.queryRepaymentHistory(false)
            }
        })
    }

    private val mAdapter by lazy { RepaymentRecordAdapter() }
    override fun initListener() {
        super.initListener()
        vXRecyclerView.layoutManager = LinearLayoutManager(this)
        // The 10dp item spacing is converted to pixels for the current screen density.
        vXRecyclerView.addItemDecoration(BaseItemDecoration(DensityUtil.dp2px(this, 10f)))
        vXRecyclerView.adapter = mAdapter
        vXRecyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                mPresenter.queryRepaymentHistory(false)
            }

            override fun onLoadMore() {
                mPresenter.queryRepaymentHistory(true)
            }
        })
    }

    /**
     * The bill id is -2 when neither extra is present or the string extra is not a number.
     */
    override fun initData() {
        // startActivity passes the bill id as a long extra, other callers pass it as a string
        mBillId = intent.getStringExtra(EXTRA_BILLID)?.toLongOrNull() ?: intent.getLongExtra(EXTRA_BILLID, -2)
        // mBillId must be assigned before this call, because the presenter reads billId while
        // building the request.
        mPresenter.queryRepaymentHistory(false)
    }

    override fun showEmpty() {
        hideLoading()
        // reset ends any running refresh or load-more indicator, so it does not keep spinning
        // behind the status view.
        vXRecyclerView.reset()
        vStatusLayout.setErrorLogoType(1)
        vStatusLayout.setEmptyContent("当前无还款记录")
        vStatusLayout.changeState(1)
        // The empty state hides the reload button, while the error states below keep it for retry.
        vStatusLayout.setBtnReloadVisibility(false)
    }

    override fun showError(message: String) {
        hideLoading()
        vXRecyclerView.reset()
        vStatusLayout.setErrorLogoType(1)
        // The presenter passes an empty string when the throwable has no message, so this fallback
        // text is shown in that case.
        vStatusLayout.setErrorContent(if (TextUtils.isEmpty(message)) "数据加载失败，请重试" else message)
        vStatusLayout.changeState(3)
    }

    override fun showNoNetwork() {
        hideLoading()
        vXRecyclerView.reset()
        vStatusLayout.setErrorLogoType(2)
        vStatusLayout.setErrorContent("网络开小差了，请稍后再试")
        vStatusLayout.changeState(3)
    }

    override fun setItems(items: MutableList<RepaymentRecord>?, total: Int) {
        vXRecyclerView.reset()
        // A first page with no records shows the empty state instead of a blank list.
        if (CollectionUtil.isEmpty(items)) {
            showEmpty()
        } else {
            vStatusLayout.changeState(0)
            mAdapter.setItems(items)
            // Load-more stays on only while the server total is larger than the rows shown. With
            // total 45 and pages of 20, 20 and 40 rows keep it on, and 45 rows turns it off.
            vXRecyclerView.setLoadingMoreEnabled(total > mAdapter.itemCount)
        }
    }

    override fun addItems(items: MutableList<RepaymentRecord>?, total: Int) {
        vXRecyclerView.reset()
        // Appended pages are not checked for emptiness. An empty page adds nothing, and load-more
        // stays on until itemCount reaches total.
        vStatusLayout.changeState(0)
        mAdapter.addItems(items)
        vXRecyclerView.setLoadingMoreEnabled(total > mAdapter.itemCount)
    }

    /**
     * This stays 0 until initData replaces it with the intent value.
     */
    private var mBillId: Long = 0

    override val billId: Long?
        get() = mBillId

    override fun setPresenter(presenter: RepaymentRecordContract.Presenter) {
    }
}
