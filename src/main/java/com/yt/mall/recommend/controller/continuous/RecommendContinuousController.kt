/*
 * Puts a recommended-goods list into the bottom area of a ContinuousNestedScrollLayout, using a
 * fragment's context or an activity as the host. Showing builds a new hidden RecyclerView and
 * installs it with a bottom-area behavior. It then gets a RecommendGoodsViewModel from the host's
 * ViewModelStore and feeds its LiveData into a ContinuousRecommendAdapter, and the list appears
 * once the initial load reports LOADED. removeRecommend reverses this: it realigns the scroll,
 * detaches observers and drops the view. While mContext is null, showing does nothing.
 */
package com.yt.mall.recommend.controller.continuous

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.zalrerio.ui.widget.continuous.nestedscroll.ContinuousNestedBottomAreaBehavior
import cn.zalrerio.ui.widget.continuous.nestedscroll.ContinuousNestedBottomRecyclerView
import cn.zalrerio.ui.widget.continuous.nestedscroll.ContinuousNestedScrollLayout
import com.zalrerio.paging.state.NetworkState
import com.yt.mall.AppCoreRuntime
import com.yt.mall.recommend.config.RecommendStyle
import com.yt.mall.recommend.controller.concat.StaggerConcatRecommendItemDecoration
import com.yt.mall.recommend.goods.RecommendGoodsDataRepository
import com.yt.mall.recommend.goods.RecommendGoodsViewModel
import com.yt.mall.recommend.goods.adapter.WrapGridLayoutManager
import com.yt.mall.recommend.goods.adapter.WrapStaggeredGridLayoutManager
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.util.DensityUtil

/**
 * The primary constructor is private, so callers must use the Fragment or ComponentActivity
 * constructor, which is what sets mContext.
 */
