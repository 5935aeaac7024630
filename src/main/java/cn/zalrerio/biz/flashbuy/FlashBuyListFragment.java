/*
 * Shows a paged list of flash-buy activities. initData reads the search word, starts a countdown
 * and asks JuPresenter for the first page. The presenter answers through setJuProductsList, and
 * through addMoreJuProductsList when the list scrolls to the bottom. The presenter reads filter
 * state through the getters, while the host activity pushes brand, category and keyword in through
 * the setters and refreshRequest. A long-running timer counts down the start and end times held on
 * the adapter's items, and taps on the filter button are reported to the host through
 * DrawerListener.
 */
package cn.zalrerio.biz.flashbuy;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.zalrerio.biz.flashbuy.adapter.JuItemAdapter;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.model.JuProductListResp;
import com.yt.statistics.YtStatService;
import com.yt.utils.IntervalCountDownTimer;
import com.yt.widgets.empty.StatusView;

import java.util.List;

public class FlashBuyListFragment extends BaseFragment implements JuContract.View, View.OnClickListener {

    /**
     * Empty-state view, registered as the list's empty view; it is shown or hidden in
     * setJuProductsList.
     */
    private StatusView statusView;

    /**
     * Callback the host implements so this fragment can open or close the filter drawer it does
     * not own.
     */
    public interface DrawerListener {

        void drawerClose();

        void drawerOpen();
    }

    /**
     * Created in initData rather than passed in, so setPresenter is left empty.
     */
    private JuContract.Presenter mPresenter;
    XRecyclerView juProductList;
    JuItemAdapter adapter;
    /**
     * Filter ids default to 0, and any value above 0 counts as an active filter in
     * setJuProductsList.
     */
    int selectedBrandId;
    int selectedCategoryId;
    /**
     * Current search keyword, sent along when a product is opened and returned by getKeyWords.
     */
    String itemKeyWord;
    private TextView tvSelect;
    DrawerListener listener;
    /**
     * Cancelled in onDestroy so ticks stop touching adapter items once the fragment is gone.
     */
    private IntervalCountDownTimer countDownTimer;
    private View appbarLayout;

    /**
     * Passes the search word through fragment arguments, so initData can read it back.
     */
    public static FlashBuyListFragment getInstance(String searchWord) {
        FlashBuyListFragment fragment = new FlashBuyListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchWord", searchWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.zalrerio_flashbuy_fragment_flashbuy_list;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        appbarLayout = view.findViewById(R.id.appbarlayout);
        juProductList = view.findViewById(R.id.ju_product_list);
        tvSelect = view.findViewById(R.id.tv_select);
        adapter = new JuItemAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tvSelect.setOnClickListener(this);
        //配置
        juProductList.setAdapter(adapter);
        juProductList.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so the empty onRefresh never fires; new data comes only from
        // load-more or refreshRequest.
        juProductList.setPullRefreshEnabled(false);
        juProductList.setLoadingMoreEnabled(true);
        // The StatusView wraps the list; the empty text starts blank and is filled in by showEmpty
        // in setJuProductsList.
        statusView = new StatusView(mActivity, juProductList);
        statusView.setEmpty("", R.drawable.default_empty_data, null);
        juProductList.setEmptyView(statusView);
    }

