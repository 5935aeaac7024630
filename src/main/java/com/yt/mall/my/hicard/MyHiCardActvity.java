/*
 * Hosts two tabs of the same card-list fragment, one for usable and one for used-up Hi cards, told
 * apart only by the HICARD_PAGER_TYPE argument. A page-change listener drives the tab text
 * colours: it blends red and dark grey while the user drags and snaps them back when a page
 * settles. Tab clicks, toolbar buttons and the buy button log statistics events, and setCardNum
 * writes a count into a tab title. initData asks a repository whether the brand-card button should
 * be shown. The current tab is saved and restored across recreation.
 */
package com.yt.mall.my.hicard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.yt.mall.my.hicard.adapter.HiCardPageAdapter;
import com.yt.mall.my.hicard.repository.HiCardRepositoryImpl;
import com.yt.mall.my.hicard.repository.IHiCardRepository;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.statistics.StatisticsLogger;
import com.yt.statistics.YtStatService;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.utils.JsonUtil;
import com.yt.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@AutoTracePage(eventId = "6.1.5.0.0", title = "我的Hi卡页面")
public class MyHiCardActvity extends BaseToolBarActivity implements View.OnClickListener {

    private SmartTabLayout tabLayout;
    private ViewPager pager;

    /**
     * These values are both the page type passed to each fragment and the tab index, so setCardNum
     * depends on the pages being added in this order.
     */
    public static final int ENABLE_HICARD = 0;
    public static final int DISABLE_HICARD = 1;
    public static final String HICARD_PAGER_TYPE = "MyHiCardActvity.type";

    private FragmentPagerItemAdapter pagerItemAdapter;

    private String enableTitle = "";
    private String disableTitle = "";
    private YTRoundTextView buyHicard;

