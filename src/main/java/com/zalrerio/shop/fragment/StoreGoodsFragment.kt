/*
 * Shows a store's full goods list in a grid where every item spans the whole row, with
 * pull-to-refresh paging, a search title and a filter header. initView wires the views and creates
 * StoreGoodsPresenter from the supplier and store ids in the arguments, also registering it with
 * the activity-keyed SearchManager. The first onResume and every retry call presenter.getData, and
 * load-more calls presenter.loadMore. The presenter answers through fillData, setLoadMoreEnable
 * and the loading and error hooks, which switch the StateLayout and stop the refresh animations.
 */
package com.zalrerio.shop.fragment

import android.os.Bundle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.vm.model.redpill.newClickRedPill
import cn.zalrerio.vm.search.ActionConsumer
import cn.zalrerio.vm.search.SearchManager
import com.zalrerio.holder.OneAdapter
import com.zalrerio.ktx.InCase
import com.zalrerio.ktx.dp
import com.zalrerio.model.search.KeywordSource
import com.zalrerio.model.search.SearchItemVO
import com.zalrerio.shop.R
import com.zalrerio.shop.StoreContract
import com.zalrerio.shop.template.ShopHomeItemEmptyT
import com.zalrerio.shop.template.vo.EmptyGoodsVO
import com.zalrerio.shop.widget.StoreGoodsFilterView
import com.zalrerio.shop.widget.StoreTitle
import com.refresh.SmartRefreshLayout
import com.yt.custom.view.StateLayout
import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.config.ExtrasDataProvider
import com.yt.statistics.storage.RpPageExtra

@AutoTracePage(areaExpose = true, eventId = "6.12.5.0.0", title = "店铺全部商品")
class StoreGoodsFragment : StoreBaseFragment(), StoreGoodsContract.View,ExtrasDataProvider {

    private var presenter: StoreGoodsContract.Presenter? = null

    // An empty store id is reported on the state layout
    private val storeId by lazy {
        val id = arguments?.getString(KEY_STORE_ID) ?: ""
        // The condition is id.isEmpty(). When it holds, the state layout shows an error, yet the
        // value is still returned and used for the title, presenter and filter.
        val inCase = InCase(id, id.isEmpty())
        if (inCase.established) {
            showError("参数错误，storeId = ${inCase.data}")
        }
        inCase.data
    }

    private val supplierId by lazy {
        arguments?.getString(KEY_SUPPLIER_ID) ?: ""
    }

    /**
     * Registers two row types: search results, and an empty-goods row with its own holder and
     * layout.
     */
    private val adapter by lazy {
        OneAdapter<Any>().also {
            it.register(SearchItemVO::class.java)
            it.register(EmptyGoodsVO::class.java, ShopHomeItemEmptyT::class.java, R.layout.item_empty_goods)
        }
    }

    companion object {

        private const val KEY_SUPPLIER_ID = "SUPPLIER_ID"
        private const val KEY_STORE_ID = "STORE_ID"

        /**
         * supplierId may be null. It then reads back as an empty string through the elvis in its
         * lazy getter.
         */
        @JvmStatic
        fun newInstance(supplierId: String?, storeId: String) =
            StoreGoodsFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_SUPPLIER_ID, supplierId)
                    putString(KEY_STORE_ID, storeId)
                }
            }
    }


    override fun initView(view: android.view.View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // storeId is first read here, so an empty id reports its error during view setup.
        requireView().findViewById<StoreTitle>(R.id.storeTitle).setStoreId(storeId)
        requireView().findViewById<StoreTitle>(R.id.storeTitle).setKeywordSource(KeywordSource.storeGoods())
        requireView().findViewById<StoreTitle>(R.id.storeTitle).setGoSearchPoint(
            newClickRedPill(
                "6.12.5.1.1",
                "店铺全部商品搜索入口",
                (mActivity as? StoreContract.View)?.getExtendsFields()?.toJson() ?: ""
            )
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener { presenter?.loadMore() }
        // The cast is nullable, so without a GridLayoutManager no lookup is set. Each position
        // returns the full span count, one item per row. The fallback of 2 applies only if gm were
        // null.
        val gm = requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager as? GridLayoutManager
        gm?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return gm?.spanCount ?: 2
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setPadding(0, 36.dp.toInt(), 0, 0)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The presenter exists only from here on. Earlier calls through presenter?. do nothing.
        presenter = StoreGoodsPresenter(this, supplierId, storeId)
        // The SearchManager instance is looked up by the activity's toString. The presenter is
        // registered through its ActionConsumer type.
        SearchManager.getInstance(mActivity.toString())?.addConsumer(presenter as ActionConsumer)
        //过滤
        val header = layoutInflater.inflate(
            R.layout.view_store_goods_filter,
            requireView().findViewById(R.id.storeBaseLayout),
            false
        )
        requireView().findViewById<CoordinatorLayout>(R.id.storeBaseLayout).addView(header)
        header.findViewById<StoreGoodsFilterView>(R.id.storeGoodsFilter).storeId = storeId
    }


    override fun lazyLoad() {
        refresh()
    }

    /**
     * An empty first page shows the no-goods message instead of the list. An empty later page
     * still goes to the adapter.
     */
    override fun fillData(dataList: List<Any>, isRefresh: Boolean) {
        if (isRefresh && dataList.isEmpty()) {
            showError("暂无商品供本区域哦")
        } else {
            stateLayout?.changeState(StateLayout.State.INIT)
            if (isRefresh) {
                // A refresh returns the list to the top before binding the new data.
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
            }
            adapter.notifyDataSetChanged(dataList, isRefresh)
        }

    }


    override fun setLoadMoreEnable(enable: Boolean) {
        // The flag is inverted, so enable = false marks the footer as having no more data.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(!enable)
    }


    override fun onRetry() {
        refresh()
    }


    /**
     * The first load and retries both go through here. It does nothing until the presenter exists.
     */
    private fun refresh() {
        presenter?.getData()
    }

    /**
     * Replaces the presenter created in initView with the one given.
     */
    override fun setPresenter(presenter: StoreGoodsContract.Presenter?) {
        this.presenter = presenter
    }


    override fun showEmpty() {
        stateLayout?.changeState(StateLayout.State.Empty)
    }

    /**
     * Errors reuse the Empty state, with the message set as both title and content.
     */
    override fun showError(message: String?) {
        stateLayout?.setEmptyContent(message)
        stateLayout?.setEmptyTitle(message)
        stateLayout?.changeState(StateLayout.State.Empty)
    }

    override fun showNoNetwork() {
        stateLayout?.changeState(StateLayout.State.NoNetwork)
    }

    /**
     * Ends both the load-more and refresh animations, since either may have started the request.
     */
    override fun hideLoading() {
        super.hideLoading()
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The title and statistics code match the AutoTracePage annotation. extendFields is the host's
     * fields as JSON, or null when the host is not a StoreContract.View.
     */
    override fun provideStatisticExtras(): RpPageExtra {
        return RpPageExtra().also {
            it.title = "店铺全部商品"
            it.statisticsCode = "6.12.5.0.0"
            it.extendFields = (mActivity as? StoreContract.View)?.getExtendsFields()?.toJson()
        }
    }
}
