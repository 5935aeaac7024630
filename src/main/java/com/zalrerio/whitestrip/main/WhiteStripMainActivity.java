/*
 * Shows the account home screen. On creation and on every new intent it asks the presenter for the
 * open status. showOpenStatus then does one of three things: it requests the home-page data,
 * routes to the URL the server returned and closes itself, or shows the error state. showData
 * fills the amount, bill and warning views and picks backgrounds and colours by whether the quota
 * is expired, overdue, frozen or normal. The summary rows and the reapply button share one onClick
 * that navigates by view id. The protocol text holds three clickable spans that log an event and
 * then open their URL.
 */
package com.zalrerio.whitestrip.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.nav.Nav;
import com.zalrerio.view.EasyShape;
import com.zalrerio.view.NoLineClickSpan;
import com.zalrerio.whitestrip.R;
import com.zalrerio.whitestrip.main.resp.OpenStatusInfo;
import com.zalrerio.whitestrip.main.resp.WhiteStripAccountInfo;
import com.yt.custom.view.StatusLayout;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.util.DensityUtil;
import com.yt.util.Logs;
import com.yt.utils.DisplayCutoutUtil;
import com.yt.utils.ResourceUtil;

/**
 * Serves as the contract's view, receiving presenter callbacks that the requests ask to deliver on
 * the main thread, and as the single click listener for the summary rows and the reapply button.
 */
public class WhiteStripMainActivity extends BaseActivity implements WhiteStripMainContract.View, View.OnClickListener {


    private TextView mAmountTv;
    private TextView mFreezedAmountTv;
    private TextView mTotalAmountTv;
    private TextView mBillAmountTv, mOverdueWarnTv;
    private TextView mUsedAmountTv;
    private TextView mBillDateTv;
    private View currentBillEndTipTv;
    private View currentBillEndImgIv;
    private TextView myBillTitleTv;
    private TextView tip1Tv, tip2Tv;

    private View maskView;

    private ImageView mQuotaBgIv;
    private TextView mProtocolTv;

    private WhiteStripMainContract.Presenter mPresenter;

    private StatusLayout statusLayout;

