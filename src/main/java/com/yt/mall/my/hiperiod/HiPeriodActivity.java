/*
 * Shows the Hi credit-account home page: available, used and total quota, a current-bill summary
 * and entry points to related pages. A presenter created in initData loads a HiPeriodInfo and
 * hands it back through showData, and onStart asks the stored presenter again whenever the page is
 * restarted. If the user has no account, showData redirects to the returned URL and closes this
 * page. A scroll listener fades the transparent action bar and status bar to opaque as the content
 * scrolls. Taps do nothing until a successful load has stored the info object.
 */
package com.yt.mall.my.hiperiod;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.widget.NestedScrollView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.nav.Nav;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.hiperiod.entity.HiPeriodInfo;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.statistics.StatisticsLogger;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.ToastUtils;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;

import java.util.HashMap;

@AutoTracePage(eventId = "6.1.45.0.0", title = "Hi账期主页")
public class HiPeriodActivity extends BaseActivity implements HiPeriodContract.HiPeriodMainView, View.OnClickListener {

    /**
     * Assigned only through setPresenter; the refresh in onStart dereferences it, so it must be
     * set before the page first restarts.
     */
    HiPeriodContract.Presenter mPresenter;

    ImageView mTopBgIv;
    TextView mAmountTv;
    TextView mAlreadyUsedAmountTv;
    TextView mTotalAmountTv;
    TextView mBillAmountTv;
    TextView mBillDateTv;
    TextView mOverdueWarnTv;
    View topBgV;
    View currentBillEndTipTv;
    View currentBillEndImgIv;
    TextView myBillTitleTv;
    ImageView bottomBgIv;
    TextView tip1Tv;
    TextView tip2Tv;


    View maskV;

    /**
     * Set only by showData when the user has an account; onClick ignores every tap while it is
     * null, and it is passed whole to the bill page.
     */
    HiPeriodInfo mHiPeriodInfo;

    /**
     * Scroll distance over which the bar goes from transparent to opaque; 0 means not yet
     * measured, so the scroll listener computes it on demand.
     */
    private float actionBarBgChangRange;

    /**
     * Wraps the route parameters in the "url_handler_extra" extra for the base activity to read.
     */
    public static void startActivity(Activity context, HashMap<String, Object> bundle) {
        Intent intent = new Intent(context, HiPeriodActivity.class);
        intent.putExtra("url_handler_extra", bundle);
        context.startActivity(intent);
    }

