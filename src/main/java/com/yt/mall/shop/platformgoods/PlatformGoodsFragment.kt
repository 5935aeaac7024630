/*
 * Runs the platform goods screen: a searchable, sortable, filterable and paged goods list, with an
 * optional ad banner, category tabs and a batch mode for putting goods on sale or changing profit.
 * The fragment is the View side of PlatformGoodsContract. It holds the query state (keyword, sort
 * type, page number, category id, filter elements), and the presenter reads that state through the
 * overridden properties near the end. User actions change that state and then call getGoods or
 * getGoodsMore. The presenter answers through the show*, setAdBanner and update* callbacks, which
 * rebuild the shared WdGoodsAdapter. EventBus is registered only while the view exists, so a
 * ChangePriceSuccessEvent refreshes a single item in place.
 */
package com.yt.mall.shop.platformgoods

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.biz.resources.data.AdData
import cn.zalrerio.biz.resources.view.ADListView
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.nav.Nav
import com.refresh.SmartRefreshLayout
import com.refresh.api.RefreshLayout
import com.refresh.listener.OnRefreshLoadMoreListener
import com.yt.custom.view.IconTextView
import com.yt.custom.view.StateLayout
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.base.fragment.BaseDialogFragment
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.events.ChangePriceSuccessEvent
import com.yt.mall.shop.R
import com.yt.mall.shop.batch.entity.ProfitType
import com.yt.mall.shop.changeprice.ChangePriceActivity
import com.yt.mall.shop.platformgoods.model.GoodsCategory
import com.yt.mall.shop.search.SearchGoodsActivity
import com.yt.mall.shop.utils.ModifyProfitHelper
import com.yt.mall.shop.wdgoods.FilterItemAdapter
import com.yt.mall.shop.wdgoods.WdGoodsAdapter
import com.yt.mall.shop.wdgoods.WdGoodsFilterAdapter
import com.yt.mall.shop.wdgoods.WdGoodsFilterFragment
import com.yt.mall.shop.wdgoods.model.ElementTO
import com.yt.mall.shop.wdgoods.model.FilterModelTo
import com.yt.mall.shop.wdgoods.model.WdGood
import com.yt.mall.shop.widgets.BatchModifyProfitBottomSheet
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.ToastUtils
import com.yt.util.UserDefault
import com.yt.utils.Utils
import com.yt.utils.XToastTool
import com.yt.widgets.dialog.choicedialog.ChoiceDialog
import com.yt.widgets.empty.StatusView

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@AutoTracePage(areaExpose = true)
class PlatformGoodsFragment : BaseFragment(), PlatformGoodsContract.View {

    /**
     * Empty means no search is active. The banner can show only while this is empty and no
     * category is selected, as checked in notifyBannerViewVisible. It is set from the search
     * screen's result.
     */
    private var mKeyWord: String = ""
    /**
     * Starts at the same value the first sort tab sets; selecting sort tab index 1 sets 1. The
     * presenter reads it through sortType.
     */
    private var mSortType = 3
    /**
     * One-based page counter. Refresh resets it to 1, and load-more increments it until it equals
     * the presenter's totalPage.
     */
    private var mPageNo = 1
    /**
     * Null before any category tab is selected, or when the selected tab's tag is not a
     * GoodsCategory. A null value is one of the two conditions for showing the banner.
     */
    private var mCategoryId: Int? = null
    /**
     * Replaced with the filter fragment's selection each time the drawer closes, and cleared on
     * every category change. Its emptiness decides the filter label colour.
     */
    private var mFilterList: MutableList<ElementTO> = ArrayList()
    /**
     * The same adapter backs the list and the batch bar. Its selectedGoods is what the batch
     * on-sale and batch profit actions operate on.
     */
    var mAdapter = WdGoodsAdapter()
    /**
     * Holds the background item-replacement work started by updateItemGood, so it can be dropped
     * when the view goes away.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Kept so that showBatchModifyPriceResult can dismiss the sheet after a successful batch
     * change.
     */
    var mBatchModifyBottomSheet: BatchModifyProfitBottomSheet? = null