    /**
     * Holds the last value passed to showData, including null, so that onClick can read the
     * reapply url from it.
     */
    private WhiteStripAccountInfo mHiPeriodInfo;
    private TextView mApplyAgainBtn;
    private ConstraintLayout myBillContainer;
    private ImageView mTopBgIv;
    private TextView mAvailableAmountTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.white_strip_activity_main);
        // From API 21 the status bar is made transparent and the layout is drawn fullscreen, so
        // the top background image extends under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ResourceUtil.getColor(R.color.transparent));
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
        initView();
        initData();

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        boolean hasCut = DisplayCutoutUtil.hasDisplayCutout(this);
        Logs.e("WhiteStripMain", "hasCut=" + hasCut);
        // On a device with a display cutout, the top background is resized to full width and 230dp
        // high; the null check skips this if the view has not been looked up.
        if (mTopBgIv != null && hasCut) {
            ViewGroup.LayoutParams params = mTopBgIv.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = DensityUtil.dp2px(this, 230);
            mTopBgIv.setLayoutParams(params);
        }
    }

    private void initView() {

        View root = findViewById(R.id.root);

        maskView = findViewById(R.id.mask);
        mTopBgIv = findViewById(R.id.bg);
        mAmountTv = findViewById(R.id.hiperiod_amount);
        mFreezedAmountTv = findViewById(R.id.freeze_amount);
        mTotalAmountTv = findViewById(R.id.total_amount);
        mBillAmountTv = findViewById(R.id.repayment_tip);
        mBillDateTv = findViewById(R.id.bill_date);
        mOverdueWarnTv = findViewById(R.id.overdue_warn);
        currentBillEndTipTv = findViewById(R.id.current_bill_end_tip);
        currentBillEndImgIv = findViewById(R.id.current_bill_end_img);

        myBillTitleTv = findViewById(R.id.my_bill_title);

        tip1Tv = findViewById(R.id.tip1);
        tip2Tv = findViewById(R.id.tip2);

        mQuotaBgIv = findViewById(R.id.iv_available_quota);
        mApplyAgainBtn = findViewById(R.id.tv_apply_again);

        myBillContainer = findViewById(R.id.mybill_container);

        mAvailableAmountTips = findViewById(R.id.hiperiod_amount_tip);

        //借款协议
        mProtocolTv = findViewById(R.id.tv_protocal);

        mUsedAmountTv = findViewById(R.id.already_custom);

        // The mask stays visible while data loads and is hidden only in showData, so a null result
        // or an error leaves it in place.
        maskView.setVisibility(View.VISIBLE);

        EasyShape easyShape1 = new EasyShape(mApplyAgainBtn);
        // Gives the reapply button a gradient background built from three colours, the outer two
        // identical.
        easyShape1.buildGradientRectByDP(22, 0, ResourceUtil.getColor(R.color.black_33262f), ResourceUtil.getColor(R.color.black_594b53), ResourceUtil.getColor(R.color.black_33262f));
        mApplyAgainBtn.setOnClickListener(this);


        //头部返回键
        findViewById(R.id.icon_bar_left1).setOnClickListener(v -> onBackPressed());

        View toFreezeBtn = findViewById(R.id.to_freezen);
        View toQuotaBtn = findViewById(R.id.to_total_amount);
        View toRepaymentRecordBtn = findViewById(R.id.to_repayment_record);
        View toBillBtn = findViewById(R.id.to_mybill);
        View toCustomBtn = findViewById(R.id.to_custom);

        //额度统计条目
        toFreezeBtn.setOnClickListener(this);
        toQuotaBtn.setOnClickListener(this);
        toRepaymentRecordBtn.setOnClickListener(this);
        toBillBtn.setOnClickListener(this);
        toCustomBtn.setOnClickListener(this);

        // Binds an event name, id and event type "1" to each row view ahead of time, with no
        // extended fields; the click itself goes through onClick.
        initTrace(toFreezeBtn, "冻结额度", "6.1.58.1.1", null);
        initTrace(toQuotaBtn, "总额度", "6.1.58.1.2", null);
        initTrace(toBillBtn, "我的账单", "6.1.58.1.3", null);
        initTrace(toRepaymentRecordBtn, "还款记录", "6.1.58.1.4", null);
        initTrace(toCustomBtn, "已支用额度", "6.1.58.1.8", null);

        initProtocol();

        // The error listener retries by calling queryOpenStatus again, which restarts the whole
        // flow from showOpenStatus. It reads mPresenter only when tapped, and by then initData has
        // set it.
        statusLayout = new StatusLayout(this, root, 0);
        statusLayout.setErrorListener(() -> mPresenter.queryOpenStatus());
    }


    private void initProtocol() {

        //借款服务协议
        //额度贷款合同
        //信用评估授权书
        String mBorrowProtocolUrl = WebUrlMaker.INSTANCE.getWsProtocolUrl();
        String mLoanProtocolUrl = WebUrlMaker.INSTANCE.getWsLoansProtocolUrl();
        String mCreditAuthUrl = WebUrlMaker.INSTANCE.getWsCreditProtocolUrl();
        // One handler serves all three spans. It compares the tapped url with the three protocol
        // URLs to choose the event name and id, logs only on a match, and then navigates to url in
        // every case, even when nothing matched.
        final NoLineClickSpan.ProcessHyperLinkClick click = url -> {
            DataPairs dataPairs1 = DataPairs.getInstance();
            dataPairs1.eventType("1");
            if (mBorrowProtocolUrl.equals(url)) {
                dataPairs1.eventName("Hi呗服务协议");
                dataPairs1.eventType("1");
                dataPairs1.eventId("6.1.58.1.5");
                TraceService.onEvent(dataPairs1);
            } else if (mLoanProtocolUrl.equals(url)) {
                dataPairs1.eventName("额度贷款合同");
                dataPairs1.eventType("1");
                dataPairs1.eventId("6.1.58.1.6");

                TraceService.onEvent(dataPairs1);
            } else if (mCreditAuthUrl.equals(url)) {
                dataPairs1.eventName("信用评估授权书");
                dataPairs1.eventType("1");
                dataPairs1.eventId("6.1.58.1.7");
                TraceService.onEvent(dataPairs1);
            }
            Nav.from(WhiteStripMainActivity.this).to(url);
        };
        String borrowProtocolStr = getResources().getString(R.string.white_strip_protocol);
        String loanProtocolStr = getResources().getString(R.string.white_strip_loans_protocol);
        String creditProtocolStr = getResources().getString(R.string.white_strip_credit_assess);

        SpannableString borrowProtocol = new SpannableString(borrowProtocolStr);
        // Each span covers its whole string, and SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing
        // over text appended after it, so the three links stay separate once joined in the
        // builder.
        borrowProtocol.setSpan(new NoLineClickSpan(mBorrowProtocolUrl, click, ResourceUtil.getColor(R.color.gray_c7c7c7)), 0, borrowProtocolStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString borrowLoanProtocol = new SpannableString(loanProtocolStr);
        borrowLoanProtocol.setSpan(new NoLineClickSpan(mLoanProtocolUrl, click, ResourceUtil.getColor(R.color.gray_c7c7c7)), 0, loanProtocolStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString creditProtocol = new SpannableString(creditProtocolStr);
        creditProtocol.setSpan(new NoLineClickSpan(mCreditAuthUrl, click, ResourceUtil.getColor(R.color.gray_c7c7c7)), 0, creditProtocolStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder protocolBuilder = new SpannableStringBuilder(borrowProtocol);
        protocolBuilder.append(borrowLoanProtocol);
        protocolBuilder.append(creditProtocol);

        mProtocolTv.setText(protocolBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the click spans.
        mProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void initData() {

        // The presenter is created here, and setPresenter can replace it later.
        mPresenter = new WhiteStripMainPresenter(this);
        // Loading shows before the query. It is hidden in showData, in showError and in the
        // fallback of showOpenStatus, but not on the routing path, which finishes the activity
        // instead.
        showLoading(true);
        mPresenter.queryOpenStatus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Creates a presenter only if none is set, then repeats the initData sequence, so a reused
        // activity fully reloads its status.
        if (mPresenter == null) {
            mPresenter = new WhiteStripMainPresenter(this);
        }
        showLoading(true);
        mPresenter.queryOpenStatus();

    }

    @Override
    public void showOpenStatus(OpenStatusInfo data) {
        // An accountApplyStatus of 2 loads the home page and logs the page view. Any other value
        // is routed away only if routeUrl is non-empty; otherwise the error state is shown.
        if (data != null && data.accountApplyStatus == 2) {
            // Loading stays visible here, because the home-page request ends in showData or
            // showError, which hide it.
            mPresenter.getHomePageInfo();
            DataPairs dataPairs = DataPairs.getInstance();
            dataPairs.eventName("Hi呗首页");
            dataPairs.eventId("6.1.58.0.0");
            dataPairs.eventType("0");
            TraceService.onEvent(dataPairs);
        } else if (data != null && !TextUtils.isEmpty(data.routeUrl)) {
            //需要根据情况跳转到对应的页面
            Uri.Builder build = Uri.parse(data.routeUrl).buildUpon();
            build.appendQueryParameter("isFromWSMain", "true");

            Nav.from(this).to(build.build().toString());
            finishNoAnim();

        } else {
            // Reached when data is null, or when the status is not 2 and routeUrl is empty; this
            // uses the same StatusLayout state 3 as showError, but with no error text set.
            hideLoading();
            if (statusLayout != null) {
                statusLayout.changeState(3);
            }
        }

    }

    @Override
    public void showData(WhiteStripAccountInfo data) {
        this.mHiPeriodInfo = data;
        // mHiPeriodInfo is assigned before this check, so a null result also clears the url that
        // the reapply button uses.
        if (data == null) {
            return;
        }
        hideLoading();
        if (statusLayout != null) {
            statusLayout.changeState(0);
        }
        maskView.setVisibility(View.GONE);
        mApplyAgainBtn.setVisibility(data.isRenewal ? View.VISIBLE : View.GONE);
        // The tip colour and all warning views are reset first, so that only the branch below
        // turns them back on. Without the reset, a refresh after an overdue state would keep the
        // old warnings.
        mAvailableAmountTips.setTextColor(ResourceUtil.getColor(R.color.pure_white));

        mOverdueWarnTv.setVisibility(View.GONE);
        tip1Tv.setVisibility(View.GONE);
        tip2Tv.setVisibility(View.GONE);

        //可用额度
        mAmountTv.setText(data.getAvailableQuota());
        //冻结额度
        mFreezedAmountTv.setText(data.freezeQuota);
        //已支用额度
        mUsedAmountTv.setText(data.usedQuota);
        //总额度
        mTotalAmountTv.setText(data.totalQuota);
        //errorStatus
        if (data.quotaOverdue) {
            mQuotaBgIv.setBackgroundResource(R.drawable.white_strip_quota_overdue);
            mAmountTv.setText("额度已过期");
            mFreezedAmountTv.setText("额度已过期");
            mTotalAmountTv.setText("额度已过期");
            mUsedAmountTv.setText("额度已过期");
        } else if (data.overdue) {
            //逾期
            mOverdueWarnTv.setVisibility(View.VISIBLE);
            mOverdueWarnTv.setText(data.remindMessage);
            mQuotaBgIv.setBackgroundResource(R.drawable.white_strip_quota_owe);
            tip1Tv.setVisibility(View.VISIBLE);
            tip2Tv.setVisibility(View.VISIBLE);

        } else if (data.freezed) {
            // Frozen shows the remind message and the same background as overdue, but not the two
            // tip lines.
            mOverdueWarnTv.setVisibility(View.VISIBLE);
            mOverdueWarnTv.setText(data.remindMessage);
            mQuotaBgIv.setBackgroundResource(R.drawable.white_strip_quota_owe);
        } else {
            // Only the normal state switches the available-amount tip from white to brown.
            mAvailableAmountTips.setTextColor(ResourceUtil.getColor(R.color.brown_956141));
            mQuotaBgIv.setBackgroundResource(R.drawable.white_strip_quota_normal_bg);
        }


        // When bill is null, the bill views keep whatever the layout or an earlier call left in
        // them.
        if (data.bill != null) {
            // A finished repayment shows the end tip and image and hides the title, amount and
            // date; the next three lines are exact complements of that.
            currentBillEndTipTv.setVisibility(data.bill.repayOver ? View.VISIBLE : View.GONE);
            currentBillEndImgIv.setVisibility(data.bill.repayOver ? View.VISIBLE : View.GONE);
            myBillTitleTv.setVisibility(data.bill.repayOver ? View.GONE : View.VISIBLE);

            mBillAmountTv.setVisibility(data.bill.repayOver ? View.GONE : View.VISIBLE);
            mBillDateTv.setVisibility(data.bill.repayOver ? View.GONE : View.VISIBLE);

            if (data.bill.overdue) {
                Drawable drawable = ResourceUtil.getDrawable(R.drawable.white_strip_warning_red);
                // setCompoundDrawables draws nothing without bounds, so the warning icon is sized
                // to a 16dp square here.
                drawable.setBounds(0, 0, DensityUtil.dp2px(this, 16), DensityUtil.dp2px(this, 16));
                myBillTitleTv.setCompoundDrawables(drawable, null, null, null);
                myBillTitleTv.setCompoundDrawablePadding(DensityUtil.dp2px(this, 5));
                // An overdue bill that is already repaid still gets the normal background.
                myBillContainer.setBackgroundResource(data.bill.repayOver ? R.drawable.white_strip_my_bill_bg : R.drawable.white_strip_my_bill_owe);
            } else {
                myBillTitleTv.setCompoundDrawables(null, null, null, null);
                myBillContainer.setBackgroundResource(R.drawable.white_strip_my_bill_bg);
            }

            mBillAmountTv.setText(data.bill.billAmount);
            mBillAmountTv.setTextColor(ResourceUtil.getColor(data.bill.overdue ? R.color.red_fa3246 : R.color.brown_995132));
            myBillTitleTv.setTextColor(ResourceUtil.getColor(data.bill.overdue ? R.color.brown_954141 : R.color.brown_956141));
            mBillDateTv.setTextColor(ResourceUtil.getColor(data.bill.overdue ? R.color.brown_a77f7f : R.color.brown_a78e7f));
            mBillDateTv.setText(data.bill.billCopyWrite);
        }

    }

    /**
     * Left empty: an empty result has no effect on the screen.
     */
    @Override
    public void showEmpty() {
    }

    @Override
    public void setPresenter(WhiteStripMainContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Left empty: network loss produces no view change here; request failures arrive through
     * showError.
     */
    @Override
    public void showNoNetwork() {

    }

    /**
     * Hides loading and puts the error text into state 3 of the StatusLayout, whose error listener
     * retries the status query.
     */
    @Override
    public void showError(String error) {
        hideLoading();
        if (statusLayout != null) {
            statusLayout.setErrorContent(error);
            statusLayout.changeState(3);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is passed to PluginAgent first, before routing by id.
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.to_total_amount) {
            //跳转的总额度的页面
            Nav.from(WhiteStripMainActivity.this).to("/StripTotalAmount");
        } else if (id == R.id.to_freezen) {
            //跳转到冻结额度的页面
            Nav.from(WhiteStripMainActivity.this).to("/FreezeQuota");
        } else if (id == R.id.to_repayment_record) {
            //跳转到还款记录的页面
            Nav.from(WhiteStripMainActivity.this).to("hipacapp://mall/WSBillRepaymentRecord");
        } else if (id == R.id.to_mybill || id == R.id.to_custom) {
            //跳转到我的账单详情的页面
            Nav.from(WhiteStripMainActivity.this).to("/WSPeriodBill");
        } else if (id == R.id.tv_apply_again) {
            //重新额度申请
            if (mHiPeriodInfo != null && !TextUtils.isEmpty(mHiPeriodInfo.url)) {
                Nav.from(WhiteStripMainActivity.this).to(mHiPeriodInfo.url);
            }
        }
    }

    /**
     * Builds one DataPairs and binds it to the view with TraceCarrier; the event type is always
     * "1".
     */
    private void initTrace(View view, String eventName, String eventId, String extendFields) {
        DataPairs d = DataPairs.getInstance();
        d.eventName(eventName);
        d.eventId(eventId);
        d.eventType("1");
        d.extendFields(extendFields);
        TraceCarrier.bindDataPairs(view, d);
    }

    private void finishNoAnim() {
        finish();
        // From API 26 the empty animation resource is used for both transitions; below that, 0 and
        // 0 request no animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            overridePendingTransition(com.zalrerio.basectx.R.anim.empty, com.zalrerio.basectx.R.anim.empty);
        } else {
            overridePendingTransition(0, 0);
        }
    }
}
