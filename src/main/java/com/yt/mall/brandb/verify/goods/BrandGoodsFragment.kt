/*
 * Shows a brand's goods in a two-column grid with paged loading, as the view side of
 * BrandGoodsContract. The presenter fetches pages for the brand id read from the arguments.
 * setGoodsList fills the adapter on a first load, and addGoodsList appends later pages.
 * Pull-to-refresh is off, so only the load-more gesture asks for further pages, and hideLoading
 * ends that gesture. Empty, error and no-network states are all drawn by stateLayout.
 */
package com.yt.mall.brandb.verify.goods

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.zalrerio.ktx.InCase
import com.yt.custom.view.StateLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.brandb.R
import com.yt.mall.brandb.model.BrandGoodsList
import com.yt.mall.brandb.verify.adapter.BrandGoodsWithRecommendAdapter
import kotlinx.android.synthetic.main.brandb_fragment_goods_list.*

class BrandGoodsFragment : BaseFragment(), BrandGoodsContract.View {
    // Created on first use with this fragment as its view; the paging position is kept inside the
    // presenter, not here.
    private val mPresenter: BrandGoodsPresenter by lazy { BrandGoodsPresenter(this) }
    private val mAllAdapter: BrandGoodsWithRecommendAdapter by lazy { BrandGoodsWithRecommendAdapter() }

    // A missing argument becomes an empty string. InCase is built from that string and its
    // emptiness, and when established the error is put on stateLayout at the moment the id is
    // first read.
    private val brandId: String by lazy {
        (arguments?.getString(BRAND_ID) ?: "").run {
            val inCase = InCase(this, isEmpty())
            if (inCase.established) {
                showError("参数错误，cateKey = ${inCase.data}")
            }
            inCase.data
        }
    }

    // Used as the top bar title; falls back to an empty string when the argument is absent.
    private val brandName: String by lazy {
        arguments?.getString(BRAND_NAME) ?: ""
    }

    companion object {
        const val BRAND_ID = "brand_id"

        const val BRAND_NAME = "brand_name"

        @JvmStatic
        fun newInstance(brandId: String?, brandName: String?) =
            BrandGoodsFragment().apply {
                arguments = Bundle().apply {
                    putString(BRAND_ID, brandId)
                    putString(BRAND_NAME, brandName)
                }
            }
    }

    override fun setLayoutResId(): Int {
        return R.layout.brandb_fragment_goods_list
    }

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarStyle = CustomUiConfig.BarStyle.COLORFUL_STYLE
        config.mLeftStyle = CustomUiConfig.ICON_STYLE
        config.mTopbarLeftAreaName = getString(R.string.arrow_back)
        // Reading brandName here needs the arguments to be set already, as newInstance does before
        // the fragment is attached.
        config.mTopbarMiddleAreaName = brandName
        config.mRightStyle = CustomUiConfig.TEXT_STYLE
        config.mDisMissTopbarBottomLine = true
        return config
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Only load more is enabled; it passes isLoadMore true, so the presenter skips the
        // full-screen loading indicator and appends instead of replacing.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            mPresenter.getGoodsList(brandId, true)
        }
        // Two spans per row; setSpan later sets each item's width once data has arrived.
        val spanCountManager = GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mAllAdapter
        mRecyclerView.layoutManager = spanCountManager
    }

    // With two spans, a recommended item returns 1, so two of them share a row; any other view
    // type returns 2 and takes the whole row.
    private fun setSpan() {
        mRecyclerView.layoutManager?.apply {
            if (this is GridLayoutManager) {
                this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Recommended goods take one column, everything else spans the full row
                    override fun getSpanSize(position: Int): Int {
                        return if (mRecyclerView.adapter?.getItemViewType(position) ==
                                R.layout.brand_item_recommend_goods) {
                            1
                        } else {
                            2
                        }
                    }
                }
            }
        }
        // Rebinds every item so the new span lookup is applied to rows already laid out.
        mAllAdapter?.notifyDataSetChanged()
    }

    override fun initData() {
        mPresenter.getGoodsList(brandId, false)
    }

    // A retry always asks for a first load, not another page.
    override fun onRetry() {
        mPresenter.getGoodsList(brandId, false)
    }

    override fun setPresenter(presenter: BrandGoodsContract.Presenter?) {
    }

    override fun showEmpty() {
        stateLayout?.emptyContent = "商品快马扬鞭准备中~"
        stateLayout?.emptyTitle = "商品快马扬鞭准备中~"
        stateLayout?.changeState(StateLayout.State.Empty)
    }

    // Errors reuse the Empty state, with the message shown as both its title and its content.
    override fun showError(message: String?) {
        stateLayout?.emptyContent = message
        stateLayout?.emptyTitle = message
        stateLayout?.changeState(StateLayout.State.Empty)
    }

    override fun showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork)
    }

    override fun hideLoading() {
        super.hideLoading()
        // Ends the load-more footer on success and on failure alike, because the presenter calls
        // hideLoading in both callbacks.
        refreshLayout?.finishLoadMore()
    }

    override fun setGoodsList(goods: BrandGoodsList?, hasMore: Boolean) {
        if (goods == null) {
            showEmpty()
        } else {
            // Moving to INIT clears any empty, error or no-network placeholder before the data is
            // bound.
            stateLayout.changeState(StateLayout.State.INIT)
            mAllAdapter?.setDatas(goods)
            setSpan()
            refreshLayout?.setEnableLoadMore(hasMore)
        }

    }

    // A null page leaves the adapter unchanged, but the load-more flag is still updated from
    // hasMore.
    override fun addGoodsList(goods: BrandGoodsList?, hasMore: Boolean) {
        refreshLayout?.finishLoadMore()
        goods?.let {
            mAllAdapter?.appendData(it)
        }
        refreshLayout?.setEnableLoadMore(hasMore)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
