/*
 * Shows the brand screen with a filter button in the toolbar and two scrolling lists, each wrapped
 * in its own StatusLayout, driven by BrandBPresenter. The presenter reads getPageNo and getCateId
 * and reports back through setPageNo, setBrandList, addBrandList and setBrandFilter. initView
 * creates the presenter and the status layouts. initListener and initData then depend on these
 * objects. The filter dialog is created on first toolbar press and kept, so the chosen category
 * survives later openings.
 */
package com.yt.mall.brandb;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.StatusLayout;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.CustomUiUpdateParam;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.brandb.model.BTypeBrandList;
import com.yt.mall.brandb.model.BrandBFilter;
import com.yt.mall.viewfactroy.BaseItemDecoration;
import com.yt.statistics.RedpilStatisticsHandler;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.DensityUtil;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;

import java.util.List;

/**
 * Two tabs share one screen: joined brands (the shop list) and all brands. isTabJoinedSelected
 * decides which list and status layout show and which page counter a request reads; a presenter
 * response goes to the list and page counter of the tab that asked. getBrandList gets 0 for the
 * joined list and 1 for all brands throughout.
 */
@AutoTracePage(eventId = "6.11.1.0.0", title = "控区控价品牌页面")
public class BrandBActivity extends BaseToolBarActivity implements View.OnClickListener, BrandBContract.View {

    /**
     * Intent extra holding the initial tab as a number string. Null or "0" opens the joined tab,
     * and any other integer opens all brands. A non-numeric value makes Integer.parseInt throw in
     * initData.
     */
    public static final String EXTRA_TYPE = "searchType";

    private TextView vTabJoined;
    private TextView vTabAll;
    private View vLine;
    private XRecyclerView vRecyShopBrands;
    private XRecyclerView vRecyAllBrands;
    private StatusLayout mStatusLayoutShop;
    private StatusLayout mStatusLayoutAll;

    private boolean isTabJoinedSelected;//区分展示已加盟还是没加盟tab
    private ShopBTypeBrandAdapter mShopAdapter;
    private AllBrandAdapter mAllAdapter;
    private BrandBPresenter mPresenter;
    /**
     * Page counters start at 1. This class changes them only by resetting them to 1 before a fresh
     * request and in setPageNo.
     */
    private int mShopPageNo = 1;
    private int mAllPageNo = 1;
    private FilterDialogFragment mFilterDialogFragment;//筛选框
    private List<BrandBFilter> mFilters;//筛选条件

    /**
     * Underline translationX targets, computed in initView for the joined and all tabs.
     */
    private int xStart;//下划线x轴起点
    private int xEnd;//下划线x轴终点

    /**
     * The presenter is created in initView, so the one passed in here is ignored.
     */
    @Override
    public void setPresenter(BrandBContract.Presenter presenter) {

    }

    @Override
    public int setLayoutResId() {
        return R.layout.brandb_act_brand_list;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mTopbarMiddleAreaName = "控区专享品牌";
        customUiConfig.mRightStyle = CustomUiConfig.TEXT_STYLE;
        customUiConfig.mTopbarRightAreaName = ResourceUtil.getString(R.string.brandb_filter);
        customUiConfig.mTopbarRightColor = ResourceUtil.getColor(R.color.gray_666666);
        return customUiConfig;
    }

    @Override
    protected CustomUiUpdateParam buildUpdateParam() {
        CustomUiUpdateParam.Builder builder = new CustomUiUpdateParam.Builder();
        CustomUiUpdateParam.RightArea rightArea =
                new CustomUiUpdateParam.RightArea(getString(R.string.brandb_filter));
        // The filter label turns red while any filter is selected (see isFilterSelected) and is
        // grey otherwise.
        rightArea.color = isFilterSelected() ? "#FA3246" : "#666666";
        builder.addParam(rightArea);
        return builder.build();
    }