    private YTRoundTextView navigateToBrandCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pager must already be set here, so this relies on initView having run inside
        // super.onCreate; the tab saved by onSaveInstanceState is then selected again.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("tab")) {
                pager.setCurrentItem(savedInstanceState.getInt("tab"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int currentItem = pager.getCurrentItem();
        outState.putInt("tab", currentItem);
    }

    @Override
    public void initView() {
        pager = findViewById(R.id.hicard_viewpager);
        tabLayout = findViewById(R.id.hicard_top_tab);
        buyHicard = findViewById(R.id.txt_go_to_buy_hicard);
        navigateToBrandCard = findViewById(R.id.txt_go_to_brand_card);
        initPageViewer();
    }

    @Override
    public void initListener() {
        buyHicard.setOnClickListener(this);
        navigateToBrandCard.setOnClickListener(this);
    }

    @Override
    public void initData() {
        IHiCardRepository iHiCardRepository = new HiCardRepositoryImpl();
        // A true result shows the brand-card button and false hides it. A failure leaves its
        // visibility unchanged, and a result that arrives after the activity is no longer valid is
        // ignored.
        iHiCardRepository.queryBrandCardEntry(new IHiCardRepository.CallBack() {
            @Override
            public void onSuccess(boolean result) {
                if (isValid() && navigateToBrandCard != null)
                    navigateToBrandCard.setVisibility(result ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_my_hicard;
    }

    public void initPageViewer() {
        enableTitle = getString(R.string.enable_hicard);
        disableTitle = getString(R.string.disable_hicard);
        Bundle bundleEnable = new Bundle();
        bundleEnable.putInt(HICARD_PAGER_TYPE, ENABLE_HICARD);
        Bundle bundleDisable = new Bundle();
        bundleDisable.putInt(HICARD_PAGER_TYPE, DISABLE_HICARD);
        FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of(enableTitle, "", MyHiCardFragment.class, bundleEnable));
        pages.add(FragmentPagerItem.of(disableTitle, "", MyHiCardFragment.class, bundleDisable));
        pagerItemAdapter = new HiCardPageAdapter(getSupportFragmentManager(), pages);
        pager.setAdapter(pagerItemAdapter);
        tabLayout.setViewPager(pager);
        tabLayout.setCustomTabView(new MainTabProvider());
        // scrollState mirrors the pager's latest scroll state, and selectPos holds the last page
        // selected while settling; onPageScrolled uses both to colour tabs during a drag.
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            int scrollState;
            int selectPos;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging, two tabs get colours blended by positionOffset, with the colour
                // arguments swapped so one moves toward red as the other moves toward grey. With
                // selectPos 0 and a drag to the right, position is 0 and the offset grows from 0,
                // so tabs 0 and 1 are blended. When position is below selectPos the drag is toward
                // an earlier page, and the tabs at position and selectPos are blended instead.
                if (positionOffset > 0 && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (position == selectPos) {
                        TextView tabAt = (TextView) tabLayout.getTabAt(position);
                        TextView tabAt2 = (TextView) tabLayout.getTabAt(position + 1);
                        tabAt2.setTextColor(SmartTabStrip.blendColors(ResourceUtil.getColor(R.color.red_main), ResourceUtil.getColor(R.color.black_333333), positionOffset));
                        tabAt.setTextColor(SmartTabStrip.blendColors(ResourceUtil.getColor(R.color.black_333333), ResourceUtil.getColor(R.color.red_main), positionOffset));
                    } else if (position < selectPos) {
                        TextView tabAt2 = (TextView) tabLayout.getTabAt(selectPos);
                        TextView tabAt = (TextView) tabLayout.getTabAt(position);
                        tabAt2.setTextColor(SmartTabStrip.blendColors(ResourceUtil.getColor(R.color.red_main), ResourceUtil.getColor(R.color.black_333333), positionOffset));
                        tabAt.setTextColor(SmartTabStrip.blendColors(ResourceUtil.getColor(R.color.black_333333), ResourceUtil.getColor(R.color.red_main), positionOffset));
                    }
                } else if (positionOffset == 0 && scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                    resetTitle(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // A selection reported while the pager is not settling leaves selectPos unchanged
                // and sends no page trace.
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

        tabLayout.setOnPageChangeListener(onPageChangeListener);
        // Tab 0 logs the usable-tab event, and every other position logs the used-up-tab event.
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                if (position == 0) {
                    YtStatService.onEvent(MyHiCardActvity.this, "6.1.5.2.1");
                    StatisticsLogger.saveStatisticsPoint("Tab_可用按钮", "1", "6.0.0.0.0", "6.1.5.2.1", "");
                } else {
                    YtStatService.onEvent(MyHiCardActvity.this, "6.1.5.2.2");
                    StatisticsLogger.saveStatisticsPoint("Tab_已用完按钮", "1", "6.0.0.0.0", "6.1.5.2.2", "");
                }
            }
        });
        // Colours the first tab as selected before any scroll event arrives.
        resetTitle(0);

    }

    private void resetTitle(int position) {
        // Every tab turns grey except the one at position, which turns red; a tab slot that
        // returns null is skipped.
        for (int i = 0; i < pagerItemAdapter.getCount(); i++) {
            TextView tabAt = (TextView) tabLayout.getTabAt(i);
            if (tabAt != null) {
                if (i == position) {
                    tabAt.setTextColor(ResourceUtil.getColor(R.color.red_main));
                } else {
                    tabAt.setTextColor(ResourceUtil.getColor(R.color.black_333333));
                }
            }
        }
    }

    /**
     * 更新数量和状态接口
     */
    public void setCardNum(int count, int type) {
        // type is used directly as the tab index. With count 3 and ENABLE_HICARD, the first tab
        // becomes enableTitle followed by (3), with the digits formatted for the default locale.
        TextView tabAt = (TextView) tabLayout.getTabAt(type);
        String title = type == ENABLE_HICARD ? enableTitle : disableTitle;
        tabAt.setText(String.format(Locale.getDefault(), "%s(%d)", title, count));
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = "我的Hi卡";
        config.showLeftBtn = true;
        config.mIsDisplayRightIcon = true;
        config.mRightStyle = 1;
        config.mTopbarStyle = CustomUiConfig.BarStyle.WHITE_STYLE;
        // The right toolbar area shows the help text, and pressing it opens the help page in
        // onToolbarRightPress.
        config.mTopbarRightAreaName = getString(R.string.hi_card_helper);
        config.mDisMissTopbarBottomLine = false;
        return config;
    }

    @Override
    public void onClick(View view) {
        PluginAgent.onClick(view);
        int id = view.getId();
        if (id == R.id.txt_go_to_buy_hicard) {
            // Builds a view-intent deep link whose params query is a one-entry item-name map
            // converted by JsonUtil.objectToJson, then logs the buy event.
            Map itemIdMap = new HashMap();
            itemIdMap.put("itemName", "hi卡");
            String urlStr = "hipacapp://mall/GoodsListData?params=" + JsonUtil.objectToJson(itemIdMap);
            Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
            startActivity(intentUrl);
            YtStatService.onEvent(MyHiCardActvity.this, "6.1.5.2.6");
            StatisticsLogger.saveStatisticsPoint("购买新卡按钮", "1", "6.0.0.0.0", "6.1.5.2.6", "");
        } else if (id == R.id.txt_go_to_brand_card) {
            // The brand-card button navigates through Nav with cardStatus set to 0 and logs no
            // event.
            Nav.from(this).to("hipacapp://mall/BrandCardList?cardStatus=0");
        }
    }

    @Override
    public void onToolbarRightPress(View view) {
        Nav.from(this).to(WebUrlMaker.INSTANCE.getHicardHelper());
        YtStatService.onEvent(MyHiCardActvity.this, "6.1.5.1.2");
        StatisticsLogger.saveStatisticsPoint("帮助说明按钮", "1", "6.0.0.0.0", "6.1.5.1.2", "");
    }

    @Override
    public void onToolbarLeftPress() {
        // The base class handles the back press first, and then the press is logged.
        super.onToolbarLeftPress();
        YtStatService.onEvent(MyHiCardActvity.this, "6.1.5.1.1");
        StatisticsLogger.saveStatisticsPoint("Hi卡页面返回按钮", "1", "6.0.0.0.0", "6.1.5.1.1", "");
    }

    public int getCurSelectPage() {
        // Returns -1 while pager is still unset, for example before initView has run.
        if (pager == null) {
            return -1;
        }
        return pager.getCurrentItem();
    }
}
