/*
 * Shows the current and the next bill in two tabs, each backed by a BillDetailFragment, and sends
 * the user to repayment or to bill history. BillPresenter is built in initData, and every onStart
 * asks it for data; it answers through showMyBillInfo or the error callbacks. showMyBillInfo
 * stores both bills and pushes them into the fragments. Tab clicks swap which fragment is visible,
 * slide the underline and repoint currentBill. currentBill then drives the repay button and the
 * bill id sent on repayment, so onStart depends on initData having run first.
 */
package com.zalrerio.whitestrip.bill;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.nav.Nav;
import com.zalrerio.whitestrip.R;
import com.zalrerio.whitestrip.bill.resp.BillDetail;
import com.zalrerio.whitestrip.bill.resp.WhiteStripBill;
import com.yt.custom.view.StatusLayout;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;

@AutoTracePage(eventId = "6.1.59.0.0", title = "Hi呗_我的账单页面")
public class WhiteStripBillActivity extends BaseToolBarActivity implements WhiteStripBillContract.BillView, View.OnClickListener {

    /**
     * Created in initData and used both by onStart and by the error-state retry listener.
     */
    private BillPresenter presenter;

    /**
     * billDetail1 holds data.bill for the first tab and billDetail2 holds data.nextBill for the
     * second tab.
     */
    BillDetail billDetail1;
    BillDetail billDetail2;
    /**
     * Always refers to the same object as the bill of the selected tab, because showMyBillInfo
     * uses a reference comparison with billDetail1 to tell which tab is active.
     */
    BillDetail currentBill;

    /**
     * tab1Fragment is added in initView, while tab2Fragment stays null until the second tab is
     * first clicked.
     */
    BillDetailFragment tab1Fragment;
    BillDetailFragment tab2Fragment;

    TextView toRepaymentTv;
    private LinearLayout tabSwitchContainer;
    TextView tabFirst;
    TextView tabSecond;
    View underline;

    /**
     * Horizontal offsets of the underline under the first and second tab, computed once in
     * initView.
     */
    private int startX, endX;
    String nextBillMonth;

