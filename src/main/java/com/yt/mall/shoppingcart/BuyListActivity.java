/*
 * Hosts three cart fragments (general, bonded, border) in a tabbed ViewPager and keeps
 * currentShopCar pointed at the visible page, so toolbar presses, back presses and title changes
 * go to that fragment. Intent extras set the screen's mode: KEY_HIDE_BOTTOM removes the bottom bar
 * and turns back into finish(), KEY_CART_TYPE picks the first tab, and KEY_CART_IDS carries a JSON
 * list of cart ids. Fragments report count changes through onItemCountChanged, which refreshes the
 * tab titles and posts the summed count on EventBus. Tab switches and edit toggles also send
 * tracking events, and the current cart type feeds the page statistics extras.
 */
package com.yt.mall.shoppingcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.nav.Nav;
import com.yt.mall.TabActivity;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.CustomUiUpdateParam;
import com.yt.mall.events.ShopCartEvents;
import com.yt.mall.shoppingcart.adapter.ShopCartPageAdapter;
import com.yt.mall.shoppingcart.base.ShopCartBaseFragment;
import com.yt.mall.shoppingcart.bonded.BondedShopCartFragment;
import com.yt.mall.shoppingcart.border.BorderShopCartFragment;
import com.yt.mall.shoppingcart.general.GeneralCartFragment2;
import com.yt.mall.shoppingcart.response.OrderToCart;
import com.yt.statistics.YtStatService;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.statistics.config.ExtrasDataProvider;
import com.yt.statistics.storage.RpPageExtra;
import com.yt.util.Logs;
import com.yt.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@AutoTracePage(eventId = "6.3.1.0.0", title = "购物车页面", areaExpose = true)
public class BuyListActivity extends TabActivity implements IBuyListActivity, ExtrasDataProvider {

    /**
     * Boolean extra read into isFromWeb on create and on each new intent; when true the bottom bar
     * is hidden and back closes this activity.
     */
    public static final String KEY_HIDE_BOTTOM = "BuyListActivity.Hide.Bottom";

    public static final String KEY_FROM_ORDER = "fromOrder";

    /**
     * String extra parsed as an int by rePurchaseCartType; it selects which cart tab opens first.
     */
    public static final String KEY_CART_TYPE = "cartType";

    /**
     * String extra holding a JSON list of longs, parsed and then removed by parseRePurchaseCartId.
     */
    public static final String KEY_CART_IDS = "cartIds";

    private ViewPager mViewPager;
    private ShopCartPageAdapter mPagerAdapter;

    private TabLayout mTabLayout;
    /**
     * Cart shown on the visible pager page; null until initViewPager runs, and left unchanged if
     * the selected fragment does not implement IShopCarView.
     */
    IShopCarView currentShopCar;
    boolean isFromWeb;

    private OrderToCart receivedOrderParams;

    String shopCarTitle;