    @Override
    public void initListener() {
        juProductList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Asks the presenter for the next page, which it returns through
                // addMoreJuProductsList.
                mPresenter.loadMoreProductsList();
            }
        });

        adapter.juItemClickListener = new JuItemAdapter.JuItemClickListener() {
            @Override
            public void onItemClick(JuProductListResp.ActivityItem item) {
                Bundle bundle = new Bundle();
                // The detail screen gets the activity id and store id, starts with a selected
                // count of 0 and no item id, and carries the current keyword.
                bundle.putInt("aid", item.id);
                bundle.putLong("storeId", item.storeId);
                bundle.putInt("selectedNum", 0);
                bundle.putString("item_key_word", itemKeyWord);
                bundle.putString("item_id", null);
                JuDetailActivity.startActivity(mActivity, bundle);

                YtStatService.onEvent(mActivity, "flashBuyList");
            }

            @Override
            public void navigator2SupplierShopDetail(long supplierStoreId, int activityId) {
                // Opens the supplier's shop page through the app's URI router, passing the store
                // id and the flash-buy activity id as query parameters.
                Dispatcher.instance.dispatch(getActivity(),
                        Uri.parse("hipacapp://mall/SupplierShop?storeId=" + supplierStoreId
                                + "&flashBuyId=" + activityId));
            }
        };
    }

    @Override
    public void initData() {
        // Runs for 7,776,000,000 ms, which is 90 days, and ticks every 1000 ms. On each tick, the
        // value passed in is subtracted from every loaded item's remaining end and start times.
        countDownTimer = new IntervalCountDownTimer(7776000000L, 1000L) {
            @Override
            public void onTickInterval(long restTime) {
                if (adapter != null) {
                    List<JuProductListResp.ActivityItem> datas = adapter.getDatas();
                    if (datas != null) {
                        for (int i = 0; i < datas.size(); i++) {
                            JuProductListResp.ActivityItem item = datas.get(i);
                            // Only times that are still positive are reduced, so an item that has
                            // reached zero or below is left as it is.
                            if (item.surplusEndTime > 0) {
                                item.setSurplusEndTime(item.surplusEndTime - restTime);
                            }
                            if (item.surplusStartTime > 0) {
                                item.setSurplusStartTime(item.surplusStartTime - restTime);
                            }
                        }
                    }
                }
            }
        };
        countDownTimer.start();
        // The keyword must be read before the presenter's first load, so getKeyWords already
        // returns it when that request starts.
        if (getArguments() != null) {
            itemKeyWord = getArguments().getString("searchWord");
        }
        mPresenter = new JuPresenter(this);
        mPresenter.initProductsList();
    }

    @Override
    public void setJuProductsList(List<JuProductListResp.ActivityItem> products, int isFromStore) {
        // With no results, the app bar stays visible only while a brand or category filter is
        // active; otherwise it is hidden along with the list.
        if (products == null || products.size() == 0) {
            if (selectedBrandId > 0 || selectedCategoryId > 0) {
                appbarLayout.setVisibility(View.VISIBLE);
            } else {
                appbarLayout.setVisibility(View.GONE);
            }
            statusView.showEmpty("抱歉，暂时没有相关的巨划算活动");
        } else {
            appbarLayout.setVisibility(View.VISIBLE);
            statusView.hide();
        }
        itemKeyWord = getKeyWords();
        // A full reload replaces the adapter's contents, and the source flag is true only when
        // isFromStore is 1.
        adapter.clear();
        adapter.addDatas(products, isFromStore == 1 ? true : false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addMoreJuProductsList(List<JuProductListResp.ActivityItem> moreProducts, int isFromStore) {
        // Ends the list's loading-more state before the new page is appended to the existing
        // items.
        juProductList.loadMoreComplete();
        adapter.addDatas(moreProducts, isFromStore == 1 ? true : false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(JuContract.Presenter presenter) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoNetwork() {

    }


    /**
     * The filter getters, keyword getter and null supplier id are how the presenter reads this
     * view's query state.
     */
    @Override
    public int getSelectedBrandId() {
        return selectedBrandId;
    }

    @Override
    public int getSelectedCategoryId() {
        return selectedCategoryId;
    }

    @Override
    public String getKeyWords() {
        return itemKeyWord;
    }

    @Override
    public String getSupplierId() {
        return null;
    }

    @Override
    public void reset() {
        juProductList.reset();
    }

    @Override
    public void onDestroy() {
        // The timer is stopped before super.onDestroy.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        if (v.getId() == R.id.tv_select) {
            // Needs setDrawerListener to have been called, because listener is read here without a
            // null check.
            listener.drawerOpen();
            DataPairs dataPairs = DataPairs.getInstance();
            dataPairs.eventName("巨划算筛选按钮").eventId("6.4.20.1.1").eventType("1");
            TraceService.onEvent(dataPairs);
        }
    }

    /**
     * Stores the new keyword and restarts from the first page, so setJuProductsList replaces the
     * list.
     */
    public void refreshRequest(String s) {
        this.itemKeyWord = s;
        mPresenter.initProductsList();
    }

    public void setSearchWord(String searchWord) {
        this.itemKeyWord = searchWord;
    }

    /**
     * These setters only store values and do not reload; the host follows them with
     * refreshRequest.
     */
    public void setSelectedCategoryId(int selectedCategory) {
        this.selectedCategoryId = selectedCategory;
    }

    public void setSelectedBrandId(int selectedBrand) {
        this.selectedBrandId = selectedBrand;
    }

    /**
     * The host colours this button to show whether a filter is active.
     */
    public void changeFilterColor(int color) {
        tvSelect.setTextColor(color);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }
}