    StatusLayout statusLayout;
    WhiteStripBillContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Coloring the status bar needs API 21, and dark status-bar icons need API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.gray_f8f8f8));
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.white_strip_activity_my_bill;
    }

    @Override
    public void initView() {
        super.initView();
        View root = findViewById(R.id.root);
        tabSwitchContainer = findViewById(R.id.ll_tab);
        tabFirst = findViewById(R.id.tv_tab_first);
        tabSecond = findViewById(R.id.tv_tab_second);
        underline = findViewById(R.id.view_underline);
        toRepaymentTv = findViewById(R.id.to_repayment);

        // Wraps the root view so that state 0 shows the content and state 3 shows the error page
        // with a retry action.
        statusLayout = new StatusLayout(this, root, 0);
        // Retry reloads with false, whereas onStart passes true.
        statusLayout.setErrorListener(() -> {
            if (presenter != null) {
               presenter.getMyBillInfo(false);
            }
        });

        // Centres a 56dp underline in each half of the screen. For example, with a 1080px width
        // and 168px for 56dp, len is 540, startX is (540-168)/2 = 186 and endX is 540+186 = 726.
        int width = DisplayUtil.dip2px(56);
        int len = DisplayUtil.getDisplayWidth() / 2;
        startX = (len - width) / 2;
        endX = len + startX;
        tabFirst.setTextColor(ResourceUtil.getColor(R.color.red_fa3246));
        // A 1ms animation effectively jumps the underline under the first tab before any data
        // arrives.
        ObjectAnimator.ofFloat(underline, "translationX", 0, startX).setDuration(1).start();
        tab1Fragment = new BillDetailFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_container, tab1Fragment).commit();

        //标记点击事件
        DataPairs dataPairs = DataPairs.getInstance();
        dataPairs.eventId("6.1.59.3.1");
        dataPairs.eventName("立即还款");
        dataPairs.eventType("1");
        TraceCarrier.bindDataPairs(toRepaymentTv,dataPairs);
    }

    @Override
    public void initListener() {
        super.initListener();
        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        // The selected tab is made unclickable so that tapping it again does not repeat its
        // fragment transactions; onClick flips this flag on each switch.
        tabFirst.setClickable(false);
        toRepaymentTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new BillPresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showLoading(true);
        // Runs on every start, so coming back from repayment or history reloads both bills.
        presenter.getMyBillInfo(true);
    }


    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = "我的账单";
        config.mTopbarRightAreaName = "历史账单";
        config.mTopbarRightColor = ResourceUtil.getColor(R.color.gray_666666);
        return config;
    }

    @Override
    public void onToolbarRightPress(View rightView) {
        DataPairs dataPairs = DataPairs.getInstance();
        dataPairs.eventId("6.1.59.1.1");
        dataPairs.eventName("历史账单");
        dataPairs.eventType("1");
        TraceService.onEvent(dataPairs);
        // Records the tap event first, then opens the bill history route.
        Nav.from(this).to("hipacapp://mall/WSBillHistory");
    }

    @Override
    public void showMyBillInfo(WhiteStripBill data) {
        hideLoading();
        if (statusLayout != null) {
            statusLayout.changeState(0);
        }
        // The tab bar is revealed on the first successful response, even when data is null.
        if (tabSwitchContainer.getVisibility()!=View.VISIBLE)  tabSwitchContainer.setVisibility(View.VISIBLE);

        // With null data, the previous bills and button state stay as they were.
        if (data == null) return;

        tabFirst.setText(data.tab1);
        tabSecond.setText(data.tab2);

        nextBillMonth = data.nextBillMonth;

        // A non-null currentBill means data was already shown, so this is a refresh that must keep
        // the user on the tab they chose.
        if (currentBill != null) {
            //刷新
            if (currentBill == billDetail1) {
                currentBill = data.bill;
            } else {
                currentBill = data.nextBill;
            }

            billDetail1 = data.bill;
            billDetail2 = data.nextBill;

            tab1Fragment.showBillInfo(billDetail1);

            // A tab2Fragment that was never created needs no update, since it reads billDetail2
            // from its arguments when it is first added.
            if (tab2Fragment != null) {
                tab2Fragment.showBillInfo(billDetail2);
            }

            setBottomBtnStatus(currentBill);

        } else {

            findViewById(R.id.content_container).setVisibility(View.VISIBLE);

            billDetail1 = data.bill;
            billDetail2 = data.nextBill;
            tab1Fragment.showBillInfo(billDetail1);

            currentBill = billDetail1;

            setBottomBtnStatus(currentBill);

            //如果当前账单已经还清，默认显示下月账单
            if (billDetail1 != null && billDetail1.settlementBill && billDetail1.repayOver) {
                findViewById(R.id.tv_tab_second).performClick();
            }
        }

    }


    /**
     * Shows the button only when settlementBill is true and repayOver is false; for example,
     * settlementBill true and repayOver false gives VISIBLE, while settlementBill false gives
     * GONE. Clickability and color follow repayOver alone. A null bill leaves the button
     * untouched.
     */
    private void setBottomBtnStatus(BillDetail billDetail) {

        if (billDetail == null) return;

        if (!billDetail.settlementBill) {

            toRepaymentTv.setVisibility(View.GONE);

        } else if (billDetail.repayOver) {

            toRepaymentTv.setVisibility(View.GONE);

        } else {

            toRepaymentTv.setVisibility(View.VISIBLE);

        }

        if (billDetail.repayOver) {

            toRepaymentTv.setClickable(false);
            toRepaymentTv.setBackgroundColor(ResourceUtil.getColor(R.color.gray_999999));

        } else {
            toRepaymentTv.setClickable(true);
            toRepaymentTv.setBackgroundColor(ResourceUtil.getColor(R.color.red_fa3246));
        }
    }

    @Override
    public void setPresenter(WhiteStripBillContract.Presenter presenter) {
        mPresenter = presenter;
    }


    /**
     * Only changes the status layout while isValid() holds, then shows the server message on the
     * error page.
     */
    @Override
    public void showError(String message) {
        hideLoading();
        if (isValid()) {
            if (statusLayout!=null) {
                statusLayout.setErrorContent(message);
                statusLayout.changeState(3);
            }
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoNetwork() {
        if (isValid()) {
            if (statusLayout != null) {
                // Uses a fixed message in the same error state 3 that showError uses, so retry
                // also works here.
                statusLayout.setErrorContent("网络开小差了～");
                statusLayout.changeState(3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the tracking agent before handling it.
        PluginAgent.onClick(v);
        if (v.getId() == R.id.tv_tab_first) {

            if (tab2Fragment != null) {
                getSupportFragmentManager().beginTransaction().hide(tab2Fragment).commit();
            }

            tabFirst.setClickable(false);
            tabSecond.setClickable(true);
            tabFirst.setTextColor(ResourceUtil.getColor(R.color.red_fa3246));
            tabSecond.setTextColor(ResourceUtil.getColor(R.color.gray_333333));

            // Slides the underline back from the second tab to the first over 200ms.
            ObjectAnimator.ofFloat(underline, "translationX", endX, startX).setDuration(200).start();

            getSupportFragmentManager().beginTransaction().show(tab1Fragment).commit();

            setBottomBtnStatus(billDetail1);
            currentBill = billDetail1;

        } else if (v.getId() == R.id.tv_tab_second) {
            tabFirst.setClickable(true);
            tabSecond.setClickable(false);

            tabFirst.setTextColor(ResourceUtil.getColor(R.color.gray_333333));
            tabSecond.setTextColor(ResourceUtil.getColor(R.color.red_fa3246));

            ObjectAnimator.ofFloat(underline, "translationX", startX, endX).setDuration(200).start();

            getSupportFragmentManager().beginTransaction().hide(tab1Fragment).commit();

            // On the first visit, billDetail2 goes in as the serializable "args" argument. Later
            // visits only re-show the fragment, which is refreshed through showBillInfo.
            if (tab2Fragment == null) {
                tab2Fragment = new BillDetailFragment();
                Bundle args = new Bundle();
                args.putSerializable("args", billDetail2);
                tab2Fragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().add(R.id.content_container, tab2Fragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().show(tab2Fragment).commit();
            }

            setBottomBtnStatus(billDetail2);
            currentBill = billDetail2;

        } else if (v.getId() == R.id.to_repayment) {
            // Nothing happens when the selected tab has no bill. Otherwise the bill's id is
            // appended to the repayment route as the billId query value.
            if (currentBill == null)return;
            Nav.from(this)
                    .to("hipacapp://mall/StripBillRepayChoice?billId=" + currentBill.id);

        }
    }
}
