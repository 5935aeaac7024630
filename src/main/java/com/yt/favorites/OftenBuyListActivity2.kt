package com.yt.favorites

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
        viewModel.paginatedLoadState()?.observe(this, Observer { adapter.setNetworkState(it) })
    }

    override fun setPresenter(presenter: OftenBuyContract2.Presenter?) {
    }

    override fun showNoNetwork() {
    }

    override fun showEmpty() {
    }

    override fun showError(message: String?) {
    }
}
