/*
 * Shows a paged list of account detail entries and lets the user narrow it by year, month and
 * query type through three drop-down menus. The current filter is held as three ids and passed to
 * an AccountDetailContract.Presenter on pull-to-refresh, load-more, retry and each menu choice.
 * The presenter answers through the View callbacks: displayMenu fills the popup lists, clearData
 * and displayContent replace or extend the rows, and noMore ends paging. The presenter must be
 * attached through setPresenter before initData runs, because initData calls presenter.start().
 * The popup lists are filled from the first successful response, and a new popup is built from
 * them each time a filter bar is tapped.
 */
package com.yt.mall.shop.income.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.nav.Nav;
import com.zalrerio.view.popmenu.PopupMenu;
import com.zalrerio.view.popmenu.PopupMenuItem;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.IconTextView;
import com.yt.custom.view.StateLayout;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.common.recyadapter.RecyAdapter;
import com.yt.mall.common.recyadapter.SimpleListAdapter;
import com.yt.mall.common.recyadapter.ViewHodlerFactory;
import com.yt.mall.shop.R;
import com.yt.mall.shop.income.detail.model.AccountDetail;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.utils.CollectionUtil;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.empty.StatusView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包明细列表，可按年、月和查询类型筛选
 */
public class AccountDetailFragment extends BaseFragment implements AccountDetailContract.View,
        View.OnClickListener {

    public static final String FUND_ACCOUNT_ID = "fundAccountId";

    /**
     * Bound in initView. Each container, label and arrow icon together form one of the three
     * filter bars: year, month and query type.
     */
    XRecyclerView mRecyclerView;
    LinearLayout containerYear;
    LinearLayout containerMonth;
    LinearLayout containerCondition;
    TextView tvYear;
    TextView tvMonth;
    TextView tvCondition;
    IconTextView iconYear;
    IconTextView iconMonth;
    IconTextView iconCondition;

    private SimpleListAdapter mAdapter;
    private AccountDetailContract.Presenter presenter;
    private StateLayout stateLayout;

    /**
     * Only the most recent popup is kept, so that onDestroy can hide it.
     */
    PopupMenu currentPopupMenu;

    /**
     * Menu items for the three popups, filled by displayMenu. Each item's id is the value sent as
     * the filter: a year number, a month number with 0 meaning all months, or a filter code.
     */
    private List<PopupMenuItem> popMenuYearsList = new ArrayList<>();
    private List<PopupMenuItem> popMenuMonthsList = new ArrayList<>();
    private List<PopupMenuItem> popMenuFilterItemsList = new ArrayList<>();

    /**
     * The current filter, passed unchanged to every refresh, load-more, retry and menu query. A
     * month of 0 means all months, because the presenter sends an empty month for any value that
     * is not above 0.
     */
    private int selectedYearId;
    private int selectedMonthId;
    private int selectedConditionId;

    /**
     * Read from the "isAll" argument in initView. initData uses it to pick the starting query
     * type, 0 when true and 2 when false.
     */
    private boolean isAll;

    /**
     * Stores isAll in the fragment arguments so it is kept with the fragment and can be read back
     * in initView.
     */
    public static AccountDetailFragment getInstance(boolean isAll) {
        AccountDetailFragment fragment = new AccountDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAll", isAll);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = getString(R.string.account_detail);
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        return config;
    }

    @Override
    public void initView(View view, Bundle bundle) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        containerYear = view.findViewById(R.id.container_year);
        containerMonth = view.findViewById(R.id.container_month);
        containerCondition = view.findViewById(R.id.container_condition);
        tvYear = view.findViewById(R.id.tv_year);
        tvMonth = view.findViewById(R.id.tv_month);
        tvCondition = view.findViewById(R.id.tv_condition);
        iconYear = view.findViewById(R.id.icon_year_arrow);
        iconMonth = view.findViewById(R.id.icon_month_arrow);
        iconCondition = view.findViewById(R.id.icon_condition_arrow);
        stateLayout = getStateLayout();
        // Arguments are optional. Without them, isAll keeps its default of false, which leads to a
        // starting query type of 2.
        if (null != getArguments()) {
            isAll = getArguments().getBoolean("isAll");
        }

        // A status view holding the no-entries text is attached as the list's empty view.
        StatusView statusView = new StatusView(mActivity, mRecyclerView);
        statusView.setEmpty("暂无明细", "没有相关明细哦", 0, null);
        mRecyclerView.setEmptyView(statusView);
        // The bar labels start at the current year and at "all" for the month, matching the ids
        // that initData sets.
        tvYear.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
        tvMonth.setText(R.string.all);
    }

    @Override
    public void initListener() {
        // Both pull-to-refresh and load-more read the filter ids at call time, so they always use
        // the latest menu selection.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.refresh(selectedYearId, selectedMonthId, selectedConditionId);
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore(selectedYearId, selectedMonthId, selectedConditionId);
            }
        });
        containerYear.setOnClickListener(this);
        containerMonth.setOnClickListener(this);
        containerCondition.setOnClickListener(this);
    }

    @Override
    public void onRetry() {
        presenter.refresh(selectedYearId, selectedMonthId, selectedConditionId);
    }

    @Override
    public void initData() {
        // The filter is reset on each initData call to the current year, all months (0), and query
        // type 0 when isAll is set or 2 when it is not.
        selectedYearId = Calendar.getInstance().get(Calendar.YEAR);
        selectedMonthId = 0;
        if (isAll) {
            selectedConditionId = 0;
        } else {
            selectedConditionId = 2;
        }
        // start requests the current year, all months and the query type that was given to the
        // presenter's constructor. selectedConditionId is only sent by later refresh, load-more,
        // retry or menu calls.
        presenter.start();
        // The adapter is built once and reused if initData runs again. Attaching it and setting
        // the layout manager happen on every call.
        if (mAdapter == null) {
            // Pairs each row view id with a field name. The binder below has a branch for every
            // one of these nine ids and returns true from each branch; it returns false only for
            // other ids.
            Map<Integer, String> map = new HashMap<>();
            map.put(R.id.tv_tag, "isHighReward");
            map.put(R.id.tv_goods_name, "fundDetailDesc");
            map.put(R.id.tv_order_num, "orderNum");
            map.put(R.id.tv_time, "operateDateString");
            map.put(R.id.tv_shop_name, "branchShopName");
            map.put(R.id.tv_promotion_staff_name, "clerkName");
            map.put(R.id.tv_money, "amountYuan");
            map.put(R.id.tv_money_desc, "distributionPercent");
            map.put(R.id.tv_detail_type, "detailType");

            mAdapter = new RecyAdapter.Builder(mActivity).itemlayout(R.layout.item_account_detail)
                    .viewKeyMap(map)
                    .viewBinder(new ViewHodlerFactory.ViewBinder() {
                        @Override
                        public boolean setViewValue(View view, Object data, String textRepresentation) {
                            // Every row's data is cast to FundAccountDetail, so the list must hold
                            // only that type. displayContent adds only such items.
                            AccountDetail.FundAccountDetail fundAccountDetail = (AccountDetail.FundAccountDetail) data;
                            int viewId = view.getId();
                            // 高额奖励标志
                            if (viewId == R.id.tv_tag) {
                                if (!fundAccountDetail.isHighReward) {
                                    view.setVisibility(View.GONE);
                                } else {
                                    view.setVisibility(View.VISIBLE);
                                }
                                return true;
                            }
                            if (viewId == R.id.tv_goods_name) {
                                ((TextView) view).setText(fundAccountDetail.fundDetailDesc);
                                return true;
                            }
                            if (viewId == R.id.tv_order_num) {
                                // An empty orderNum hides the order line. In that case
                                // orderNumList is never looked at.
                                if (TextUtils.isEmpty(fundAccountDetail.orderNum)) {
                                    view.setVisibility(View.GONE);
                                } else {
                                    view.setVisibility(View.VISIBLE);
                                    TextView order_num = (TextView) view;
                                    StringBuilder sb = new StringBuilder();
                                    // When detailType is 22 and orderNumList is not empty, each
                                    // number in the list is formatted with the order-number
                                    // string. For example, a list [A, B] becomes fmt(A), then a
                                    // blank line, then fmt(B). In every other case, only the
                                    // single orderNum is formatted.
                                    if (fundAccountDetail.detailType == 22
                                            && !CollectionUtil.isEmpty(fundAccountDetail.orderNumList)) {
                                        for (int i = 0; i < fundAccountDetail.orderNumList.size(); i++) {
                                            sb.append(getString(R.string.income_account_detail_order_num, fundAccountDetail.orderNumList.get(i)));
                                            // The separator is skipped after the last entry, so
                                            // the text never ends with blank lines.
                                            if (i != (fundAccountDetail.orderNumList.size() - 1)) {
                                                sb.append("\n\n");
                                            }
                                        }
                                    } else {
                                        sb.append(getString(R.string.income_account_detail_order_num, fundAccountDetail.orderNum));
                                    }
                                    order_num.setText(sb.toString());
                                }
                                return true;
                            }

                            if (viewId == R.id.tv_time) {
                                ((TextView) view).setText(fundAccountDetail.operateDateString);
                                return true;
                            }
                            if (viewId == R.id.tv_shop_name) {
                                // Visibility follows the flag; the shop name is written when shown.
                                if (!fundAccountDetail.showBranchShopName) {
                                    view.setVisibility(View.GONE);
                                } else {
                                    view.setVisibility(View.VISIBLE);
                                    ((TextView) view).setText(fundAccountDetail.branchShopName);
                                }
                                return true;
                            }

                            if (viewId == R.id.tv_promotion_staff_name) {
                                // There are three cases. A shopArtifactActivity row shows nickName
                                // and phone joined by two spaces inside the consumer string. Any
                                // other row shows customerName when showClerkName is set or the
                                // row is a community one. All remaining rows hide this view.
                                if (fundAccountDetail.shopArtifactActivity) {
                                    view.setVisibility(View.VISIBLE);
                                    ((TextView) view).setText(getString(R.string.income_account_detail_consumer, fundAccountDetail.nickName + "  " + fundAccountDetail.phone));
                                } else {
                                    if (fundAccountDetail.showClerkName || fundAccountDetail.isCommunity()) {
                                        view.setVisibility(View.VISIBLE);
                                        ((TextView) view).setText(fundAccountDetail.customerName);
                                    } else {
                                        view.setVisibility(View.GONE);
                                    }
                                }
                                return true;
                            }

                            if (viewId == R.id.tv_money) {
                                TextView money = (TextView) view;
                                // The sign and colour follow the plus flag, and amountYuan is
                                // shown as given. For example, plus with "12.50" shows "+12.50" in
                                // red, and not plus shows "-12.50" in grey.
                                if (fundAccountDetail.plus) {
                                    money.setText("+" + fundAccountDetail.amountYuan);
                                    money.setTextColor(ResourceUtil.getColor(R.color.red_fb5d68));
                                } else {
                                    money.setText("-" + fundAccountDetail.amountYuan);
                                    money.setTextColor(ResourceUtil.getColor(R.color.gray_a8a8a8));
                                }
                                return true;
                            }
                            if (viewId == R.id.tv_money_desc) {
                                TextView money_desc = (TextView) view;
                                // A distributionPercent of 0 hides the rebate line. Any other
                                // value is formatted into the rebate string.
                                if (fundAccountDetail.distributionPercent == 0) {
                                    money_desc.setVisibility(View.GONE);
                                } else {
                                    money_desc.setVisibility(View.VISIBLE);
                                    money_desc.setText(getString(R.string.income_account_detail_rebate, fundAccountDetail.distributionPercent));
                                }
                                return true;
                            }

                            if (viewId == R.id.tv_detail_type) {
                                TextView detail_type = (TextView) view;
                                // The type label comes from detailTypeText. Empty text hides the
                                // label.
                                if (TextUtils.isEmpty(fundAccountDetail.detailTypeText)) {
                                    detail_type.setVisibility(View.GONE);
                                } else {
                                    detail_type.setText(fundAccountDetail.detailTypeText);
                                    detail_type.setVisibility(View.VISIBLE);
                                }
                                return true;
                            }
                            return false;
                        }
                    })
                    .itemOnClickListener(new RecyAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyAdapter recyAdapter, int i, View
                                view) {
                            // Position i indexes the adapter data directly. The existing rule
                            // below means shopArtifactActivity rows, community rows and rows
                            // without an order number do nothing when tapped.
                            AccountDetail.FundAccountDetail accountDetail = (AccountDetail.FundAccountDetail) mAdapter.getDatas().get(i);
                            // 仅普通的带订单号的明细可跳转订单详情页
                            if (!accountDetail.shopArtifactActivity
                                    && !accountDetail.isCommunity()
                                    && !TextUtils.isEmpty(accountDetail.orderNum)) {
                                navigator2OrderDetail(accountDetail.orderId, i, accountDetail.isLiveTrade());
                            }
                        }
                    }).buildList();
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Builds the order detail web URL from the order id, the list position and a "customer" marker
     * for live-trade rows (an empty marker otherwise), then navigates to that URL.
     */
    private void navigator2OrderDetail(String orderId, int position, boolean isLiveTrade) {
        String orderDetailUrl = WebUrlMaker.INSTANCE.getOrderDetailUrl(orderId, position, isLiveTrade ? "customer" : "");
        Nav.from(mActivity).to(orderDetailUrl);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_account_detail;
    }

    /**
     * Opens the year popup under its bar. Picking an item stores its id as the year, shows its
     * title, and reloads from page one through selectAccountDetail. The arrow icon flips up while
     * the menu is open and down when it closes. The menu is shown and remembered only when
     * getInstance returns one.
     */
    public void selectYear() {
        PopupMenu popupMenu = PopupMenu.getInstance(getActivity(), popMenuYearsList, new PopupMenu.PopupMenuCallback() {
            @Override
            public boolean onPopupMenuItemClick(int i, PopupMenuItem popupMenuItem) {
                selectedYearId = popupMenuItem.getId();
                tvYear.setText(popupMenuItem.getTitle());
                selectAccountDetail();
                return false;
            }

            @Override
            public void onPopupMenuStateChanged(boolean isShow) {
                if (isShow) {
                    iconYear.setText(getString(R.string.arrow_up));
                } else {
                    iconYear.setText(getString(R.string.arrow_down));
                }
            }
        });
        if (null != popupMenu) {
            popupMenu.show(containerYear);
            currentPopupMenu = popupMenu;
        }
    }

    /**
     * Follows the same flow as selectYear, using the month list. Picking the first item, id 0,
     * returns the filter to all months.
     */
    public void selectMonth() {
        PopupMenu popupMenu = PopupMenu.getInstance(getActivity(), popMenuMonthsList, new PopupMenu.PopupMenuCallback() {
            @Override
            public boolean onPopupMenuItemClick(int i, PopupMenuItem popupMenuItem) {
                selectedMonthId = popupMenuItem.getId();
                tvMonth.setText(popupMenuItem.getTitle());
                selectAccountDetail();
                return false;
            }

            @Override
            public void onPopupMenuStateChanged(boolean isShow) {
                if (isShow) {
                    iconMonth.setText(getString(R.string.arrow_up));
                } else {
                    iconMonth.setText(getString(R.string.arrow_down));
                }
            }
        });
        if (null != popupMenu) {
            popupMenu.show(containerMonth);
            currentPopupMenu = popupMenu;
        }
    }

    /**
     * Follows the same flow, using the query-type list. The label set here is overwritten by
     * displayContent with the name the presenter derives from the server's response.
     */
    public void selectCondition() {
        PopupMenu popupMenu = PopupMenu.getInstance(getActivity(), popMenuFilterItemsList, new PopupMenu.PopupMenuCallback() {
            @Override
            public boolean onPopupMenuItemClick(int i, PopupMenuItem popupMenuItem) {
                selectedConditionId = popupMenuItem.getId();
                tvCondition.setText(popupMenuItem.getTitle());
                selectAccountDetail();
                return false;
            }

            @Override
            public void onPopupMenuStateChanged(boolean isShow) {
                if (isShow) {
                    iconCondition.setText(getString(R.string.arrow_up));
                } else {
                    iconCondition.setText(getString(R.string.arrow_down));
                }
            }
        });
        if (null != popupMenu) {
            popupMenu.show(containerCondition);
            currentPopupMenu = popupMenu;
        }
    }

    /**
     * Called by the presenter after each successful response. On page 1 the old rows are dropped
     * before appending, so a refresh or a new filter replaces the list while later pages extend
     * it. An empty or null list adds nothing, but the adapter is still notified.
     */
    @Override
    public void displayContent(List<AccountDetail.FundAccountDetail> fundAccountDetailVOList) {
        stateLayout.changeState(StateLayout.State.INIT);
        // Requires the presenter to be an AccountDetailPresenter, because the page number is read
        // through this cast.
        int pageNo = ((AccountDetailPresenter) presenter).getPageNo();
        if (pageNo == 1) {
            mAdapter.dataBuilder().clear();
        }
        if (!CollectionUtil.isEmpty(fundAccountDetailVOList)) {
            mAdapter.dataBuilder().addRecyItems(R.layout.item_account_detail, fundAccountDetailVOList).build();
        }
        mAdapter.notifyDataSetChanged();
        mRecyclerView.reset();

        // The condition label follows the query type the server echoed back. When no filter item
        // matches, it falls back to the all-types string.
        String queryTypeName = ((AccountDetailPresenter) presenter).getQueryTypeName();
        tvCondition.setText(queryTypeName);
    }

    /**
     * Appends to the three popup lists without clearing them. The presenter calls this only on its
     * first successful response.
     */
    @Override
    public void displayMenu(List<Integer> years, List<Integer> months, List<AccountDetail.FilterItem> filterItems) {
        //--------------------弹窗数据--------------------
        if (null != years) {
            for (int i = 0; i < years.size(); i++) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                PopupMenuItem popupMenuItem = new PopupMenuItem(getString(R.string.wd_year, years.get(i)), years.get(i));
                // Preselects the item for the current calendar year, matching the year that
                // initData starts with.
                if (year == years.get(i)) {
                    popupMenuItem.setSelected(true);
                }
                popMenuYearsList.add(popupMenuItem);
            }
        }

        // An "all" entry with id 0 always comes first and is preselected, matching selectedMonthId
        // 0.
        PopupMenuItem allMonth = new PopupMenuItem(getString(R.string.all), 0);
        allMonth.setSelected(true);
        popMenuMonthsList.add(allMonth);

        if (null != months) {
            for (int i = 0; i < months.size(); i++) {
                PopupMenuItem popupMenuItem = new PopupMenuItem(getString(R.string.wd_month, months.get(i)), months.get(i));
                popMenuMonthsList.add(popupMenuItem);
            }
        }

        if (null != filterItems) {
            for (int i = 0; i < filterItems.size(); i++) {
                AccountDetail.FilterItem filterItem = filterItems.get(i);
                PopupMenuItem popupMenuItem = new PopupMenuItem(filterItem.getText(), filterItem.getCode());
                // Preselects the filter whose code equals the query type the server returned.
                if (((AccountDetailPresenter) presenter).getDetailQueryType() == filterItem.getCode()) {
                    popupMenuItem.setSelected(true);
                }
                popMenuFilterItemsList.add(popupMenuItem);
            }
        }

    }

    @Override
    public void loadMoreComplete() {
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void noMore() {
        // The presenter calls this when load-more finds pageNo already at or past totalPage.
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void clearData() {
        // The presenter calls this before applying a response that did not come from load-more.
        // displayContent's page-1 clear then runs on a list that is already empty.
        mAdapter.dataBuilder().clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(AccountDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String msg) {
        // The error message is shown as the title of the no-network state.
        stateLayout.setErrorTitle(msg);
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }

    /**
     * Every menu choice goes through presenter.select, which resets to page one and shows the
     * loading indicator.
     */
    private void selectAccountDetail() {
        presenter.select(selectedYearId, selectedMonthId, selectedConditionId);
    }

    @Override
    public void onDestroy() {
        // Hides the most recently opened popup, if any, so it does not remain on screen after the
        // fragment is destroyed.
        if (null != currentPopupMenu) {
            currentPopupMenu.hide();
        }
        super.onDestroy();
    }

    @Override
    public void onToolbarLeftPress() {
        mActivity.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Reports the click to PluginAgent before dispatching on the tapped bar's id.
        PluginAgent.onClick(view);
        int id = view.getId();
        if (id == R.id.container_year) {
            selectYear();
        } else if (id == R.id.container_month) {
            selectMonth();
        } else if (id == R.id.container_condition) {
            selectCondition();
        }
    }
}
