/*
 * Screen that lists brands as images in a pull-to-refresh list and opens a brand's web page on
 * tap. initView builds the list, its status overlay and the adapter. initData then creates the
 * presenter, which registers itself through setPresenter and starts the first fetch. The presenter
 * calls back into showBrandsList, showEmpty or showError, and each one switches the status overlay
 * to a different state number.
 */
package com.yt.mall.my.mybrand;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalrerio.nav.Nav;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.StatusLayout;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.common.recyadapter.RecyAdapter;
import com.yt.mall.common.recyadapter.SimpleListAdapter;
import com.yt.mall.my.R;
import com.yt.mall.my.mybrand.entity.BrandsInfo;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.statistics.annotation.AutoTracePage;

import java.util.List;

/**
 * 我的品牌页
 */
@AutoTracePage(eventId = "6.1.10.0.0", title = "我的品牌页面")
public class MyBrandsActivity extends BaseToolBarActivity implements MyBrandContract.View {

    XRecyclerView recyclerview;
    private MyBrandContract.Presenter mPresenter;
    private SimpleListAdapter mAdapter;

    private StatusLayout statusLayout;

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_my_brand;
    }

    @Override
    public void initView() {
        recyclerview = findViewById(R.id.recyclerview);
        // Wraps the list in a status overlay; its retry button refetches only once a presenter has
        // been set.
        statusLayout = new com.yt.custom.view.StatusLayout(this, recyclerview, 0);
        statusLayout.setErrorListener(new com.yt.custom.view.StatusLayout.ErrorListener() {
            @Override
            public void onRetry() {
                if (null != mPresenter) {
                    mPresenter.getMyBrandsList();
                }
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Load-more is off, so onLoadMore stays empty and only refresh triggers a fetch.
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.getMyBrandsList();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Binds each item's realPictureUrl property, which the presenter fills in, to the brand
        // image view.
        mAdapter = new RecyAdapter.Builder(this)
                .itemlayout(R.layout.profile_recy_item_my_brand)
                .from("realPictureUrl")
                .to(R.id.iv_brand)
                .itemOnClickListener(new RecyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyAdapter indexRecyAdapter, int position, View view) {
                        // The cast holds because showBrandsList only adds SellStrategyListBean
                        // items.
                        BrandsInfo.SellStrategyListBean item = (BrandsInfo.SellStrategyListBean) indexRecyAdapter.getItem(position);
                        String h5Url = item.getLinkContent();
                        toBrandDetial(h5Url);
                    }
                })
                .buildList();

        recyclerview.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The presenter is not assigned here directly; its constructor stores it through
        // setPresenter.
        new MyBrandPresenter(this).getMyBrandsList();
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = getString(R.string.my_brand);
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        config.mDisMissTopbarBottomLine = false;
        return config;
    }

    @Override
    public void onToolbarLeftPress() {
        super.onToolbarLeftPress();
    }

    @Override
    public void showEmpty() {
        statusLayout.setEmptyContent("抱歉，您暂无合作品牌");
        statusLayout.changeState(1);
    }

    @Override
    public void showError(String msg) {
        statusLayout.setEmptyContent(msg);
        statusLayout.changeState(3);
    }

    @Override
    public void showNoNetwork() {
        // Switches to the error state without setting text, so whatever message was last set stays
        // shown.
        statusLayout.changeState(3);
    }

    @Override
    public void showBrandsList(List<BrandsInfo.SellStrategyListBean> listBean) {
        // Old items are cleared first so a refresh replaces rather than appends; a null or empty
        // list leaves the adapter empty but still switches to state 0.
        mAdapter.dataBuilder().clear();
        if (listBean != null && listBean.size() > 0) {
            mAdapter.dataBuilder().addRecyItems(R.layout.profile_recy_item_my_brand, listBean).build();
        }
        mAdapter.notifyDataSetChanged();
        statusLayout.changeState(0);
    }

    @Override
    public void viewReset() {
        // The guard keeps a reset that arrives before initView from failing.
        if (null != recyclerview) {
            recyclerview.reset();
        }
    }

    @Override
    public void setPresenter(MyBrandContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private void toBrandDetial(String h5Url) {
        // The item's link content is turned into a full address by WebUrlMaker before navigation.
        String url = WebUrlMaker.INSTANCE.getBrandsDetail(h5Url);
        Nav.from(this).to(url);
    }
}
