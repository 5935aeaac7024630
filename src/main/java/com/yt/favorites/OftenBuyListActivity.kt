/*
 * Shows one of two goods lists in a single screen: the frequently-bought list (TYPE_OFTEN) or the
 * favorites list (TYPE_FAV), chosen once in initData and read by the toolbar, statistics, adapter,
 * API choice and recommendation type. The activity is the view side of OftenBuyContract. It asks
 * mPresenter to refresh or load more and receives pages, favorite changes and errors through the
 * contract callbacks. Filter choices from the top bar and the popup go into mOptionMap, which
 * getOptionList turns into a JSON array. When a page has no more data, a RecommendGoodsFragment
 * below the list is shown, and HomeBehavior re-measures the layout around it.
 */
package com.yt.favorites

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager

import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.model.search.SearchFilterVO

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.box
import com.zalrerio.nav.nav
import com.refresh.api.RefreshLayout
import com.refresh.listener.SimpleMultiPurposeListener
import com.yt.custom.view.StatusLayout
import com.yt.favorites.adapter.FavoritesAdapter
import com.yt.favorites.adapter.TopFilterAdapter
import com.yt.favorites.midplatform.FavPlatform
import com.yt.favorites.model.FavGoodsModel
import com.yt.favorites.model.FilterModel
import com.yt.favorites.model.TitleModel
import com.yt.favorites.presenter.OftenBuyContract
import com.yt.favorites.presenter.OftenBuyPresenter
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.CustomUiUpdateParam
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.recommend.goods.RecommendGoodsFragment
import com.yt.mall.recommend.listener.IRecommendLoadListener
import com.yt.mall.recommend.widget.HomeBehavior
import com.yt.mall.scheme.SchemeHandler
import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.config.ExtrasDataProvider
import com.yt.statistics.storage.RpPageExtra
import com.yt.util.ToastUtils

import io.reactivex.Flowable

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.fav_activity_oftenbuy_list.*

@AutoTracePage(title = "常购清单", eventId = OftenBuyListActivity.常购清单)
class OftenBuyListActivity : BaseToolBarActivity(), OftenBuyContract.View, IRecommendLoadListener, ExtrasDataProvider {

    companion object {

        const val TYPE_OFTEN = 1

        const val TYPE_FAV = 2

        const val TYPE = "type"

        const val 常购清单 = "6.4.26.0.0"

        const val 收藏夹 = "6.4.52.0.0"

        /**
         * Without an explicit type the screen opens as the frequently-bought list.
         */
        @JvmStatic
        fun startActivity(context: Context, type: Int = TYPE_OFTEN) {
            val intent = Intent(context, OftenBuyListActivity::class.java)
            intent.putExtra(TYPE, type)
            context.startActivity(intent)
        }
    }

    // Lazy, so the presenter is created on first use; the first use is in initData, after mType is
    // set.
    internal val mPresenter by lazy { OftenBuyPresenter(this) }

    val mPopwindow by lazy { FilterOptionPopwindow(this) }

    private lateinit var mAdapter: FavoritesAdapter
    private lateinit var mFilterAdapter: TopFilterAdapter

    private val mLinearLayoutManager by lazy { LinearLayoutManager(this) }

    // Current page data that positions from adapter callbacks index into; removeSuccess removes
    // rows from it in the favorites list.
    var mListGoods: MutableList<FavGoodsModel>? = null
    var mListFilters: List<SearchFilterVO>? = null
    // Selected filter options keyed by optionKey; a key appears at most once, so re-selecting an
    // option replaces it.
    private val mOptionMap = HashMap<String, SearchFilterOptionVO>()

    private lateinit var mStateLayout: StatusLayout
    private var headerBehavior: HomeBehavior<*>? = null
    private var mLongClickPosition: Int = 0
    private var mTitleModel: TitleModel? = null
    private var mType = TYPE_OFTEN
    // When true, the next getOptionList call sends the current options and then empties the map,
    // so the first page rebuilds the map from the checked options the response returns (see
    // updateTopFilter). It starts true and is set again before every filter-driven refresh; pages
    // loaded later keep the map.
    private var mNeedClear = true