    /**
     * Read after the fullscreen flag is set, so on Lollipop and later it already contains
     * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.
     */
    int originSystemUiVisibility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity_hiperiod);
        // A transparent status bar plus fullscreen layout lets the top background draw beneath the
        // status bar, which the scroll listener later tints.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        originSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        initView();
        initData();
    }

    /**
     * The first onStart follows onCreate, which has already requested data, so only later starts
     * reload.
     */
    boolean isFirstEnter = true;

    @Override
    protected void onStart() {
        super.onStart();
        // 首次进入已在initData中请求数据，之后每次回到页面时重新请求
        if (isFirstEnter) {
            isFirstEnter = false;
        } else {
            mPresenter.getHiPeriodInfo();
        }
    }

    private void initView() {
        mTopBgIv = findViewById(R.id.bg);
        mAmountTv = findViewById(R.id.hiperiod_amount);
        mAlreadyUsedAmountTv = findViewById(R.id.already_used_amount);
        mTotalAmountTv = findViewById(R.id.total_amount);
        mBillAmountTv = findViewById(R.id.repayment_tip);
        mBillDateTv = findViewById(R.id.bill_date);
        // Found by the same id as mTopBgIv, so the scroll range below depends on the height that
        // showData gives this background.
        topBgV = findViewById(R.id.bg);
        mOverdueWarnTv = findViewById(R.id.overdue_warn);
        currentBillEndTipTv = findViewById(R.id.current_bill_end_tip);
        currentBillEndImgIv = findViewById(R.id.current_bill_end_img);
        myBillTitleTv = findViewById(R.id.my_bill_title);
        tip1Tv = findViewById(R.id.tip1);
        tip2Tv = findViewById(R.id.tip2);
        bottomBgIv = findViewById(R.id.bottom_bg);
        bottomBgIv.setOnClickListener(this);
        // Starts hidden; showData only loads the level image into it.
        bottomBgIv.setVisibility(View.GONE);
        maskV = findViewById(R.id.mask);
        final View actionBar = findViewById(R.id.action_bar);
        final TextView barLeftTv = findViewById(R.id.icon_bar_left1);
        final TextView titleTv = findViewById(R.id.title_txt);
        barLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                onBackPressed();
            }
        });
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                                                 @Override
                                                 public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                                     // Measured on the first scroll, after layout,
                                                     // because heights are still 0 during onCreate; with
                                                     // a 600px background and a 150px bar the range is
                                                     // 450px, and a result of 0 is recomputed on the next
                                                     // scroll.
                                                     if (actionBarBgChangRange == 0) {
                                                         actionBarBgChangRange = topBgV.getHeight() - actionBar.getHeight();
                                                     }
                                                     // abs absorbs negative overscroll values, and
                                                     // clamping keeps the fraction at or below 1 once the
                                                     // background has scrolled away.
                                                     float y = Math.min(Math.abs(scrollY), actionBarBgChangRange);
                                                     // Skips the blend when the range is zero or
                                                     // negative, which would otherwise divide by zero or
                                                     // invert the fade.
                                                     if (actionBarBgChangRange > 0) {
                                                         float fraction = (y) / actionBarBgChangRange;
                                                         // With the 450px range, scrollY 225 gives fraction
                                                         // 0.5: the bar colour is halfway from transparent,
                                                         // and the title and back text are halfway from white
                                                         // to black.
                                                         int color = ColorUtils.blendARGB(Color.TRANSPARENT, ResourceUtil.getColor(R.color.action_bar_bg), fraction);
                                                         int textColor = ColorUtils.blendARGB(ResourceUtil.getColor(R.color.pure_white), ResourceUtil.getColor(R.color.pure_black), fraction);
                                                         actionBar.setBackgroundColor(color);
                                                         barLeftTv.setTextColor(textColor);
                                                         titleTv.setTextColor(textColor);
                                                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                             getWindow().setStatusBarColor(color);
                                                         }
                                                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                             // Above 0.6 the bar is mostly opaque, so the
                                                             // light-status-bar flag switches to dark status
                                                             // icons; below that, white icons stay over the
                                                             // image.
                                                             if (fraction > 0.6) {
                                                                 getWindow().getDecorView().setSystemUiVisibility(
                                                                         View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                                                                                 View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                             } else {
                                                                 getWindow().getDecorView().setSystemUiVisibility(
                                                                         View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                                                                 View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                                                             }
                                                         }
                                                     }
                                                 }
                                             }
        );
        // These three rows and bottom_bg all go through onClick, which routes by view id.
        findViewById(R.id.to_total_amount).setOnClickListener(this);
        findViewById(R.id.to_repayment_record).setOnClickListener(this);
        findViewById(R.id.to_mybill).setOnClickListener(this);
    }

    private void initData() {
        // The presenter is not kept here; the later refresh in onStart uses mPresenter instead.
        new HiPeriodPresenter(this).getHiPeriodInfo();
    }

    @Override
    public void showData(HiPeriodInfo data) {
        // Only account holders see this page; everything below depends on that flag.
        if (data.hasHiAccount) {
            maskV.setVisibility(View.GONE);
            mHiPeriodInfo = data;
            mAmountTv.setText(data.getAvailableQuota());
            mAlreadyUsedAmountTv.setText(data.usedQuota);
            mTotalAmountTv.setText(data.totalQuota);
            ImageLoader.load(bottomBgIv,data.levelUrl);
            // The overdue layout makes the header 237dp tall with a different background and shows
            // both tips. The normal layout uses 210dp and hides them.
            if (data.overdue) {
                mOverdueWarnTv.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = mTopBgIv.getLayoutParams();
                layoutParams.height = DisplayUtil.dip2px(237);
                mTopBgIv.setLayoutParams(layoutParams);
                mTopBgIv.setBackgroundResource(R.drawable.profile_ic_hiperiod_title_bg2);
                tip1Tv.setVisibility(View.VISIBLE);
                tip2Tv.setVisibility(View.VISIBLE);
            } else {
                mOverdueWarnTv.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = mTopBgIv.getLayoutParams();
                layoutParams.height = DisplayUtil.dip2px(210);
                mTopBgIv.setLayoutParams(layoutParams);
                mTopBgIv.setBackgroundResource(R.drawable.profile_ic_hiperiod_title_bg);
                tip1Tv.setVisibility(View.GONE);
                tip2Tv.setVisibility(View.GONE);
            }
            // With no bill, the bill views keep whatever visibility and text they had before.
            if (data.bill != null) {
                // A fully repaid bill shows the "bill finished" tip and image and hides the title,
                // amount and date. Otherwise the reverse applies.
                currentBillEndTipTv.setVisibility(data.bill.repayOver ? View.VISIBLE : View.GONE);
                currentBillEndImgIv.setVisibility(data.bill.repayOver ? View.VISIBLE : View.GONE);
                myBillTitleTv.setVisibility(data.bill.repayOver ? View.GONE : View.VISIBLE);
                mBillAmountTv.setVisibility(data.bill.repayOver ? View.GONE : View.VISIBLE);
                mBillDateTv.setVisibility(data.bill.repayOver ? View.GONE : View.VISIBLE);
                mBillAmountTv.setText(data.bill.billAmount);
                // Overdue amounts are shown in red; others in blue.
                mBillAmountTv.setTextColor(ResourceUtil.getColor(data.bill.overdue ? R.color.red_ed3a4a : R.color.font_blue_008dfb));
                if (data.bill.overdue) {
                    // Overdue bills show overdue days and interest in place of the due date.
                    mBillDateTv.setText(String.format("逾期天数 %s 天     逾期利息 %s 元", data.bill.overdueDay, data.bill.overdueInterest));
                } else {
                    mBillDateTv.setText(String.format("最后还款日%s", data.bill.lastRepayDate));
                }
            }
        } else {
            // No account: hand off to the returned URL and finish without an exit animation, using
            // the shared empty animation on API 26+ and no animation (0, 0) below that.
            Nav.from(this).to(data.url);
            finish();
            if (Build.VERSION.SDK_INT >= 26) {
                overridePendingTransition(com.zalrerio.basectx.R.anim.empty, com.zalrerio.basectx.R.anim.empty);
            } else {
                overridePendingTransition(0,0);
            }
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
    public void showNoNetwork() {

    }

    @Override
    public void showError(String message) {
        // Concatenating with "" turns a null message into the text "null" rather than passing null
        // to the toast.
        ToastUtils.showShortToast("" + message);
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        // Guards every entry until a successful account load, because the bill page needs
        // mHiPeriodInfo.
        if (mHiPeriodInfo == null) {
            return;
        }
        if (v.getId() == R.id.bottom_bg) {
            Nav.from(this).to(WebUrlMaker.INSTANCE.getHiPeriodStoreLevel());
            StatisticsLogger.saveStatisticsPoint("Hi账期B类门店等级", "1", "6.0.0.0.0", "6.1.45.1.2", "");
        } else if (v.getId() == R.id.to_total_amount) {
            StatisticsLogger.saveStatisticsPoint("Hi账期调账记录", "1", "6.0.0.0.0", "6.1.45.1.1", "");
            Nav.from(this).to(WebUrlMaker.INSTANCE.getHiPeriodQuota());
        } else if (v.getId() == R.id.to_repayment_record) {
            Nav.from(this).to("hipacapp://mall/BillRepaymentRecord?billId=-2");
            StatisticsLogger.saveStatisticsPoint("Hi账期还款记录", "1", "6.0.0.0.0", "6.1.45.1.4", "");
        } else if (v.getId() == R.id.to_mybill) {
            Intent intent = new Intent(this, HiPeriodBillActivity.class);
            // The bill page reads this Serializable back under the same "info" key in its
            // initData.
            intent.putExtra("info", mHiPeriodInfo);
            startActivity(intent);
            StatisticsLogger.saveStatisticsPoint("Hi账期我的账单", "1", "6.0.0.0.0", "6.1.45.1.3", "");
        }
    }
}
