/*
 * Shows one Hi账期 bill: a header built from a BillDetail and below it a paged list of BillFlow
 * rows. initData creates the presenter and list adapter, then reads the bill from the "args"
 * argument and passes it to showBillInfo. showBillInfo picks and fills one of two header
 * containers and hands the bill's embedded rows to showBillFlowList as a reset. Later pages are
 * requested from mPresenter in onLoadMore and return through showBillFlowList, showEmpty or
 * showError. Clicks on two header views open the overdue-detail and repayment-record pages for the
 * current mBill.
 */
package com.yt.mall.my.hiperiod;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.nav.Nav;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.common.recyadapter.RecyAdapter;
import com.yt.mall.common.recyadapter.SimpleListAdapter;
import com.yt.mall.my.R;
import com.yt.mall.my.hiperiod.entity.BillDetail;
import com.yt.mall.my.hiperiod.entity.BillFlow;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.statistics.StatisticsLogger;
import com.yt.util.ToastUtils;
import com.yt.utils.ResourceUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * @desc Hi账期 本期账单 账单详情 Fragment
 */
public class BillDetailFragment extends BaseFragment implements View.OnClickListener, HiPeriodContract.BillFlowListView {
    /**
     * These three values are compared with bill.billRepayStatus in showBillInfo; HI_BILL_REPAY is
     * tested only in the branch for bills that are not settled.
     */
    private final int HI_BILL_NO_REPAY = 0;//未还
    private final int HI_BILL_PART_REPAY = 1; //部分还款
    private final int HI_BILL_REPAY = 2;//已还清
    AppBarLayout appBarLayout;
    HiPeriodContract.Presenter mPresenter;
    ///////  账单详情流水 部分
    XRecyclerView mRecyclerView;
    SimpleListAdapter mAdapter;
    /**
     * Set from the fragment arguments in initData and again by each showBillInfo call. onLoadMore
     * and onClick do nothing while it is null, and its detailNumber is the total row count that
     * paging stops at.
     */
    BillDetail mBill;//bill data

    /////  empty 数据为空
    LinearLayout emptyLy;

    /////  本期账单下列表条数描述
    TextView listCountDescTv;

    TextView container1_BillAmount; //账单金额

    TextView container1_BillAmountTip;
    TextView container1_BillDate;//账单日期
    TextView container1_BillAmount2;//账单总金额
    TextView container1_AlreadyPay;//已还多少元


    /////  顶部逾期账单 Container1
    TextView container1_InterestAmount;//逾期利息

    ImageView container1_ProfileIcWarn;//警告图标

    TextView container1_IcArrow1;//账单列表向右箭头

    TextView container1_IcArrow2;//账单流水右向右箭头

    /**
     * 逾期明细和还款流水点击
     */
    View container1_ToOverdueDetail;
    View container1_ToRepaymentRecord;
    TextView container1_AmountTxt2Tip;
    TextView container1_AlreadyPayTip;
    Group container1_GroupRepayment;
    Group container1_GroupInterest;

    /**
     * 顶部还款完成 Container2
     */
    TextView container2_RepaymentTip;
    TextView container2_BillAmount;
    TextView container2_AlreadyPay;
    TextView container2_Interest;
    TextView container2_InterestTip;
    ImageView container2_RepaymentImg;
    /***** 页面的两个Container ******/
    ViewGroup topContainer1;
    ViewGroup topContainer2;


    View dividerV;

    /**
     * Sent to the presenter as the page size and also used to work out the next page number from
     * the current row count.
     */
    int pageSize = 20;