    @Override
    protected void onToolbarRightPress(View v) {
        super.onToolbarRightPress(v);
        if (mFilterDialogFragment == null) {
            mFilterDialogFragment = new FilterDialogFragment();
            // Closing the dialog counts as confirming the filter. It restarts the all-brands list
            // from page 1 with the new category and logs that category.
            mFilterDialogFragment.setDialogInterface(new DialogInterface() {
                @Override
                public void dismiss() {
                    updateToolbar();
                    //重新查询全部品牌，筛选条件改变了
                    mAllPageNo = 1;
                    mPresenter.getBrandList(1, false);
                    JsonObject json = new JsonObject();
                    json.addProperty("category_id", getCateId());
                    RedpilStatisticsHandler.saveStatisticsPoint("筛选确定按钮", "1", "6.0.0.0.0", "6.11.1.2.1", json.toString());
                }

                @Override
                public void cancel() {

                }
            });
        }
        showDialogFragment(mFilterDialogFragment);
        // mFilters stays null until the presenter answers getBrandBFilter, so the dialog can
        // receive null.
        mFilterDialogFragment.setBrandFilter(mFilters);
        RedpilStatisticsHandler.saveStatisticsPoint("类目筛选元素", "1", "6.0.0.0.0", "6.11.1.1.3", "");
    }

    @Override
    public void initView() {
        super.initView();
        vTabJoined = findViewById(R.id.tv_tab_joined);
        vTabAll = findViewById(R.id.tv_tab_all);
        vLine = findViewById(R.id.view_underline);
        vRecyShopBrands = findViewById(R.id.recy_shop_brandb);
        vRecyAllBrands = findViewById(R.id.recy_all_brandb);

        vRecyShopBrands.setPullRefreshEnabled(false);
        vRecyAllBrands.setPullRefreshEnabled(false);

        // Each tab is half the screen width, and the underline is centred inside it. For a 1080 px
        // screen with a 108 px line: width is 540, xStart is (540-108)/2 = 216, and xEnd is
        // 216+540 = 756.
        int lineWidth = DisplayUtil.dip2px(36.0F);
        int width = DisplayUtil.getDisplayWidth()/2;
        xStart = (width-lineWidth)/2;
        xEnd = xStart+width;

        mPresenter = new BrandBPresenter(this);

        // The recycler views must already be found, since each StatusLayout wraps one of them.
        mStatusLayoutShop = new StatusLayout(this, vRecyShopBrands, StatusLayout.TYPE_DEFAULT);
        mStatusLayoutAll = new StatusLayout(this, vRecyAllBrands, StatusLayout.TYPE_DEFAULT);
    }

