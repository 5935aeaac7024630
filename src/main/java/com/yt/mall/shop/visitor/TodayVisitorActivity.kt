/*
 * Shows today's visitors as a paged list, topped by a header holding the day's count, and works
 * with a TodayVisitorContract.Presenter. The presenter is set in initData and asked for data at
 * that point and on load-more, refresh and retry. It reads the page to fetch from getPageNo, and
 * the refresh argument it passes to showVisitorInfo decides whether rows are replaced or appended.
 * mPageNo is the state both sides share: the activity advances it on load-more and resets it to 1
 * on refresh, while StatusLayout switches among content, empty and error views.
 */
package com.yt.mall.shop.visitor

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.shop.R
import com.yt.mall.shop.visitor.model.TodayVisitorVo
import com.yt.statistics.annotation.AutoTracePage

import kotlinx.android.synthetic.main.micro_act_today_visitor.*

@AutoTracePage(eventId = "6.2.19.0.0", title = "今日访客页面")
class TodayVisitorActivity : BaseToolBarActivity(), TodayVisitorContract.View {

    private lateinit var statusLayout: StatusLayout
    private lateinit var mAdapter: TodayVisitorAdapter
    private lateinit var mPresenter: TodayVisitorContract.Presenter
    private var mHeaderView: View? = null
    // Page the presenter fetches next through getPageNo; it starts at 1.
    private var mPageNo = 1

    override fun setLayoutResId(): Int {
        return R.layout.micro_act_today_visitor
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = getString(R.string.micro_today_visitor)
        }
    }

    override fun initView() {
        super.initView()

        statusLayout = StatusLayout(this, container, 0)
        statusLayout.setErrorListener(object: StatusLayout.ErrorListener {
            override fun onRetry() {
                // Retries with the current mPageNo, not a reset one.
                mPresenter.getVisitorInfo()
            }
        })

        mAdapter = TodayVisitorAdapter()
        visitorRecyclerView.setPullRefreshEnabled(false)
        visitorRecyclerView.adapter = mAdapter
        visitorRecyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                // Example: with 3 total pages, load-more moves the page from 1 to 2 to 3. The next
                // call stops here and marks the list as having no more.
                if (mPageNo >= mPresenter.getTotalPage()) {
                    visitorRecyclerView?.also {
                        it.setNoMore(true)
                    }
                    mAdapter.notifyDataSetChanged()
                    return
                }

                mPageNo++
                mPresenter.getVisitorInfo()
            }

            override fun onRefresh() {
                resetPageNo()
                mPresenter.getVisitorInfo()
            }
        })
    }

    override fun resetPageNo() {
        mPageNo = 1
    }

    override fun initData() {
        super.initData()

        // The presenter must be set before any fetch, because mPresenter is lateinit and throws if
        // it is read first.
        setPresenter(TodayVisitorPresenter(this))
        mPresenter.getVisitorInfo()
    }

    override fun showVisitorInfo(todayVisitorVo: TodayVisitorVo?, refresh: Boolean) {
        if (refresh) {
            if (todayVisitorVo?.customerList.isNullOrEmpty()) {
                showEmpty()
            } else {
                statusLayout.changeState(0)
                // The old header is removed first, so repeated refreshes leave at most one count
                // header.
                visitorRecyclerView.removeHeaderView(mHeaderView)
                // 设置数量
                todayVisitorVo!!.customerCount?.todayCount?.let {
                    mHeaderView = LayoutInflater.from(this)
                        .inflate(R.layout.micro_recy_header_today_visitor, visitorRecyclerView, false)
                    mHeaderView?.findViewById<TextView>(R.id.todayCountTv)?.setText(it.toInt().toString())
                    visitorRecyclerView.addHeaderView(mHeaderView)
                }
                // Clearing here and appending below makes a refresh replace the rows, while
                // load-more only adds to them.
                mAdapter.visitorList.clear()
            }
            visitorRecyclerView.refreshComplete()
        } else {
            visitorRecyclerView.loadMoreComplete()
        }
        todayVisitorVo?.customerList?.let {
            mAdapter.visitorList.addAll(it)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun getPageNo(): Int {
        return mPageNo
    }

    override fun showNoNetwork() {
        // Uses the same state as showError but keeps whatever error text was set before.
        statusLayout.changeState(3)
    }

    override fun showEmpty() {
        statusLayout.setEmptyContent("暂无访客，转发商品到朋友圈试试吧～")
        statusLayout.changeState(1)
    }

    override fun showError(message: String?) {
        statusLayout.setErrorContent(message)
        statusLayout.changeState(3)
    }

    override fun setPresenter(presenter: TodayVisitorContract.Presenter) {
        mPresenter = presenter
    }
}