    override fun setLayoutResId(): Int = R.layout.fav_activity_oftenbuy_list

    // These labels fit the frequently-bought list; buildUpdateParam replaces them once mType is
    // known.
    override fun initCustomConfig(): CustomUiConfig = CustomUiConfig().apply {
        mLeftStyle = 0
        mTopbarLeftAreaName = getString(R.string.arrow_back)
        mTopbarMiddleAreaName = "常购清单"
        mTopbarRightAreaName = "收藏夹"
        mDisMissTopbarBottomLine = false
    }

    override fun provideStatisticExtras(): RpPageExtra = RpPageExtra().apply {
        if (mType == TYPE_OFTEN) {
            statisticsCode = 常购清单
            title = "常购清单页面"
        } else {
            statisticsCode = 收藏夹
            title = "收藏夹页面"
        }
    }

    // A link from the first title model takes priority; otherwise it navigates to "/Favorites",
    // which initData turns into TYPE_FAV.
    override fun onToolbarRightPress(v: View) {
        mTitleModel?.let {
            if (it.linkUrl != null) {
                SchemeHandler.dispatchUri(this, Uri.parse(mTitleModel?.linkUrl))

                return
            }
        }
        nav("/Favorites")
    }

    override fun buildUpdateParam(): CustomUiUpdateParam {
        return CustomUiUpdateParam.Builder().run {
            addParam(CustomUiUpdateParam.Title(if (mType == TYPE_OFTEN) "常购清单" else "收藏夹"))
            // The favorites list gets no right-area label, since it would only lead back to
            // itself.
            addParam(CustomUiUpdateParam.RightArea(if (mType == TYPE_OFTEN) "收藏夹" else null))
            build()
        }
    }

