/*
 * Shows a two-column paged feed of recommended goods, configured entirely by the arguments Bundle
 * that one of the companion newInstance overloads fills. initView reads the recommend type, builds
 * a RecommendGoodsViewModel around a RecommendGoodsDataRepository from those arguments, and then
 * either builds the list at once or leaves it for lazyLoad(). initRecyclerView observes the title,
 * the PagedList, and the initial and paginated load states. A click past the last insert asks the
 * presenter for a real-time recommendation; it arrives through rtRecommendLoaded, is held until
 * the next onResume, and is then inserted after the clicked item. First-page results go to
 * mRecommendLoadListener, and errors either change the StateLayout or, when a title is shown, only
 * mark the fragment for a later reloadDataIfNeeded.
 */
package com.yt.mall.recommend.goods

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener
import com.zalrerio.paging.state.NetworkState
import com.zalrerio.paging.state.Status
import com.yt.custom.view.StateLayout
import com.yt.mall.base.fragment.LazyLoadFragment
import com.yt.mall.recommend.R
import com.yt.mall.recommend.controller.concat.StaggerConcatRecommendItemDecoration
import com.yt.mall.recommend.goods.adapter.RecommendGoodsAdapter
import com.yt.mall.recommend.goods.adapter.WrapGridLayoutManager
import com.yt.mall.recommend.goods.adapter.WrapStaggeredGridLayoutManager
import com.yt.mall.recommend.goods.model.RecommendGoodsModel
import com.yt.mall.recommend.listener.IRecommendLoadListener
import com.yt.mall.recommend.listener.IRecommendView
import com.yt.mall.recommend.utils.RECOMMEND_TYPE_CONTENTS_LIKES
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.DensityUtil
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.fragment_recommend_goods.*
import timber.log.Timber

