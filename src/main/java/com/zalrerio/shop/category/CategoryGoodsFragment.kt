/*
 * Shows a store's goods for one category as a paged list, fed by the presenter calling back into
 * this view. initView wires the adapter and load-more listener, then builds the presenter from the
 * bundle arguments and asks for the first page; each load-more asks for the next. Pages land in
 * fillData, while the empty, error and no-network outcomes switch the state layout.
 */
package com.zalrerio.shop.category

import android.os.Bundle
import android.view.View

import com.zalrerio.holder.OneAdapter
import com.zalrerio.ktx.InCase
import com.zalrerio.model.search.SearchItemVO
import com.zalrerio.shop.R
import com.yt.custom.view.StateLayout
import com.yt.mall.base.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_shop_goods_category.*

class CategoryGoodsFragment : BaseFragment(), CategoryGoodsContract.View {

    private var presenter: CategoryGoodsContract.Presenter? = null
    // Read lazily, first when the presenter is built in initView; a missing id becomes empty, the
    // wrapper's emptiness flag triggers the error message, and the empty id is still handed on.
    private val storeId: String by lazy {
        (arguments?.getString(KEY_STORE_ID) ?: "").let {
            val inCase = InCase(it, it.isEmpty())
            if (inCase.established) {
                showError("参数错误，storeId = ${inCase.data}")
            }
            inCase.data
        }
    }
    private val categoryId: String by lazy { arguments?.getString(KEY_CATEGORY_ID) ?: "" }
    private val supplierId: String by lazy { arguments?.getString(KEY_SUPPLIER_ID) ?: "" }
    private val adapter: OneAdapter<SearchItemVO> by lazy {
        OneAdapter<SearchItemVO>().apply {
            register(SearchItemVO::class.java)
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        refreshLayout?.run {
            setOnLoadMoreListener {
                presenter?.getData()
            }
        }

        recyclerView.run {
            adapter = this@CategoryGoodsFragment.adapter
        }

        // Built last because getData calls straight back into this view with showLoading.
        presenter = CategoryGoodsPresenter(this, supplierId, storeId, categoryId)
        presenter?.getData()
    }


    override fun fillData(dataList: List<SearchItemVO>, isRefresh: Boolean) {
        // Only an empty first page replaces the list with a message; an empty later page falls
        // through to the adapter.
        if (isRefresh && dataList.isEmpty()) {
            showError("暂无商品供本区域哦")
            return
        }

        stateLayout?.changeState(StateLayout.State.INIT)
        if (isRefresh) {
            // A new first page scrolls back to the top of the list.
            recyclerView?.scrollToPosition(0)
        }
        adapter.notifyDataSetChanged(dataList, isRefresh)
    }

    override fun setNoMoreData(hasNext: Boolean) {
        // Inverted: hasNext false marks the list as having no more data.
        refreshLayout?.setNoMoreData(!hasNext)
    }

    override fun hideLoading() {
        super.hideLoading()
        // Also ends the load-more animation, since the presenter hides loading after both success
        // and failure.
        refreshLayout?.finishLoadMore()
    }

    override fun setPresenter(presenter: CategoryGoodsContract.Presenter?) {
        this.presenter = presenter
    }

    override fun showEmpty() {
        stateLayout?.changeState(StateLayout.State.Empty)
    }

    override fun showError(message: String?) {
        // The empty state doubles as the error display, showing one message as both title and
        // content.
        stateLayout?.setEmptyContent(message)
        stateLayout?.setEmptyTitle(message)
        stateLayout?.changeState(StateLayout.State.Empty)
    }

    override fun showNoNetwork() {
        stateLayout?.setErrorTitle("网络竟然崩溃了")
        stateLayout?.changeState(StateLayout.State.NoNetwork)
    }

    override fun setLayoutResId(): Int = R.layout.fragment_shop_goods_category

    override fun onRetry() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val KEY_STORE_ID = "STORE_ID"
        private const val KEY_CATEGORY_ID = "CATEGORY_ID"
        private const val KEY_SUPPLIER_ID = "SUPPLIER_ID"

        @JvmStatic
        fun newInstance(supplierId: String?, storeId: String, categoryId: String): CategoryGoodsFragment =
                CategoryGoodsFragment().apply {
                    arguments = Bundle().apply {
                        putString(KEY_STORE_ID, storeId)
                        putString(KEY_CATEGORY_ID, categoryId)
                        putString(KEY_SUPPLIER_ID, supplierId)
                    }
                }
    }
}