@Suppress("PrivatePropertyName")
class RecommendContinuousController private constructor(
    private val container: ContinuousNestedScrollLayout?
) {
    /**
     * Must be a ViewModelStoreOwner when showing, because getViewModel casts it unconditionally;
     * observers are attached only if it is also a LifecycleOwner.
     */
    private var mContext: Context? = null

    /**
     * These display settings are read only inside initRecommendRecyclerView, so they must be set
     * before showRecommend to take effect.
     */
    var isStaggeredMode = true
    var showTitle = true
    var recommendStyle = RecommendStyle.COMMON
    /**
     * Replaced on every show and set to null by removeRecommend.
     */
    var recommendRecyclerView: RecyclerView? = null
    private var viewModel: RecommendGoodsViewModel? = null
    private var mAdapter: ContinuousRecommendAdapter? = null

    /**
     * Same as showRecommendWithFilterIds with no filter ids.
     */
    fun showRecommend(recommendType: Int?, categoryKey: String, itemId: String? = "", storeId: String? = "") {
        showRecommendWithFilterIds(recommendType, categoryKey, itemId, storeId, null)
    }

    fun showRecommendWithFilterIds(recommendType: Int?, categoryKey: String, itemId: String? = "", storeId: String? = "", filterIds: String? = null) {
        mContext?.apply {
            // Only one bottom list may exist, so any previous one is torn down before a new one is
            // created.
            if (recommendRecyclerView != null) {
                removeRecommend()
            }
            recommendRecyclerView = ContinuousNestedBottomRecyclerView(this).also {
                // Stays hidden until the initial load state becomes LOADED.
                it.visibility = View.GONE
                it.overScrollMode = View.OVER_SCROLL_NEVER
            }
            // 创建bottomAreaView的LayoutParams
            val params = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // 设置bottomAreaBehavior
            params.behavior = ContinuousNestedBottomAreaBehavior()
            // 设置bottomAreaView
            container?.setBottomAreaView(recommendRecyclerView, params)

            initRecommendRecyclerView(recommendType, categoryKey, itemId, storeId, filterIds)
        }
    }

    fun removeRecommend() {
        this.container?.apply layout@{
            stopScroll()
            // scroll the layout back to the top view's own offset
            topView?.apply {
                // Undoes the part of the scroll that belonged to the bottom area; for example, if
                // the top view is at 300 and the layout at 800, this scrolls by -500.
                scrollBy(currentScroll - this@layout.currentScroll)
            }

            // Observers go before the view is removed, so later emissions do not reach the
            // discarded adapter.
            viewModel?.removeAllObservers(this@RecommendContinuousController.mContext as? LifecycleOwner)

            removeView(recommendRecyclerView)
            recommendRecyclerView = null
        }
    }


    private fun initRecommendRecyclerView(recommendType: Int?, categoryKey: String, itemId: String?, storeId: String?, filterIds: String?) {
        // ViewModelProvider returns the existing instance for this owner, so the repository
        // arguments only apply on the first show; on later shows only updateCategory passes the
        // new categoryKey.
        viewModel = getViewModel(recommendType, categoryKey, itemId, storeId, filterIds).also {
            it.updateCategory(categoryKey)
            it.onScreenCreated(AppCoreRuntime.application)
        }
        mContext?.apply {
            // The footer's retry action calls back into the current view model.
            mAdapter = ContinuousRecommendAdapter(this, showTitle, recommendStyle) { viewModel?.retry() }.also { it.showNoMore = true }

            // Two columns in either mode; any style other than COMMON replaces this below.
            var layoutManager: RecyclerView.LayoutManager = if (isStaggeredMode) {
                WrapStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            } else {
                WrapGridLayoutManager(this, 2)
            }

            var itemDecoration: RecyclerView.ItemDecoration
            // Non-COMMON styles use a white single-column list with a 0.5dp #E8E8E8 divider that
            // starts at position 1, with margins of 104dp and 10dp.
            if (recommendStyle == RecommendStyle.COMMON) {
                itemDecoration = if (isStaggeredMode) StaggerConcatRecommendItemDecoration() else
                    BaseItemDecoration(DensityUtil.dp2px(this, 4f))
            } else {
                recommendRecyclerView?.setBackgroundColor(Color.WHITE)
                layoutManager = LinearLayoutManager(this)
                itemDecoration = BaseItemDecoration(DensityUtil.dp2px(this, 0.5f)).also {
                    it.setStartPosition(1)
                    it.setColor(Color.parseColor("#E8E8E8"))
                    it.setMargin(DensityUtil.dp2px(this, 104f), DensityUtil.dp2px(this, 10f))
                }
            }

            recommendRecyclerView?.addItemDecoration(itemDecoration)
            // A zero change duration turns off the cross-fade when an item is rebound.
            recommendRecyclerView?.itemAnimator?.changeDuration = 0
            recommendRecyclerView?.layoutManager = layoutManager
            recommendRecyclerView?.adapter = mAdapter
        }

        (mContext as? LifecycleOwner)?.let { lifecycleOwner ->
            viewModel?.listWrapperData()?.observe(lifecycleOwner, {
                // A null title is shown as an empty string.
                mAdapter?.setTitleText(it ?: "")
            })
            viewModel?.myDatas?.observe(lifecycleOwner, {
                mAdapter?.submitList(it)
            })
            viewModel?.paginatedLoadState()?.observe(lifecycleOwner, {
                mAdapter?.setNetworkState(it)
            })
            viewModel?.initialLoadState()?.observe(lifecycleOwner, {
                // Only LOADED is handled here, so if the initial load fails or never finishes, the
                // list stays hidden.
                if (it == NetworkState.LOADED) {
                    setRecyclerViewVisible()
                    mAdapter?.setNetworkState(it)
                }
            })
        }
    }


    private fun setRecyclerViewVisible() {
        if (recommendRecyclerView?.isVisible != true) {
            recommendRecyclerView?.visibility = View.VISIBLE
        }
    }

    private fun getViewModel(recommendType: Int?, categoryKey: String, itemId: String?, storeId: String?, filterIds: String?): RecommendGoodsViewModel {
        // The factory runs only when this owner has no RecommendGoodsViewModel yet.
        return ViewModelProvider(mContext as ViewModelStoreOwner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return RecommendGoodsViewModel(
                    RecommendGoodsDataRepository(
                        false,
                        categoryKey,
                        "",
                        false,
                        null,
                        recommendType,
                        itemId,
                        storeId,
                        filterIds,
                        ""
                    ),
                    false
                ) as T
            }
        }).get(RecommendGoodsViewModel::class.java)
    }

    constructor(mFragment: Fragment?, container: ContinuousNestedScrollLayout?) : this(container) {
        // The context is null if the fragment is not attached, and the controller then ignores
        // show calls.
        mContext = mFragment?.context
    }

    constructor(mActivity: ComponentActivity?, container: ContinuousNestedScrollLayout?) : this(container) {
        mContext = mActivity
    }
}
