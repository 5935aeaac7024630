package com.yt.favorites

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalrerio.paging.state.NetworkState
import com.yt.favorites.adapter.OftenBuyAdapter
import com.yt.favorites.presenter.OftenBuyContract2
import com.yt.favorites.presenter.OftenBuyDataRepository
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity

/**
 * Often-bought goods in groups (route /OftenBuy): pages of the 1.0.1 regular-item list, group
 * titles between the goods; a goods row opens its detail.
 */
class OftenBuyListActivity2 : BaseToolBarActivity(), OftenBuyContract2.View {

    private val viewModel by lazy { OftenBuyViewModel(OftenBuyDataRepository(null)) }
    private lateinit var adapter: OftenBuyAdapter

    override fun setLayoutResId(): Int = R.layout.fav_activity_oftenbuy_list2

    override fun initCustomConfig(): CustomUiConfig = CustomUiConfig().apply {
        mLeftStyle = 0
        mTopbarLeftAreaName = getString(R.string.arrow_back)
        mTopbarMiddleAreaName = "常购清单"
    }

    override fun initData() {
        adapter = OftenBuyAdapter(this) { viewModel.retry() }
        val list = findViewById<RecyclerView>(R.id.rvOftenBuyGroups)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        viewModel.onScreenCreated()
        viewModel.myDatas?.observe(this, Observer { adapter.submitList(it) })
        viewModel.initialLoadState()?.observe(this, Observer { if (it == NetworkState.NO_DATA) showEmpty() })
        // No footer while the first page loads: a footer laid out alone would anchor the list
        // and leave the first rows scrolled off the top once they arrive.
        viewModel.paginatedLoadState()?.observe(this, Observer {
            adapter.setNetworkState(if (it == NetworkState.LOADING && adapter.itemCount == 0) null else it)
        })
    }

    override fun setPresenter(presenter: OftenBuyContract2.Presenter?) {
    }

    override fun showNoNetwork() {
    }

    override fun showEmpty() {
        findViewById<View>(R.id.tvOftenBuyEmpty).visibility = View.VISIBLE
    }

    override fun showError(message: String?) {
    }
}
