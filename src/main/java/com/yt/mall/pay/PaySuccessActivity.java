/*
 * The payment-complete screen shows the order number and the amount paid, an ad list, and
 * recommended goods. Callers use startActivity, which packs the price, the order number and an
 * extra map into a nested Bundle under BUNDLE_KEY. onCreate and onNewIntent unpack it into fields
 * before initData renders them. AdBannerPresenter delivers its result to setBannerData, which
 * reveals the ad list when the data is non-empty and always shows the recommend area. Leaving by
 * back or by the home button posts an IFinishEvent and then navigates elsewhere.
 */
package com.yt.mall.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import cn.zalrerio.biz.resources.data.AdData;
import cn.zalrerio.biz.resources.view.ADListView;

import com.zalrerio.codeless.util.TraceHolder;
import com.zalrerio.nav.Nav;
import com.yt.mall.adBanner.AdBannerContract;
import com.yt.mall.adBanner.AdBannerPresenter;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.buylist.R;
import com.yt.mall.events.OperationEvents;
import com.yt.mall.recommend.goods.RecommendGoodsFragment;
import com.yt.mall.recommend.utils.RecommendTypeKt;
import com.yt.mall.recommend.widget.HomeBehavior;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.statistics.config.ExtrasDataProvider;
import com.yt.statistics.storage.RpPageExtra;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The event id here is the same statisticsCode that provideStatisticExtras returns, though the two
 * titles differ slightly.
 */
@AutoTracePage(eventId = "6.3.8.0.0",title = "支付完成页面")
public class PaySuccessActivity extends BaseToolBarActivity implements AdBannerContract.View, ExtrasDataProvider {

    CoordinatorLayout topCoordinatorLayout;
    ADListView advertiseLayout;
    NestedScrollView headerNsView;
    View recommendFragmentLayout;
    TextView tvReturnHome;
    TextView tvOrderPrice;
    TextView tvOrderNum;
    TextView tvCheckOrder;
    View header;

    private AdBannerPresenter mPresenter;
    private HomeBehavior headerBehavior;
    public static final String BUNDLE_KEY = "Bundle";
    /**
     * These keys live inside the nested Bundle, not directly on the Intent.
     */
    public static final String BUNDLE_KEY_ORDER_NUM = "cashier_complete_ordernum";
    public static final String BUNDLE_KEY_PRICE = "cashier_complete_price";
    private String orderNum;
    private String orderPrice;


