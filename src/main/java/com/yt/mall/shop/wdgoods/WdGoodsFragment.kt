/*
 * Displays a paged, sortable, filterable list of a shop's goods and lets a manager act on single
 * items or on a selection: recommend, take off sale, change price or profit, and share. The
 * fragment is the view of a presenter. User actions set fields such as page number, keyword, sort
 * type and order, filter elements and the mFilterEmpty toggle, then call getGoods or getGoodsMore.
 * The presenter reads those fields back through the getters and answers through the show and
 * update callbacks. Filter choices live in a child WdGoodsFilterFragment inside an end-side drawer
 * and are copied into mFilterList only when the drawer closes. Item edits made elsewhere arrive
 * over EventBus, and the refetched item replaces its row by id.
 */
package com.yt.mall.shop.wdgoods

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple
import cn.zalrerio.ui.widget.roundwidget.YTRoundFrameLayout
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.nav.Nav
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.yt.custom.view.IconTextView
import com.yt.custom.view.StateLayout
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.events.ChangePriceSuccessEvent
import com.yt.mall.shop.R
import com.yt.mall.shop.batch.entity.ProfitType
import com.yt.mall.shop.changeprice.ChangePriceActivity
import com.yt.mall.shop.search.SearchGoodsActivity
import com.yt.mall.shop.utils.ModifyProfitHelper
import com.yt.mall.shop.wdgoods.model.ElementTO
import com.yt.mall.shop.wdgoods.model.FilterModelTo
import com.yt.mall.shop.wdgoods.model.WdGood
import com.yt.mall.shop.widgets.BatchModifyProfitBottomSheet
import com.yt.mall.shop.widgets.SortTabItem
import com.yt.mall.shop.widgets.SortTabLayout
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
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WdGoodsFragment : BaseFragment(), WdGoodsContract.View {
    /**
     * Holds either 0 or 1. The click handler flips it with abs(x - 1), so 0 becomes 1 and 1
     * becomes 0. notifyFilterEmptyView shows one of two containers from it, and the presenter
     * reads it through getFilterEmpty.
     */
    private var mFilterEmpty = 0
    private var mPresenter: WdGoodsContract.Presenter? = null
    /**
     * Starts at 1. Pull-to-refresh resets it to 1, and loadMore increments it before getGoodsMore.
     * The presenter reads it through getPageNo.
     */
    private var mPageNo: Int = 1
    /**
     * Filter elements chosen in the drawer. The list is rebuilt only in onDrawerClosed, so changes
     * made while the drawer is open do not reach queries until it closes. Whether it is empty
     * decides the color of the filter label.
     */
    private var mFilterList: MutableList<ElementTO> = ArrayList()
    private var mKeyWord: String = ""
    /**
     * Set to 1 by the added-time tab and to 6 by the sales-volume tab. A tab whose text matches
     * neither leaves it unchanged.
     */
    private var mSortType: Int = 1
    /**
     * Set to 0 when a tab is newly selected. A reselected tab sets 1 only when its SortTabItem
     * state is UP, and 0 otherwise.
     */
    private var mSortOrder: Int = 0
    /**
     * Owns the list rows (datas), the current selection (selectedGoods) and a LiveData that
     * mirrors the selection. Each list change in this fragment re-posts selectedGoods to that
     * LiveData so the counter and check-all box follow.
     */
    internal var mAdapter: WdGoodsAdapter = WdGoodsAdapter()
    /**
     * Kept as a field so showBatchModifyPriceResult can dismiss the sheet after the presenter
     * confirms the change.
     */
    internal var mBatchModifyBottomSheet: BatchModifyProfitBottomSheet? = null
    /**
     * Holds the updateItemGood subscriptions; cleared in onDestroyView so none of them outlives
     * the view.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun setLayoutResId(): Int = R.layout.frag_wd_goods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration here is paired with the unregister in onDestroyView, so
        // handleChangePriceEvent is only delivered while the view exists.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // Drops pending updateItemGood work so its main-thread consumer does not touch the adapter
        // after the view is gone.
        mCompositeDisposable.clear()
        super.onDestroyView()
    }

    override fun initData() {
        // The presenter is built here and then asked for the first page of goods and the first
        // level of filter groups. Those results arrive through showGoodList and updateFirstFilter.
        mPresenter = WdGoodsPresenter(this)
        mPresenter?.getGoods()
        mPresenter?.getFirstFilter()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        initRedPill()

        // Search hint comes from shared preferences under default_search_keyword, falling back to
        // the given default.
        requireView().findViewById<TextView>(R.id.searchContentTv).hint =
                UserDefault.getInstance().getStringFromSp("default_search_keyword", "奶粉")
        TraceCarrier.bindDataPairs(
            requireView().findViewById<YTRoundFrameLayout>(R.id.filterEmptyContainer),
            DataPairs.getInstance()
                .eventName("已抢完商品")
                .eventId("6.2.16.1.9")
                .eventType("1")
        )
        // The StatusView is handed to the recycler as its empty view, so it appears when the
        // adapter has no rows.
        val statusView = StatusView(mActivity, requireView().findViewById<XRecyclerView>(R.id.goodsRv))
        statusView.setEmpty("暂无相关商品", "亲，你好，没有相关商品哦", 0, null)
        requireView().findViewById<XRecyclerView>(R.id.goodsRv).setEmptyView(statusView)
        requireView().findViewById<XRecyclerView>(R.id.goodsRv).layoutManager = LinearLayoutManager(mActivity)
        // Initial visibility of the bottom action bar. showGoodList recomputes it on each refresh
        // from the manager check and whether the list is empty.
        requireView().findViewById<View>(R.id.bottomFloatOperateFl)
            .visibility = if (Utils.isManager()) View.VISIBLE else View.GONE
        requireView().findViewById<XRecyclerView>(R.id.goodsRv).adapter = mAdapter

        // Adds the filter fragment only when the container is empty, as after state restoration.
        // commitNow makes it findable at once, so later getFilterFragment calls see it.
        if (getFilterFragment() == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.filterFragmentContainer, WdGoodsFilterFragment())
                .commitNowAllowingStateLoss()
        }
    }

    /**
     * Attaches tracking data pairs to the three entry views (platform goods, shop recommend, batch
     * operate), matched to their views by id.
     */
    private fun initRedPill() {
        TraceCarrier.bindDataPairs(
            requireView().findViewById<FrameLayout>(R.id.platformGoodsFl),
            DataPairs.getInstance()
                .eventName("平台商品")
                .eventId("6.2.16.2.1")
                .eventType("1")
        )
        TraceCarrier.bindDataPairs(
            requireView().findViewById<FrameLayout>(R.id.recommendGoodsFl),
            DataPairs.getInstance()
                .eventName("店铺推荐")
                .eventId("6.2.16.2.2")
                .eventType("1")
        )
        TraceCarrier.bindDataPairs(
            requireView().findViewById<FrameLayout>(R.id.batchOperateFl),
            DataPairs.getInstance()
                .eventName("批量操作")
                .eventId("6.2.16.2.3")
                .eventType("1")
        )
    }

    /**
     * Returns null when the container is empty or holds a fragment of another type. Every caller
     * checks for null before use.
     */
    private fun getFilterFragment(): WdGoodsFilterFragment? {
        return childFragmentManager.findFragmentById(R.id.filterFragmentContainer) as? WdGoodsFilterFragment
    }

    override fun initListener() {
        requireView().findViewById<YTRoundFrameLayout>(R.id.filterEmptyContainer).setOnClickListener {
            // Flips between 0 and 1, swaps the two container views, then reloads goods with the
            // new value, which the presenter reads through getFilterEmpty.
            mFilterEmpty = abs(mFilterEmpty - 1)
            notifyFilterEmptyView()
            mPresenter?.getGoods()
        }
        // Tab order is added time, then sales volume. The listeners below recognize a tab by
        // comparing its text with these same strings.
        requireView().findViewById<SortTabLayout>(R.id.sortTabLayout).addSortTabView(
            *arrayOf<String>(
                getString(R.string.added_time), getString(R.string.sales_volume)
            )
        )
        requireView().findViewById<SortTabLayout>(R.id.sortTabLayout)
            .setOnSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Switching to another tab always restarts with order 0. For example, selecting
                // sales volume gives type 6 and order 0.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val sortTabItem = tab?.customView as? SortTabItem
                    if (sortTabItem?.getText() == getString(R.string.added_time)) {
                        mSortType = 1
                    } else if (sortTabItem?.getText() == getString(R.string.sales_volume)) {
                        mSortType = 6
                    }
                    mSortOrder = 0
                    mPresenter?.getGoods()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                // Tapping the current tab again reads its arrow state. For example, reselecting
                // sales volume while its state is UP gives type 6 and order 1; any other state
                // gives order 0. The list then reloads.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    val sortTabItem = tab?.customView as? SortTabItem
                    val sortState = sortTabItem?.state
                    val sortTabItemText = sortTabItem?.getText()
                    if (sortTabItemText == getString(R.string.added_time)) {
                        mSortType = 1
                    } else if (sortTabItemText == getString(R.string.sales_volume)) {
                        mSortType = 6
                    }
                    mSortOrder = when (sortState) {
                        SortTabItem.State.UP -> {
                            1
                        }
                        else -> {
                            0
                        }
                    }
                    mPresenter?.getGoods()
                }
            })
        // The tag holds the drawer-open flag as a Boolean. It starts false and is kept in step by
        // onDrawerOpened and onDrawerClosed, so a click opens a closed drawer and closes an open
        // one.
        requireView().findViewById<LinearLayout>(R.id.filterLl).tag = false
        requireView().findViewById<LinearLayout>(R.id.filterLl).setOnClickListener {
            if (requireView().findViewById<LinearLayout>(R.id.filterLl).tag is Boolean) {
                val tag = !(requireView().findViewById<LinearLayout>(R.id.filterLl).tag as Boolean)
                requireView().findViewById<LinearLayout>(R.id.filterLl).tag = tag
                if (tag) {
                    openDrawer()
                } else {
                    closeDrawer()
                }
            }

        }
        requireView().findViewById<DrawerLayout>(R.id.drawerLayout)
            .addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
                // Resetting the tag here lets the next filter click open the drawer, even when the
                // drawer was closed by a swipe or by the confirm button.
                override fun onDrawerClosed(drawerView: View) {
                    requireView().findViewById<LinearLayout>(R.id.filterLl).tag = false

                    val filterFragment = getFilterFragment()
                    if (null != filterFragment) {
                        val filterItemAdapter = filterFragment.mAdapter
                        val dependentList = ArrayList<FilterModelTo>()
                        var chapterFilled = false
                        // Brand and second-category groups depend on a first-category choice. If
                        // no first_category entry is selected, they are removed from the adapter.
                        // When several first_category entries exist, the last one in the list
                        // decides.
                        for (filterModelTo in filterItemAdapter.datas) {
                            if ("first_category" == filterModelTo.modelCode) {
                                chapterFilled = filterModelTo.isSelected
                            } else if ("brand" == filterModelTo.modelCode
                                || "second_category" == filterModelTo.modelCode
                            ) {
                                dependentList.add(filterModelTo)
                            }
                        }

                        if (!chapterFilled) {
                            filterItemAdapter.datas.removeAll(dependentList)
                        }
                        filterItemAdapter.notifyDataSetChanged()
                        // Replaces the active filters with the fragment's current selection and
                        // reloads. If the filter fragment is missing, only the label color is
                        // refreshed.
                        mFilterList.clear()
                        mFilterList.addAll(filterFragment.getSelectedElementTos())
                        mPresenter?.getGoods()
                    }
                    notifyFilterTvStatus()
                }

                override fun onDrawerOpened(drawerView: View) {
                    requireView().findViewById<LinearLayout>(R.id.filterLl).tag = true
                }
            })
        requireView().findViewById<IconTextView>(R.id.backIcon).setOnClickListener {
            onBackPress()
        }
        requireView().findViewById<TextView>(R.id.searchContentTv).setOnClickListener {
            // Request code 100 matches the check in onActivityResult. The current search text is
            // passed along as the keyword extra.
            startActivityForResult(
                Intent(mActivity, SearchGoodsActivity::class.java)
                    .apply { putExtra("keyword", requireView().findViewById<TextView>(R.id.searchContentTv).text.toString()) },
                100
            )
        }
        requireView().findViewById<FrameLayout>(R.id.platformGoodsFl).setOnClickListener {
            Nav.from(mActivity).to("/activity/platformGoods")
        }
        requireView().findViewById<FrameLayout>(R.id.recommendGoodsFl).setOnClickListener {
            Nav.from(mActivity).to("/activity/recommendGoods")
        }
        requireView().findViewById<FrameLayout>(R.id.batchOperateFl).setOnClickListener {
            showCheckAll()
        }
        // Refresh resets the page to 1 before fetching. Load-more goes through loadMore, which
        // stops at the last page.
        requireView().findViewById<XRecyclerView>(R.id.goodsRv).setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                resetPageNo()
                mPresenter?.getGoodsMore()
            }

            override fun onLoadMore() {
                loadMore()
            }
        })
        requireView().findViewById<LinearLayout>(R.id.checkAllLl).setOnClickListener {
            // Flips the box first, then applies its new state to every row, so the box and the row
            // selection end up matching.
            requireView().findViewById<CheckBox>(R.id.checkAllCb).isChecked =
                    !requireView().findViewById<CheckBox>(R.id.checkAllCb).isChecked
            mAdapter.toggleSelectAll(requireView().findViewById<CheckBox>(R.id.checkAllCb).isChecked)
            mAdapter.notifyDataSetChanged()
        }


        requireView().findViewById<YTRoundTextView>(R.id.recommendTv).setOnClickListener {
            // Does nothing when nothing is selected. Otherwise it logs the event and asks the
            // presenter to recommend the whole selection; the result comes back in
            // showRecommendResult.
            if (mAdapter.selectedGoods.isNotEmpty()) {
                TraceService.onEvent(
                    DataPairs.getInstance()
                        .eventName("上架商品批量推荐")
                        .eventId("6.2.16.1.7")
                        .eventType("1")
                )
                mPresenter?.recommendOperate(mAdapter.selectedGoods, true)
            }
        }

        requireView().findViewById<YTRoundTextView>(R.id.stopSaleTv).setOnClickListener {
            // Same guard as recommend. The stop-sale result comes back in
            // showStopSaleOperateResult, which removes the goods from the list.
            if (mAdapter.selectedGoods.isNotEmpty()) {
                TraceService.onEvent(
                    DataPairs.getInstance()
                        .eventName("上架商品批量下架")
                        .eventId("6.2.16.1.6")
                        .eventType("1")
                )
                mPresenter?.stopSaleOperate(mAdapter.selectedGoods, true)
            }
        }

        requireView().findViewById<YTRoundTextView>(R.id.modifyPriceTv).setOnClickListener {
            if (mAdapter.selectedGoods.isNotEmpty()) {
                TraceService.onEvent(
                    DataPairs.getInstance()
                        .eventName("上架商品批量改收益")
                        .eventId("6.2.16.1.8")
                        .eventType("1")
                )
                // Flow: the sheet reports a ProfitType, ModifyProfitHelper turns it into a notice,
                // price type and value, and showCommitDialog asks for confirmation before
                // batchModifyPrice. The selection is read when commitModify runs, not when the
                // button was tapped.
                mBatchModifyBottomSheet = BatchModifyProfitBottomSheet(mActivity).setOnBottomSheetListener(object :
                    BatchModifyProfitBottomSheet.OnBottomSheetListener {
                    override fun onCommit(type: ProfitType) {
                        val modifyProfitHelper = ModifyProfitHelper.getInstance()
                        modifyProfitHelper.setOnModifyListener(
                            object : ModifyProfitHelper.OnModifyListener {
                                override fun commitModify(s: String?, batchPriceType: Int, changeValue: Int) {
                                    showCommitDialog(s, mAdapter.selectedGoods, batchPriceType, changeValue)
                                }

                            }
                        )
                        modifyProfitHelper.modifyProfit(type)
                    }
                }).show()
            }
        }

        requireView().findViewById<YTRoundTextView>(R.id.backTv).setOnClickListener {
            hideCheckAll()
        }

        // Runs on each selection post. For example, three selected goods show the text with "3"
        // colored #FF6600, and the check-all box is synced from isSelectAll.
        mAdapter.selectedGoodsLiveData.observe(this, object : Observer<List<WdGood>> {
            override fun onChanged(t: List<WdGood>?) {
                requireView().findViewById<TextView>(R.id.selectNumTv).text =
                    SpannableStringBuilder().apply {
                        append("已选").append(" ")
                        // A null list is shown as a count of 0.
                        append(SpannableString(t?.size?.toString() ?: "0").apply {
                            setSpan(
                                ForegroundColorSpan(Color.parseColor("#FF6600")),
                                0,
                                length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        })
                        append(" 件")
                    }
                requireView().findViewById<CheckBox>(R.id.checkAllCb).isChecked = mAdapter.isSelectAll()
            }

        })

        mAdapter.setItemClickListener(object : WdGoodsAdapter.OnItemClickListener() {
            override fun saleOperate(position: Int, good: WdGood?, onSale: Boolean) {
                // The event is logged on every call. Stop-sale is requested only when onSale is
                // false and the good is not null, and it is sent as a single-item list with false.
                TraceService.onEvent(DataPairs.getInstance()
                    .eventName("上架商品单品下架")
                    .eventId("6.2.16.1.1")
                    .eventType("1")
                    .extendFields(JsonObject().apply {
                        addProperty("position", position)
                    }.toString())
                )
                if (!onSale && good != null) {
                    mPresenter?.stopSaleOperate(mutableListOf(good), false)
                }
            }

            override fun recommendOperate(position: Int, good: WdGood?, recommend: Boolean) {
                // The logged event depends on the new recommend flag. The presenter is called only
                // for a non-null good.
                if (recommend) {
                    TraceService.onEvent(
                        DataPairs.getInstance()
                            .eventName("上架商品单品推荐")
                            .eventId("6.2.16.1.3")
                            .eventType("1")
                            .extendFields(JsonObject().apply {
                                addProperty("position", position)
                            }.toString())
                    )
                } else {
                    TraceService.onEvent(
                        DataPairs.getInstance()
                            .eventName("上架商品取消推荐")
                            .eventId("6.2.16.1.2")
                            .eventType("1")
                            .extendFields(JsonObject().apply {
                                addProperty("position", position)
                            }.toString())
                    )
                }
                good?.let {
                    mPresenter?.recommendOperate(mutableListOf(good), recommend)
                }
            }

            override fun changePrice(position: Int, good: WdGood?) {
                TraceService.onEvent(
                    DataPairs.getInstance()
                        .eventName("上架商品单品改价")
                        .eventId("6.2.16.1.4")
                        .eventType("1")
                        .extendFields(JsonObject().apply {
                            addProperty("position", position)
                        }.toString())
                )
                // A null good opens the change-price screen with id 0.
                ChangePriceActivity.startIntentActivity(
                    mActivity,
                    good?.id ?: 0L,
                    1,
                    null
                )
            }

            override fun share(position: Int, good: WdGood?) {
                TraceService.onEvent(
                    DataPairs.getInstance()
                        .eventName("上架商品单品分享")
                        .eventId("6.2.16.1.5")
                        .eventType("1")
                        .extendFields(JsonObject().apply {
                            addProperty("position", position)
                        }.toString())
                )
                // Only goods whose price type is "num" go straight to the share route with their
                // id. Any other type, or a null price, opens the change-price screen instead.
                if ("num" == good?.price?.type) {
                    Dispatcher.instance.dispatch(
                        mActivity,
                        Uri.parse("hipacapp://mall/Share?itemId=${good?.id}")
                    )
                } else {
                    ChangePriceActivity.startIntentActivity(
                        mActivity,
                        good?.id ?: 0L,
                        1,
                        null
                    )
                }

            }

        })
        // Wires the drawer. Checking any first_category element first clears the brand and
        // second-category groups. If that element is now selected, the second level is requested
        // with its elementValue parsed as an Int and arrives through updateSecondFilter.
        getFilterFragment()?.let {
            it.mAdapter.setItemCheckedListener(object : FilterItemAdapter.ItemCheckedListener {
                override fun selected(elementTO: ElementTO?) {
                    if (elementTO != null && "first_category" == elementTO.modelCode) {
                        updateSecondFilter(null)
                        if (elementTO.isSelected) {
                            elementTO.elementValue?.let { value ->
                                mPresenter?.getSecondFilter(value.toInt())
                            }
                        }
                    }
                }
            })
            // Confirm only closes the drawer. The query itself runs in onDrawerClosed.
            it.setMOnConfirmClickListener(object : WdGoodsFilterFragment.OnConfirmClickListener {
                override fun onClick() {
                    closeDrawer()
                }
            })
        }
    }

    private fun loadMore() {
        // Stops paging once the current page reaches the total page count reported by the
        // presenter.
        if (mPageNo >= (mPresenter?.getTotalPage() ?: 0)) {
            view?.findViewById<XRecyclerView>(R.id.goodsRv)?.setNoMore(true)
            return
        }
        // Incremented before the fetch so getPageNo already returns the next page. For example,
        // page 1 becomes 2 and page 2 is requested.
        mPageNo++
        mPresenter?.getGoodsMore()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to the search request with result data. A missing search_key extra clears
        // the keyword, and the list reloads with it.
        if (requestCode == 100 && data != null) {
            mKeyWord = data.getStringExtra("search_key") ?: ""
            requireView().findViewById<TextView>(R.id.searchContentTv).text = mKeyWord
            mPresenter?.getGoods()
        }
    }

    /**
     * Enters selection mode by showing the mask and the check-all bar and making rows editable.
     */
    private fun showCheckAll() {
        requireView().findViewById<View>(R.id.actionBarMask).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.checkAllLayout).visibility = View.VISIBLE
        mAdapter.editable = true
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Leaving selection mode also deselects every row, so a later batch action never uses an old
     * selection.
     */
    private fun hideCheckAll() {
        requireView().findViewById<View>(R.id.actionBarMask).visibility = View.GONE
        requireView().findViewById<View>(R.id.checkAllLayout).visibility = View.GONE
        mAdapter.editable = false
        mAdapter.toggleSelectAll(false)
        mAdapter.notifyDataSetChanged()
    }

    internal fun showCommitDialog(
        notice: String?, selectedGoods: List<WdGood>,
        batchPriceType: Int, changeValue: Int
    ) {
        // A null notice falls back to the default confirmation text. Only the positive button
        // calls batchModifyPrice, with the goods, price type and value given by the helper.
        val choiceDialog = ChoiceDialog.getInstance().apply {
            setDialogTitleVisibility(true)
            setDialogTitle(getString(R.string.warm_tip))
            setDialogMessage(notice ?: getString(R.string.confirm_modify_choosed_profit))
            setDialogCoupleStyleSetting(
                getString(R.string.operation_confirm),
                getString(R.string.operation_cancel),
                object : ChoiceDialog.DialogStyleCoupleCallback {
                    override fun onPositiveButtonClick(): Boolean {
                        mPresenter?.batchModifyPrice(selectedGoods, batchPriceType, changeValue)
                        return false
                    }

                    override fun onNegativeButtonClick(): Boolean {
                        return false
                    }

                })

        }
        showDialogFragment(choiceDialog)
    }

    private fun openDrawer() {
        requireView().findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.END)
    }

    private fun closeDrawer() {
        requireView().findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.END)
    }

    /**
     * The filter label and icon turn red while any filter is active and gray when none is.
     */
    private fun notifyFilterTvStatus() {
        if (mFilterList.isEmpty()) {
            requireView().findViewById<TextView>(R.id.filterTv).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_666666))
            requireView().findViewById<IconTextView>(R.id.filterIv).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_666666))
        } else {
            requireView().findViewById<TextView>(R.id.filterTv).setTextColor(ContextCompat.getColor(mActivity, R.color.red_fa3246))
            requireView().findViewById<IconTextView>(R.id.filterIv).setTextColor(ContextCompat.getColor(mActivity, R.color.red_fa3246))
        }
    }

    override fun setPresenter(presenter: WdGoodsContract.Presenter) {
        this.mPresenter = presenter
    }

    /**
     * The refresh flag decides which loading indicator is stopped and whether rows are replaced or
     * appended. For example, a refresh that returns an empty list for a manager clears rows and
     * selection, hides the bottom bar, and the recycler shows its empty view.
     */
    override fun showGoodList(goodList: MutableList<WdGood>?, refresh: Boolean) {
        if (refresh) {
            requireView().findViewById<XRecyclerView>(R.id.goodsRv).refreshComplete()
        } else {
            requireView().findViewById<XRecyclerView>(R.id.goodsRv).loadMoreComplete()
        }

        val adapter = mAdapter
        if (refresh) {
            adapter.datas.clear()
            adapter.selectedGoods.clear()
            // Non-managers never see the bottom bar. Managers see it only when the refreshed list
            // has goods.
            if (Utils.isManager()) requireView().findViewById<View>(R.id.bottomFloatOperateFl)
                .setVisibility(if (goodList.isNullOrEmpty()) View.GONE else View.VISIBLE)
            else requireView().findViewById<View>(R.id.bottomFloatOperateFl).visibility = View.GONE
        }
        if (!goodList.isNullOrEmpty()) {
            adapter.datas.addAll(goodList)
        }
        // Re-posted so the counter and check-all box reflect the cleared or unchanged selection.
        adapter.selectedGoodsLiveData.value = adapter.selectedGoods
        adapter.notifyDataSetChanged()
    }

    override fun showEmpty() {
        stateLayout.changeState(StateLayout.State.Empty)
    }

    override fun showError(msg: String?) {
        // The same message is used as both title and body of the empty state.
        stateLayout.setEmptyTitle(msg)
        stateLayout.setEmptyContent(msg)
        stateLayout.changeState(StateLayout.State.Empty)
    }

    override fun showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork)
    }

    /**
     * The getters below are how the presenter reads the query state that the listeners in this
     * fragment maintain.
     */
    override fun getPageNo(): Int {
        return mPageNo
    }

    override fun resetPageNo() {
        mPageNo = 1
    }

    override fun getKeyWord(): String {
        return mKeyWord
    }

    override fun getSortType(): Int {
        return mSortType
    }

    override fun getSortOrder(): Int {
        return mSortOrder
    }

    override fun getFilterList(): MutableList<ElementTO> {
        return mFilterList
    }

    override fun getFilterEmpty(): Int {
        return mFilterEmpty
    }

    private fun notifyFilterEmptyView() {
        // A value of 0 shows filterEmptyLl and hides cancelFilterEmptyLl; a value of 1 does the
        // reverse.
        view?.findViewById<LinearLayout>(R.id.filterEmptyLl)?.visibility =
            if (mFilterEmpty == 0) View.VISIBLE else View.GONE
        view?.findViewById<LinearLayout>(R.id.cancelFilterEmptyLl)?.visibility =
            if (mFilterEmpty == 0) View.GONE else View.VISIBLE
    }

    /**
     * On success each returned good flips its own recommend state and the list redraws, followed
     * by a toast that depends on the flag. On failure nothing changes.
     */
    override fun showRecommendResult(success: Boolean, goodList: List<WdGood>, recommend: Boolean) {
        if (success) {
            for ( item in goodList) {
                item.toggleRecommendStatus(recommend)
                mAdapter.notifyDataSetChanged()
            }
            if (recommend) {
                XToastTool.showToastWithImg("推荐成功！")
            } else {
                XToastTool.showToastWithImg("取消推荐成功！")
            }
        }
    }

    override fun showRecommendLimitDialog(message: String?) {
        // The right button opens the recommended-goods management screen after the dialog's own
        // handling.
        YTCommonDialog.DialogBuilder(mActivity)
            .setItemText(message)
            .setItemBtn(object : YTDialogItemMallBtnCouple("知道了", "前往管理") {
                override fun clickRightBtn(editMsg: String) {
                    super.clickRightBtn(editMsg)
                    Nav.from(mActivity).to("/activity/recommendGoods")
                }

            })
            .builder()
    }

    /**
     * On success the goods leave both the rows and the selection, and the selection LiveData is
     * re-posted so the counter drops.
     */
    override fun showStopSaleOperateResult(success: Boolean, goodList: MutableList<WdGood>) {
        if (success) {
            XToastTool.showToastWithImg("商品下架成功！")
            mAdapter.datas.removeAll(goodList)
            mAdapter.selectedGoods.removeAll(goodList)
            mAdapter.selectedGoodsLiveData.value = mAdapter.selectedGoods
            mAdapter.notifyDataSetChanged()
            // When the last row is removed, a touch mask blocks input for 1000 ms before
            // reloading. The reload runs only if isValid() still holds when the delay ends.
            if (mAdapter.datas.size == 0) {
                //如果删除后没有商品了延时一秒再刷新列表
                requireView().findViewById<FrameLayout>(R.id.touchMaskFl).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.touchMaskFl).postDelayed({
                    if (isValid()) {
                        requireView().findViewById<FrameLayout>(R.id.touchMaskFl).visibility = View.GONE
                        mPresenter?.getGoods()
                    }
                }, 1000)
            }
        }
    }

    /**
     * Dismisses the profit sheet and reloads so the new prices show. On failure the sheet stays
     * open.
     */
    override fun showBatchModifyPriceResult(success: Boolean) {
        if (success) {
            ToastUtils.showShortToast(getString(R.string.modify_success))
            mBatchModifyBottomSheet?.dismiss()
            mPresenter?.getGoods()
        }
    }

    /**
     * Replaces every filter group with the first-level list. Channel groups are marked expanded
     * and first_category groups become radio type, by setting fields on the passed items. A null
     * list leaves the adapter empty.
     */
    override fun updateFirstFilter(firstFilterList: List<FilterModelTo>?) {
        val filterFragment = getFilterFragment()
        if (filterFragment != null) {
            val filterAdapter = filterFragment.mAdapter
            if (filterAdapter != null) {
                filterAdapter.datas.clear()
                if (firstFilterList != null) {
                    for (item in firstFilterList) {
                        if ("channel" == item.modelCode) {
                            item.expandStatus = true
                        } else if ("first_category" == item.modelCode) {
                            item.itemType = FilterItemAdapter.TYPE.RADIO.ordinal
                        }
                    }
                    filterAdapter.datas.addAll(firstFilterList)
                }
                filterAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Removes any brand and second_category groups, then appends the new ones. Called with null
     * from the first-category listener to clear them.
     */
    override fun updateSecondFilter(secondFilterList: List<FilterModelTo>?) {
        val filterFragment = getFilterFragment()
        if (filterFragment != null) {
            val filterAdapter = filterFragment.mAdapter
            if (filterAdapter != null) {
                val dependentList = ArrayList<FilterModelTo>()
                for (filterModelTo in filterAdapter.datas) {
                    if ("brand" == filterModelTo.modelCode
                        || "second_category" == filterModelTo.modelCode
                    ) {
                        dependentList.add(filterModelTo)
                    }
                }
                filterAdapter.datas.removeAll(dependentList)
                if (secondFilterList != null) {
                    filterAdapter.datas.addAll(secondFilterList)
                }
                filterAdapter.notifyDataSetChanged()
            }
        }
    }

    @Subscribe
    fun handleChangePriceEvent(event: ChangePriceSuccessEvent?) {
        if (event != null && !TextUtils.isEmpty(event.getItemId())) {
            mPresenter?.getGoodByItemId(event.itemId)
        }
    }

    /**
     * Searches a copy of the rows on a computation thread; the last row with the same id wins.
     * When one is found, the copy with that row replaced is swapped into the adapter on the main
     * thread. When none is found, nothing is emitted and the list stays as it was. Errors are
     * ignored by the empty error consumer.
     */
    override fun updateItemGood(good: WdGood?) {
        if (null != good) {
            val dataList = mAdapter.datas.toMutableList()
            mCompositeDisposable.add(Observable.create(ObservableOnSubscribe<List<WdGood>> { emitter ->
                var targetIndex = -1
                for ((index, item) in dataList.withIndex()) {
                    if (item.id == good.id) {
                        targetIndex = index
                    }
                }
                if (targetIndex > -1 && targetIndex < dataList.size) {
                    dataList.removeAt(targetIndex)
                    dataList.add(targetIndex, good)
                    emitter.onNext(dataList)
                }
                emitter.onComplete()
            }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { it ->
                    mAdapter.datas.clear()
                    mAdapter.datas.addAll(it)
                    mAdapter.notifyDataSetChanged()

                }, Consumer<Throwable> { }))
        }
    }
}