    @Override
    public int setLayoutResId() {
        return R.layout.profile_frag_hiperiod_bill_detail;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        emptyLy = rootView.findViewById(R.id.empty_ly);
        appBarLayout = rootView.findViewById(R.id.app_bar_ly);

        // appbarlayout 允许拖动
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout
                .LayoutParams) appBarLayout.getLayoutParams();
        // The drag callback always returns true, so the app bar can be dragged by touching it
        // directly as well as by scrolling the list.
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return true;
            }
        });
        params.setBehavior(behavior);

        // Lookups go through the container rather than rootView because both containers hold a
        // view with id already_pay (see container2_AlreadyPay), and a root lookup would only find
        // one of them.
        topContainer1 = rootView.findViewById(R.id.top_container1);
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
        container1_AmountTxt2Tip = topContainer1.findViewById(R.id.amount_txt2_tip);
        container1_AlreadyPayTip = topContainer1.findViewById(R.id.already_pay_tip);
        container1_GroupRepayment = topContainer1.findViewById(R.id.repayment_group);
        container1_GroupInterest = topContainer1.findViewById(R.id.interest_group);

        // 顶部还款完成
        topContainer2 = rootView.findViewById(R.id.top_container2);
        container2_RepaymentTip = topContainer2.findViewById(R.id.repayment_tip);
        container2_BillAmount = topContainer2.findViewById(R.id.bill_amount);
        container2_AlreadyPay = topContainer2.findViewById(R.id.already_pay);
        container2_Interest = topContainer2.findViewById(R.id.interest);
        container2_InterestTip = topContainer2.findViewById(R.id.interest_tip);
        container2_RepaymentImg = topContainer2.findViewById(R.id.repayment_img);

        dividerV = rootView.findViewById(R.id.divider_m);

        listCountDescTv = rootView.findViewById(R.id.list_count_desc);


        // Only these two header views send clicks to onClick; its id checks must match them.
        container1_ToOverdueDetail.setOnClickListener(this);
        container1_ToRepaymentRecord.setOnClickListener(this);
        // Pull-to-refresh is off, so the empty onRefresh is never relied on; only load-more
        // fetches data.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page number assumes every earlier page was full. For example, 40 rows with
                // pageSize 20 gives 40 / 20 + 1 = 3. The detailNumber check stops requests once
                // all rows are present.
                if (null != mActivity
                        && null != mBill
                        && mAdapter.getItemCount() < mBill.detailNumber
                        ) {
                    int page = mAdapter.getItemCount() / pageSize + 1;
                    mPresenter.getHiPeriodBillFlowList(mBill.id, page, pageSize);
                }

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // init presenter
        new HiPeriodPresenter(this);
        // init adapter
        HashMap<Integer, String> viewKeyMap = new HashMap<>();
        viewKeyMap.put(R.id.bill_desc, "itemName");
        viewKeyMap.put(R.id.repayment_tip, "useAmount");
        viewKeyMap.put(R.id.bill_time, "useDate");
        viewKeyMap.put(R.id.bill_tip1, "refundAmountVo1");
        viewKeyMap.put(R.id.bill_tip2, "refundAmountVo2");
        mAdapter = new RecyAdapter.Builder(getContext())
                .itemlayout(R.layout.profile_item_bill_detail)
                .viewKeyMap(viewKeyMap)
                .itemOnClickListener(new RecyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyAdapter recyAdapter, int position, View view) {
                        // 跳转查看流水
                        BillFlow data = (BillFlow) recyAdapter.getItem(position);
                        if (null == data) return;
                        if (data.oldHiAccountPay) {
                            Uri uri = Uri.parse(WebUrlMaker.INSTANCE.getOrderDetailUrl(data.tradeId, position));
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            StatisticsLogger.saveStatisticsPoint("Hi账期-我的账单-订单详情", "1", "6.0.0.0.0", "6.1.46.1.4", "");
                        } else {
                            Nav.from(mActivity).to(WebUrlMaker.INSTANCE.getHiPeroidPayDetail(mBill.id, data.billPayNo));
                        }

                    }
                })
                .buildList();
        mRecyclerView.setAdapter(mAdapter);
        // The bill is stored under the key "args". Without it the header keeps its layout defaults
        // and no rows load until showBillInfo is called from outside.
        Bundle args = getArguments();
        if (args != null) {
            Serializable billDetail = args.getSerializable("args");
            if (billDetail != null) {
                mBill = (BillDetail) billDetail;
                showBillInfo(mBill);
            }
        }
    }

    @Override
    public void showBillFlowList(List<BillFlow> list, boolean isReset) {
        // Results that arrive after the fragment is detached are dropped, before the adapter or
        // views are touched.
        if (isDetached()) return;
        // A null or empty page leaves the adapter and load-more state unchanged, unless it is a
        // reset. showEmpty completes loading in that case.
        if (isReset || null != list && !list.isEmpty()) {
            SimpleListAdapter.DataBuilder dataBuilder = mAdapter.dataBuilder();
            // A reset replaces all rows. showBillInfo passes true so the bill's own first page
            // replaces any earlier list, even when that page is empty.
            if (isReset) dataBuilder.clear();
            if (null != list) dataBuilder.addRecyItems(R.layout.profile_item_bill_detail, list);
            dataBuilder.build();
            mAdapter.notifyDataSetChanged();
            mRecyclerView.loadMoreComplete();
            // Load-more is switched off once the row count equals detailNumber, and back on at a
            // reset, whose first page may hold fewer rows.
            if (isReset) mRecyclerView.setLoadingMoreEnabled(true);
            // For example, with detailNumber 45 and pageSize 20, pages of 20, 20 and 5 rows bring
            // the count to 45, and load-more turns off.
            if (mBill != null && mBill.detailNumber == mAdapter.getItemCount()) {
                mRecyclerView.setLoadingMoreEnabled(false);
            }
        }

    }

    /**
     * 展示相关账单数据
     */
    public void showBillInfo(BillDetail bill) {
        // Before branching, the repayment label, arrow2 and the repayment-record entry are reset
        // to their defaults, so a second call with a different bill does not keep the earlier
        // bill's hidden state.
        if (null == bill) return;
        container1_AlreadyPayTip.setText("已还 (元)");
        container1_IcArrow2.setVisibility(View.VISIBLE);
        container1_ToRepaymentRecord.setVisibility(View.VISIBLE);
        mBill = bill;
        // The repaid-summary container appears only for a bill that is settled and fully repaid;
        // every other bill uses container1.
        topContainer1.setVisibility(bill.settlementBill && bill.repayOver ? View.GONE : View.VISIBLE);
        topContainer2.setVisibility(bill.settlementBill && bill.repayOver ? View.VISIBLE : View.GONE);

        // Scroll flag 0 pins the header so it cannot collapse when there are no rows, while
        // SCROLL_FLAG_SCROLL lets it scroll away above the list. setLayoutParams is called again
        // so the changed flags take effect.
        if (bill.detailNumber == 0) {//无明细 就不可滑动 和展示 共几笔
            View v = appBarLayout.getChildAt(0);
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams)
                    v.getLayoutParams();
            layoutParams.setScrollFlags(0);
            v.setLayoutParams(layoutParams);
            emptyLy.setVisibility(View.VISIBLE);
            listCountDescTv.setVisibility(View.GONE);
        } else {
            View v = appBarLayout.getChildAt(0);
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams)
                    v.getLayoutParams();
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            v.setLayoutParams(layoutParams);
            emptyLy.setVisibility(View.GONE);
            // For example, detailNumber 3 gives "本月账单明细共3笔".
            listCountDescTv.setText(String.format(Locale.getDefault(), "本月账单明细共%d笔", bill.detailNumber));
            listCountDescTv.setVisibility(View.VISIBLE);
        }
        // For a settled bill, repayOver picks container2, and otherwise overdue and
        // billRepayStatus decide what container1 shows.
        if (bill.settlementBill) {
            if (bill.repayOver) {//出账账单 已还完
                container2_BillAmount.setText(bill.billAmount);
                container2_AlreadyPay.setText(bill.repayTotalAmount);

                if (bill.overdue) {//出账账单 逾期已还清
                    container2_RepaymentTip.setText("逾期账单已还清");
                    container2_RepaymentImg.setImageResource(R.drawable.profile_ic_hiperiod_haha);
                    container2_Interest.setText(bill.overdueInterest);
                    container2_Interest.setVisibility(View.VISIBLE);
                    container2_InterestTip.setVisibility(View.VISIBLE);
                } else {//出账账单 未逾期已还清
                    container2_RepaymentTip.setText("本期账单已还清");
                    container2_RepaymentImg.setImageResource(R.drawable.profile_ic_hiperiod_good);
                    container2_Interest.setVisibility(View.GONE);
                    container2_InterestTip.setVisibility(View.GONE);
                }

            } else {
                //出账账单 未还清
                container1_ProfileIcWarn.setVisibility(bill.overdue ? View.VISIBLE : View.GONE);
                container1_IcArrow1.setVisibility(bill.overdue ? View.VISIBLE : View.GONE);
                container1_BillDate.setVisibility(bill.overdue ? View.INVISIBLE : View.VISIBLE);
                container1_ToOverdueDetail.setClickable(bill.overdue);

                // In the overdue case the second amount slot shows the overdue interest, with its
                // label changed to match. Whatever the branch, the two lines after this if/else
                // leave arrow2 and the repayment-record entry hidden for an unpaid settled bill.
                if (bill.billRepayStatus == HI_BILL_NO_REPAY) {// 出账账单 未还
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
                        container1_AlreadyPayTip.setText("逾期利息 (元)");
                    } else {
                        container1_BillDate.setText(String.format("最后还款日%s", bill.lastRepayDate));
                        container1_BillAmountTip.setTextColor(ResourceUtil.getColor(R.color.gray_999999));
                        container1_GroupInterest.setVisibility(View.GONE);
                        container1_GroupRepayment.setVisibility(View.GONE);
                    }

                    container1_IcArrow2.setVisibility(View.GONE);
                    container1_ToRepaymentRecord.setVisibility(View.GONE);
                } else if (bill.billRepayStatus == HI_BILL_PART_REPAY) {//出账账单 部分还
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
                        container1_BillDate.setText(String.format("最后还款日%s", bill.lastRepayDate));
                    }

                    container1_BillAmount2.setText(bill.billAmount);
                    container1_AlreadyPay.setText(bill.repayTotalAmount);
                }
            }

        } else if (!bill.settlementBill) {
            container1_ProfileIcWarn.setVisibility(View.GONE);
            container1_IcArrow1.setVisibility(View.GONE);
            container1_BillDate.setVisibility(View.VISIBLE);
            container1_ToOverdueDetail.setClickable(false);
            // Unpaid: only the full bill amount and the last-repay date show, with the repayment
            // group and the repayment-record entry hidden.
            if (bill.billRepayStatus == HI_BILL_NO_REPAY) {//未出账单 免息账单 未还
                container1_GroupInterest.setVisibility(View.GONE);
                container1_GroupRepayment.setVisibility(View.GONE);
                container1_IcArrow2.setVisibility(View.GONE);
                container1_ToRepaymentRecord.setVisibility(View.GONE);
                container1_BillAmount.setText(bill.billAmount);
                container1_BillAmountTip.setText(bill.billAmountModifier);
                container1_BillDate.setText(String.format("最后还款日%s", bill.lastRepayDate));
                container1_BillAmountTip.setTextColor(ResourceUtil.getColor(R.color.gray_999999));
            } else if (bill.billRepayStatus == HI_BILL_PART_REPAY || bill.billRepayStatus == HI_BILL_REPAY) {//未出账单 免息账单 部分还/已还清
                container1_GroupInterest.setVisibility(View.GONE);
                container1_GroupRepayment.setVisibility(View.VISIBLE);
                container1_IcArrow2.setVisibility(View.VISIBLE);
                container1_ToRepaymentRecord.setVisibility(View.VISIBLE);
                container1_BillAmount.setText(bill.noRepayTotalAmount);
                container1_BillAmountTip.setText(bill.billAmountModifier);
                container1_BillAmountTip.setTextColor(ResourceUtil.getColor(R.color.gray_999999));
                container1_BillDate.setText(String.format("最后还款日%s", bill.lastRepayDate));
                container1_BillAmount2.setText(bill.billAmount);
                container1_AlreadyPay.setText(bill.repayTotalAmount);
            }
        }

        // Reset is true so the bill's own first page replaces earlier rows and load-more is
        // switched back on. A null detailTOList still clears the list.
        showBillFlowList(bill.detailTOList, true);

    }

    @Override
    public void onClick(View v) {
        // The click is passed to PluginAgent before the null check, so it is recorded even when no
        // bill is loaded.
        PluginAgent.onClick(v);
        // The local copy keeps both branches working on the same bill even if mBill is replaced
        // during the call.
        final BillDetail bill = mBill;
        if (null == bill) return;

        int id = v.getId();
        if (id == R.id.to_overdue_detail) {// 跳转到逾期明细页面
            // The overdue page takes the bill id as a string, and the repayment record opens
            // through an app-scheme URI with billId as its query parameter.
            Nav.from(mActivity).to(WebUrlMaker.INSTANCE.getHiPeriodOverdue(bill.id + ""));
        } else if (id == R.id.to_repayment_record) {// 跳转到还款记录页面
            Nav.from(mActivity).to("hipacapp://mall/BillRepaymentRecord?billId=" + bill.id);
        }
    }

    /**
     * This is the only place mPresenter is assigned; onLoadMore calls it, so it must be set before
     * the list is paged.
     */
    @Override
    public void setPresenter(HiPeriodContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showNoNetwork() {
    }

    /**
     * Only ends the loading state; the rows and the load-more setting stay as they were.
     */
    @Override
    public void showEmpty() {
        if (mRecyclerView != null) mRecyclerView.loadMoreComplete();
    }

    /**
     * Prefixing "" turns a null message into the text "null" instead of passing null to the toast.
     * Loading is then ended so the list leaves its loading state.
     */
    @Override
    public void showError(String obj) {
        // 展示错误信息
        ToastUtils.showShortToast("" + obj);
        if (mRecyclerView != null) mRecyclerView.loadMoreComplete();
    }
}