@AutoTracePage(areaExpose = true)
class RecommendGoodsFragment : LazyLoadFragment(), IRecommendView,
    RecommendContract.View {

    /**
     * Receives first-page results. The first argument is true when no further page follows
     * (NO_MORE, NO_DATA or a failure). The second is true only for an empty or failed first load.
     * A NO_MORE from paging sends (true, false).
     */
    var mRecommendLoadListener: IRecommendLoadListener? = null
    /**
     * setPresenter assigns this, but initView replaces it with a new RecommendPresenter, so an
     * earlier presenter lasts only until the view is initialised.
     */
    private var mPresenter: RecommendContract.Presenter? = null

    /**
     * The same view as categoryRecyclerView; it is null while the fragment has no view.
     */
    val recyclerView: RecyclerView?
        get() = categoryRecyclerView

    /**
     * 是否显示标题，影响 样式
     */
    private val showTitle: Boolean by lazy {
        arguments?.getBoolean(KEY_SHOW_TITLE) ?: false
    }
    /**
     * 错误提示
     */
    private val showErrorInfo: Boolean by lazy {
        // Follows showTitle: in the overloads that show a title, the show* methods only set
        // needReload and leave stateLayout unchanged.
        showTitle
    }

    /**
     * 是否延迟加载
     */
    private val lazyLoad: Boolean by lazy {
        // When true, initRecyclerView waits for lazyLoad() instead of running from initView.
        arguments?.getBoolean(KEY_LAZY_LOAD) ?: false
    }
    /**
     * 是否是首页模块
     */
    private val isHomePage: Boolean by lazy {
        // Home-page lists stay visible from the start and get the 10dp top padding; other lists
        // stay hidden until the first page loads.
        arguments?.getBoolean(KEY_IS_HOME_PAGE) ?: false
    }
    /**
     * Also requests the home-mode padding and full height; only the accountId overload sets it.
     */
    private val paddingTop: Boolean by lazy {
        arguments?.getBoolean(KEY_PADDING_TOP) ?: false
    }
    /**
     * 类目分组ID
     */
    private val cateKey: String by lazy {
        // Like the other lazy argument fields, this is read once on first access and then stays
        // fixed. A missing key or missing arguments gives an empty string.
        arguments?.getString(KEY_CATEGORY_KEY) ?: ""
    }

    /**
     * 楼层类目ID
     */
    private val floorIds: String by lazy {
        arguments?.getString(KEY_CATEGORY_FLOOR_IDS) ?: ""
    }

    private val isPreview: Boolean by lazy {
        arguments?.getBoolean(KEY_IS_PREVIEW) ?: false
    }

    private val previewTime: String by lazy {
        arguments?.getString(KEY_PREVIEW_TIME) ?: ""
    }

    /**
     * initView reads this with getInt, which yields 0 when the key is absent, before getViewModel
     * passes it to the repository.
     */
    private var recommendType: Int? = null

    private val itemId: String by lazy {
        arguments?.getString(KEY_ITEM_ID) ?: ""
    }
    private val storeId: String by lazy {
        arguments?.getString(KEY_STORE_ID) ?: ""
    }

    private val filterIds: String by lazy {
        arguments?.getString(KEY_FILTER_IDS) ?: ""
    }

    /**
     * Stays nullable: unlike the other string arguments, it reaches the repository as null when
     * absent.
     */
    private val itemTypeList: String? by lazy {
        arguments?.getString(KEY_ITEM_TYPE_LIST)
    }

    /**
     * This is null only when arguments itself is null; a Bundle without the key gives false.
     */
    private val insertRecommendList: Boolean? by lazy {
        arguments?.getBoolean(KEY_INSERT_RECOMMEND_LIST)
    }

    private val accountId: String by lazy {
        arguments?.getString(KEY_ACCOUNT_ID) ?: ""
    }

    /**
     * 是否使用瀑布流布局
     */
    var isStaggeredMode = true

    /**
     * Index in the response of the last clicked item, or -1 when the item was null. An insert
     * happens only for a position past lastInsertIndex.
     */
    private var currentClickPosition = -1
    /**
     * Position covered by the last insert; clicks at or before it neither request nor insert a
     * recommendation.
     */
    private var lastInsertIndex = -1
    /**
     * Recommendation received from the presenter and waiting for onResume. Each click clears it
     * before the new request is made.
     */
    private var waitInsertObject: RecommendGoodsModel? = null

    /**
     * 插入实时推荐后，短时间内不更新加载状态
     */
    private var needNotifyDataChange = false

    /**
     * Worked example: a click at index 5 with lastInsertIndex -1 inserts and moves lastInsertIndex
     * to 6. After that, a click at 3 or 6 is ignored, while a click at 7 inserts again. Nothing
     * happens when no recommendation is waiting.
     */
    private fun insertRtRecommendItem() {
        val insertObject = waitInsertObject
        if (insertObject != null && currentClickPosition > lastInsertIndex) {
            if (viewModel.insertItem(currentClickPosition, insertObject)) {
                /**
                 * 这是第x个数据，插入在第x个之后
                 */
                lastInsertIndex = currentClickPosition + 1

                // Blocks adapter.setNetworkState in the paging-state observer until 300 ms after
                // the next PagedList is submitted, so the footer state is not changed right after
                // the insert.
                needNotifyDataChange = true
            }
        }
    }

    private fun onRecommendGoodsClicked(item: RecommendGoodsModel?) {
        // A null item gives -1, which never exceeds lastInsertIndex, so no request is made.
        currentClickPosition = item?.indexInResponse ?: -1
        waitInsertObject = null
        if (currentClickPosition > lastInsertIndex) {
            mPresenter?.loadRtRecommendByItem(item, cateKey)
        }
    }

    override fun onResume() {
        super.onResume()

        insertRtRecommendItem()
    }

    /**
     * 实时推荐数据返回，等到 onResume 时插入列表
     */
    override fun rtRecommendLoaded(rtRecommendGoods: RecommendGoodsModel?) {
        waitInsertObject = rtRecommendGoods
    }

    override fun setPresenter(presenter: RecommendContract.Presenter?) {
        mPresenter = presenter
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        recommendType = arguments?.getInt(KEY_RECOMMEND_TYPE) ?: 0

        // The ViewModel must exist before initRecyclerView, whose observers and retry callback use
        // it.
        viewModel = getViewModel()
        viewModel?.onScreenCreated(activity?.application)
        if (!lazyLoad) {
            initRecyclerView()
        }
        mPresenter = RecommendPresenter(this)
    }

    /**
     * ViewModelProvider keeps one RecommendGoodsViewModel per fragment, so the factory runs only
     * when none exists yet. The arguments captured here then stay with that instance.
     */
    private fun getViewModel(): RecommendGoodsViewModel {
        val viewModel: RecommendGoodsViewModel =
            ViewModelProvider(this, object : ViewModelProvider.Factory {
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return RecommendGoodsViewModel(
                        RecommendGoodsDataRepository(
                            isHomePage,
                            cateKey,
                            floorIds,
                            isPreview,
                            previewTime,
                            recommendType,
                            itemId,
                            storeId,
                            filterIds,
                            itemTypeList,
                            accountId
                        ),
                        insertRecommendList
                    ) as T
                }
            }).get(RecommendGoodsViewModel::class.java)
        return viewModel
    }

    private lateinit var viewModel: RecommendGoodsViewModel

    /**
     * 初始化列表，并观察标题、分页数据和加载状态
     */
    private fun initRecyclerView() {
        // Returns without building anything when the fragment has no context.
        val ctx = context ?: return

        if (!isHomePage) {
            // Stays hidden until initialLoadState reports LOADED or NO_MORE, which makes it
            // visible.
            categoryRecyclerView?.visibility = View.GONE
        }

        val adapter: RecommendGoodsAdapter = RecommendGoodsAdapter(
            ctx,
            showTitle,
            null
        ) {
            // Retry callback handed to the adapter; it asks the ViewModel to load again.
            viewModel?.retry()
        }

        adapter.listener = object : OnPagingItemClickListener<RecommendGoodsModel?> {
            override fun onItemClicked(position: Int, item: RecommendGoodsModel?, viewId: Int?) {
                onRecommendGoodsClicked(item)
            }
        }

        adapter.showNoMore = true

        // Both layouts use two columns. The staggered one is used by default, since
        // isStaggeredMode starts true.
        val layoutManager: RecyclerView.LayoutManager = if (isStaggeredMode) {
            WrapStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        } else {
            WrapGridLayoutManager(ctx, 2)
        }

        val itemDecoration: RecyclerView.ItemDecoration = if (isStaggeredMode) {
            StaggerConcatRecommendItemDecoration()
        } else {
            // 4dp converted to pixels for the grid spacing.
            val space = DensityUtil.dp2px(ctx, 4f)
            BaseItemDecoration(space)

        }
        if (isHomePage || paddingTop) {
            setRecyclerViewInHomeMode()
        }

        categoryRecyclerView?.addItemDecoration(itemDecoration)
        // A zero-length change animation, so updates such as the footer state redraw immediately.
        categoryRecyclerView?.itemAnimator?.changeDuration = 0

        categoryRecyclerView?.layoutManager = layoutManager

        categoryRecyclerView?.adapter = adapter

        // On each scroll-state change a staggered layout reassigns spans, so columns left uneven
        // by inserts or size changes can rebalance. For a grid layout the as? cast yields null and
        // nothing happens.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                (layoutManager as? StaggeredGridLayoutManager)?.invalidateSpanAssignments()
            }
        })

        viewModel?.listWrapperData()?.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(content: String?) {
                Timber.d("GGG listWrapperData $content")

                // A null title becomes an empty string.
                adapter.setTitleText(content ?: "")
            }
        })

        /**
         * 推荐流数据源
         */
        viewModel?.myDatas?.observe(viewLifecycleOwner, object : Observer<PagedList<RecommendGoodsModel>?> {
            override fun onChanged(list: PagedList<RecommendGoodsModel>?) {
                // Each new list returns the StateLayout to its content state before the list is
                // submitted.
                stateLayout?.changeState(StateLayout.State.INIT)
                adapter.submitList(list)

                // needNotifyDataChange is cleared 300 ms after the list that follows an insert.
                // State updates arriving in that window skip adapter.setNetworkState.
                if (needNotifyDataChange) {
                    categoryRecyclerView?.postDelayed(object : Runnable {
                        override fun run() {
                            needNotifyDataChange = false
                        }
                    }, 300)
                }
            }
        })

        /**
         * 分页加载状态
         */
        viewModel?.paginatedLoadState()?.observe(viewLifecycleOwner, object : Observer<NetworkState?> {
            override fun onChanged(state: NetworkState?) {
                Timber.d("GGG paginatedLoadState $state")
                stateLayout?.changeState(StateLayout.State.INIT)
                // Skipped while an insert is settling or the RecyclerView is mid-layout. A missing
                // view also skips it, because null is not false.
                if (!needNotifyDataChange && categoryRecyclerView?.isComputingLayout == false) {
                    adapter.setNetworkState(state)
                }
                // Reaching the last page reports (true, false) to the listener.
                if (state == NetworkState.NO_MORE) {
                    mRecommendLoadListener?.onFirstPageDataLoaded(true, false)
                }
            }
        })

        /**
         * 第一页加载状态
         */
        viewModel?.initialLoadState()?.observe(viewLifecycleOwner, object : Observer<NetworkState?> {
            override fun onChanged(state: NetworkState?) {
                Timber.d("GGG initialLoadState $state")
                // A finished first page, whether or not more pages follow.
                if (state == NetworkState.NO_MORE || state == NetworkState.LOADED) {
                    // A full adapter refresh happens only while the fragment is visible to the
                    // user.
                    if (isUserVisible) {
                        adapter.notifyDataSetChanged()
                    }
                    if (categoryRecyclerView?.visibility != View.VISIBLE) {
                        categoryRecyclerView?.visibility = View.VISIBLE
                    }
                    mRecommendLoadListener?.onFirstPageDataLoaded(state == NetworkState.NO_MORE, false)
                }

                // LOADING changes nothing. Every other branch ends the loading indicator and
                // clears isRetrying, so reloadDataIfNeeded can retry again.
                if (state == NetworkState.LOADING) {
                } else if (state == NetworkState.LOADED) {
                    adapter.setNetworkState(state)

                    stateLayout?.changeState(StateLayout.State.INIT)
                    hideLoading()
                    isRetrying = false
                } else if (state == NetworkState.NO_DATA) {

                    hideLoading()
                    isRetrying = false
                    // The message depends on whether this list uses the content-likes recommend
                    // type.
                    showError(
                        if (recommendType == RECOMMEND_TYPE_CONTENTS_LIKES) {
                            "这里还没有内容哦~"
                        } else {
                            "该类目暂无数据"
                        }
                    )

                    mRecommendLoadListener?.onFirstPageDataLoaded(true, true)
                } else {
                    if (state?.status == Status.FAILED) {
                        hideLoading()
                        isRetrying = false
                        // The footer is set to LOADED; the failure is shown through showNoNetwork
                        // or showError instead.
                        adapter.setNetworkState(NetworkState.LOADED)

                        // An empty message counts as no network; any other message, including
                        // null, is passed to showError.
                        if (state?.msg == "") {
                            showNoNetwork() // 无网络
                        } else {
                            showError(state?.msg)
                        }
                        mRecommendLoadListener?.onFirstPageDataLoaded(true, true)
                    } else {
                        // Any other state, such as NO_MORE, reaches the adapter unchanged.
                        hideLoading()
                        isRetrying = false

                        stateLayout?.changeState(StateLayout.State.INIT)
                        adapter.setNetworkState(state)
                    }
                }
            }
        })
    }

    /**
     * 是否需要加载数据
     */
    var needReload = false
        /**
         * Set to true by the show* methods when showErrorInfo keeps the error layouts hidden.
         */
        private set

    /**
     * 当前是否正在重试加载
     */
    private var isRetrying = false

    /**
     * Adds 10dp of top padding, keeps the other paddings, and lets the list fill its parent's
     * height.
     */
    private fun setRecyclerViewInHomeMode() {
        categoryRecyclerView?.run {
            setPadding(paddingLeft, DensityUtil.dp2px(context, 10f), paddingRight, paddingBottom)
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }


    override fun showEmpty() {
        // With showErrorInfo, the empty layout is not shown; needReload is set instead, so a later
        // reloadDataIfNeeded retries.
        if (!showErrorInfo) {
            stateLayout?.changeState(StateLayout.State.Empty)
            stateLayout?.getEmptyLayout()?.setClickable(false)
        } else {
            needReload = true
        }
    }

    override fun showError(message: String?) {
        if (!showErrorInfo) {
            // The same message fills both the content and the title of the empty layout, which is
            // then made non-clickable.
            stateLayout?.setEmptyContent(message)
            stateLayout?.setEmptyTitle(message)
            stateLayout?.changeState(StateLayout.State.Empty)
            stateLayout?.getEmptyLayout()?.setClickable(false)
        } else {
            needReload = true
        }
    }

    override fun showNoNetwork() {
        if (!showErrorInfo) {
            stateLayout?.setErrorTitle("网络竟然崩溃了")
            stateLayout?.changeState(StateLayout.State.NoNetwork)
            // The whole no-network layout is made inert, so only its reload button retries. That
            // button switches to the Loading state and calls onRetry.
            stateLayout?.getNoNetworkLayout()?.setOnClickListener(null)
            stateLayout?.getNoNetworkLayout()?.setClickable(false)
            stateLayout?.noNetworkLayout?.findViewById<TextView>(R.id.reload_button)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Passes the click to PluginAgent before handling it.
                        PluginAgent.onClick(v)
                        stateLayout.changeState(StateLayout.State.Loading)
                        onRetry()
                    }
                })
        } else {
            needReload = true
        }
    }


    /**
     * Retries only while needReload is set. isRetrying stays true until initialLoadState reports
     * anything other than LOADING, so repeated calls in the meantime do nothing.
     */
    override fun reloadDataIfNeeded() {
        if (needReload) {
            if (isRetrying) return
            isRetrying = true

            onRetry()
        }
    }

    override fun onRetry() {
        // Uses the lateinit viewModel directly, so initView must have run first.
        viewModel.retry()
    }

    override fun setLayoutResId() = R.layout.fragment_recommend_goods

    /** Lets a lazily loading fragment that no pager makes visible load its list. */
    fun showRecommends() {
        userVisibleHint = true
    }

    /**
     * Called through LazyLoadFragment; it builds the list here only when initView skipped it.
     */
    override fun lazyLoad() {
        if (lazyLoad) {
            initRecyclerView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * Bundle keys for the argument fields above. Each overload below sets its own subset, and
         * a key it omits reads back as false, 0 or an empty string.
         */
        private const val KEY_IS_HOME_PAGE = "HOME_PAGE"
        private const val KEY_CATEGORY_KEY = "CATEGORY_KEY"
        private const val KEY_CATEGORY_POSITION = "CATEGORY_POSITION"
        private const val KEY_CATEGORY_FLOOR_IDS = "CATEGORY_FLOOR_IDS"
        private const val KEY_IS_PREVIEW = "IS_PREVIEW"
        private const val KEY_PREVIEW_TIME = "PREVIEW_TIME"
        private const val KEY_LAZY_LOAD = "LAZY_LOAD"
        private const val KEY_SHOW_TITLE = "SHOW_TITLE"
        private const val KEY_ITEM_TYPE_LIST = "ITEM_TYPE_LIST"
        private const val KEY_INSERT_RECOMMEND_LIST = "KEY_INSERT_RECOMMEND_LIST"
        private const val KEY_FILTER_IDS = "KEY_FILTER_IDS"
        private const val KEY_ITEM_ID = "ITEM_ID"
        private const val KEY_STORE_ID = "STORE_ID"
        private const val KEY_PADDING_TOP = "PADDING_TOP"
        private const val KEY_RECOMMEND_TYPE = "RECOMMEND_TYPE"
        private const val KEY_ACCOUNT_ID = "ACCOUNT_ID"

        /**
         * Home-page variant that always turns real-time insertion on and takes no filter ids.
         */
        @Deprecated("新增即时推荐插入字段")
        @JvmStatic
        fun newInstance(cateKey:String?,
                        position: Int,
                        floorIds: String?,
                        isPreview: Boolean,
                        previewTime: String?,
                        lazyLoad: Boolean = true
        ): RecommendGoodsFragment =
            RecommendGoodsFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean(KEY_IS_HOME_PAGE, true)
                bundle.putString(KEY_CATEGORY_KEY, cateKey)
                bundle.putInt(KEY_CATEGORY_POSITION, position)
                bundle.putString(KEY_CATEGORY_FLOOR_IDS, floorIds)
                bundle.putBoolean(KEY_IS_PREVIEW, isPreview)
                bundle.putString(KEY_PREVIEW_TIME, previewTime)
                bundle.putBoolean(KEY_LAZY_LOAD, lazyLoad)
                bundle.putBoolean(KEY_SHOW_TITLE, false)
                bundle.putBoolean(KEY_INSERT_RECOMMEND_LIST, true)

                arguments = bundle
            }

        /**
         * Home-page variant with the title hidden, so errors go to the StateLayout. Insertion and
         * filter ids are configurable.
         */
        @JvmStatic
        fun newInstance(cateKey: String?, position: Int,
                        floorIds: String?, isPreview: Boolean,
                        previewTime: String?, lazyLoad: Boolean = true,
                        insertRecommendList: Boolean = true, filterIds: String? = null): RecommendGoodsFragment {
            return RecommendGoodsFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean(KEY_IS_HOME_PAGE, true)
                bundle.putString(KEY_CATEGORY_KEY, cateKey)
                bundle.putInt(KEY_CATEGORY_POSITION, position)
                bundle.putString(KEY_CATEGORY_FLOOR_IDS, floorIds)
                bundle.putBoolean(KEY_IS_PREVIEW, isPreview)
                bundle.putString(KEY_PREVIEW_TIME, previewTime)
                bundle.putBoolean(KEY_LAZY_LOAD, lazyLoad)
                bundle.putBoolean(KEY_SHOW_TITLE, false)
                bundle.putBoolean(KEY_INSERT_RECOMMEND_LIST, insertRecommendList)
                bundle.putString(KEY_FILTER_IDS, filterIds)

                arguments = bundle
            }
        }

        /**
         * Non-home variant for a recommend type tied to an item or store. A title is shown, so
         * errors only set needReload, and real-time insertion is off. Null ids become empty
         * strings.
         */
        @JvmStatic
        fun newInstance(recommendType : Int,itemId : String? = null, storeId : String? = null,
                        lazyLoad: Boolean = true ) : RecommendGoodsFragment {
            return RecommendGoodsFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean(KEY_IS_HOME_PAGE, false)
                bundle.putInt(KEY_RECOMMEND_TYPE, recommendType)
                bundle.putString(KEY_ITEM_ID, itemId?:"")
                bundle.putString(KEY_STORE_ID, storeId?:"")
                bundle.putBoolean(KEY_LAZY_LOAD, lazyLoad)
                bundle.putBoolean(KEY_SHOW_TITLE, true)
                bundle.putBoolean(KEY_INSERT_RECOMMEND_LIST, false)

                arguments = bundle
            }
        }

        /**
         * Same as the previous overload, plus an item type list, which stays null when null is
         * passed.
         */
        @JvmStatic
        fun newInstance(recommendType : Int, itemTypeList : String?,
                        itemId : String? = null, storeId : String? = null, lazyLoad: Boolean = true ) : RecommendGoodsFragment {
            return RecommendGoodsFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean(KEY_IS_HOME_PAGE, false)
                bundle.putInt(KEY_RECOMMEND_TYPE, recommendType)
                bundle.putString(KEY_ITEM_ID, itemId?:"")
                bundle.putString(KEY_STORE_ID, storeId?:"")
                bundle.putBoolean(KEY_LAZY_LOAD, lazyLoad)
                bundle.putBoolean(KEY_SHOW_TITLE, true)
                bundle.putString(KEY_ITEM_TYPE_LIST,itemTypeList)
                bundle.putBoolean(KEY_INSERT_RECOMMEND_LIST, false)

                arguments = bundle
            }
        }

        /**
         * Account-based variant that always builds its list in initView. It hides the title and
         * defaults to the home-mode top padding.
         */
        @JvmStatic
        fun newInstance(recommendType : Int, accountId: String?,
                        paddingTop : Boolean = true ) : RecommendGoodsFragment {
            return RecommendGoodsFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean(KEY_IS_HOME_PAGE, false)
                bundle.putInt(KEY_RECOMMEND_TYPE, recommendType)
                bundle.putString(KEY_ACCOUNT_ID, accountId?:"")
                bundle.putBoolean(KEY_LAZY_LOAD, false)
                bundle.putBoolean(KEY_SHOW_TITLE, false)
                bundle.putBoolean(KEY_INSERT_RECOMMEND_LIST, false)
                bundle.putBoolean(KEY_PADDING_TOP, paddingTop)

                arguments = bundle
            }
        }
    }
}
