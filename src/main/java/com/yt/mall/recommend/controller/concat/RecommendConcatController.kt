package com.yt.mall.recommend.controller.concat

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.paging.PagedList
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalrerio.paging.state.NetworkState
import com.zalrerio.paging.state.Status
import com.yt.mall.AppCoreRuntime
import com.yt.mall.recommend.config.RecommendStyle
import com.yt.mall.recommend.goods.RecommendGoodsDataRepository
import com.yt.mall.recommend.goods.RecommendGoodsViewModel
import com.yt.mall.recommend.goods.adapter.RecommendGoodsAdapter
import com.yt.mall.recommend.goods.model.RecommendGoodsModel

/**
 * Top adapters come first in one ConcatAdapter, followed by the paged recommend adapter. The
 * context must be a ViewModelStoreOwner for appendRecommend. Data is observed with the lifecycle of
 * the given fragment or activity.
 */
class RecommendConcatController private constructor(private val mRecyclerView: RecyclerView?) {
	//spanCount，默认为 2
	var spanCount: Int = 2

	var mConcatAdapter: ConcatAdapter = ConcatAdapter()

	//推荐样式，默认为 COMMON
	var recommendStyle: RecommendStyle = RecommendStyle.COMMON

	//是否为动态列表
	var isTopListDynamic: Boolean = false

	//是否展示为猜你喜欢
	var showTitle: Boolean = true

	//是否显示边距
	var showBoundPadding: Boolean = false

	constructor(mFragment: Fragment?, mRecyclerView: RecyclerView?) : this(mRecyclerView) {
		this.mContext = mFragment?.context
		this.mLifecycleOwner = mFragment
	}

	constructor(mActivity: ComponentActivity?, mRecyclerView: RecyclerView?) : this(mRecyclerView) {
		this.mContext = mActivity
		this.mLifecycleOwner = mActivity
	}

	private var mContext: Context? = null
	private var mLifecycleOwner: LifecycleOwner? = null
	private val mTopAdapterList: MutableList<RecyclerView.Adapter<*>> = ArrayList()
	private var mBottomAdapter: RecommendGoodsAdapter? = null

	private var viewModel: RecommendGoodsViewModel? = null

	private var mTopListSpanSizeLookup: ((Int) -> Int)? = null

	/**
	 * 在推荐列表上方拼接一个 adapter
	 *
	 * @param topAdapter          拼接到 ConcatAdapter 的 adapter, 只能是一个
	 * @param topListSpanSizeLookup 其占据的 span 数，可选参数
	 */
	fun showTopList(topAdapter: RecyclerView.Adapter<*>,
	                topListSpanSizeLookup: ((Int) -> Int)? = null) {
		showMultiTopList(mutableListOf(topAdapter), topListSpanSizeLookup)
	}

	/**
	 * 在推荐列表上方拼接多个 adapter
	 *
	 * @param topAdapterList        拼接到 ConcatAdapter 的 adapter 列表
	 * @param topListSpanSizeLookup 其占据的 span 数，可选参数
	 */
	fun showMultiTopList(topAdapterList: List<RecyclerView.Adapter<*>>?,
						 topListSpanSizeLookup: ((Int) -> Int)? = null) {
		for (oldAdapter in mTopAdapterList) {
			mConcatAdapter.removeAdapter(oldAdapter)
		}
		mTopAdapterList.clear()
		if (topAdapterList != null) {
			mTopAdapterList.addAll(topAdapterList)
		}
		mTopListSpanSizeLookup = topListSpanSizeLookup
		// With the old ones removed above, each given adapter goes in at its index, ahead of the
		// recommend adapter.
		for ((index, topAdapter) in mTopAdapterList.withIndex()) {
			if (topAdapter != null) {
				mConcatAdapter.addAdapter(index, topAdapter)
			}
		}
		// The layout manager, decoration and adapter are set only on the first call. Later changes
		// to spanCount, style or flags have no effect.
		if (mRecyclerView?.adapter == null) {
			initRecyclerView(topListSpanSizeLookup)
		}
	}

	/**
	 * 在列表底部追加推荐商品
	 *
	 * @param recommendType 推荐类型
	 * @param itemId        请求参数
	 * @param storeId       请求参数
	 * @param contentId     请求参数
	 * @param authorId      请求参数
	 */
	fun appendRecommend(recommendType: Int?, itemId: String = "", storeId: String = "",
	                    contentId: String = "", authorId: String = "") {
		// Drops the previous observers and bottom adapter, so a repeated call never leaves two
		// recommend sections.
		removeRecommend()
		viewModel = getViewModel(recommendType, itemId, storeId, contentId, authorId)
		viewModel?.onScreenCreated(AppCoreRuntime.application)
		initRecommendAdapter()
		mBottomAdapter?.let { mConcatAdapter.addAdapter(it) }
		if (mRecyclerView?.adapter == null) {
			initRecyclerView(mTopListSpanSizeLookup)
		}
	}

