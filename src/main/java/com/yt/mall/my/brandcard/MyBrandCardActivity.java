/*
 * Hosts two tabs of MyBrandCardFragment, one for enabled cards and one for disabled cards. The tab
 * index matches the type constant passed to each page. Tab text colours blend while the user drags
 * and snap to red or black once a page settles. The fragments call setCardNum to put their card
 * counts in the tab titles and getCurSelectPage to decide whether to trace. An intent with
 * cardStatus "1" opens the last tab, and a new intent reloads both lists. Shop agents get a
 * disabled, grey buy button.
 */
package com.yt.mall.my.brandcard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.nav.Nav;
import com.zalrerio.view.pager.FragmentPagerItem;
import com.zalrerio.view.pager.FragmentPagerItemAdapter;
import com.zalrerio.view.pager.FragmentPagerItems;
import com.zalrerio.view.tabview.MainTabProvider;
import com.zalrerio.view.tabview.SmartTabLayout;
import com.zalrerio.view.tabview.SmartTabStrip;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.brandcard.adapter.BrandCardPageAdapter;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.DensityUtil;
import com.yt.utils.ResourceUtil;
import com.yt.utils.Utils;

import java.util.Locale;

/**
 * Page tracing for this screen is handled by the annotation, and each tab change also sends its
 * own event from the page listener.
 */
@AutoTracePage(undeclaredCode = true)
public class MyBrandCardActivity extends BaseToolBarActivity implements View.OnClickListener {

    private SmartTabLayout tabLayout;
    private ViewPager pager;
    private FragmentPagerItemAdapter pagerItemAdapter;
    private YTRoundTextView buyHicard;
    /**
     * Argument key that tells each page fragment whether it lists enabled or disabled cards.
     */
    public static final String HICARD_PAGER_TYPE = "MyHiCardActvity.type";

    /**
     * These values are also the tab indices, so setCardNum can use a type to find its tab.
     */
    public static final int ENABLE_HICARD = 0;
    public static final int DISABLE_HICARD = 1;

    private String enableTitle = "";
    private String disableTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pager is used right after super.onCreate, so the base class must have run initView by
        // this point. The tab saved in onSaveInstanceState is then restored.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("tab")) {
                pager.setCurrentItem(savedInstanceState.getInt("tab"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", pager.getCurrentItem());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are not read here; existing pages only reload their first page
        // of cards.
        if (pagerItemAdapter != null) {
            int count = pagerItemAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Fragment fragment = pagerItemAdapter.getPage(i);
                if (fragment instanceof MyBrandCardFragment) {
                    ((MyBrandCardFragment) fragment).refreshPage();
                }
            }
        }
    }

    @Override
    public void initView() {
        pager = findViewById(R.id.hicard_viewpager);
        tabLayout = findViewById(R.id.hicard_top_tab);
        buyHicard = findViewById(R.id.txt_go_to_buy_hicard);
        initPageViewer();
        interceptShopAgent();
    }

    @Override
    public void initListener() {
        buyHicard.setOnClickListener(this);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_my_brand_card;
    }

    /**
     * A shop agent cannot buy: the button is disabled and redrawn grey with a 20dp corner radius.
     */
    private void interceptShopAgent() {
        boolean shopAgent = Utils.isShopAgent();
        if (shopAgent) {
            buyHicard.setEnabled(false);
            buyHicard.setYtBackgroundColor(Color.parseColor("#b0b0b0"));
            buyHicard.setYtRadius(DensityUtil.dp2px(this, 20));
        } else {
            buyHicard.setEnabled(true);
        }
    }

    public void initPageViewer() {
        enableTitle = getString(R.string.enable_hicard);
        disableTitle = getString(R.string.disable_hicard);
        Bundle enableArgus = new Bundle();
        enableArgus.putInt(HICARD_PAGER_TYPE, ENABLE_HICARD);
        Bundle disableArgus = new Bundle();
        disableArgus.putInt(HICARD_PAGER_TYPE, DISABLE_HICARD);

        FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of(enableTitle, "",
                MyBrandCardFragment.class, enableArgus));
        pages.add(FragmentPagerItem.of(disableTitle, "",
                MyBrandCardFragment.class, disableArgus));
        pagerItemAdapter = new BrandCardPageAdapter(getSupportFragmentManager(), pages);
        pager.setAdapter(pagerItemAdapter);

