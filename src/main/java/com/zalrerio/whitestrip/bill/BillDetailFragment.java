/*
 * Shows one bill: a header card filled from a BillDetail passed in the fragment arguments under
 * "args", then a paged list of BillFlow rows below it. initData builds a BillPresenter with this
 * fragment as its view, sets up the adapter and calls showBillInfo. showBillInfo picks one of two
 * header cards from settlementBill, repayOver, overdue and billRepayStatus, then seeds the list
 * with the bill's detailTOList as page 1. Later pages come from the list's load-more through the
 * presenter, which calls back viewReset and then showBillFlowList, showEmpty or showError; pageNo
 * is the state that onLoadMore, showError and a list reset share. initData uses views found in
 * initView, so initView must run first.
 */
package com.zalrerio.whitestrip.bill;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.nav.Nav;
import com.zalrerio.whitestrip.R;
import com.zalrerio.whitestrip.bill.resp.BillDetail;
import com.zalrerio.whitestrip.bill.resp.BillFlow;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.common.recyadapter.RecyAdapter;
import com.yt.mall.common.recyadapter.SimpleListAdapter;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.utils.ResourceUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BillDetailFragment extends BaseFragment implements View.OnClickListener, WhiteStripBillContract.BillFlowListView {

    /**
     * Codes compared with BillDetail.billRepayStatus in showBillInfo to pick which amounts and
     * links the first header card shows.
     */
    private static final int HI_BILL_OVER_DUE = 3;
    private static final int HI_BILL_NO_REPAY = 0;
    private static final int HI_BILL_PART_REPAY = 1;
    private static final int HI_BILL_REPAY = 2;

    /**
     * Sent as pageSize with every load-more request.
     */
    private final static int PAGE_SIZE = 20;

    /**
     * Views inside topContainer1, the card shown unless the bill is both a settlement bill and
     * fully repaid.
     */
    private TextView container1_BillAmount, container1_BillDate, container1_BillAmount2, container1_InterestAmount
            , container1_IcArrow1, container1_IcArrow2, container1_AlreadyPayTip, container1_AlreadyPay
            , container1_BillAmountTip;
    private TextView listCountDescTv;
    private Group container1_GroupInterest, container1_GroupRepayment;
    private ImageView container1_ProfileIcWarn;
    private View container1_ToOverdueDetail, container1_ToRepaymentRecord;
    /**
     * Views inside topContainer2, the card shown only when the bill is a settlement bill and
     * repayOver is true.
     */
    private TextView container2_BillAmount, container2_AlreadyPay, container2_Interest, container2_InterestTip, container2_RepaymentTip;

    private ViewGroup topContainer1, topContainer2;
    private ImageView container2_RepaymentImg;

    /**
     * Created in initData and replaceable through setPresenter; while it is null, load-more sends
     * nothing.
     */
    private WhiteStripBillContract.Presenter mPresenter;
    /**
     * The bill on screen: its id goes into every page request and navigation link, and its
     * detailNumber decides in viewReset when load-more stops.
     */
    private BillDetail mBill;
    private XRecyclerView mRecyclerView;
    private LinearLayout emptyLy;
    private SimpleListAdapter mAdapter;
    private AppBarLayout appBarLayout;

    /**
     * Page 1 is the bill's own detailTOList from the arguments. onLoadMore pre-increments, so the
     * first network request asks for page 2. A reset of the list puts this back to 1.
     */
    private int pageNo = 1;

    @Override
    public int setLayoutResId() {
        return R.layout.white_strip_frag_my_bill_detail;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        emptyLy = view.findViewById(R.id.empty_ly);
        appBarLayout = view.findViewById(R.id.app_bar_ly);
        // The cast needs the app bar to sit directly in a CoordinatorLayout. The new behavior's
        // drag callback allows dragging the header only when the list holds at least three items,
        // so a short list keeps the header fixed.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return shouldScrollVertically(mAdapter);
            }
        });
        params.setBehavior(behavior);

        topContainer1 = view.findViewById(R.id.top_container1);
        container1_BillAmount = topContainer1.findViewById(R.id.amount_txt1);
        container1_BillAmountTip = topContainer1.findViewById(R.id.bill_amount_tip);
        container1_BillDate = topContainer1.findViewById(R.id.bill_date);
        container1_BillAmount2 = topContainer1.findViewById(R.id.amount_txt2);
        container1_AlreadyPay = topContainer1.findViewById(R.id.already_pay);
        container1_InterestAmount = topContainer1.findViewById(R.id.interest_amount);
        container1_IcArrow1 = topContainer1.findViewById(R.id.ic_arrow1);
        container1_IcArrow2 = topContainer1.findViewById(R.id.ic_arrow2);
        container1_ProfileIcWarn = topContainer1.findViewById(R.id.profile_ic_warn);
        container1_ToOverdueDetail = topContainer1.findViewById(R.id.to_overdue_detail);
        container1_ToRepaymentRecord = topContainer1.findViewById(R.id.to_repayment_record);
        TextView container1_AlreadyPay2 = topContainer1.findViewById(R.id.amount_txt2_tip);
        container1_AlreadyPayTip = topContainer1.findViewById(R.id.already_pay_tip);
        container1_GroupRepayment = topContainer1.findViewById(R.id.repayment_group);
        container1_GroupInterest = topContainer1.findViewById(R.id.interest_group);

        topContainer2 = view.findViewById(R.id.top_container2);
        container2_RepaymentTip = topContainer2.findViewById(R.id.repayment_tip);
        container2_BillAmount = topContainer2.findViewById(R.id.bill_amount);
        container2_AlreadyPay = topContainer2.findViewById(R.id.already_pay);
        container2_Interest = topContainer2.findViewById(R.id.interest);
        container2_InterestTip = topContainer2.findViewById(R.id.interest_tip);
        container2_RepaymentImg = topContainer2.findViewById(R.id.repayment_img);
        View divider = view.findViewById(R.id.divider_m);
        listCountDescTv = view.findViewById(R.id.list_count_desc);

        container1_ToOverdueDetail.setOnClickListener(this);
        container1_ToRepaymentRecord.setOnClickListener(this);
        // Only load-more is used, so the refresh callback below has nothing to do.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // If the activity, bill or presenter is missing, nothing is sent and pageNo is not
                // advanced, because the increment sits inside the call.
                if (mActivity != null && mBill != null && mPresenter != null) {
                    mPresenter.getHiPeriodBillFlowList(mBill.id, ++pageNo, PAGE_SIZE);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        mPresenter = new BillPresenter(this);

        // Maps item view ids to the BillFlow keys the adapter uses to fill each row. The binder
        // takes over only tv_bill_status, which BillFlow.bindBillStatus sets, and returns false
        // for every other view.
        HashMap<Integer, String> viewKeyMap = new HashMap<>(16);
        viewKeyMap.put(R.id.bill_desc, "itemName");
        viewKeyMap.put(R.id.repayment_tip, "useAmount");
        viewKeyMap.put(R.id.bill_time, "useDate");
        viewKeyMap.put(R.id.bill_tip1, "refundAmountVo1");
        viewKeyMap.put(R.id.bill_tip2, "refundAmountVo2");
        viewKeyMap.put(R.id.tv_bill_status, "repaymentDesc");

        mAdapter = new RecyAdapter.Builder(getContext())
                .itemlayout(R.layout.white_strip_item_bill_detail)
                .viewKeyMap(viewKeyMap)
                .viewBinder((view, data, textRepresentation) -> {
                    if (view.getId() == R.id.tv_bill_status) {
                        ((BillFlow) data).bindBillStatus((TextView) view);
                        return true;
                    }
                    return false;
                })
                .itemOnClickListener((adapter, position, view) -> {

                    // Each row tap records a trace event first. It then opens the pay-detail web
                    // page for the bill id and that row's billPayNo; nothing opens if the bill or
                    // the row item is null.
                    DataPairs dataPairs = DataPairs.getInstance();
                    dataPairs.eventId("6.1.59.2.1");
                    dataPairs.eventName("支付详情");
                    dataPairs.eventType("1");
                    TraceService.onEvent(dataPairs);

                    BillFlow bill = (BillFlow) adapter.getItem(position);
                    if (mBill != null && bill != null)
                        Nav.from(mActivity).to(WebUrlMaker.INSTANCE.getWsPayDetail(mBill.id, bill.billPayNo));
                }).buildList();
        // Vertical scrolling follows the same three-item rule as the app bar drag callback, so the
        // list and the header both stay still for one or two rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return shouldScrollVertically(mAdapter) && super.canScrollVertically();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // The bill arrives as a Serializable under "args", and the cast fails if it is any other
        // type. With no arguments the header stays unfilled and mBill stays null, so load-more and
        // the header links do nothing.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable args = arguments.getSerializable("args");
            if (args != null) {
                mBill = (BillDetail) args;
                showBillInfo(mBill);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Turns back on the load-more that viewReset may have switched off. Items already loaded
        // and the page counter are kept.
        if (mRecyclerView != null) {
            mRecyclerView.setLoadingMoreEnabled(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBillFlowList(List<BillFlow> list, boolean reset) {
        // A null or empty list changes nothing, unless reset is true: then the earlier rows go.
        if (isDetached() || !reset && (list == null || list.isEmpty())) return;
        // The data builder collects rows; they reach the screen only after build() and the final
        // notifyDataSetChanged.
        SimpleListAdapter.DataBuilder dataBuilder = mAdapter.dataBuilder();
        if (reset) {
            // A failure while scrolling back to the top is only logged, so the list is still
            // cleared.
            try {
                mRecyclerView.scrollToPosition(0);
            } catch (Exception e) {
                Logs.e("BillDetailFragment", e.toString());
            }
            dataBuilder.clear();
            // Tells the adapter about the cleared data before the new rows are built.
            mAdapter.notifyDataSetChanged();
            pageNo = 1;
        }
        // When reset is true and the list is null, the list is left empty.
        if (list != null) dataBuilder.addRecyItems(R.layout.white_strip_item_bill_detail, list);
        dataBuilder.build();
        mAdapter.notifyDataSetChanged();
    }

    void showBillInfo(BillDetail bill) {
        if (bill == null) return;

        container1_AlreadyPayTip.setText("已还 (元)");
        container1_IcArrow2.setVisibility(View.VISIBLE);
        container1_ToRepaymentRecord.setVisibility(View.VISIBLE);
        mBill = bill;

        // Both visibilities test the same condition, so exactly one of the two cards shows.
        topContainer1.setVisibility(bill.settlementBill && bill.repayOver ? View.GONE : View.VISIBLE);
        topContainer2.setVisibility(bill.settlementBill && bill.repayOver ? View.VISIBLE : View.GONE);
        // Expands the header every time a bill is shown, so a header scrolled away earlier comes
        // back.
        appBarLayout.setExpanded(true);
        // 判断账单明细是否为空
        // appBarLayout 使用scroll标志可以使topview完全隐藏，而不是通过高度压缩
        if (bill.detailNumber == 0) {
            View child = appBarLayout.getChildAt(0);
            AppBarLayout.LayoutParams prm = (AppBarLayout.LayoutParams) child.getLayoutParams();
            prm.setScrollFlags(0);
            // Setting the params back on the child is what makes the changed scroll flag take
            // effect.
            child.setLayoutParams(prm);
            emptyLy.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            listCountDescTv.setVisibility(View.GONE);
        } else {
            View child = appBarLayout.getChildAt(0);
            AppBarLayout.LayoutParams prm = (AppBarLayout.LayoutParams) child.getLayoutParams();
            prm.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            child.setLayoutParams(prm);
            emptyLy.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // For example, detailNumber 12 puts 12 into the count text.
            listCountDescTv.setText(String.format(Locale.getDefault(), "本月账单明细共%d笔", bill.detailNumber));
            listCountDescTv.setVisibility(View.VISIBLE);
        }
        // A status code not handled below leaves the amount texts as they were before.
        if (bill.settlementBill) {
            if (bill.repayOver) {
                container2_BillAmount.setText(bill.billAmount);
                container2_AlreadyPay.setText(bill.repayTotalAmount);
                if (bill.overdue) {
                    container2_RepaymentTip.setText("逾期账单已还清");
                    container2_RepaymentImg.setImageResource(R.drawable.white_strip_ic_praise);
                    container2_Interest.setText(bill.overdueInterest);
                    container2_Interest.setVisibility(View.VISIBLE);
                    container2_InterestTip.setVisibility(View.VISIBLE);
                } else {
                    container2_RepaymentTip.setText("本期账单已还清");
                    container2_RepaymentImg.setImageResource(R.drawable.white_strip_ic_praise);
                    container2_Interest.setVisibility(View.GONE);
                    container2_InterestTip.setVisibility(View.GONE);
                }
            } else {
                container1_ProfileIcWarn.setVisibility(bill.overdue ? View.VISIBLE : View.GONE);
                container1_IcArrow1.setVisibility(bill.overdue ? View.VISIBLE : View.GONE);
                container1_BillDate.setVisibility(bill.overdue ? View.INVISIBLE : View.VISIBLE);
                // setOnClickListener in initView made this view clickable, so this line is what
                // stops it reacting when the bill is not overdue.
                container1_ToOverdueDetail.setClickable(bill.overdue);
                if (bill.billRepayStatus == HI_BILL_NO_REPAY) {
                    container1_BillAmount.setText(bill.noRepayTotalAmount);
                    container1_BillAmountTip.setText(bill.billAmountModifier);
                    if (bill.overdue) {
                        container1_BillAmountTip.setTextColor(ResourceUtil.getColor(R.color.red_ed3a4a));
                        container1_GroupRepayment.setVisibility(View.VISIBLE);
                        container1_IcArrow2.setVisibility(View.VISIBLE);
                        container1_ToRepaymentRecord.setVisibility(View.VISIBLE);
                        container1_GroupInterest.setVisibility(View.GONE);
                        container1_BillAmount2.setText(bill.billAmount);
                        container1_AlreadyPay.setText(bill.overdueInterest);
                        container1_AlreadyPayTip.setText("违约金 (元)");
                    } else {
                        container1_BillDate.setText(String.format(Locale.getDefault(), "最后还款日%s", bill.lastRepayDate));
                        container1_BillAmountTip.setTextColor(ResourceUtil.getColor(R.color.gray_999999));
                        container1_GroupInterest.setVisibility(View.GONE);
                        container1_GroupRepayment.setVisibility(View.GONE);
                    }
                    // These two lines run after both overdue branches, so in the not-repaid state
                    // the record link is hidden even when the overdue branch just showed it.
                    container1_IcArrow2.setVisibility(View.GONE);
                    container1_ToRepaymentRecord.setVisibility(View.GONE);
                } else if (bill.billRepayStatus == HI_BILL_PART_REPAY) {
                    container1_GroupRepayment.setVisibility(View.VISIBLE);
                    container1_IcArrow2.setVisibility(View.VISIBLE);
                    container1_ToRepaymentRecord.setVisibility(View.VISIBLE);
                    container1_GroupInterest.setVisibility(bill.overdue ? View.VISIBLE : View.GONE);
                    container1_BillAmount.setText(bill.noRepayTotalAmount);
                    container1_BillAmountTip.setText(bill.billAmountModifier);
                    if (bill.overdue) {
                        container1_BillAmountTip.setTextColor(ResourceUtil.getColor(R.color.red_ed3a4a));
                        container1_InterestAmount.setText(bill.overdueInterest);
                    } else {
                        container1_BillAmountTip.setTextColor(ResourceUtil.getColor(R.color.gray_999999));
                        container1_BillDate.setText(String.format(Locale.getDefault(), "最后还款日%s", bill.lastRepayDate));
                    }
                    container1_BillAmount2.setText(bill.billAmount);
                    container1_AlreadyPay.setText(bill.repayTotalAmount);
                }
            }
        } else {
            container1_ProfileIcWarn.setVisibility(View.GONE);
            container1_IcArrow1.setVisibility(View.GONE);
            container1_BillDate.setVisibility(View.VISIBLE);
            // Bills that are not settlement bills never open the overdue detail page.
            container1_ToOverdueDetail.setClickable(false);
            if (bill.billRepayStatus == HI_BILL_NO_REPAY) {
                container1_GroupInterest.setVisibility(View.GONE);
                container1_GroupRepayment.setVisibility(View.GONE);
                container1_IcArrow2.setVisibility(View.GONE);
                container1_ToRepaymentRecord.setVisibility(View.GONE);
                container1_BillAmount.setText(bill.billAmount);
                container1_BillAmountTip.setText(bill.billAmountModifier);
                container1_BillDate.setText(String.format(Locale.getDefault(), "最后还款日%s", bill.lastRepayDate));
                container1_BillAmountTip.setTextColor(ResourceUtil.getColor(R.color.gray_999999));
            } else if (bill.billRepayStatus == HI_BILL_PART_REPAY || bill.billRepayStatus == HI_BILL_REPAY) {
                container1_GroupInterest.setVisibility(View.GONE);
                container1_GroupRepayment.setVisibility(View.VISIBLE);
                container1_IcArrow2.setVisibility(View.VISIBLE);
                container1_ToRepaymentRecord.setVisibility(View.VISIBLE);
                container1_BillAmount.setText(bill.noRepayTotalAmount);
                container1_BillAmountTip.setText(bill.billAmountModifier);
                container1_BillAmountTip.setTextColor(ResourceUtil.getColor(R.color.gray_999999));
                container1_BillDate.setText(String.format(Locale.getDefault(), "最后还款日%s", bill.lastRepayDate));
                container1_BillAmount2.setText(bill.billAmount);
                container1_AlreadyPay.setText(bill.repayTotalAmount);
            }
        }

        // reset is true, so the first page, even an empty one, replaces whatever the list held.
        showBillFlowList(bill.detailTOList, true);
    }

    @Override
    public void onClick(View view) {
        // The click is reported to PluginAgent before any check, so it is recorded even when no
        // bill is shown.
        PluginAgent.onClick(view);
        // Before a bill is shown, both links do nothing.
        if (mBill == null) return;

        if (view.getId() == R.id.to_overdue_detail) {
            Nav.from(mActivity).to("hipacapp://mall/OverdueDetail?billId=" + mBill.id);
        } else if (view.getId() == R.id.to_repayment_record) {
            Nav.from(mActivity).to("hipacapp://mall/BillRepaymentRecord?billId=" + mBill.id);
        }
    }

    @Override
    public void setPresenter(WhiteStripBillContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showEmpty() {
        // Only ends the load-more footer. The rows and pageNo stay as they are, so the next
        // load-more asks for the page after the empty one.
        if (mRecyclerView != null) {
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showError(String errorMessage) {
        // The concatenation means a null message is shown as the text "null" rather than passed as
        // null.
        ToastUtils.showShortToast("" + errorMessage);
        // Steps back the page that failed, so the next load-more asks for it again. For example, a
        // failed request for page 3 sets pageNo to 2, and the next load-more sends 3 again. pageNo
        // never drops below 1 here.
        if (pageNo > 1) pageNo--;
        if (mRecyclerView != null) {
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void viewReset() {
        if (mRecyclerView != null) {
            mRecyclerView.loadMoreComplete();
        }
        if (mBill != null && mAdapter.getItemCount() >= mBill.detailNumber) {
            mRecyclerView.setLoadingMoreEnabled(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * False for a null adapter; true only from three items up, counting every item the adapter
     * reports.
     */
    private boolean shouldScrollVertically(RecyclerView.Adapter adapter) {
        return adapter != null && adapter.getItemCount() >= 3;
    }
}
