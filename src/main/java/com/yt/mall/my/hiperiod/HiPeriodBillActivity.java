/*
 * Shows the Hi account bill page with two tabs, each a BillDetailFragment, and a bottom repayment
 * button. Each onStart asks a new presenter for a MyBillInfo, and showMyBillInfo fills both tabs
 * from it. The first result shows the container and may switch straight to the second tab. Later
 * results keep whichever tab is selected. currentBill tracks the bill of the visible tab, and the
 * repayment button and its target follow that bill.
 */
package com.yt.mall.my.hiperiod;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.nav.Nav;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.hiperiod.entity.BillDetail;
import com.yt.mall.my.hiperiod.entity.HiPeriodInfo;
import com.yt.mall.my.hiperiod.entity.MyBillInfo;
import com.yt.mall.my.hiperiod.repayment.HiPeriodRepaymentEditActivity;
import com.yt.statistics.StatisticsLogger;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;

import java.util.HashMap;

@AutoTracePage(eventId = "6.1.46.0.0", title = "Hi账期_我的账单页")
public class HiPeriodBillActivity extends BaseToolBarActivity
        implements HiPeriodContract.HiPeriodBillView, View.OnClickListener {

    HiPeriodContract.Presenter mPresenter;

    HiPeriodInfo mHiPeriodInfo;

    TextView tabFirst, tabSecond;
    View underline;
    BillDetailFragment tab1Fragment, tab2Fragment;
    TextView toRepaymentTv;

    /**
     * Underline translationX positions that centre it under the first and second tab, computed in
     * initData.
     */
    private int startX, endX;

    /**
     * currentBill is compared by reference with billDetail1 to tell which tab is showing when new
     * data arrives.
     */
    BillDetail currentBill, billDetail1, billDetail2;

    String nextBillMonth;

    public static void startActivity(Activity context, HashMap<String, Object> bundle) {
        Intent intent = new Intent(context, HiPeriodBillActivity.class);
        intent.putExtra("url_handler_extra", bundle);
        // CLEAR_TOP removes any activities above an existing instance of this page in the task
        // instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar takes the action bar colour; on M and later, dark icons keep it readable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //使StatusBar dark模式（状态栏字体颜色设置为 深色）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            //设置StatusBar颜色
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.action_bar_bg));
        }
    }

    @Override
    public void initView() {
        super.initView();
        tabFirst = findViewById(R.id.tv_tab_first);
        tabSecond = findViewById(R.id.tv_tab_second);
        underline = findViewById(R.id.view_underline);
        toRepaymentTv = findViewById(R.id.to_repayment);
    }

    @Override
    public void initListener() {
        super.initListener();
        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        toRepaymentTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Each tab takes half the screen width. On a 1080px screen at density 3, the 270px line
        // gives startX = (540 - 270) / 2 = 135 and endX = 540 + 135 = 675.
        int lineWidth = DisplayUtil.dip2px(90);
        int padding = DisplayUtil.getDisplayWidth() / 2;
        startX = (padding - lineWidth) / 2;
        endX = padding + startX;
        Intent intent = getIntent();
        if (intent != null) {
            mHiPeriodInfo = (HiPeriodInfo) intent.getSerializableExtra("info");
        }
        tabFirst.setTextColor(ResourceUtil.getColor(R.color.red_fa3246));
        // A 1ms animation jumps the underline under the first tab without a visible slide.
        ObjectAnimator.ofFloat(underline, "translationX", 0, startX).setDuration(1).start();
        tab1Fragment = new BillDetailFragment();
        // Only the first tab's fragment exists at first; the second is created on its first
        // selection.
        getSupportFragmentManager().beginTransaction().add(R.id.content_container, tab1Fragment).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the bills reload after returning, for example from the repayment
        // page.
        new HiPeriodPresenter(this).getHiPeriodMyBillInfo();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_hiperiod_bill;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarStyle = CustomUiConfig.BarStyle.COLORFUL_STYLE;
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        config.mTopbarMiddleAreaName = "我的账单";
        config.mRightStyle = 1;
        config.mDisMissTopbarBottomLine = true;
        config.mTopbarRightAreaName = "历史账单";
        return config;
    }

    @Override
    public void onToolbarRightPress(View view) {
        Nav.from(this).to("hipacapp://mall/BillHistory");
        StatisticsLogger.saveStatisticsPoint("Hi账期-我的账单-历史账单", "1", "6.0.0.0.0", "6.1.46.1.1", "");
    }

    @Override
    public void showMyBillInfo(MyBillInfo data) {
        if (data == null) {
            return;
        }
        tabFirst.setText(data.tab1);
        tabSecond.setText(data.tab2);
        nextBillMonth = data.nextBillMonth;
        // Refresh path: keep the selected tab, replace both bills and push them into whichever
        // fragments exist.
        if (currentBill != null) {
            if (currentBill == billDetail1) {
                currentBill = data.bill;
            } else {
                currentBill = data.nextBill;
            }
            billDetail1 = data.bill;
            billDetail2 = data.nextBill;
            // The second fragment is updated only if it exists; otherwise it gets billDetail2 as
            // arguments when first opened.
            tab1Fragment.showBillInfo(billDetail1);
            if (tab2Fragment != null) {
                tab2Fragment.showBillInfo(billDetail2);
            }
            setBottomBtnStatus(currentBill);
        } else {

            // First load, when no current bill is set yet: reveal the content, show the first bill
            // and select it.
            findViewById(R.id.content_container).setVisibility(View.VISIBLE);
            billDetail1 = data.bill;
            billDetail2 = data.nextBill;
            tab1Fragment.showBillInfo(billDetail1);
            currentBill = billDetail1;
            setBottomBtnStatus(currentBill);
            if (billDetail1 != null) {
                // A settled, fully repaid first bill needs no action, so the page opens on the
                // second tab through the same click path a user tap takes.
                if (billDetail1.settlementBill && billDetail1.repayOver) {
                    findViewById(R.id.tv_tab_second).performClick();
                }
            }

        }
    }

    /**
     * A null bill leaves the button as it was.
     */
    private void setBottomBtnStatus(BillDetail billDetail) {
        if (billDetail == null) {
            return;
        }
        // Repaid and settled hides the button. Repaid but unsettled shows it grey and unclickable.
        // Anything unpaid shows it red and clickable.
        if ((billDetail.repayOver && billDetail.settlementBill)) {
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
    public void setPresenter(HiPeriodContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        if (v.getId() == R.id.tv_tab_first) {
            if (tab2Fragment != null) {
                // Hide the other fragment before showing this one so only one tab's content is
                // visible.
                getSupportFragmentManager().beginTransaction().hide(tab2Fragment).commit();
            }
            // The selected tab is made unclickable so tapping it again does not replay the
            // animation or log another event.
            tabFirst.setClickable(false);
            tabSecond.setClickable(true);
            tabFirst.setTextColor(ResourceUtil.getColor(R.color.red_fa3246));
            tabSecond.setTextColor(ResourceUtil.getColor(R.color.gray_333333));
            ObjectAnimator.ofFloat(underline, "translationX", endX, startX).setDuration(200).start();
            getSupportFragmentManager().beginTransaction().show(tab1Fragment).commit();
            setBottomBtnStatus(billDetail1);
            currentBill = billDetail1;
            StatisticsLogger.saveStatisticsPoint("Hi账期-我的账单-本月tab", "1", "6.0.0.0.0", "6.1.46.1.2", "");
        } else if (v.getId() == R.id.tv_tab_second) {
            tabFirst.setClickable(true);
            tabSecond.setClickable(false);
            tabFirst.setTextColor(ResourceUtil.getColor(R.color.gray_333333));
            tabSecond.setTextColor(ResourceUtil.getColor(R.color.red_fa3246));
            ObjectAnimator.ofFloat(underline, "translationX", startX, endX).setDuration(200).start();
            getSupportFragmentManager().beginTransaction().hide(tab1Fragment).commit();
            // The fragment is created lazily with billDetail2 in its "args" bundle; later
            // refreshes reach it through showBillInfo.
            if (tab2Fragment == null) {
                tab2Fragment = new BillDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("args", billDetail2);
                tab2Fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(R.id.content_container, tab2Fragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().show(tab2Fragment).commit();
            }
            // The button state and currentBill switch together so a repayment tap targets the bill
            // on screen.
            setBottomBtnStatus(billDetail2);
            currentBill = billDetail2;
            StatisticsLogger.saveStatisticsPoint("Hi账期-我的账单-下月tab", "1", "6.0.0.0.0", "6.1.46.1.3", "");
        } else if (v.getId() == R.id.to_repayment) {
            // No bill on the current tab means there is nothing to repay.
            if (currentBill == null) {
                return;
            }
            DataPairs dataPairs = DataPairs.getInstance();
            dataPairs.eventName("Hi账期-我的账单-立即还款");
            dataPairs.eventId("6.1.46.1.5");
            dataPairs.eventType("1");
            TraceService.onEvent(dataPairs);
            // The outstanding amount arrives as a string; Double.parseDouble throws on a null or
            // non-numeric value.
            HiPeriodRepaymentEditActivity.startActivity(this, currentBill.id, Double.parseDouble(currentBill.noRepayTotalAmount));
        }
    }

}