	/**
	 * 取消观察，并从 ConcatAdapter 中移除推荐 adapter
	 */
	fun removeRecommend() {
		viewModel?.removeAllObservers(mLifecycleOwner)
		mBottomAdapter?.let { mConcatAdapter.removeAdapter(it) }
	}

	private fun initRecyclerView(topListSpanSizeLookup: ((Int) -> Int)?) {
		// The count is taken once, at setup. The single-row decoration gets the index of the last
		// top item, e.g. 3 items give 2.
		var mLastTopDataCount = 0
		for (adapter in mTopAdapterList) {
			mLastTopDataCount += adapter?.itemCount ?: 0
		}
		val layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
		//设置间距
		val itemDecoration = if (recommendStyle == RecommendStyle.COMMON) StaggerConcatRecommendItemDecoration(
				showBoundPadding, isTopListDynamic, showTitle
		) else SingleRowRecommendItemDecoration(mLastTopDataCount - 1)

		mRecyclerView?.addItemDecoration(itemDecoration)
		//设置动画去除点击 item 时的闪烁
		mRecyclerView?.itemAnimator?.changeDuration = 0
		mRecyclerView?.layoutManager = layoutManager

		mRecyclerView?.adapter = mConcatAdapter
	}

	private fun getViewModel(recommendType: Int?, itemId: String, storeId: String, contentId: String, authorId: String): RecommendGoodsViewModel {

		// The factory runs only when this store holds no RecommendGoodsViewModel for these
		// arguments. Otherwise the existing one for the same arguments is returned.
		return ViewModelProvider(mContext as ViewModelStoreOwner, object : ViewModelProvider.Factory {
			override fun <T : ViewModel?> create(modelClass: Class<T>): T {
				@Suppress("UNCHECKED_CAST")
				return RecommendGoodsViewModel(RecommendGoodsDataRepository(recommendType, itemId, storeId, "", contentId, authorId), false) as T
			}
		}).get("$recommendType|$itemId|$storeId|$contentId|$authorId", RecommendGoodsViewModel::class.java)
	}

	private fun initRecommendAdapter(isConcatMode: Boolean = true) {
		mContext?.let { it ->
			mBottomAdapter = RecommendGoodsAdapter(it, showTitle, recommendStyle,
					{
						viewModel?.retry()
					}
			)
		}
		// Without a lifecycle owner nothing is observed, and the adapter stays empty.
		val owner = mLifecycleOwner
		owner?.let {
			mBottomAdapter?.showNoMore = true

			viewModel?.listWrapperData()?.observe(it, object : Observer<String> {
				override fun onChanged(t: String?) {
					mBottomAdapter?.setTitleText(t ?: "")
				}
			})

			viewModel?.myDatas?.observe(it, object : Observer<PagedList<RecommendGoodsModel>?> {
				override fun onChanged(t: PagedList<RecommendGoodsModel>?) {
					mBottomAdapter?.submitList(t)
				}
			})

			viewModel?.paginatedLoadState()?.observe(it, object : Observer<NetworkState> {
				override fun onChanged(t: NetworkState) {
					updateNetworkState(t, isConcatMode)
				}
			})

			// Only the first load decides whether the section stays: failure, no data or no more
			// removes it.
			viewModel?.initialLoadState()?.observe(it, object : Observer<NetworkState> {
				override fun onChanged(p0: NetworkState) {
					if (p0.equals(NetworkState.LOADED)) {
						updateNetworkState(p0, isConcatMode)
					} else if (p0.status == Status.FAILED || p0 == NetworkState.NO_DATA ||
							p0 == NetworkState.NO_MORE) {
						removeRecommend()
					}
				}
			})
		}
	}

	/**
	 * The ConcatAdapter's count still reflects the last notification. Comparing it with fresh top
	 * plus bottom counts tells whether the footer row appeared, changed or vanished. Example: top
	 * 3, bottom now 10, concat 12 gives 13 > 12, so an insert at bottom position 10.
	 */
	private fun updateNetworkState(newNetworkState: NetworkState, isConcatMode: Boolean) {
		mBottomAdapter?.setNetworkState(newNetworkState)
		if (isConcatMode) {
			val originNotifyCount = mConcatAdapter.itemCount
			var mLastTopDataCount = 0
			for (adapter in mTopAdapterList) {
				mLastTopDataCount += adapter?.itemCount ?: 0
			}
			val positionStart = mBottomAdapter?.itemCount ?: 0
			val curNotifyCount = mLastTopDataCount + positionStart
			if (originNotifyCount < curNotifyCount) {
				mBottomAdapter?.notifyItemInserted(positionStart)
			} else if (originNotifyCount == curNotifyCount) {
				mBottomAdapter?.notifyItemChanged(positionStart)
			} else if (originNotifyCount > curNotifyCount) {
				mBottomAdapter?.notifyItemRemoved(positionStart)
			}
		}

	}
}
