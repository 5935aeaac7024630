/*
 * Shows paged recommended goods in a two-column grid and resizes itself once loading settles. The
 * goods come from a RecommendGoodsViewModel scoped to an activity or fragment. Callers set the
 * query fields and then call initData, which registers the resize listener, gets the ViewModel
 * keyed by those fields, and connects the adapter to the ViewModel's title, page list and
 * load-state streams. Load states go to every registered IRecommendLoadListener through
 * onFirstPageDataLoaded. The built-in listener sets the height to zero when no data came back, and
 * otherwise trims the list to its laid-out children once there are no more pages.
 */
package com.yt.mall.recommend.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.paging.state.NetworkState
import com.zalrerio.paging.state.Status
import com.yt.mall.recommend.goods.RecommendGoodsDataRepository
import com.yt.mall.recommend.goods.RecommendGoodsViewModel
import com.yt.mall.recommend.goods.adapter.RecommendGoodsAdapter
import com.yt.mall.recommend.goods.model.RecommendGoodsModel
import com.yt.mall.recommend.listener.IRecommendLoadListener
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.util.DensityUtil

class RecommendRecyclerView : ChildRecyclerView {

    /**
     * Each initData adds this listener. The height changes only when the layout params are
     * RecyclerView.LayoutParams, that is, when this list is itself an item of another
     * RecyclerView.
     */
    private val mReMeasureLoadListener: IRecommendLoadListener = object : IRecommendLoadListener {
        override fun onFirstPageDataLoaded(noMore: Boolean, noData: Boolean) {
            if (noData) {
                layoutParams.apply {
                    if (null != this && this is RecyclerView.LayoutParams) {
                        height = 0
                    }
                }
            } else {
                if (noMore) {
                    // Measuring waits one second so the children of the final page can be laid out
                    // before reMeasureBottomHeight reads their bounds.
                    postDelayed(Runnable {
                        reMeasureBottomHeight()
                    }, 1000)
                }
            }
        }
    }

    /**
     * Created on the first add. It holds no duplicates, so each listener is called once per event,
     * in the order it was added.
     */
    private var mRecommendLoadListeners: MutableList<IRecommendLoadListener>? = null

    /**
     * These query fields feed both the repository and viewModelKey, so changing them after
     * initData affects neither the ViewModel nor its data.
     */
    var recommendType: Int? = 0
    var cateKey = ""
    var floorIds = ""
    var itemId: String? = "0"
    var storeId: String? = "0"
    var itemTypeList = "0"
    var filterIds: String? = null
    var isPreview: Boolean = false
    var previewTime: String? = null
    var showNoMore: Boolean = false//是否显示无更多文案
    var showTitle: Boolean = true//是否显示title
    private var viewModel: RecommendGoodsViewModel? = null
    // Lists of one owner share a ViewModel only when they load the same goods.
    private val viewModelKey get() = "${RecommendGoodsViewModel::class.java.name}:$recommendType:$cateKey:$floorIds:$isPreview:$previewTime:$itemId:$storeId:$filterIds:$itemTypeList"

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * The ViewModel lives with the activity, so lists in different fragments of that activity that
     * have identical fields share one set of loaded goods. recommendType is assigned first because
     * the factory and the key read it.
     */
    fun initData(mFragmentActivity: FragmentActivity, recommendType: Int) {
        this.recommendType = recommendType
        addRecommendLoadListener(mReMeasureLoadListener)
        viewModel = getViewModel(mFragmentActivity)
        viewModel?.onScreenCreated(mFragmentActivity.application)
        initRecommendRecyclerView(mFragmentActivity)
    }

    /**
     * The ViewModel lives only as long as the fragment. If the fragment has no activity yet,
     * onScreenCreated receives a null application.
     */
    fun initData(mFragment: Fragment, recommendType: Int) {
        this.recommendType = recommendType
        addRecommendLoadListener(mReMeasureLoadListener)
        viewModel = getViewModel(mFragment)
        viewModel?.onScreenCreated(mFragment.activity?.application)
        initRecommendRecyclerView(mFragment)
    }

    /**
     * A null listener or one already registered is ignored.
     */
    fun addRecommendLoadListener(listener: IRecommendLoadListener?) {
        if (null == mRecommendLoadListeners) {
            mRecommendLoadListeners = ArrayList()
        }
        if (null != listener && null != mRecommendLoadListeners && !mRecommendLoadListeners!!.contains(listener)) {
            mRecommendLoadListeners!!.add(listener)
        }
    }

    /**
     * Shrinks the height to the span from the first attached child's top to the last one's bottom.
     * For example, children spanning 0 to 1200 in an 1800-tall view set the height to 1200. A view
     * that is 1000 tall stays unchanged, because the height only shrinks. With no children the
     * span is 0 and nothing happens.
     */
    fun reMeasureBottomHeight() {
        var lastBottom = 0
        var firstTop = 0
        if (childCount > 0) {
            firstTop = getChildAt(0)?.top ?: 0
            lastBottom = getChildAt(childCount - 1)?.run {
                return@run bottom
            } ?: 0
        }

        val recyclerViewHeight = lastBottom - firstTop
        if (recyclerViewHeight < 1 || this.height <= recyclerViewHeight) {
            return
        }
        layoutParams?.apply {
            if (this is RecyclerView.LayoutParams) {
                height = recyclerViewHeight
                scrollToPosition(0)
            }
        }
    }

