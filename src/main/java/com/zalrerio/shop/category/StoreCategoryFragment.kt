/*
 * Shows a store's product categories as a list under a store title bar, with empty, error and
 * no-network states. Arguments from newInstance supply the supplier and store ids; initView sets
 * up the title, the list and a StoreCategoryPresenter, and lazyLoad or onRetry then asks that
 * presenter for data. The presenter calls back into fillData, showError or showNoNetwork, which
 * switch stateLayout or hand the items to the adapter. The same tracking id and title show up in
 * the class annotation and in provideStatisticExtras.
 */
package com.zalrerio.shop.category

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.vm.model.redpill.newClickRedPill

import com.zalrerio.ktx.InCase
import com.zalrerio.ktx.dp
import com.zalrerio.model.search.KeywordSource
import com.zalrerio.shop.R
import com.zalrerio.shop.StoreContract
import com.zalrerio.shop.fragment.StoreBaseFragment
import com.zalrerio.shop.model.category.StoreCategory
import com.zalrerio.shop.widget.StoreTitle
import com.yt.custom.view.StateLayout
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.config.ExtrasDataProvider
import com.yt.statistics.storage.RpPageExtra
import com.yt.util.DensityUtil

import kotlin.jvm.JvmStatic

/**
 * Must stay in step with the title and statisticsCode returned by provideStatisticExtras.
 */
@AutoTracePage(eventId = "6.12.6.0.0", title = "店铺分类页")
class StoreCategoryFragment : StoreBaseFragment(), StoreCategoryContract.View,
    ExtrasDataProvider {

    /**
     * Built on first use in setupRecyclerView, and takes the supplier and store ids as they are at
     * that moment.
     */
    private val adapter by lazy { CategoriesAdapter(context, supplierId, storeId) }

    /**
     * A missing argument, or a null supplier id passed to newInstance, becomes an empty string.
     */
    private val supplierId by lazy { arguments?.getString(KEY_SUPPLIER_ID) ?: "" }

    // An empty store id is reported on the page and still returned
    private val storeId by lazy {
        // First read in initView through setStoreId, so any error state is set before the
        // presenter is built.
        val stId = arguments?.getString(KEY_STORE_ID) ?: ""
        val inCase = InCase(stId, stId.isEmpty())
        if (inCase.established) {
            showError("参数错误，storeId = ${inCase.data}")
        }
        inCase.data
    }

    /**
     * Set in initView and also through setPresenter; while it is null, fetchData does nothing.
     */
    private var presenter: StoreCategoryContract.Presenter? = null

    // Views looked up in the fragment's current root view
    private val storeTitle: StoreTitle?
        get() = view?.findViewById(R.id.storeTitle)

    private val recyclerView: RecyclerView?
        get() = view?.findViewById(R.id.recyclerView)

    ///////////////////////////////////////////////////////////////////////////
    // Life cycle
    ///////////////////////////////////////////////////////////////////////////

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // The double-bang throws if the layout has no storeTitle view.
        storeTitle!!.setStoreId(storeId)
        storeTitle!!.setKeywordSource(KeywordSource.storeGoods())
        // The search entry's click point carries the host activity's extend fields as JSON, or an
        // empty string when the activity is not a StoreContract.View.
        storeTitle!!.setGoSearchPoint(
            newClickRedPill(
                "6.12.6.1.1", "店铺分类搜索入口",
                (mActivity as? StoreContract.View)?.getExtendsFields()?.toJson() ?: ""
            )
        )
        setupRecyclerView()
        // Created last, so that results it delivers have an adapter in place.
        presenter = StoreCategoryPresenter(this, storeId)
    }

    override fun lazyLoad() {
        fetchData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    ///////////////////////////////////////////////////////////////////////////
    // View implementation
    ///////////////////////////////////////////////////////////////////////////

    private fun setupRecyclerView() {
        if (context != null) {
            // The safe cast gives null for any other layout manager, and then no span lookup is
            // set.
            val gridLayoutManager = recyclerView!!.layoutManager as? GridLayoutManager
            gridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Each item takes the full span count, so every category gets a row of its
                    // own.
                    return gridLayoutManager?.spanCount ?: 2
                }
            }
            recyclerView?.setPadding(0, 10.dp.toInt(), 0, 0)
            recyclerView?.addItemDecoration(BaseItemDecoration(DensityUtil.dp2px(mActivity, 10f)))
            recyclerView?.adapter = adapter
        }
    }

    override fun fillData(dataList: List<StoreCategory>) {
        // An empty list switches to the empty state and leaves the adapter alone.
        if (dataList.isEmpty()) {
            showEmpty()
        } else {
            // A non-empty list first returns the layout to its INIT state and then gives the items
            // to the adapter.
            stateLayout?.changeState(StateLayout.State.INIT)
            adapter.setItems(dataList)
        }
    }

    override fun setPresenter(presenter: StoreCategoryContract.Presenter?) {
        this.presenter = presenter
    }

    /**
     * A retry sends the same request again through the presenter.
     */
    override fun onRetry() {
        fetchData()
    }

    private fun fetchData() {
        presenter?.getData()
    }

    override fun showEmpty() {
        stateLayout?.changeState(StateLayout.State.Empty)
    }

    /**
     * An error reuses the empty state, with the message as both its title and its content.
     */
    override fun showError(message: String?) {
        stateLayout?.setEmptyContent(message)
        stateLayout?.setEmptyTitle(message)
        stateLayout?.changeState(StateLayout.State.Empty)
    }

    override fun showNoNetwork() {
        stateLayout?.changeState(StateLayout.State.NoNetwork)
    }

    override fun provideStatisticExtras(): RpPageExtra {
        return RpPageExtra().apply {
            title = "店铺分类页"
            statisticsCode = "6.12.6.0.0"
            // Null here when the host is not a StoreContract.View, unlike the empty string used
            // for the search click point.
            extendFields = (mActivity as? StoreContract.View)?.getExtendsFields()?.toJson()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Static
    ///////////////////////////////////////////////////////////////////////////

    companion object {
        private const val KEY_SUPPLIER_ID = "SUPPLIER_ID"
        private const val KEY_STORE_ID = "STORE_ID"

        @JvmStatic
        fun newInstance(supplierId: String?, storeId: String): StoreCategoryFragment {
            return StoreCategoryFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_SUPPLIER_ID, supplierId)
                    putString(KEY_STORE_ID, storeId)
                }
            }
        }
    }
}
