/*
 * Renders search results for a presenter as a two-column staggered grid, with a header area that
 * holds top shop or brand cards, a promotion banner, a coupon header and filter rows. Sort,
 * open-side and top-filter layouts are bound to a SearchManager in initView, and the fragment then
 * feeds filter data to it as Update actions tagged with an ActionScope. initData attaches the
 * adapter before sending a Refresh action, so results pushed back through notifyData have a list
 * to render into. Loading more is driven by the refresh layout, which calls the presenter and is
 * closed again through hideLoading or finishLoading.
 */
package com.zalrerio.search.goodsList.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.zalrerio.bugly.support.HiCrashReport
import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.search.FeedbackVO
import cn.zalrerio.vm.model.search.SearchFilterVO
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.SearchAction
import cn.zalrerio.vm.search.SearchManager
import com.google.android.material.appbar.AppBarLayout
import com.zalrerio.holder.OneAdapter
import com.zalrerio.ktx.Nullable
import com.zalrerio.ktx.click
import com.zalrerio.ktx.dp
import com.zalrerio.ktx.setVisible
import com.zalrerio.ktx.toDp
import com.zalrerio.model.coupon.component.data.SearchOwnedCouponVO
import com.zalrerio.model.search.GoodsListTopBrand
import com.zalrerio.model.search.SearchPromotionBaseInfo
import com.zalrerio.nav.Nav
import com.zalrerio.search.MallSearchConstants
import com.zalrerio.search.R
import com.zalrerio.search.brand
import com.zalrerio.search.store
import com.zalrerio.search.newpresenter.NewSearchResultContract
import com.zalrerio.search.newpresenter.NewSearchResultPresenter
import com.zalrerio.search.newpresenter.ResultType
import com.zalrerio.search.newpresenter.noResult
import com.refresh.SmartRefreshLayout
import com.yt.mall.base.fragment.BaseFragment
import com.yt.util.ToastUtils
import com.yt.utils.DisplayUtil
import com.yt.utils.JsonUtil

open class SearchResultFragment : BaseFragment(), NewSearchResultContract.View {

    private var searchScrollTop: View? = null
    private var searchFeedback: View? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    internal var topFilterContainer: ViewGroup? = null
    internal var sortAndOpenSideLayout: ViewGroup? = null
    /**
     * Set only through setPresenter; stays null if the supplied presenter is not a
     * NewSearchResultPresenter.
     */
    var presenter: NewSearchResultPresenter? = null
    private var endBottomLayout: View? = null

    /**
     * Looked up on first access by the host activity's toString, or by an empty string if no
     * activity is attached at that moment.
     */
    internal val searchManager: SearchManager? by lazy {
        SearchManager.getInstance(mActivity?.toString() ?: "")
    }

    /**
     * Built on first use by searchResultAdapter(), at the latest when initData attaches it to the
     * list.
     */
    private val adapter: OneAdapter<Any> by lazy {
        searchResultAdapter()
    }
    private var appBarLayout: AppBarLayout? = null
    private var topLayout: ViewGroup? = null

    override fun showNoNetwork() {
    }

    override fun showEmpty() {
    }

    override fun setLayoutResId(): Int {
        return R.layout.search_fragment_search_result
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val sortLayout = view.findViewById<View>(R.id.includeSortLayout)
        searchManager?.bindSort(sortLayout)
        // The sort options depend on the presenter's storeId, so the presenter should be set
        // before initView runs; otherwise null is passed.
        searchManager?.addAction(SearchAction.Update(MallSearchConstants.sortList(presenter?.storeId), ActionScope.SORT))
        val openSideLayout = view.findViewById<View>(R.id.includeOpenSideLayout)
        searchManager?.bindOpenSide(openSideLayout)
        val topFilterLayout = view.findViewById<View>(R.id.includeTopLayout)
        // The factory supplies the item views used inside the top filter layout.
        searchManager?.bindTopFilter(topFilterLayout, SearchResultAdapterFactory())
        searchScrollTop = view.findViewById(R.id.searchScrollTop)
        searchFeedback = view.findViewById(R.id.searchFeedback)
        appBarLayout = view.findViewById(R.id.appBarLayout)
        topLayout = view.findViewById(R.id.topLayout)
        topFilterContainer = view.findViewById(R.id.topFilterContainer)
        sortAndOpenSideLayout = view.findViewById(R.id.sortAndOpenSideLayout)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        endBottomLayout = view.findViewById(R.id.endBottomLayout)
    }