    /**
     * Does nothing before initData has created the ViewModel.
     */
    fun retry() {
        viewModel?.retry()
    }

    //获取viewmodel
    private fun getViewModel(mFragmentActivity: FragmentActivity): RecommendGoodsViewModel {
        return ViewModelProviders.of(mFragmentActivity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory reads cateKey, floorIds, itemId and the other fields when it runs,
                // so they must be set before initData. An owner that already holds a ViewModel
                // for the same fields gets it back and the factory is not called.
                return RecommendGoodsViewModel(RecommendGoodsDataRepository(false, cateKey, floorIds, isPreview, previewTime, recommendType, itemId, storeId, filterIds, itemTypeList)) as T
            }
        }).get(viewModelKey, RecommendGoodsViewModel::class.java)
    }

    //获取viewmodel
    private fun getViewModel(mFragment: Fragment): RecommendGoodsViewModel {
        // Uses the same factory and key as the activity variant, so the same fields rules apply.
        return ViewModelProviders.of(mFragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return RecommendGoodsViewModel(RecommendGoodsDataRepository(false, cateKey, floorIds, isPreview, previewTime, recommendType, itemId, storeId, filterIds, itemTypeList)) as T
            }
        }).get(viewModelKey, RecommendGoodsViewModel::class.java)
    }

    //初始化recyclerview
    private fun initRecommendRecyclerView(mLifecycleOwner: LifecycleOwner) {
        // The adapter's retry callback asks the ViewModel to load again.
        val adapter = RecommendGoodsAdapter(context, showTitle) {
            viewModel?.retry()
        }
        adapter.showNoMore = showNoMore

        // Uses two columns with a 4dp item decoration. Each call adds another decoration to the
        // list.
        val horNumber = 2
        val layoutManager = GridLayoutManager(context, horNumber)
        val paddingSize = DensityUtil.dp2px(context, 4f)
        addItemDecoration(BaseItemDecoration(paddingSize))

        //禁用动画
        val itemAnimator = itemAnimator
        // A zero change duration makes updated items redraw at once, without the change animation.
        itemAnimator?.changeDuration = 0
        //绑定layoutManager和adapter
        setLayoutManager(layoutManager)
        setAdapter(adapter)
        //布局标题
        viewModel?.listWrapperData()?.observe(mLifecycleOwner, Observer<String> {
            // A null title is shown as empty text.
            adapter.setTitleText(it ?: "")
        })
        //商品数据
        viewModel?.myDatas?.observe(mLifecycleOwner, Observer<PagedList<RecommendGoodsModel>?> { list ->
            adapter.submitList(list)
        })
        //底部状态变化
        viewModel?.paginatedLoadState()?.observe(mLifecycleOwner, Observer<NetworkState> {
            adapter.setNetworkState(it)
            // When a later page reports NO_MORE, listeners receive noMore=true and noData=false.
            // For the built-in listener this schedules the delayed trim.
            if (it == NetworkState.NO_MORE) {
                mRecommendLoadListeners?.let {
                    it.forEach {
                        it.onFirstPageDataLoaded(true, false)
                    }
                }
            }
        })
        //加载状态
        viewModel?.initialLoadState()?.observe(mLifecycleOwner, Observer {
            // LOADED or NO_MORE from the first load makes the list visible and notifies the
            // listeners. noMore is true only for NO_MORE.
            if (it == NetworkState.NO_MORE || it == NetworkState.LOADED) {
                if (visibility != View.VISIBLE) {
                    visibility = View.VISIBLE
                }
                mRecommendLoadListeners?.let { listeners ->
                    listeners.forEach { listener ->
                        listener.onFirstPageDataLoaded(it == NetworkState.NO_MORE, false)
                    }
                }
            }
            if (it == NetworkState.LOADING) {
                //do nothing
            } else if (it == NetworkState.LOADED) {
                // LOADED is passed to the adapter. NO_MORE falls through to the final branch and
                // is passed on there.
                adapter.setNetworkState(it)
            } else if (it == NetworkState.NO_DATA) {
                // An empty first load reports noData, so the built-in listener sets the height to
                // zero.
                mRecommendLoadListeners?.let {
                    it.forEach {
                        it.onFirstPageDataLoaded(true, true)
                    }
                }
            } else if (it?.status == Status.FAILED) {
                // On a failed first load, the adapter gets LOADED instead of the failure.
                // Listeners get noData, so the built-in listener sets the height to zero.
                adapter.setNetworkState(NetworkState.LOADED)
                mRecommendLoadListeners?.let {
                    it.forEach {
                        it.onFirstPageDataLoaded(true, true)
                    }
                }
            } else {
                // Every other state, including NO_MORE, goes to the adapter unchanged.
                adapter.setNetworkState(it)
            }
        })

    }

}