    @Override
    public int setLayoutResId() {
        return R.layout.cart_act_buy_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is read before super.onCreate, so it is already set if the base class calls
        // overrides here, such as initCustomConfig, during creation.
        Nav.inject(this);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            isFromWeb = bundle.getBoolean(KEY_HIDE_BOTTOM, false);
        }
        super.onCreate(savedInstanceState);
        setSelfTabId(R.id.shop_cart);
        // Runs after super.onCreate because hideBottomBar calls findViewById and uses the result
        // without a null check.
        hideBottomBar();
        shopCarTitle = getString(R.string.cart_default_title);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            // Re-reads the flag from the new intent; an intent with no extras keeps the previous
            // value.
            isFromWeb = bundle.getBoolean(KEY_HIDE_BOTTOM, false);
        }
        super.onNewIntent(intent);
        hideBottomBar();
    }

    @Override
    public void initView() {
        super.initView();
        beginRecordEvent("initViewPager");
        initViewPager();
        endRecordEvent("initViewPager", "");
        setTitleIcon(true);
        // Called after initViewPager, because choosing a sub-tab needs mViewPager to exist.
        chooseCartSubTab();
    }

    private void initViewPager() {
        mTabLayout = findViewById(R.id.v_tab_layout);
        mViewPager = findViewById(R.id.shop_car_view_pager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new GeneralCartFragment2());
        fragments.add(new BondedShopCartFragment());
        fragments.add(new BorderShopCartFragment());
        mPagerAdapter = new ShopCartPageAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mPagerAdapter);
        // With three fragments this gives a limit of 2, so every cart page stays alive off-screen
        // and can still answer getItem and getShopCartSize in onItemCountChanged.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount() - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Fragment currentFragment = mPagerAdapter.getItem(position);
                if (currentFragment instanceof IShopCarView) {
                    currentShopCar = (IShopCarView) currentFragment;
                }
                // Refreshes the title from the newly selected cart and rebuilds the toolbar for
                // it.
                onChangeTitle();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Builds the tabs from the adapter pages, so tab index i is the fragment at index i in the
        // list above.
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                PluginAgent.onTabSelected(tab);
                handleStatistics(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // onPageSelected does not fire for the page shown first, so the initial current cart is
        // set here.
        Fragment currentFragment = mPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (currentFragment instanceof IShopCarView) {
            currentShopCar = (IShopCarView) currentFragment;
        }
    }

    public boolean selfInViewPagerSelected(IShopCarView shopCar) {
        if (mPagerAdapter != null && mViewPager != null) {
            // Compares by identity. The result is false before the pager and adapter exist.
            return shopCar == mPagerAdapter.getItem(mViewPager.getCurrentItem());
        }
        return false;
    }

    private void hideBottomBar() {
        RelativeLayout itemLayout = findViewById(R.id.buy_list_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
        // When opened with the hide flag, the bottom bar disappears and the list fills down to the
        // bottom edge. Otherwise a bottom margin the size of bottom_bar_margin_bottom keeps the
        // list clear of the bar.
        if (isFromWeb) {
            FrameLayout bottomLy = findViewById(R.id.bottom_ly);
            bottomLy.setVisibility(View.GONE);
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.bottom_bar_margin_bottom));
        }
        itemLayout.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setTitleIcon(boolean showIcon) {
        String tvTitle = null;
        if (currentShopCar != null) {
            tvTitle = currentShopCar.getTitle();
        }
        // The down-arrow drawable appears at the end of the title only when the icon is requested
        // and the current cart has a non-empty title. In every other case the compound drawables
        // are cleared.
        if (!showIcon || TextUtils.isEmpty(tvTitle)) {
            TextView titleText = findViewById(R.id.tv_actionbar_title);
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleText.setCompoundDrawablePadding(0);
        } else {
            TextView titleText = findViewById(R.id.tv_actionbar_title);
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
            titleText.setCompoundDrawablePadding(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = shopCarTitle;
        config.showLeftBtn = false;
        // The right icon shows only in the hide-bottom mode, and the left button stays hidden.
        config.mIsDisplayRightIcon = isFromWeb;
        config.mTopbarRightAreaName = getString(R.string.cart_edit);
        config.mRightStyle = CustomUiConfig.TEXT_STYLE;
        config.mTopbarStyle = CustomUiConfig.BarStyle.WHITE_STYLE;
        config.mDisMissTopbarBottomLine = true;
        return config;
    }

    @Override
    public void onToolbarRightPress(View v) {
        boolean currentEdit = false;
        // switchEditStatus toggles the cart, and the status read back afterwards is the new one.
        // True therefore means the cart has just entered edit mode, which selects the first event
        // below.
        if (currentShopCar != null) {
            currentShopCar.switchEditStatus();
            currentEdit = currentShopCar.getCurrentEditStatus();
        }

        updateToolbar();
        YtStatService.onEvent(this, "100118");
        if (currentEdit){
            TraceService.onEvent(DataPairs.getInstance()
                    .eventName("购物车（非编辑状态）编辑按钮")
                    .eventType("1")
                    .eventId("6.3.1.3.1"));
        }else {
            TraceService.onEvent(DataPairs.getInstance()
                    .eventName("购物车（编辑状态）完成按钮")
                    .eventType("1")
                    .eventId("6.3.1.3.2"));
        }
    }

    @Override
    public CustomUiUpdateParam buildUpdateParam() {
        CustomUiUpdateParam.Builder builder = new CustomUiUpdateParam.Builder();
        // Only a cart in edit mode gets a labelled right button: the complete label while editing,
        // the edit label otherwise. Other carts get an empty label, which leaves the right area
        // blank.
        if (null != currentShopCar && currentShopCar.isShowEditMode()) {
            CustomUiUpdateParam.RightArea rightArea =
                    new CustomUiUpdateParam.RightArea(getString(currentShopCar.getCurrentEditStatus() ? R.string.cart_complete : R.string.cart_edit));
            rightArea.size = 16;
            rightArea.color = "#444444";
            rightArea.style = 1;
            builder.addParam(rightArea);
        } else {
            CustomUiUpdateParam.RightArea rightArea =
                    new CustomUiUpdateParam.RightArea("");
            rightArea.size = 16;
            rightArea.color = "#444444";
            builder.addParam(rightArea);
        }

        // In the hide-bottom mode the left area gets a back arrow.
        if (isFromWeb) {
            CustomUiUpdateParam.LeftArea leftArea = new CustomUiUpdateParam.LeftArea(getString(R.string.arrow_back));//箭头为左
            builder.addParam(leftArea);
        }

        builder.addParam(new CustomUiUpdateParam.BackgroundDrawable(R.color.action_bar_bg));

        builder.addParam(new CustomUiUpdateParam.Title(shopCarTitle));
        return builder.build();
    }

    @Override
    public void onToolbarMiddlePress() {
        if (null != currentShopCar) {
            currentShopCar.middleToolbarPress();
        }
    }

    @Override
    public void onChangeTitle() {
        if (null != currentShopCar) {
            // With no current cart, the previous title is kept.
            shopCarTitle = currentShopCar.getTitle();

        }
        setTitleIcon(true);
        super.updateToolbar();
    }

    /**
     * One-shot lookup. It returns a copy of the stored cart ids only when the type matches, then
     * clears the stored params, so a second call returns null. Stored params with a null id list
     * give an empty list, not null.
     */
    public List<Long> getOneMoreTradeCartIds(int shoppingCartType) {
        if (null != receivedOrderParams && shoppingCartType == receivedOrderParams.getCartType()) {
            List<Long> cartIds = new ArrayList<>();
            if (null != receivedOrderParams.getCartItemIds()) {
                cartIds.addAll(receivedOrderParams.getCartItemIds());
            }
            receivedOrderParams = null;
            return cartIds;
        } else {
            return null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 点击输入框之外时移走焦点并收起软键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                // The touch is tested against the focused field's rectangle in window coordinates.
                // The comparisons are strict, so a touch exactly on an edge counts as outside.
                int[] location = {0, 0};
                v.getLocationInWindow(location);
                int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
                if (!(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                    // Focus moves to the llt_coupon view, made focusable first, so the EditText
                    // loses focus before the soft keyboard is hidden.
                    View focusInvisibility = findViewById(R.id.llt_coupon);
                    focusInvisibility.setFocusable(true);
                    focusInvisibility.setFocusableInTouchMode(true);
                    focusInvisibility.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always passed on, so a tap that hides the keyboard still reaches the view
        // under it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onItemCountChanged(int shopCartType, int count) {
        // A cart that drops to zero items leaves edit mode, but only when the current cart is
        // editing and is the one reporting. A current cart that is not a ShopCartBaseFragment
        // cannot be matched by type, so it also leaves edit mode.
        if (count <= 0 && null != currentShopCar && currentShopCar.getCurrentEditStatus()
                && (!(currentShopCar instanceof ShopCartBaseFragment)
                || ((ShopCartBaseFragment) currentShopCar).getShopCartType() == shopCartType)) {
            currentShopCar.switchEditStatus();
            updateToolbar();
        }
        // Sums item counts across all cart fragments and relabels each tab from its fragment. For
        // example, sizes 3, 0 and 2 post a count of 5.
        int itemCount = 0;
        if (null != mPagerAdapter) {
            int fragmentCount = mPagerAdapter.getCount();
            for (int i = 0; i < fragmentCount; i++) {
                Fragment f = mPagerAdapter.getItem(i);
                if (f instanceof ShopCartBaseFragment) {
                    ShopCartBaseFragment baseFragment = (ShopCartBaseFragment) f;
                    itemCount = itemCount + baseFragment.getShopCartSize();
                    TabLayout.Tab tab = mTabLayout.getTabAt(i);
                    if (null != tab) {
                        tab.setText(baseFragment.getTabTitle());
                    }
                }
            }
        }
        // Copied into a final local because the anonymous event class must capture an effectively
        // final value.
        int finalItemCount = itemCount;
        EventBus.getDefault().post(new ShopCartEvents.IUpdateShopCartReadyPayCount() {
            @Override
            public int getReadyPayCount() {
                return finalItemCount;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While editing, back leaves edit mode instead of navigating. Otherwise the hide-bottom
        // mode finishes this activity, and the normal mode falls through to the base behaviour.
        if (null != currentShopCar && currentShopCar.getCurrentEditStatus()) {
            boolean isEditMode = currentShopCar.switchEditStatus();
            if (isEditMode){
                TraceService.onEvent(DataPairs.getInstance()
                        .eventName("购物车编辑按钮")
                        .eventType("1")
                        .eventId("6.3.1.3.1"));
            }else {
                TraceService.onEvent(DataPairs.getInstance()
                        .eventName("购物车完成按钮")
                        .eventType("1")
                        .eventId("6.3.1.3.2"));
            }
            updateToolbar();
        } else if (isFromWeb) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void handleStatistics(TabLayout.Tab tab) {
        if (mTabLayout == null || mPagerAdapter == null) {
            return;
        }
        // The fragment comes from the selected tab position, not from the tab argument. Each known
        // cart type sends its own tab event, and an unknown type sends none.
        int index = mTabLayout.getSelectedTabPosition();
        Fragment currentF = mPagerAdapter.getItem(index);
        if (currentF instanceof ShopCartBaseFragment) {
            ShopCartBaseFragment shopCartBaseFragment = (ShopCartBaseFragment) currentF;
            final int shopCartType = shopCartBaseFragment.getShopCartType();
            if (shopCartType == ShopCartConstants.GENERAL_PRODUCT_TYPE) {
                DataPairs dataPairs = DataPairs.getInstance();
                dataPairs.eventName("国内仓发货tab").eventId("6.3.1.5.2").eventType("1").extendFields("{\"tab_name\":\"国内仓发货tab\"}");
                TraceService.onEvent(dataPairs);
            } else if (shopCartType == ShopCartConstants.BONDED_PRODUCT_TYPE) {
                DataPairs dataPairs = DataPairs.getInstance();
                dataPairs.eventName("保税区直供tab").eventId("6.3.1.5.3").eventType("1").extendFields("{\"tab_name\":\"保税区直供tab\"}");
                TraceService.onEvent(dataPairs);
            } else if (shopCartType == ShopCartConstants.DIRECT_PRODUCT_TYPE) {
                DataPairs dataPairs = DataPairs.getInstance();
                dataPairs.eventName("海外直邮tab").eventId("6.3.1.5.1").eventType("1").extendFields("{\"tab_name\":\"海外直邮tab\"}");
                TraceService.onEvent(dataPairs);
            }
        }
    }

    @Override
    public RpPageExtra provideStatisticExtras() {
        // Stays empty when the current cart is not a ShopCartBaseFragment or its type is none of
        // the three constants.
        String tabName = "";
        if (currentShopCar instanceof ShopCartBaseFragment) {
            ShopCartBaseFragment shopCartBaseFragment = (ShopCartBaseFragment) currentShopCar;
            final int shopCartType = shopCartBaseFragment.getShopCartType();
            if (shopCartType == ShopCartConstants.GENERAL_PRODUCT_TYPE) {
                tabName = "{\"tab_name\":\"国内仓发货\"}";
            } else if (shopCartType == ShopCartConstants.DIRECT_PRODUCT_TYPE) {
                tabName = "{\"tab_name\":\"海外直邮\"}";
            } else if (shopCartType == ShopCartConstants.BONDED_PRODUCT_TYPE) {
                tabName = "{\"tab_name\":\"保税区直供\"}";
            }
        }
        RpPageExtra extras = new RpPageExtra();
        extras.title = "购物车页面";
        extras.statisticsCode = "6.3.1.0.0";
        extras.extendFields = tabName;
        return extras;
    }

    private void chooseCartSubTab() {
        final int jumpCartType = rePurchaseCartType();
        if (mViewPager != null) {
            // Type-to-page mapping follows the fragment order in initViewPager: general 0, bonded
            // 1, border 2. A value of -1 or any other type leaves the pager on its default page.
            if (jumpCartType == ShopCartConstants.GENERAL_PRODUCT_TYPE) {
                mViewPager.setCurrentItem(0);
            } else if (jumpCartType == ShopCartConstants.BONDED_PRODUCT_TYPE) {
                mViewPager.setCurrentItem(1);
            } else if (jumpCartType == ShopCartConstants.DIRECT_PRODUCT_TYPE) {
                mViewPager.setCurrentItem(2);
            }
        }
    }

    /**
     * 从重新购买跳转进来的cart type
     *
     * @return 购物车类型
     */
    public int rePurchaseCartType() {
        // Fallback returned when there is no intent, when the extra is missing or empty, or when
        // it is not an integer. For example, "abc" logs the parse error and returns -1.
        final int type = -1;
        if (getIntent() != null) {
            String cartType = getIntent().getStringExtra(KEY_CART_TYPE);
            if (TextUtils.isEmpty(cartType)) {
                return type;
            } else {
                try {
                    return Integer.parseInt(cartType);
                } catch (Exception e) {
                    Logs.e("ShoppingCart chooseSubTab() error=" + e);
                    return type;
                }
            }
        }
        return type;
    }

    /**
     * 解析重新购买后要购买的购物车id
     *
     * @return List<Long>
     */
    public List<Long> parseRePurchaseCartId() {
        List<Long> result = null;
        Intent intent = getIntent();
        if (intent != null) {
            // Expects a JSON array of longs such as "[12,34]". A missing or empty extra returns
            // null.
            String cartIds = getIntent().getStringExtra(KEY_CART_IDS);
            if (TextUtils.isEmpty(cartIds)) {
                return null;
            } else {
                try {
                    result = JsonUtil.jsonToList(cartIds, new TypeToken<List<Long>>() {
                    }.getType());
                    // The extra is removed only after a successful parse, so later calls return
                    // null. A failed parse logs, returns null and leaves the extra in place.
                    getIntent().removeExtra(KEY_CART_IDS);
                } catch (Exception e) {
                    Logs.e("ShoppingCart parseRePurchaseCartId() error=" + e);
                }
            }
        }
        return result;
    }
}