    override fun initListener() {
        searchScrollTop?.click {
            scrollToTop()
        }
        refreshLayout?.setOnLoadMoreListener { presenter?.loadMore() }
        // Slides the end-bottom layout in once the list is scrolled past one screen height, out otherwise
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Offset that pushes the end-bottom layout off to the side. It is computed once, on
            // the first scroll event; if the layout has not been measured yet, only the 12 term is
            // kept and it is never recomputed.
            private var animWidth = 0f
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (animWidth == 0f) {
                    animWidth = (endBottomLayout?.measuredWidth ?: 0) + 12.toDp()
                }
                try {
                    // The cast throws if the layout manager is not staggered; the catch below
                    // swallows that and any other failure, so scrolling never crashes here.
                    val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                    val firstItem = layoutManager.findFirstVisibleItemPositions(null)[0]
                    val firstVisibleItemView = layoutManager.findViewByPosition(firstItem)
                    if (firstVisibleItemView != null) {
                        // Estimates the scrolled distance as if every item had the first visible
                        // item's height. For example, height 300, position 10 and top -50 give
                        // 3000 + 50 = 3050, which exceeds a 2000px display, so the layout slides
                        // in to translationX 0.
                        val itemTop = firstVisibleItemView.height * firstItem - firstVisibleItemView.top
                        val animator = endBottomLayout?.animate()
                        if (itemTop > DisplayUtil.getDisplayHeight()) {
                            animator?.translationX(0f)
                        } else {
                            animator?.translationX(animWidth)
                        }
                    }
                } catch (ignore: Throwable) {
                }
            }
        })
    }

    override fun initData() {
        // Two vertical columns; the scroll listener above depends on this manager type.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val decoration = SearchResultItemDecoration()
        // With no item animator, full data swaps from notifyData redraw without change animations.
        recyclerView?.itemAnimator = null
        recyclerView?.addItemDecoration(decoration)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        // Sent last, so the first search runs only after the adapter and layout manager are in
        // place.
        searchManager?.addAction(SearchAction.Refresh())
    }

    override fun notifyData(dataList: List<Any>, resultType: ResultType?) {
        adapter.notifyDataSetChanged(dataList)
        // The padding depends on the presenter's current result type, not on the resultType
        // argument. No-result states get 6dp side padding, and everything else gets none.
        if (presenter?.resultType().noResult()) {
            val padding = 6.dp.toInt()
            recyclerView?.setPadding(padding, 0, padding, 0)
        } else {
            recyclerView?.setPadding(0, 0, 0, 0)
        }
    }

    override fun setFeedback(feedback: FeedbackVO?) {
        // Shown only when feedback carries a non-empty link. The click listener is set either way
        // and uses the feedback captured in this call.
        searchFeedback?.setVisible(feedback != null && !TextUtils.isEmpty(feedback.feedbackLinkUrl))
        searchFeedback?.click {
            Nav.from(mActivity).to(feedback?.feedbackLinkUrl)
            feedback?.redPill.collect()
        }
    }

    override fun setTopShopData(list: List<GoodsListTopBrand>?, promotionBaseInfo: SearchPromotionBaseInfo?) {
        topLayout?.apply {
            // Cleared on each call, so repeated updates replace the header instead of stacking
            // views.
            removeAllViews()
            val topList = list?.filterNotNull()?.toList() ?: emptyList()
            if (topList.isNotEmpty()) {
                val item = topList[0]
                // Only the first non-null entry is shown. A dataType of "store" maps to the store
                // model, and any other value maps to the brand model.
                val model = if (item.dataType == "store") item.store() else item.brand()
                // OneAdapter picks the holder for the model's type, and the holder's view is added
                // directly to the header.
                val holder = OneAdapter.newHolder(this, model)
                holder.bindData(model)
                addView(holder.itemView)
            }
            if (promotionBaseInfo != null) {
                val promotionView = layoutInflater.inflate(R.layout.search_top_free_shipping, this, false)
                promotionView.findViewById<TextView>(R.id.actTheme).text = promotionBaseInfo.actTheme
                promotionView.findViewById<TextView>(R.id.actPreferentialTitle).text = promotionBaseInfo.actPreferentialTitle
                promotionView.findViewById<TextView>(R.id.actTimeRange).text = promotionBaseInfo.actTimeRange
                promotionView.findViewById<TextView>(R.id.storeName).text = promotionBaseInfo.storeName
                promotionView.findViewById<TextView>(R.id.storeName).click {
                    Nav.from(mActivity).to(promotionBaseInfo.storeSchemaUrl)
                }
                addView(promotionView)
            }
            // The drag callback is installed only when the app bar's layout params and behavior
            // are of these types; otherwise nothing is set.
            val lp = appBarLayout?.layoutParams as? CoordinatorLayout.LayoutParams
            val behavior = lp?.behavior
            (behavior as? AppBarLayout.Behavior)?.setDragCallback(SearchResultDragCallback())
        }
    }

    override fun setTopFilter(list: List<SearchFilterVO>?, filterHide: Boolean) {
        // The top filter needs both a non-empty list and filterHide false, while the sort row
        // depends on filterHide alone. For example, an empty list with filterHide false hides the
        // top filter but shows the sort row.
        val hasTopData = !list.isNullOrEmpty() && !filterHide
        topFilterContainer?.setVisible(hasTopData)
        sortAndOpenSideLayout?.setVisible(!filterHide)
        if (hasTopData) {
            // Forwarded only when shown, so the top filter is never updated with empty data.
            searchManager?.addAction(SearchAction.Update(list, ActionScope.TOP))
        }
    }

    override fun setCouponHeader(couponBaseInfo: SearchOwnedCouponVO?) {
        // Visibility is set even when couponBaseInfo is null, which hides any previous header.
        view?.findViewById<FrameLayout>(R.id.couponHeaderLayout)?.setVisible(couponBaseInfo != null)
        couponBaseInfo?.run {
            val container = requireView().findViewById<FrameLayout>(R.id.couponHeaderLayout)
            // The container is rebuilt each time with a fresh holder bound to the new coupon data.
            container.removeAllViews()
            val holder = OneAdapter.newHolder(container, couponBaseInfo)
            holder.bindData(couponBaseInfo)
            container.addView(holder.itemView)
        }
    }

    override fun hideLoading() {
        super.hideLoading()
        // Ends the load-more spinner in addition to the base class's loading state.
        refreshLayout?.finishLoadMore()
        // A missing refresh layout here is unexpected; report the recorded search actions
        if (Nullable(refreshLayout).data == null) {
            HiCrashReport.postCatchedException(Throwable(JsonUtil.objectToJson(searchManager?.actionRecorder())))
        }
    }

    override fun finishLoading(noMoreData: Boolean) {
        refreshLayout?.finishLoadMore()
        // When true, the footer stops triggering loadMore until the flag is reset.
        refreshLayout?.setNoMoreData(noMoreData)
        // The same report as in hideLoading, sent when the refresh layout is missing.
        if (Nullable(refreshLayout).data == null) {
            HiCrashReport.postCatchedException(Throwable(JsonUtil.objectToJson(searchManager?.actionRecorder())))
        }
    }

    override fun beginApm(name: String) {
        // Delegates timing to the base fragment's event recording; each begin is paired by name
        // with endApm.
        beginRecordEvent(name)
    }

    override fun endApm(name: String, remark: String) {
        endRecordEvent(name, remark)
    }

    override fun setSideFilter(list: List<SearchFilterVO>?) {
        // OPEN_SIDE is always updated, even with a null or empty list, so the open-side control
        // can reflect the absence of filters. SIDE is updated only when there is data.
        searchManager?.addAction(SearchAction.Update(list, ActionScope.OPEN_SIDE))
        if (!list.isNullOrEmpty()) {
            searchManager?.addAction(SearchAction.Update(list, ActionScope.SIDE))
        }
    }

    override fun scrollToTop() {
        // Jumps the list to its first item and expands the app bar with animation, so the header
        // and filters come back into view.
        recyclerView?.layoutManager?.scrollToPosition(0)
        appBarLayout?.setExpanded(true, true)
    }

    override fun setPresenter(presenter: NewSearchResultContract.Presenter?) {
        this.presenter = presenter as? NewSearchResultPresenter
    }

    override fun showError(message: String?) {
        // Errors surface only as a short toast; the list keeps its current content.
        ToastUtils.showShortToast(message)
    }

    override fun searchManager(): SearchManager? {
        // Calling this forces the lazy lookup if it has not happened yet.
        return searchManager
    }
}
