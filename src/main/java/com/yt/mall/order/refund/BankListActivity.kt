/*
 * Lets the user pick a bank from a sectioned list or from search results, and returns the choice
 * to the caller as JSON under "data" with RESULT_OK. initData asks the presenter for the list, and
 * the presenter answers through updateBankList, showEmpty, showError or showNoNetwork, which
 * switch the StatusLayout that wraps vLayoutBank. updateBankList copies BankHelper.mBankList into
 * mBankList. That list then feeds the main adapter, the section decoration, the side index
 * highlight while scrolling, and the jump to a section when an index letter is touched. Typing in
 * the search view swaps vLayoutBank for a second adapter filled from BankHelper.filterBank.
 */
package com.yt.mall.order.refund

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.YTSearchView
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.order.BankHelper
import com.yt.mall.order.R
import com.yt.mall.order.model.BankInfo
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.utils.JsonUtil
import kotlinx.android.synthetic.main.order_act_bank_list.*

class BankListActivity : BaseToolBarActivity(), BankListContract.View {

    // Built lazily on first use, so it wraps vLayoutBank only after the layout from setLayoutResId
    // has been inflated.
    private val vStatusLayout: StatusLayout by lazy {
        StatusLayout(this, vLayoutBank, StatusLayout.TYPE_DEFAULT)
    }

    private val mPresenter: BankListPresenter by lazy {
        BankListPresenter(this)
    }

    // Stays null until updateBankList runs. While it is null, the scroll sync passes null to the
    // index view and scrollToSection returns without scrolling.
    private var mBankList: List<BankInfo>? = null

    private val mAdapter: BankListAdapter by lazy {
        BankListAdapter()
    }

    // A separate adapter for search results, so filtering never replaces the full list held by
    // mAdapter.
    private val mSearchAdapter: BankListAdapter by lazy {
        BankListAdapter()
    }

    override fun setLayoutResId(): Int {
        return R.layout.order_act_bank_list
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = "选择银行"
        }
    }

    override fun initView() {
        super.initView()

        // Touching an index letter scrolls the main list to the first bank of that section.
        vSideIndexView.setOnIndexChangedListener(object : SideIndexView.OnIndexTouchedChangedListener {
            override fun onIndexChanged(selectedIndex: String, position: Int) {
                selectedIndex?.let {
                    scrollToSection(it)
                }
            }
        })
        vSideIndexView.setOverlayTextView(vTvOverlay)

        // Picking a bank ends the activity and returns the item serialized as JSON.
        mAdapter.setOnItemClickListener(object : BankListAdapter.OnItemClickListener {
            override fun onClick(item: BankInfo?) {
                val intent = Intent()
                intent.putExtra("data", JsonUtil.objectToJson(item))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        vRecyclerView.layoutManager = LinearLayoutManager(this)
        vRecyclerView.adapter = mAdapter
        vRecyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // position may be NO_POSITION while the list is empty
                    val position = layoutManager.findFirstVisibleItemPosition()
                    // The position is looked up in mBankList because updateBankList gives mAdapter
                    // that same list. getOrNull turns an out-of-range position into null, which is
                    // then passed to setSelectItem.
                    vSideIndexView.setSelectItem(mBankList?.getOrNull(position)?.section)
                }
            }
        })

        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.getBankList()
            }
        })

        // Every change first resets the status layout, which clears an empty message left by an
        // earlier query.
        vSearchView.setMOnYTQueryChangeListener(object : YTSearchView.OnYTQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                vStatusLayout.changeState(StatusLayout.STATE_INIT)
                // A query with matches hides vLayoutBank and shows only the results. A query with
                // no matches hides both lists and shows the empty message. Clearing the text
                // brings vLayoutBank back.
                if (newText.isNotEmpty()) {
                    vRecycleSearch.visibility = View.VISIBLE
                    val filterList = BankHelper.filterBank(newText)
                    if (!filterList.isNullOrEmpty()) {
                        vLayoutBank.visibility = View.GONE
                        mSearchAdapter.setItems(filterList)
                    } else {
                        vRecycleSearch.visibility = View.GONE
                        showEmpty()
                    }
                } else {
                    vRecycleSearch.visibility = View.GONE
                    vLayoutBank.visibility = View.VISIBLE
                }
                return true
            }

            // Submit is consumed and does nothing; filtering happens only when the text changes.
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }
        })
        vRecycleSearch.layoutManager = LinearLayoutManager(this)
        vRecycleSearch.addItemDecoration(BaseItemDecoration(1, Color.parseColor("#E8E8E8")))
        vRecycleSearch.adapter = mSearchAdapter
        // Search results return a chosen bank the same way as the main list.
        mSearchAdapter.setOnItemClickListener(object : BankListAdapter.OnItemClickListener {
            override fun onClick(item: BankInfo?) {
                val intent = Intent()
                intent.putExtra("data", JsonUtil.objectToJson(item))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun initData() {
        super.initData()
        mPresenter.getBankList()
    }

    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        // Retrying from this error view calls getBankList again through the error listener set in
        // initView.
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
        // A null or empty message falls back to the default text, and updateBankList relies on
        // this when it passes an empty string.
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "获取数据错误，请重试～" else message)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    // The list is read from BankHelper, not from a parameter, so BankHelper.mBankList must be
    // filled before this runs. An empty or missing list ends in the default error state.
    override fun updateBankList() {
        vStatusLayout.changeState(StatusLayout.STATE_INIT)
        mBankList = BankHelper.mBankList
        if (!mBankList.isNullOrEmpty()) {
            vSearchView.visibility = View.VISIBLE
            vLayoutBank.visibility = View.VISIBLE

            // The section decoration goes in at index 0, ahead of the divider at index 1, and gets
            // its own reference to the list.
            vRecyclerView.addItemDecoration(SectionItemDecoration(mBankList), 0)
            vRecyclerView.addItemDecoration(BaseItemDecoration(1, Color.parseColor("#E8E8E8")), 1)
            mAdapter.setItems(mBankList)
        } else {
            showError("")
        }
        hideLoading()
    }

    // "#" jumps to the top. Any other index scrolls so that the first bank whose section equals it
    // sits at the top edge (offset 0), and an index with no match leaves the list where it is. For
    // example, with sections A, A, B, index "B" scrolls to position 2.
    private fun scrollToSection(index: String?) {
        mBankList?.let {
            if (it.isNotEmpty() && !index.isNullOrEmpty()) {
                if (index == "#") {
                    vRecyclerView.layoutManager.let { manager ->
                        val manager = manager as LinearLayoutManager
                        manager.scrollToPositionWithOffset(0, 0)
                    }
                    return
                }
                mBankList?.let {
                    for (i in 0 until it.size) {
                        if (index == it[i].section) {
                            vRecyclerView.layoutManager.let { manager ->
                                val manager = manager as LinearLayoutManager
                                manager.scrollToPositionWithOffset(i, 0)
                            }
                            return
                        }
                    }
                }
            }
        }
    }

    // The presenter is created here by the lazy mPresenter, so the one passed in is ignored.
    override fun setPresenter(presenter: BankListContract.Presenter?) {
    }
}
