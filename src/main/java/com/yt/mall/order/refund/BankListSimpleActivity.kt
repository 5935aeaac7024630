/*
 * Lets the user pick a bank from a searchable list and returns the choice as JSON to the caller.
 * initData asks the presenter to load the list. The presenter calls back into updateBankList,
 * showError or showNoNetwork, which switch the StatusLayout wrapped around the RecyclerView.
 * Typing in the search box replaces the adapter's contents with BankHelper.filterBank results, and
 * clearing it restores the full list kept in mBankList.
 */
package com.yt.mall.order.refund

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import cn.zalrerio.ui.widget.YTSearchView

import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.order.BankHelper
import com.yt.mall.order.R
import com.yt.mall.order.model.BankInfo
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.utils.JsonUtil

import kotlinx.android.synthetic.main.order_act_bank_list_simple.*

class BankListSimpleActivity : BaseToolBarActivity(), BankListContract.View {
    // Snapshot of BankHelper.mBankList taken on each update; it restores the unfiltered list when
    // the search text is cleared.
    private var mBankList: List<BankInfo?>? = null

    override fun setLayoutResId(): Int {
        return R.layout.order_act_bank_list_simple
    }

    override fun initCustomConfig(): CustomUiConfig {

        val cconfig = CustomUiConfig()
        cconfig.mTopbarMiddleAreaName = "选择银行"
        return cconfig
    }


    override fun initView() {
        super.initView()
        // Tapping a row ends the screen with RESULT_OK and the item serialized under the "data"
        // extra.
        mAdapter.setOnItemClickListener(object : BankListAdapter.OnItemClickListener {
            override fun onClick(item: BankInfo?) {
                val intent = Intent()
                intent.putExtra("data", JsonUtil.objectToJson(item))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        vRecyclerView.addItemDecoration(BaseItemDecoration(LinearLayout.VERTICAL, Color.parseColor("#E8E8E8")))
        vRecyclerView.layoutManager = LinearLayoutManager(this)
        vRecyclerView.adapter = mAdapter

        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                // Retry reloads through the presenter, which reuses the cached list if one was
                // stored in the meantime.
                mPresenter.getBankListSimple()
            }
        })

        vSearchView.setMOnYTQueryChangeListener(object :
                YTSearchView.OnYTQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            /**
             * 内容修改时回调
             *
             * @param newText 修改后的内容
             */
            override fun onQueryTextChange(newText: String): Boolean {
                // Clears any earlier empty or error state first, since a search with no match
                // leaves the empty state showing.
                vStatusLayout.changeState(StatusLayout.STATE_INIT)
                (vRecyclerView.layoutManager as LinearLayoutManager).scrollToPosition(0)
                if (newText.isNotEmpty()) {
                    val temList = BankHelper.filterBank(newText)
                    if (!temList.isNullOrEmpty()) {

                        mAdapter.setItems(temList)
                    } else {
                        // With no match, the empty state is shown, but the adapter keeps its
                        // previous rows behind it.
                        showEmpty()
                    }
                } else {
                    // An empty query restores the full list. Before the first load, mBankList is
                    // null and the adapter is cleared.
                    mAdapter.setItems(mBankList)
                }

                return true
            }

        })

    }

    override fun initData() {
        super.initData()
        mPresenter.getBankListSimple()
    }

    private val mPresenter: BankListPresenter by lazy {
        BankListPresenter(this)
    }

    // Built on first access, so the wrapped vRecyclerView is looked up at that point rather than
    // at construction.
    private val vStatusLayout: StatusLayout by lazy {
        StatusLayout(this, vRecyclerView, StatusLayout.TYPE_DEFAULT)
    }


    private val mAdapter: BankListAdapter by lazy {
        BankListAdapter()
    }

    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showEmpty() {
        hideLoading()
        vStatusLayout.setEmptyContent("抱歉，暂不支持该银行绑定，请更换其他卡片再试~")
        vStatusLayout.changeState(StatusLayout.STATE_EMPTY)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // Empty or null messages, such as the one passed from updateBankList, fall back to the
        // default error text.
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "获取数据错误，请重试～" else message)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun updateBankList() {
        vStatusLayout.changeState(StatusLayout.STATE_INIT)
        mBankList = BankHelper.mBankList

        // The search box and list are only made visible once a non-empty list arrives.
        if (!mBankList.isNullOrEmpty()) {
            vSearchView.visibility = View.VISIBLE

            vRecyclerView.visibility = View.VISIBLE
            mAdapter.setItems(mBankList)
        } else {
            showError("")
        }
        hideLoading()
    }

    // Left empty; the presenter is created lazily in mPresenter instead.
    override fun setPresenter(presenter: BankListContract.Presenter?) {

    }
}