    @Override
    public void initListener() {
        super.initListener();
        vTabJoined.setOnClickListener(this);
        vTabAll.setOnClickListener(this);

        mShopAdapter = new ShopBTypeBrandAdapter();
        // The empty-state button behaves like tapping the all tab. It loads only when the all list
        // has no items yet.
        mShopAdapter.setEmptyClickListener(() -> {
            //点击去申请按钮
            //刷新全部加盟品牌列表
            isTabJoinedSelected = false;
            changeTabInit();
            if (mToolBarController != null) {
                mToolBarController.getRightIcon().setVisibility(isTabJoinedSelected?View.GONE:View.VISIBLE);//更新顶部筛选框是否显示
            }
            ObjectAnimator.ofFloat(vLine, "translationX", xStart, xEnd).setDuration(200).start();
            if (mAllAdapter.getItemCount() == 0) {
                mPresenter.getBrandList(1, false);
            }
        });
        vRecyShopBrands.setAdapter(mShopAdapter);
        vRecyShopBrands.setLayoutManager(new LinearLayoutManager(this));
        vRecyShopBrands.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

                // In this class true is used for load-more and false for fresh loads. mShopPageNo
                // is not advanced here; only setPageNo moves it.
                mPresenter.getBrandList(0, true);
            }
        });
        // Retry starts the joined list over from page 1.
        mStatusLayoutShop.setErrorListener(()->{
            //点击重试
            mShopPageNo = 1;
            mPresenter.getBrandList(0, false);
        });

        mAllAdapter = new AllBrandAdapter();
        vRecyAllBrands.setAdapter(mAllAdapter);
        vRecyAllBrands.setLayoutManager(new LinearLayoutManager(this));
        // Only the all-brands list gets the 10 dp item spacing.
        vRecyAllBrands.addItemDecoration(new BaseItemDecoration(DensityUtil.dp2px(AppCoreRuntime.context, 10.0F)));
        vRecyAllBrands.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                mPresenter.getBrandList(1, true);
            }
        });
        mStatusLayoutAll.setErrorListener(() -> {
            //点击重试
            mAllPageNo = 1;
            mPresenter.getBrandList(1, false);
        });
    }

    @Override
    public void initData() {
        super.initData();
        //处理跳转进来的处理方式
        String typeStr = getIntent().getStringExtra(EXTRA_TYPE);
        isTabJoinedSelected = typeStr == null || (Integer.parseInt(typeStr) == 0);
        if (mToolBarController != null) {
            mToolBarController.getRightIcon().setVisibility(isTabJoinedSelected?View.GONE:View.VISIBLE);//已加盟tab下隐藏筛选框
        }
        if (isTabJoinedSelected) {
            // A 1 ms animation from 0 places the underline under the initial tab with no visible
            // motion.
            ObjectAnimator.ofFloat(vLine, "translationX", 0, xStart).setDuration(1).start();
        } else {
            ObjectAnimator.ofFloat(vLine, "translationX", 0, xEnd).setDuration(1).start();
        }

        changeTabInit();
        // Only the opening tab is loaded now. The other tab loads when it is first selected.
        mPresenter.getBrandList(isTabJoinedSelected ? 0 : 1, false);
        //请求筛选条件
        mPresenter.getBrandBFilter();
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_tab_joined) {
            // The tab switch happens only when the tab changes. The statistics point is recorded
            // on every tap.
            if (!isTabJoinedSelected) {
                isTabJoinedSelected = true;
                changeTabInit();
                if (mToolBarController != null) {
                    mToolBarController.getRightIcon().setVisibility(isTabJoinedSelected?View.GONE:View.VISIBLE);//更新顶部筛选框是否显示
                }
                //动画
                ObjectAnimator.ofFloat(vLine, "translationX", xEnd, xStart).setDuration(200).start();
                //请求数据
                mShopPageNo = 1;
                mPresenter.getBrandList(0, false);
            }
            RedpilStatisticsHandler.saveStatisticsPoint("已加盟tab", "1", "6.0.0.0.0", "6.11.1.1.1", "");
        } else if (id == R.id.tv_tab_all) {
            if (isTabJoinedSelected) {
                isTabJoinedSelected = false;
                changeTabInit();
                if (mToolBarController != null) {
                    mToolBarController.getRightIcon().setVisibility(isTabJoinedSelected?View.GONE:View.VISIBLE);//更新顶部筛选框是否显示
                }
                ObjectAnimator.ofFloat(vLine, "translationX", xStart, xEnd).setDuration(200).start();
                if (mAllAdapter.getItemCount() == 0) {
                    mPresenter.getBrandList(1, false);
                }
            }
            RedpilStatisticsHandler.saveStatisticsPoint("全部品牌tab", "1", "6.0.0.0.0", "6.11.1.1.2", "");
        }
    }

    private void changeTabInit() {
        // Both lists have their loading state reset before one list and its status layout are
        // shown and the other pair is hidden.
        vRecyShopBrands.reset();
        vRecyAllBrands.reset();
        vRecyShopBrands.setVisibility(isTabJoinedSelected ? View.VISIBLE : View.GONE);
        mStatusLayoutShop.setVisibility(isTabJoinedSelected?View.VISIBLE:View.GONE);
        vRecyAllBrands.setVisibility(isTabJoinedSelected ? View.GONE : View.VISIBLE);
        mStatusLayoutAll.setVisibility(isTabJoinedSelected?View.GONE:View.VISIBLE);
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError(String errorMsg) {
        hideLoading();
        // The layout is chosen by the currently selected tab, since no tab flag is passed with the
        // error.
        if (isTabJoinedSelected) {
            mStatusLayoutShop.setErrorContent(errorMsg);
            mStatusLayoutShop.changeState(StatusLayout.STATE_ERROR);
        } else {
            mStatusLayoutAll.setErrorContent(errorMsg);
            mStatusLayoutAll.changeState(StatusLayout.STATE_ERROR);
        }
    }

    @Override
    public void showNoNetwork() {
        showError("网络开小差了～");
    }

    @Override
    public int getPageNo() {
        return isTabJoinedSelected ? mShopPageNo : mAllPageNo;
    }

    //重新初始化更新page
    @Override
    public void setPageNo(boolean joined, int pageNo) {
        // Stores the next page to request: after page 1 loads, the counter becomes 2.
        if (joined) {
            mShopPageNo = pageNo + 1;
        } else {
            mAllPageNo = pageNo + 1;
        }
    }

    /**
     * Resets both lists and both status layouts, but only the tab that asked gets the data. Null
     * data leaves the adapters unchanged.
     */
    @Override
    public void setBrandList(boolean joined, BTypeBrandList data, int pages) {
        vRecyShopBrands.reset();
        vRecyAllBrands.reset();
        vRecyShopBrands.scrollToPosition(0);
        vRecyAllBrands.scrollToPosition(0);
        mStatusLayoutShop.changeState(StatusLayout.STATE_INIT);
        mStatusLayoutAll.changeState(StatusLayout.STATE_INIT);
        if (data != null) {
            if (joined) {
                mShopAdapter.setItems(data.getBrandJoinJumpUrl(), data.getLastAuditPassBrandVOs(), data.getShopBTypeBrandListVOs());
                // Load-more stays on while pages >= counter. With pages 3, a counter of 2 keeps it
                // on, and a counter of 4 after page 3 turns it off.
                vRecyShopBrands.setLoadingMoreEnabled(pages >= mShopPageNo ? true : false);
            } else {
                mAllAdapter.setItems(data.getAllBTypeBrandListVOs());
                // An empty all list switches its layout to the empty state with the "no brands in
                // this category" text.
                if (mAllAdapter.getItemCount() == 0) {
                    mStatusLayoutAll.setEmptyContent("当前类目无品牌");
                    mStatusLayoutAll.changeState(StatusLayout.STATE_EMPTY);
                }
                vRecyAllBrands.setLoadingMoreEnabled(pages >= mAllPageNo ? true : false);
            }
        }
    }

    @Override
    public void addBrandList(boolean joined, BTypeBrandList data, int pages) {
        // Both lists end their load-more spinner, whichever tab asked.
        vRecyShopBrands.loadMoreComplete();
        vRecyAllBrands.loadMoreComplete();
        if (data != null) {
            if (joined) {
                // Only the shop brand entries are appended. The join URL and the recently approved
                // brands are set only by setBrandList.
                mShopAdapter.addItems(data.getShopBTypeBrandListVOs());
                vRecyShopBrands.setLoadingMoreEnabled(pages >= mShopPageNo ? true : false);
            } else {
                mAllAdapter.addItems(data.getAllBTypeBrandListVOs());
                vRecyAllBrands.setLoadingMoreEnabled(pages >= mAllPageNo ? true : false);
            }
        }
    }

    @Override
    public void setBrandFilter(List<BrandBFilter> filters) {
        mFilters = filters;
    }


    @Override
    public String getCateId() {
        // Null until the filter dialog is first opened, so earlier requests carry no category.
        return mFilterDialogFragment==null?null:mFilterDialogFragment.getCateId();
    }

    /**
     * Returns true if any non-null filter is selected. A null or empty filter list gives false.
     */
    private boolean isFilterSelected() {
        if (mFilters != null && mFilters.size() > 0) {
            for (BrandBFilter filter : mFilters) {
                if (filter == null) continue;
                if (filter.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }
}