    override fun setLayoutResId(): Int {
        return R.layout.frag_platform_goods
    }

    //注册EventBus事件
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with the unregister in onDestroyView. EventBus rejects registering the same
        // subscriber twice, so each view creation needs the previous view's unregister to have run
        // first.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // Clearing disposes current subscriptions but keeps the composite usable for a new view.
        mCompositeDisposable.clear()
        // The banner reference points into the view being destroyed. Clearing it makes setAdBanner
        // look it up again in the next view.
        mBannerView = null
        super.onDestroyView()
    }


    /**
     * setPresenter must run before the four requests, because every call goes through the nullable
     * mPresenter and is silently skipped while it is null. The first load uses the initial state:
     * no category, first sort type, page 1 and an empty keyword.
     */
    override fun initData() {
        setPresenter(PlatformGoodsPresenter(this))
        mPresenter?.getCategorys()
        mPresenter?.queryAdBanner()
        mPresenter?.getChannelBrandByCate()
        mPresenter?.getGoods()
    }

    private var statusView: StatusView? = null
    override fun initView(view: View, savedInstanceState: Bundle?) {
        initRedPill()

        // The hint comes from shared preferences, with a fixed fallback word when nothing is
        // stored there.
        requireView().findViewById<TextView>(R.id.searchContentTv).hint =
            UserDefault.getInstance().getStringFromSp("default_search_keyword", "奶粉")

        statusView =
            StatusView(
                mActivity,
                requireView().findViewById<FrameLayout>(R.id.emptyViewFl)
            )
        // Configures the empty-result view only. showGoodList decides when it becomes visible.
        statusView?.setEmpty(
            "暂无相关商品",
            "亲，你好，没有相关商品哦",
            0,
            null
        )

        // Only when the status view has at least two children is the second one made transparent.
        // The guard avoids a null or out-of-range child.
        if ((statusView?.childCount ?: 0) >= 2) {
            val contentView = statusView?.getChildAt(1)
            contentView?.setBackgroundColor(Color.TRANSPARENT)
        }
        requireView().findViewById<RecyclerView>(R.id.goodsRv).layoutManager =
            LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.goodsRv).adapter = mAdapter
        // This is the initial state only. showGoodList recalculates the bar on every refresh,
        // hiding it again when a manager gets an empty list.
        requireView().findViewById<View>(R.id.bottomFloatOperateFl).visibility =
            if (!Utils.isManager()) View.GONE else View.VISIBLE

        // After recreation the child fragment manager restores the filter fragment by itself, so
        // adding it unconditionally would stack a second instance. commitNow makes it findable by
        // getFilterFragment as soon as this returns.
        if (getFilterFragment() == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.filterFragmentContainer, WdGoodsFilterFragment()).commitNowAllowingStateLoss()
        }
    }

    /**
     * Attaches trace event data to the two bottom buttons so their clicks are recorded with these
     * event names and ids.
     */
    private fun initRedPill() {
        TraceCarrier.bindDataPairs(
            requireView().findViewById<FrameLayout>(R.id.wdGoodFl),
            DataPairs.getInstance().eventName("底部微店商品点击")
                .eventId("6.2.5.1.7")
                .eventType("1")
        )
        TraceCarrier.bindDataPairs(
            requireView().findViewById<FrameLayout>(R.id.batchOperateFl),
            DataPairs.getInstance().eventName("底部批量操作点击")
                .eventId("6.2.5.1.8")
                .eventType("1")
        )
    }

    /**
     * Returns null when the container is empty or holds a fragment of another type. Every caller
     * checks for that.
     */
    private fun getFilterFragment(): WdGoodsFilterFragment? {
        return childFragmentManager.findFragmentById(R.id.filterFragmentContainer) as? WdGoodsFilterFragment
    }

    override fun initListener() {
        requireView().findViewById<IconTextView>(R.id.backIcon).setOnClickListener {
            onBackPress()
        }

        requireView().findViewById<TextView>(R.id.searchContentTv).setOnClickListener {
            val intent = Intent(mActivity, SearchGoodsActivity::class.java)
            intent.putExtra("keyword", requireView().findViewById<TextView>(R.id.searchContentTv).text.toString())
            // The request code 100 must match the check in onActivityResult, or the chosen keyword
            // is never applied.
            startActivityForResult(intent, 100)
        }

        requireView().findViewById<FrameLayout>(R.id.wdGoodFl).setOnClickListener {
            Nav.from(mActivity).to("/activity/wdGoods")
        }

        requireView().findViewById<FrameLayout>(R.id.batchOperateFl).setOnClickListener {
            showCheckAll()
        }

        // Stored here rather than attached. showCategorys attaches it only after the tabs are
        // added, so TabLayout's automatic selection of the first added tab does not start an extra
        // load.
        mCategorySelectListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // Only the first category tab reloads the banner. Any other tab clears the
                    // cached ad data through setAdBanner(null).
                    if (tab.position == 0) {
                        mPresenter?.queryAdBanner()
                    } else {
                        setAdBanner(null)
                    }
                }
                // A category change discards the filter selection. mCategoryId must be set before
                // notifyBannerViewVisible and before the presenter calls, because both read it.
                // For example, on tab 0 the cached ad data may already be cleared, so the banner
                // stays hidden until queryAdBanner answers.
                mFilterList.clear()
                notifyFilterTvStatus()
                mCategoryId = (tab?.tag as? GoodsCategory)?.categoryId
                notifyBannerViewVisible()
                mPresenter?.getChannelBrandByCate()
                mPresenter?.getGoods()
            }
        }

        requireView().findViewById<TabLayout>(R.id.sortTabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                when {
                    // Any other position leaves mSortType unchanged, but goods are still reloaded.
                    tab?.position == 0 -> mSortType = 3
                    tab?.position == 1 -> mSortType = 1
                }
                mPresenter?.getGoods()
            }
        })

        requireView().findViewById<DrawerLayout>(R.id.drawerLayout)
                .addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
                    override fun onDrawerOpened(drawerView: View) {
                        // The filterLl tag mirrors the drawer's open state. This keeps the toggle
                        // click correct when the drawer is also opened or closed by swiping.
                        requireView().findViewById<LinearLayout>(R.id.filterLl).tag = true
                    }

                    override fun onDrawerClosed(drawerView: View) {
                        requireView().findViewById<LinearLayout>(R.id.filterLl).tag = false
                        // Every close copies the filter fragment's current selection and reloads
                        // goods, even if nothing changed. With no filter fragment, only the label
                        // colour is refreshed.
                        val filterFragment = getFilterFragment()
                        if (filterFragment != null) {
                            mFilterList.clear()
                            mFilterList.addAll(filterFragment.getSelectedElementTos())
                            mPresenter?.getGoods()
                        }
                        notifyFilterTvStatus()
                    }
                })

        // Seeds the Boolean tag that the click handler below requires. If the tag is any other
        // type, the click does nothing.
        requireView().findViewById<LinearLayout>(R.id.filterLl).tag = false
        requireView().findViewById<LinearLayout>(R.id.filterLl).setOnClickListener {
            if (requireView().findViewById<LinearLayout>(R.id.filterLl).tag is Boolean) {
                val nextTag = !(requireView().findViewById<LinearLayout>(R.id.filterLl).tag as Boolean)
                requireView().findViewById<LinearLayout>(R.id.filterLl).tag = nextTag
                if (nextTag) openDrawer() else closeDrawer()
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh always restarts from page 1 through getGoodsMore.
                resetPageNo()
                mPresenter?.getGoodsMore()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With totalPage 3, a load-more at page 3 reports no more data. At page 2 it moves
                // to page 3 and fetches.
                if (mPageNo == mPresenter?.totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    mPageNo++
                    mPresenter?.getGoodsMore()
                }
            }
        })

        /** 全选 */
        requireView().findViewById<LinearLayout>(R.id.checkAllLl).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.checkAllCb).run {
                // The box is toggled first, and its new state is then applied to every adapter
                // item.
                isChecked = !isChecked
            }
            mAdapter.toggleSelectAll(requireView().findViewById<CheckBox>(R.id.checkAllCb).isChecked)
            mAdapter.notifyDataSetChanged()
        }

        /** 批量上架 */
        requireView().findViewById<YTRoundTextView>(R.id.onSaleTv).setOnClickListener {
            val selectedGoods = mAdapter.selectedGoods
            // With nothing selected, the click neither records an event nor calls the presenter.
            // The third argument is true here and false in the single-item path.
            if (!selectedGoods.isEmpty()) {
                TraceService.onEvent(
                    DataPairs.getInstance().eventName("平台商品批量上架").eventId("6.2.5.1.4").eventType("1")
                )
                mPresenter?.saleOperate(selectedGoods, true, true)
            }
        }

        /** 批量改收益 */
        requireView().findViewById<YTRoundTextView>(R.id.changePriceTv).setOnClickListener {
            val selectedGoods = mAdapter.selectedGoods
            if (!selectedGoods.isEmpty()) {
                TraceService.onEvent(
                    DataPairs.getInstance().eventName("平台商品批量改收益").eventId("6.2.5.1.5").eventType("1")
                )
                // The sheet's commit hands the chosen profit type to the shared
                // ModifyProfitHelper. The listener is set before modifyProfit so the helper's
                // callback reaches this screen.
                mBatchModifyBottomSheet = BatchModifyProfitBottomSheet(mActivity)
                    .setOnBottomSheetListener(object :
                    BatchModifyProfitBottomSheet.OnBottomSheetListener {
                    override fun onCommit(type: ProfitType) {
                        val modifyProfitHelper = ModifyProfitHelper.getInstance()
                        modifyProfitHelper.setOnModifyListener(object : ModifyProfitHelper.OnModifyListener {
                            override fun commitModify(notice: String?, batchPriceType: Int, changeValue: Int) {
                                // The selection is read again when the helper answers, not
                                // captured when the sheet opened.
                                showCommitDialog(notice, mAdapter.selectedGoods, batchPriceType, changeValue)
                            }
                        })
                        modifyProfitHelper.modifyProfit(type)
                    }
                }).show()
            }
        }

        /** 返回 */
        requireView().findViewById<YTRoundTextView>(R.id.backTv).setOnClickListener {
            hideCheckAll()
        }

        // Rebuilds the "selected N items" label whenever the selection changes, colouring only the
        // count. A null list counts as 0. The check-all box is re-synced with the adapter so it
        // unticks when a single item is deselected.
        mAdapter.selectedGoodsLiveData.observe(this, Observer {
            val selectSpannableStringBuilder = SpannableStringBuilder()
            selectSpannableStringBuilder.append("已选 ")
            val selectNum = SpannableString("${it?.size ?: 0}")
            selectNum.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF6600")),
                0,
                selectNum.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            selectSpannableStringBuilder.append(selectNum).append(" 件")
            requireView().findViewById<TextView>(R.id.selectNumTv).text = selectSpannableStringBuilder
            requireView().findViewById<CheckBox>(R.id.checkAllCb).isChecked = mAdapter.isSelectAll()
        })

        mAdapter.setItemClickListener(object : WdGoodsAdapter.OnItemClickListener() {
            // The trace event records the item position even when good is null. Only a non-null
            // good is sent to the presenter, as a one-item list.
            override fun saleOperate(position: Int, good: WdGood?, onSale: Boolean) {
                if (onSale) {
                    TraceService.onEvent(
                        DataPairs.getInstance().eventName("平台商品单品上架").eventId("6.2.5.1.1").eventType("1")
                            .extendFields(JsonObject().apply {
                                addProperty("position", position)
                            }.toString())
                    )
                } else {
                    TraceService.onEvent(
                        DataPairs.getInstance().eventName("平台商品单品下架").eventId("6.2.5.1.3").eventType("1")
                            .extendFields(JsonObject().apply {
                                addProperty("position", position)
                            }.toString())
                    )
                }
                if (good != null) {
                    mPresenter?.saleOperate(mutableListOf(good), onSale, false)
                }
            }

            override fun share(position: Int, good: WdGood?) {
                TraceService.onEvent(
                    DataPairs.getInstance().eventName("平台商品单品分享").eventId("6.2.5.1.2").eventType("1")
                        .extendFields(JsonObject().apply {
                            addProperty("position", position)
                        }.toString())
                )
                // A price of type "num" opens the share route for the item. Any other price type,
                // including a null good or price, opens the change-price page, with id 0 when the
                // good is null.
                if (good?.price?.type == "num") {
                    Dispatcher.instance.dispatch(mActivity, Uri.parse("hipacapp://mall/Share?itemId=${good?.id}"))
                } else {
                    ChangePriceActivity.startIntentActivity(mActivity, good?.id ?: 0L, 1, null)
                }
            }
        })

        // Confirming in the filter fragment only closes the drawer. The reload then happens in
        // onDrawerClosed.
        getFilterFragment()?.setMOnConfirmClickListener(object : WdGoodsFilterFragment.OnConfirmClickListener {
            override fun onClick() {
                closeDrawer()
            }
        })
    }

    /**
     * Asks for confirmation before a batch profit change. A null notice falls back to the default
     * confirmation text. Only the positive button sends the goods, type and value to the
     * presenter.
     */
    fun showCommitDialog(notice: String?, selectGoods: List<WdGood>, batchPriceType: Int, changeValue: Int) {
        val dialog = ChoiceDialog.getInstance()
        dialog.setDialogTitleVisibility(true)
        dialog.setDialogTitle(getString(R.string.warm_tip))
        dialog.setDialogMessage(notice ?: getString(R.string.confirm_modify_choosed_profit))
        dialog.setDialogCoupleStyleSetting(getString(R.string.operation_confirm),
                getString(R.string.operation_cancel),
                object : ChoiceDialog.DialogStyleCoupleCallback {
                    override fun onPositiveButtonClick(): Boolean {
                        mPresenter?.batchModifyPrice(selectGoods, batchPriceType, changeValue)
                        return false
                    }

                    override fun onNegativeButtonClick(): Boolean {
                        return false
                    }
                })
        showDialogFragment(dialog as BaseDialogFragment)
    }

    private fun openDrawer() {
        requireView().findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.END)
    }

    private fun closeDrawer() {
        requireView().findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.END)
    }

    /**
     * The filter label and icon turn red while any filter element is selected, and gray otherwise.
     */
    private fun notifyFilterTvStatus() {
        if (mFilterList.isEmpty()) {
            requireView().findViewById<TextView>(R.id.filterTv).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_666666))
            requireView().findViewById<IconTextView>(R.id.filterIv).setTextColor(ContextCompat.getColor(mActivity,
                    R.color.gray_666666))
        } else {
            requireView().findViewById<TextView>(R.id.filterTv).setTextColor(ContextCompat.getColor(mActivity, R.color.red_fa3246))
            requireView().findViewById<IconTextView>(R.id.filterIv).setTextColor(ContextCompat.getColor(mActivity,
                    R.color.red_fa3246))
        }
    }

    /**
     * Hiding here keeps mAdData, so clearing the category and keyword later can show the same
     * banner again without a new request.
     */
    private fun notifyBannerViewVisible() {
        if (mCategoryId == null && TextUtils.isEmpty(mKeyWord)) {
            setAdBanner(mAdData)
        } else {
            mBannerView?.visibility = View.GONE
        }
    }

    private var mAdData: AdData? = null
    private var mBannerView: ADListView? = null

    private var mCategorySelectListener: TabLayout.OnTabSelectedListener? = null
    /** 展示全选栏 */
    private fun showCheckAll() {
        // Entering batch mode hides the banner and switches the adapter to its editable,
        // selectable rows.
        requireView().findViewById<View>(R.id.checkAllLayout).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.actionBarMask).visibility = View.VISIBLE
        mBannerView?.visibility = View.GONE
        mAdapter.editable = true
        mAdapter.notifyDataSetChanged()
    }

    /** 隐藏全选栏 */
    private fun hideCheckAll() {
        requireView().findViewById<View>(R.id.checkAllLayout).visibility = View.GONE
        requireView().findViewById<View>(R.id.actionBarMask).visibility = View.GONE
        // Leaving batch mode restores the banner only if the category and keyword still allow it.
        // It also clears every selection.
        notifyBannerViewVisible()
        mAdapter.editable = false
        mAdapter.toggleSelectAll(false)
        mAdapter.notifyDataSetChanged()
    }

    //region View回调
    private var mPresenter: PlatformGoodsContract.Presenter? = null

    override fun setPresenter(presenter: PlatformGoodsContract.Presenter) {
        mPresenter = presenter
    }

    /**
     * The data is cached even when null, so later calls to notifyBannerViewVisible show whatever
     * arrived last. The banner view is looked up lazily once per view.
     */
    override fun setAdBanner(data: AdData?) {
        mAdData = data
        if (mBannerView == null) {
            // The lookup uses the nullable view, so a call arriving after the view is gone only
            // caches the data.
            mBannerView = view?.findViewById(R.id.banner)
        }
        if (data != null) {
            mBannerView?.setData(data, null)
            mBannerView?.visibility = View.VISIBLE
        } else {
            mBannerView?.visibility = View.GONE
        }
    }

    /**
     * Adds one tab per category, with the category object as its tag for the selection listener. A
     * null list adds no tabs, but the stored listener is still attached.
     */
    override fun showCategorys(categorys: List<GoodsCategory>?) {
        if (categorys != null) {
            for (category in categorys) {
                requireView().findViewById<TabLayout>(R.id.categoryTabLayout).addTab(
                        requireView().findViewById<TabLayout>(R.id.categoryTabLayout)
                                .newTab().setText(category.categoryName).apply {
                                    tag = category
                                }
                )
            }
        }
        mCategorySelectListener?.let {
            requireView().findViewById<TabLayout>(R.id.categoryTabLayout)
                    .addOnTabSelectedListener(it)
        }
    }

    /**
     * Replaces the filter fragment's options. Models with code "channel" start expanded and those
     * with code "brand" become radio-type items before being added. Without the filter fragment or
     * its adapter, the data is dropped.
     */
    override fun showChannelBrands(channelBrands: List<FilterModelTo>?) {
        val fragment = getFilterFragment()
        val adapter: WdGoodsFilterAdapter? = fragment?.mAdapter
        if (adapter != null) {
            adapter.datas.clear()
            channelBrands?.forEach {
                when (it.modelCode) {
                    "channel" -> {
                        it.expandStatus = true
                    }
                    "brand" -> {
                        it.itemType = FilterItemAdapter.TYPE.RADIO.ordinal
                    }
                }
            }
            if (channelBrands != null) {
                adapter.datas.addAll(channelBrands)
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * A refresh replaces the list and clears the selection, while a load-more appends. The empty
     * view is updated only on refresh, and a null list on refresh hides it because only an actual
     * empty list counts. Setting the LiveData afterwards updates the selected-count label.
     */
    override fun showGoodList(goodList: List<WdGood>?, refresh: Boolean) {
        if (refresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            if (goodList?.isEmpty() == true) {
                statusView?.visibility = View.VISIBLE
            } else {
                statusView?.visibility = View.GONE
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        if (refresh) {
            mAdapter.datas.clear()
            mAdapter.selectedGoods.clear()
            if (Utils.isManager()) {
                // For managers, the batch bar appears only when the refreshed page has goods.
                // Non-managers never see it.
                requireView().findViewById<View>(R.id.bottomFloatOperateFl).visibility =
                        if (goodList == null || goodList.isEmpty()) View.GONE else View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.bottomFloatOperateFl).visibility = View.GONE
            }
        }
        if (goodList != null && !goodList.isEmpty()) {
            mAdapter.datas.addAll(goodList)
        }
        mAdapter.selectedGoodsLiveData.value = mAdapter.selectedGoods
        mAdapter.notifyDataSetChanged()
    }

    override fun showSaleOperateResult(success: Boolean, onSale: Boolean, goodList: List<WdGood>) {
        if (success) {
            // On success the goods are flipped in place, with no reload.
            goodList.forEach {
                it.toggleOnSaleStatus(onSale)
            }
            mAdapter.notifyDataSetChanged()
            if (onSale) {
                XToastTool.showToastWithImg("商品上架成功！")
            } else {
                XToastTool.showToastWithImg("商品下架成功！")
            }
        } else {
            /** 单品上架失败时打开改价页 */
            if (onSale && goodList.size == 1) {
                ChangePriceActivity.startIntentActivity(mActivity, goodList[0].id, 1, null, 1, null)
            }
        }
    }

    override fun showBatchModifyPriceResult(success: Boolean) {
        // A failure leaves the sheet open and the list unchanged.
        if (success) {
            ToastUtils.showShortToast(getString(R.string.modify_success))
            mBatchModifyBottomSheet?.dismiss()
            mPresenter?.getGoods()
        }
    }

    override fun showEmpty() {
        stateLayout.changeState(StateLayout.State.Empty)
    }

    override fun showError(message: String?) {
        // The same message fills both the empty title and the content.
        stateLayout.emptyTitle = message
        stateLayout.emptyContent = message
        stateLayout.changeState(StateLayout.State.Empty)
    }

    override fun showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100 with result data is handled. A missing keyword becomes an empty string.
        // The page number is not reset here.
        if (requestCode == 100 && data != null) {
            val keyword = data.getStringExtra("search_key").orEmpty()
            mKeyWord = keyword
            requireView().findViewById<TextView>(R.id.searchContentTv).text = keyword
            mPresenter?.getGoods()
        }
    }

    override val sortType: Int get() {
        return mSortType
    }

    override val keyWord: String get() {
        return mKeyWord
    }

    override val pageNo: Int get() {
        return mPageNo
    }

    /**
     * Called by onRefresh before getGoodsMore so that the refresh fetches the first page.
     */
    override fun resetPageNo() {
        mPageNo = 1
    }

    override val categoryId: Int? get() {
        return mCategoryId
    }

    override val filterList: List<ElementTO> get() {
        return mFilterList
    }



    @Subscribe
    fun handleChangePriceEvent(event: ChangePriceSuccessEvent?) {
        if (event != null) {
            // A null event or an empty item id is ignored. Otherwise the single good is fetched,
            // and the answer arrives in updateItemGood.
            if (!TextUtils.isEmpty(event.itemId)) {
                mPresenter?.getGoodByItemId(event.itemId)
            }
        }
    }

    /**
     * 单个商品的数据获取成功，替换当前数据
     */
    override fun updateItemGood(wdGood: WdGood?) {
        // A null good changes nothing. Otherwise the new good replaces the matching item, and the
        // list is rebuilt on the main thread.
        if (wdGood != null) {
            // The copy is taken on the calling thread, so the computation thread never reads the
            // adapter's own list.
            val dataList = mAdapter.datas.toMutableList()
            mCompositeDisposable.add(Observable.create(ObservableOnSubscribe<List<WdGood>> { emitter ->
                var updateIndex = -1
                // The loop runs to the end, so the last item with a matching id wins. With ids [5,
                // 7, 9], updating id 7 replaces index 1.
                for ((index, good) in dataList.withIndex()) {
                    if (good.id == wdGood.id) {
                        updateIndex = index
                    }
                }
                // With no match, nothing is emitted and the adapter is left as it was. Errors are
                // swallowed by the empty error handler.
                if (updateIndex > -1 && updateIndex < dataList.size) {
                    dataList.removeAt(updateIndex)
                    dataList.add(updateIndex, wdGood)
                    emitter.onNext(dataList)
                }
                emitter.onComplete()
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The whole adapter list is replaced with the updated copy and then
                        // redrawn.
                        mAdapter.datas.clear()
                        mAdapter.datas.addAll(it)
                        mAdapter.notifyDataSetChanged()
                    }, {
                        // do nothing
                    }))
        }
    }

}
