/*
 * Shows one supplier's flash-buy activities in a list that loads more pages on scroll but has no
 * pull-to-refresh. The supplier id comes from the launching intent. As the presenter's view, the
 * activity supplies that id plus fixed empty category, brand and keyword filters, and it receives
 * page results into the adapter. A countdown timer started in initData adjusts each listed item's
 * remaining start and end times every second until onDestroy cancels it. The error layout's retry
 * and the list's load-more trigger both call back into the presenter.
 */
package cn.zalrerio.biz.flashbuy;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.zalrerio.biz.flashbuy.adapter.JuItemAdapter;

import com.zalrerio.nav.Nav;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.StatusLayout;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.model.JuProductListResp;
import com.yt.utils.IntervalCountDownTimer;
import com.yt.widgets.empty.StatusView;

import java.util.List;

public class SingleShopJuActivity extends BaseToolBarActivity implements JuContract.View{

    public static final String KEY_SUPPLIER_ID = "supplierId";

    private String supplierId;

    private JuPresenter juPresenter;
    private JuItemAdapter juItemAdapter;
    private IntervalCountDownTimer countDownTimer;

    private XRecyclerView rvJuList;
    private StatusView statusView;
    private StatusLayout statusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it happens before any setup the base activity performs
        // during creation.
        Nav.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public int setLayoutResId(){
        return R.layout.zalrerio_flashbuy_fragment_flashbuy_list;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.zalrerio_flashbuy_shop_flash_buy);
        return customUiConfig;
    }

    @Override
    public void initView() {
        rvJuList = findViewById(R.id.ju_product_list);
        // Pull-to-refresh is off and onRefresh below does nothing, so only load-more reaches the
        // presenter.
        rvJuList.setPullRefreshEnabled(false);

        //set layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvJuList.setLayoutManager(layoutManager);

        //set adapter
        juItemAdapter = new JuItemAdapter();
        rvJuList.setAdapter(juItemAdapter);

        // statusView is the list's empty view and shows the no-data message, while statusLayout
        // carries the init and error states.
        statusView = new StatusView(this, rvJuList);
        statusView.setEmpty("", R.drawable.default_empty_data, null);
        rvJuList.setEmptyView(statusView);
        statusLayout = new StatusLayout(this, rvJuList, StatusLayout.TYPE_DEFAULT);
    }

    @Override
    public void initData() {
        if (getIntent() != null){
            // Left null when there is no intent or no extra; the presenter then passes a null
            // supplierId.
            supplierId = getIntent().getStringExtra(KEY_SUPPLIER_ID);
        }
        //start the countdown
        countDownTimer = new IntervalCountDownTimer(90 * 24 * 60 * 60 * 1000L, 1000) {
            @Override
            public void onTickInterval(long millisUntilFinished) {
                if (juItemAdapter != null){
                    List<JuProductListResp.ActivityItem> dataList = juItemAdapter.getDatas();
                    if (dataList != null ) {
                        for (int i = 0; i < dataList.size(); i++) {
                            JuProductListResp.ActivityItem spuItem = dataList.get(i);
                            // Only positive times are adjusted, so an item whose time is already
                            // at or below zero keeps its value. Each tick subtracts the value
                            // handed to onTickInterval.
                            if (spuItem.surplusEndTime > 0) {
                                long surplusTime = spuItem.surplusEndTime - millisUntilFinished;
                                spuItem.setSurplusEndTime(surplusTime);
                            }
                            if (spuItem.surplusStartTime > 0){
                                long surplusTime = spuItem.surplusStartTime - millisUntilFinished;
                                spuItem.setSurplusStartTime(surplusTime);
                            }
                        }
                    }
                }
            }
        };
        countDownTimer.start();

        // The presenter is built here rather than passed in through setPresenter, which is empty.
        // initProductsList runs only after the supplier id has been read.
        juPresenter = new JuPresenter(this);
        juPresenter.initProductsList();
    }

    @Override
    public void initListener() {
        rvJuList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //暂不提供
            }

            @Override
            public void onLoadMore() {
                juPresenter.loadMoreProductsList();
            }
        });

        juItemAdapter.juItemClickListener = new JuItemAdapter.JuItemClickListener() {
            @Override
            public void onItemClick(JuProductListResp.ActivityItem item) {
                JuDetailActivity.startActivity(SingleShopJuActivity.this, item.id, item.storeId);
            }

            @Override
            public void navigator2SupplierShopDetail(long storeId, int activityId) {

            }
        };

        statusLayout.setErrorListener(new StatusLayout.ErrorListener() {
            @Override
            public void onRetry() {
                // A retry after a no-network error is not skipped as a duplicate, because that
                // path returns before the presenter stores its filter key.
                juPresenter.initProductsList();
            }
        });
    }


    @Override
    public void setJuProductsList(List<JuProductListResp.ActivityItem> list, int isFromStore) {
        // Moves the status layout out of any error state before the new page is shown.
        statusLayout.changeState(StatusLayout.STATE_INIT);

        if (list == null || list.size() == 0) {
            statusView.showEmpty("抱歉，暂时没有相关的巨划算活动");
        } else {
            statusView.hide();
        }
        // The adapter is cleared so a first-page result replaces the list. A null list is still
        // passed on, as the presenter does on failure. Only an isFromStore of 1 is read as true.
        juItemAdapter.clear();
        juItemAdapter.addDatas(list, isFromStore == 1);
        juItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(JuContract.Presenter presenter) {

    }

    @Override
    public String getKeyWords() {
        // With 0 category, 0 brand and null keywords, the presenter sends null for category and
        // brand, so only paging data and supplierId carry values.
        return null;
    }

    @Override
    public int getSelectedCategoryId() {
        // 顶级分类，单店模式下默认为空
        return 0;
    }

    @Override
    public int getSelectedBrandId() {
        // 品牌，单店模式默认为空
        return 0;
    }

    @Override
    public void addMoreJuProductsList(List<JuProductListResp.ActivityItem> list, int isFromStore) {
        // loadMoreComplete runs first, so the footer stops loading even when a failed request
        // delivers a null list.
        rvJuList.loadMoreComplete();
        juItemAdapter.addDatas(list, isFromStore == 1);
        juItemAdapter.notifyDataSetChanged();
    }

    @Override
    public String getSupplierId() {
        return supplierId;
    }

    @Override
    public void reset(){
        // Called by the presenter once curPage has passed totalPage.
        rvJuList.reset();
    }

    @Override
    public void showEmpty() {
        statusLayout.changeState(StatusLayout.STATE_EMPTY);
    }

    @Override
    public void showError(String message) {
        statusLayout.setErrorContent(message);
        statusLayout.changeState(StatusLayout.STATE_ERROR);
    }

    @Override
    public void showNoNetwork() {
        statusLayout.setErrorContent("网络竟然崩溃了");
        statusLayout.changeState(StatusLayout.STATE_ERROR);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown before the base class tears down, so no further ticks touch the
        // adapter's items.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