    override fun initData() {
        val intent = intent
        val raw = intent.getStringExtra("__Nav__Raw__Uri__")
        // The list type comes from the navigation URI: a path containing "/Favorites" selects
        // TYPE_FAV, anything else falls back to the type extra, defaulting to TYPE_OFTEN.
        mType = if (raw?.contains("/Favorites").box()) TYPE_FAV else intent.getIntExtra(TYPE, TYPE_OFTEN)
        // Runs only after mType is resolved, because the toolbar texts depend on it.
        updateToolbar()
        mStateLayout = StatusLayout(this, llFavContent, StatusLayout.TYPE_DEFAULT)
        mStateLayout.setErrorListener {
            mPresenter.onRefresh(true)
        }
        // Requires the list to sit directly in a CoordinatorLayout; a behavior of another type
        // fails the cast, while no behavior leaves headerBehavior null.
        headerBehavior = (rvOftenbuyGoodsList.layoutParams as CoordinatorLayout.LayoutParams).behavior as HomeBehavior<*>?
        mAdapter = FavoritesAdapter(this, mType)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        // With no item animator, the partial updates from addSuccess and removeSuccess redraw rows
        // without change animations.
        rvOftenbuyGoodsList.itemAnimator = null
        rvOftenbuyGoodsList.layoutManager = mLinearLayoutManager
        rvOftenbuyGoodsList.adapter = mAdapter

        mFilterAdapter = TopFilterAdapter(this)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        with(rvOftenbuyFilter) {
            layoutManager = manager
            adapter = mFilterAdapter
        }

        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            // A pull-to-refresh leaves mNeedClear unchanged, so the selected filters stay in
            // mOptionMap.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.onRefresh(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.onLoadMore()
            }
        })

        //筛选分类添加点击事件
        mFilterAdapter.setItemClickListener(object : TopFilterAdapter.OnItemClickListener {
            // Filters with isExpand 0 carry a single option that toggles in place. For example, an
            // unchecked option becomes 1 and is added to mOptionMap; tapping again sets 0 and
            // removes it. Any other filter opens the popup instead.
            override fun clickItem(position: Int) {
                val filterModel = mListFilters?.get(position)
                if (filterModel != null && filterModel.isExpand == 0) {        // 0：无展开。
                    val checkModel = filterModel.optionList[0]
                    if (checkModel.isChecked == 1) {
                        checkModel.isChecked = 0
                        mOptionMap.remove(checkModel.optionKey)
                    } else {
                        checkModel.isChecked = 1
                        mOptionMap[checkModel.optionKey] = checkModel
                    }
                    scrollToTop()
                    mNeedClear = true
                    mPresenter.onRefresh(false)
                } else {
                    // The popup is anchored to the filter bar, and menuShow lets the adapter draw
                    // the filter as open until onDismiss resets it.
                    mPopwindow.setData(filterModel!!, position)
                    mPopwindow.show(rvOftenbuyFilter)
                    filterModel.menuShow = true
                }
                mFilterAdapter.notifyDataSetChanged()
            }
        })

        //常购清单列表添加点击事件
        mAdapter.setOnItemClickListener(object : FavoritesAdapter.OnItemClickListener {
            override fun onLongClick(position: Int) {
                mLongClickPosition = position
                AlertDialog.Builder(this@OftenBuyListActivity)
                    .setItems(arrayOf("取消收藏")) { _, _ ->
                        mPresenter.removeFavorite(mListGoods?.get(position)?.id!!, position)
                    }
                    .create()
                    .show()
            }

            // Toggles based on the row's current favoriteStatus; the row changes only when
            // addSuccess or removeSuccess reports back.
            override fun onLikeClick(position: Int) {
                val goodsData = mListGoods?.get(position)
                if (goodsData?.id != null) {
                    if (goodsData.favoriteStatus)
                        mPresenter.removeFavorite(goodsData.id!!, position)
                    else
                        mPresenter.addFavorite(goodsData.id!!, position)
                }
            }

            override fun onItemClick(position: Int) {
                val data = mListGoods?.get(position)
                // A goods item without a picture sends an empty preImageUrl instead of the text
                // "null".
                SchemeHandler.dispatchUri(this@OftenBuyListActivity, Uri.parse("hipacapp://mall/Detail?goodsId=${data?.id}&preImageUrl=${Uri.encode(data?.pic ?: "")}"))
            }
        })
        mPopwindow.setConfirmClickListener(object : FilterOptionPopwindow.PopClickListener {
            override fun onDismiss(position: Int) {
                mListFilters?.get(position)?.menuShow = false
                mFilterAdapter.notifyDataSetChanged()
            }

            // First removes every option of this filter from mOptionMap, then adds the popup's
            // selection, so options unselected in the popup drop out. For example, if the map
            // holds a and b and the popup returns only c, the map ends with c. An empty selection
            // leaves the filter unchecked.
            override fun confirm(attributeItem: Map<String, SearchFilterOptionVO>, position: Int) {
                TraceService.onEvent(DataPairs.getInstance().eventName("确定按钮").eventId(
                    if (mType == TYPE_OFTEN) "6.4.26.2.6" else "6.4.52.1.2"
                ).eventType("1"))
                val vo = mListFilters?.get(position)
                vo!!.optionList.forEach {
                    mOptionMap.remove(it.optionKey)
                }
                if (attributeItem.isEmpty()) {
                    vo.checked = false
                } else {
                    vo.checked = true
                    mOptionMap.putAll(attributeItem)
                }
                mFilterAdapter.notifyItemChanged(position)

                scrollToTop()
                mNeedClear = true
                mPresenter.onRefresh(false)
            }
        })
        // The first load starts only after all listeners and adapters are in place.
        mPresenter.onRefresh(false)
    }

    // With isLoadMore false, only the header is re-measured. With true, the recommendation
    // container is shown only when a fragment exists and does not need reloading.
    private fun showRecommendView(isLoadMore: Boolean) {
        headerBehavior?.reMeasureTopHeight(favCoordinatorLayout)
        if (isLoadMore) {
            if (recommendFragment != null && !recommendFragment!!.needReload) {
                favFlRecommendContaiter.visibility = View.VISIBLE
            } else {
                favFlRecommendContaiter.visibility = View.GONE
            }
        }
    }

    // Only the first title model is used; it supplies both the right-button link and the tracking
    // data bound to that button.
    override fun setTitleData(list: MutableList<TitleModel>?) {
        if (list == null || list.isEmpty()) return

        mTitleModel = list[0]
        val pairs = DataPairs.getInstance()
            .eventType(mTitleModel?.redPill?.utp)
            .eventId(mTitleModel?.redPill?.utrp)
            .eventName(mTitleModel?.redPill?.uttl)
            .extendFields(mTitleModel?.redPill?.extendFields)
        TraceCarrier.bindDataPairs(findViewById<View>(R.id.icon_bar_right1), pairs)
    }

    private var recommendFragment: RecommendGoodsFragment? = null

    // Runs for every first page. It removes the old recommendation fragment, finishes pending
    // refresh or load-more animations, and re-enables load more (which noMoreData turned off),
    // then adds a fresh fragment.
    private fun refreshRecommendsLayout() {
        // MATCH_PARENT undoes any height the behavior set while the recommendations were
        // showing.
        rvOftenbuyGoodsList.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        headerBehavior?.restAfterRefresh()
        favFlRecommendContaiter.visibility = View.GONE      // 划到底部且紧挨出现推荐商品时，触发下拉刷新需要隐藏掉
        if (recommendFragment != null) {        // 把推荐商品的 fragment 移除掉
            // commitAllowingStateLoss lets this run even after the activity state is saved, where
            // a plain commit would throw.
            supportFragmentManager.beginTransaction()
                .remove(recommendFragment!!)
                .commitAllowingStateLoss()
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            refreshLayout.setEnableLoadMore(true)
        }
        addRecommendFragment()
    }

    private fun addRecommendFragment() {
        // The recommendation type differs by list type.
        val recommendType = if (mType == TYPE_OFTEN) 151 else 152
        recommendFragment = RecommendGoodsFragment.newInstance(recommendType, null, null, false)
        supportFragmentManager.beginTransaction()
            .replace(R.id.favFlRecommendContaiter, recommendFragment!!)
            .commitAllowingStateLoss()
        // The transaction is only scheduled, not run at once, so this listener is set before the
        // fragment starts and can report onFirstPageDataLoaded.
        recommendFragment!!.mRecommendLoadListener = this
    }

    private fun scrollToTop() {
        mLinearLayoutManager.scrollToPosition(0)
    }

    // A first page resets the recommendations and the filter bar before rows are set. The adapter
    // is then given the list object and fully redrawn.
    override fun setOftenBuyData(list: MutableList<FavGoodsModel>?, filters: List<SearchFilterVO>?, isFirstPage: Boolean, noMoreData: Boolean) {
        if (isFirstPage) {
            refreshRecommendsLayout()
            updateTopFilter(filters)
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // An empty or single first page only re-measures the header here; the recommendations
        // appear through noMoreData.
        if (noMoreData && isFirstPage) {
            showRecommendView(false)
        }
        mListGoods = list
        mStateLayout.changeState(StatusLayout.STATE_INIT)
        mAdapter.setData(list)
        mAdapter.notifyDataSetChanged()
    }

    // The parameter shadows the field of the same name; the field is updated only when filters are
    // present. Checked options reported by the server are added to mOptionMap and never removed
    // here. With no scheduler, the Flowable runs synchronously on the calling thread.
    private fun updateTopFilter(mListFilters: List<SearchFilterVO>?) {
        if (mListFilters == null) {
            rvOftenbuyFilter.visibility = View.GONE
        } else {
            rvOftenbuyFilter.visibility = View.VISIBLE
            this.mListFilters = mListFilters
            Flowable.fromIterable(mListFilters)
                .flatMap { t -> Flowable.fromIterable(t.optionList) }
                .filter { t -> t.isOptionChecked }
                .subscribe { t -> mOptionMap[t.optionKey] = t }
            mFilterAdapter.setData(mListFilters)
            mFilterAdapter.notifyDataSetChanged()
        }
    }

    override fun getApi(): String {
        return if (mType == TYPE_OFTEN)
            FavPlatform.getInstance().api.oftenBuyApi()
        else
            FavPlatform.getInstance().api.favApi()
    }

    // Builds one FilterModel per map entry from optionCode and optionValue; an empty map gives an
    // empty JSON array. Clearing happens after the list is built, so the cleared options are still
    // in the returned array.
    override fun getOptionList(): JsonArray {
        val list = ArrayList<FilterModel>()
        for ((_, value) in mOptionMap) {
            list.add(FilterModel(value.optionCode, value.optionValue))
        }
        if (mNeedClear) {
            mOptionMap.clear()
            mNeedClear = false
        }
        return Gson().toJsonTree(list, object : TypeToken<List<FilterModel>>() {}.type).asJsonArray
    }

    // Turning load more off ends paging, and showRecommendView(true) may then show the
    // recommendations below the last row.
    override fun noMoreData() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        showRecommendView(true)
    }

    override fun showError(message: String) {

    }

    // The toast always appears; the error page replaces llFavContent only when asked.
    override fun showError(msg: String, showErrorPage: Boolean) {
        ToastUtils.showShortToast(msg)
        if (showErrorPage) {
            mStateLayout.changeAnchor(llFavContent)
            mStateLayout.changeState(StatusLayout.STATE_ERROR)
        }
    }

    override fun showNoNetwork() {
        mStateLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showEmpty() {

    }

    // In the frequently-bought list the row stays and only its favorite mark is cleared. In the
    // favorites list the row is removed, after a bounds check that ignores a position past the
    // end. Removing the last row triggers noMoreData so the recommendations can fill the empty
    // screen.
    override fun removeSuccess(position: Int) {
        if (mType == TYPE_OFTEN) {
            (mAdapter.data[position] as FavGoodsModel).favoriteStatus = false
            mAdapter.notifyItemChanged(position, false)
        } else {
            if (position < mListGoods?.size ?: 0) {
                mListGoods?.removeAt(position)
                if (mListGoods?.size == 0) {
                    noMoreData()
                    mAdapter.setData(mListGoods)
                    mAdapter.notifyDataSetChanged()
                } else {
                    mAdapter.removeItem(position)
                    headerBehavior?.reMeasureTopHeight(favCoordinatorLayout, true)
                }
            }
        }
        ToastUtils.showInCenter("已取消收藏")
    }

    // Only the favorite mark changes; the payload lets the adapter update just that part of the
    // row.
    override fun addSuccess(position: Int) {
        (mAdapter.data[position] as FavGoodsModel).favoriteStatus = true
        mAdapter.notifyItemChanged(position, true)
    }

    override fun setPresenter(presenter: OftenBuyContract.Presenter?) {

    }

    // Called when the recommendation fragment loads its first page. Recommendations stay hidden
    // while they are empty or while the list can still load more, because they belong only below
    // the last row. Otherwise they are shown, the scroll range is reset, and when all
    // recommendations are loaded the bottom height is re-measured.
    override fun onFirstPageDataLoaded(hasLoadedAll: Boolean, isEmptyData: Boolean) {
        if (isEmptyData || refreshLayout.mEnableLoadMore) {
            if (favFlRecommendContaiter != null && favFlRecommendContaiter.visibility == View.VISIBLE) {
                favFlRecommendContaiter.visibility = View.GONE
            }
        } else {
            if (favFlRecommendContaiter != null && favFlRecommendContaiter.visibility != View.VISIBLE) {
                favFlRecommendContaiter.visibility = View.VISIBLE
                headerBehavior?.resetTotalScrollRange()
            }
            if (hasLoadedAll) {
                headerBehavior?.reMeasureBottomHeight()
            }
        }
    }
}