    /**
     * The default call adds FLAG_ACTIVITY_CLEAR_TOP and passes no extra map.
     */
    public static void startActivity(Context context, String orderPrice, String orderNum) {
        startActivity(context, orderPrice, orderNum, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
    }

    public static void startActivity(Context context, String orderPrice, String orderNum, Integer flag, HashMap<String, Object> map) {
        // A null context is ignored silently, and nothing is started.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PaySuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_PRICE, orderPrice);
        bundle.putString(BUNDLE_KEY_ORDER_NUM, orderNum);
        bundle.putSerializable("url_handler_extra", map);
        intent.putExtra(BUNDLE_KEY, bundle);
        // When flag is null, no flags are added.
        if (null != flag) {
            intent.addFlags(flag);
        }
        context.startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With no bundle, the order number becomes "" while orderPrice keeps its old value. The
        // check below always leaves this.orderNum equal to the local value, so a previous "A1"
        // becomes "".
        String orderNum = "";
        Bundle bundle = intent != null ? intent.getBundleExtra(BUNDLE_KEY) : null;
        if (bundle != null) {
            orderNum = bundle.getString(BUNDLE_KEY_ORDER_NUM);
            orderPrice = bundle.getString(BUNDLE_KEY_PRICE);
        }
        if (this.orderNum == null || !this.orderNum.equals(orderNum)) {
            this.orderNum = orderNum;
        }
        // Re-renders with the new values. This also replaces the recommend fragment and restarts
        // the presenter.
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order fields and trace extras are filled before super.onCreate runs, so they are
        // already set if the base class reads them during creation.
        Intent intent = getIntent();
        Bundle bundle = intent != null ? intent.getBundleExtra(BUNDLE_KEY) : null;
        if (bundle != null) {
            orderNum = bundle.getString(BUNDLE_KEY_ORDER_NUM);
            orderPrice = bundle.getString(BUNDLE_KEY_PRICE);
            //自定义访问埋点数据
            TraceHolder.setPageExtendFields(PaySuccessActivity.class, "{\"orderNum\":\"" + orderNum + "\"}");
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public int setLayoutResId() {
        return R.layout.activity_cashier_complete;
    }

    @Override
    public void initView() {
        topCoordinatorLayout = findViewById(R.id.topCoordinatorLayout);
        recommendFragmentLayout = findViewById(R.id.recommend_fragment_fl);
        headerNsView = findViewById(R.id.topScrollView);
        header = findViewById(R.id.pay_result_ll);
        // The order texts and the ad list are looked up inside the header view.
        tvCheckOrder = header.findViewById(R.id.cashier_complete_check_order);
        tvReturnHome = header.findViewById(R.id.cashier_complete_home);
        tvOrderNum = header.findViewById(R.id.cashier_complete_order_num);
        tvOrderPrice = header.findViewById(R.id.cashier_complete_price);
        advertiseLayout = header.findViewById(R.id.cashier_ad_filed);
    }

    @Override
    public void initListener() {
        // initData calls mPresenter.start(), so it depends on this setup having run first.
        mPresenter = new AdBannerPresenter();
        mPresenter.setView(this);
        // "Check order" reuses onBackPressed, which opens the order list.
        tvCheckOrder.setOnClickListener(v -> onBackPressed());
        tvReturnHome.setOnClickListener(v -> {
            EventBus.getDefault().post(new OperationEvents.IFinishEvent() {
            });
            Nav.from(this).to("hipacapp://mall/home");
            finish();
        });
    }

    @Override
    public void initData() {
        super.initData();
        // "%s%s" simply joins the label and the order number.
        tvOrderNum.setText(String.format("%s%s", getString(R.string.zalrerio_pay_order_number), orderNum));

        // The span starts at total length minus the price-mark length, so only the formatted price
        // is coloured. With a 5-character label and a 5-character mark, the span covers 5 to 10.
        String orderPriceMark = String.format(getString(R.string.common_money_mark), orderPrice);
        SpannableString spannableString = new SpannableString(getString(R.string.zalrerio_pay_pay_amount) + orderPriceMark);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_main)),
                spannableString.length() - orderPriceMark.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvOrderPrice.setText(spannableString);

        // This is null when the scroll view's layout params carry no behavior, and
        // showRecommendView checks for that.
        headerBehavior = (HomeBehavior) ((CoordinatorLayout.LayoutParams) headerNsView.getLayoutParams()).getBehavior();

        addRecommendFragment();
        mPresenter.start();
    }

    private void addRecommendFragment() {
        RecommendGoodsFragment recommendFragment = RecommendGoodsFragment.newInstance(RecommendTypeKt.RECOMMEND_TYPE_PAY_SUCCESS, null, null, false);
        // replace, rather than add, keeps only one fragment when initData runs again from
        // onNewIntent.
        getSupportFragmentManager().beginTransaction().replace(R.id.recommend_fragment_fl, recommendFragment).commit();
    }

    private void showRecommendView() {
        if (headerBehavior != null) {
            headerBehavior.reMeasureTopHeight(topCoordinatorLayout, false);
        }
        // The recommend area is made visible only from setBannerData.
        recommendFragmentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.zalrerio_pay_cashier_success);
        customUiConfig.mIsDisplayRightIcon = false;
        customUiConfig.mTopbarStyle = CustomUiConfig.BarStyle.WHITE_STYLE;
        customUiConfig.mDisMissTopbarBottomLine = false;
        return customUiConfig;
    }

    /**
     * The empty, error and no-network states are ignored, and the screen keeps whatever it shows.
     */
    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void setPresenter(AdBannerContract.Presenter presenter) {

    }

    @Override
    public void setBannerData(AdData data) {
        // Null or empty data leaves the ad list untouched, but the recommend area is shown in
        // every case.
        if (data != null && !data.isEmpty()) {
            advertiseLayout.setVisibility(View.VISIBLE);
            advertiseLayout.setData(data, null);
        }
        showRecommendView();
    }

    @Override
    public void onBackPressed() {
        //返回时跳转到订单列表
        EventBus.getDefault().post(new OperationEvents.IFinishEvent() {
        });
        Nav.from(this).to("hipacapp://mall/ShopOrder?subType=0");
        super.onBackPressed();
    }

    @Override
    public RpPageExtra provideStatisticExtras() {
        RpPageExtra rpPageExtra = new RpPageExtra();
        // Same JSON shape as the trace extras in onCreate. An orderNum "123" gives
        // {"orderNum":"123"}.
        rpPageExtra.extendFields = "{\"orderNum\":\"" + orderNum + "\"}";
        rpPageExtra.statisticsCode = "6.3.8.0.0";
        rpPageExtra.title = "支付完成页";
        return rpPageExtra;
    }

    @Override
    public String getTradNo() {
        return orderNum;
    }
}