        tabLayout.setViewPager(pager);
        tabLayout.setCustomTabView(new MainTabProvider());

        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            // The last scroll state reported by the pager; the callbacks below act only in the
            // dragging or settling states.
            int scrollState = ViewPager.SCROLL_STATE_IDLE;
            // Index of the last page selected during a settle; the drag blending uses it to tell a
            // forward drag from a backward one.
            int selectPos = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // blendColors(a, b, r) mixes a at weight r with b at weight 1 - r. In a forward
                // drag (position == selectPos) at offset 0.3, the next tab is 30% red and the
                // current tab 70% red. In a backward drag, position is one less than selectPos,
                // and the offset falls from 1 toward 0 as the previous tab turns red.
                if (positionOffset > 0 && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (position == selectPos) {
                        TextView left = (TextView) tabLayout.getTabAt(position);
                        TextView right = (TextView) tabLayout.getTabAt(position + 1);
                        right.setTextColor(SmartTabStrip.blendColors(ResourceUtil.getColor(R.color.red_main), ResourceUtil.getColor(R.color.black_333333), positionOffset));
                        left.setTextColor(SmartTabStrip.blendColors(ResourceUtil.getColor(R.color.black_333333), ResourceUtil.getColor(R.color.red_main), positionOffset));
                    } else if (position < selectPos) {
                        TextView right = (TextView) tabLayout.getTabAt(selectPos);
                        TextView left = (TextView) tabLayout.getTabAt(position);
                        right.setTextColor(SmartTabStrip.blendColors(ResourceUtil.getColor(R.color.red_main), ResourceUtil.getColor(R.color.black_333333), positionOffset));
                        left.setTextColor(SmartTabStrip.blendColors(ResourceUtil.getColor(R.color.black_333333), ResourceUtil.getColor(R.color.red_main), positionOffset));
                    }
                } else if (positionOffset == 0 && scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                    resetTitle(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // A selection reported outside the settling state leaves selectPos, the colours
                // and tracing unchanged.
                if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                    selectPos = position;
                    resetTitle(position);
                    TraceService.customPageEventV4(pagerItemAdapter.getPage(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        };
        tabLayout.setOnPageChangeListener(pageListener);
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {

            }
        });

        Bundle argus = getIntent().getExtras();
        // cardStatus "1" opens the last tab, which here is the disabled-cards page; any other
        // value keeps the first tab.
        if (argus != null && argus.getString("cardStatus") != null) {
            if ("1".equals(argus.getString("cardStatus"))) {
                pager.setCurrentItem(pagerItemAdapter.getCount() - 1);
            }
        }
        // This sets the tab colours for the starting page, because no scroll callback has run yet.
        resetTitle(pager.getCurrentItem());
    }

    private void resetTitle(int position) {
        // Any tab view the tab layout returns as null is skipped.
        int count = pagerItemAdapter.getCount();
        TextView tab;
        for (int i = 0; i < count; i++) {
            tab = (TextView) tabLayout.getTabAt(i);
            if (tab != null) {
                if (i == position) {
                    tab.setTextColor(ResourceUtil.getColor(R.color.red_main));
                } else {
                    tab.setTextColor(ResourceUtil.getColor(R.color.black_333333));
                }
            }
        }
    }

    /**
     * type is used directly as the tab index. For example, with a tab title of "X" and a cardNum
     * of 3, the title becomes "X(3)".
     */
    public void setCardNum(int cardNum, int type) {
        TextView title = (TextView) tabLayout.getTabAt(type);
        String titleStr = type == ENABLE_HICARD ? enableTitle : disableTitle;
        title.setText(String.format(Locale.getDefault(), "%s(%d)", titleStr, cardNum));
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mTopbarMiddleAreaName = "我的提货卡";
        customUiConfig.showLeftBtn = true;
        customUiConfig.mIsDisplayRightIcon = true;
        customUiConfig.mRightStyle = 1;
        customUiConfig.mTopbarStyle = CustomUiConfig.BarStyle.WHITE_STYLE;
        customUiConfig.mTopbarRightAreaName = getString(R.string.hi_card_helper);
        customUiConfig.mDisMissTopbarBottomLine = false;
        return customUiConfig;
    }

    @Override
    public void onClick(View v) {
        // The click is passed to the tracing agent before it is handled.
        PluginAgent.onClick(v);
        if (v.getId() == R.id.txt_go_to_buy_hicard) {
            Nav.from(this).to(WebUrlMaker.INSTANCE.getExChangeBrandCardUrl());
        }
    }

    @Override
    public void onToolbarRightPress(View tvRight) {
        Nav.from(this).to(WebUrlMaker.INSTANCE.getHicardHelper(true));
    }

    @Override
    public void onToolbarLeftPress() {
        super.onToolbarLeftPress();
    }

    /**
     * Returns -1 until initView has bound the pager; the fragments compare this value with 0 and 1
     * in onResume.
     */
    public int getCurSelectPage() {
        if (pager == null) {
            return -1;
        }
        return pager.getCurrentItem();
    }
}
