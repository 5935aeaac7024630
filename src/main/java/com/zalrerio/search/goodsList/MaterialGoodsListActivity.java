/*
 * Shows the goods linked to one material id in a vertical XRecyclerView, and swaps in an error
 * panel when loading fails. startActivity puts the id into the Intent, and initData reads it back
 * and creates MaterialGoodsListPresenter with this activity as its view. The view methods fill the
 * list, show the error panel or reset the recycler, and getMaterialId hands out the id. Scrolling
 * to the end asks the presenter for more, and the panel's button either leaves the page or
 * retries, depending on the label showError gave it.
 */
package com.zalrerio.search.goodsList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.model.search.IGoodsItem;
import com.zalrerio.search.R;
import com.zalrerio.search.goodsList.adapter.GoodsAdapter;
import com.zalrerio.search.goodsList.contract.SpecialGoodsListContract;
import com.zalrerio.search.goodsList.presenter.MaterialGoodsListPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.statistics.config.ExtrasDataProvider;
import com.yt.statistics.storage.RpPageExtra;
import com.yt.utils.ResourceUtil;

import java.util.HashMap;
import java.util.List;

/**
 * description ： 商品列表
 */
@AutoTracePage(eventId = "6.4.36.0.0", title = "素材跳转商品列表页面")
public class MaterialGoodsListActivity extends BaseToolBarActivity implements SpecialGoodsListContract.MaterialGoodsView, ExtrasDataProvider {

    /**
     * Created only in initData, yet the load-more and retry callbacks call it without a null
     * check, so they depend on initData having run first.
     */
    private MaterialGoodsListPresenter presenter;

    private XRecyclerView rvGoodsList;
    //空页面相关元素
    private View emptyLayout;
    private TextView tvMsg;
    private TextView tvButton;

    /**
     * Package-private so MaterialGoodsListActivity$$ArgsInjector in the same package can assign it
     * directly; initData reads it again from the Intent.
     */
    long materialId;

    private GoodsAdapter goodsAdapter;

    /**
     * The extra map travels under url_handler_extra as a Serializable HashMap. A non-Activity
     * context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is added in that case,
     * otherwise Android refuses the start.
     */
    public static void startActivity(Context context, long materialId, HashMap<String, Object> extra) {
        Intent intent = new Intent(context, MaterialGoodsListActivity.class);
        intent.putExtra("materialId", materialId);
        intent.putExtra("url_handler_extra", extra);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_search_material_goods_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setPresenter(SpecialGoodsListContract.Presenter presenter) {
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig uiConfig = new CustomUiConfig();
        uiConfig.mTopbarMiddleAreaName = "商品列表";
        return uiConfig;
    }

    @Override
    public void initView() {
        emptyLayout = findViewById(R.id.search_empty_layout);
        tvButton = emptyLayout.findViewById(R.id.tv_search_material_back);
        tvMsg = emptyLayout.findViewById(R.id.search_tv_msg);
        rvGoodsList = findViewById(R.id.rv_search_material_goods);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvGoodsList.setLayoutManager(linearLayoutManager);
        goodsAdapter = new GoodsAdapter();
        // Pull-to-refresh is turned off, so only the load-more callback below fires. Hide-more
        // removes each row's more icon and its long-press collect.
        goodsAdapter.setHideMore(true);
        rvGoodsList.setPullRefreshEnabled(false);
        rvGoodsList.setAdapter(goodsAdapter);
    }

    @Override
    public void initListener() {
        rvGoodsList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

        goodsAdapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void navigator2GoodsDetail(long ytItemId, String json) {
                // Opens the goods detail screen through an ACTION_VIEW deep link whose goodsId
                // parameter is the tapped item's id; for example, id 123 gives goodsId=123.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("hipacapp://mall/Detail?goodsId=" + ytItemId));
                startActivity(intent);
            }
        });
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // The label set by showError picks the action: 返回 leaves the page, and any other
                // text, such as 重新加载, asks the presenter to reload. Renaming a label in showError
                // without changing this comparison changes which branch runs.
                if ("返回".equals(tvButton.getText().toString())) {
                    onBackPressed();
                } else {
                    retry();
                }
            }
        });
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // Defaults to 0 when the extra is absent, overwriting whatever the injector assigned.
            materialId = getIntent().getLongExtra("materialId", 0);
        }
        presenter = new MaterialGoodsListPresenter(this);
        presenter.queryMaterialItems();
    }

    @Override
    public void renderList(List<IGoodsItem> goodsItemList) {
        // The adapter keeps the passed list itself, and the full notify rebinds every row. Hiding
        // the error panel lets a successful reload after showError bring the list back.
        goodsAdapter.setData(goodsItemList);
        goodsAdapter.notifyDataSetChanged();
        emptyLayout.setVisibility(View.GONE);
        rvGoodsList.setVisibility(View.VISIBLE);
    }

    private void retry() {
        presenter.refreshList();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void reset() {
        rvGoodsList.reset();
    }

    @Override
    public void showNoNetwork() {
    }

    @Override
    public long getMaterialId() {
        return materialId;
    }

    @Override
    public void showError(String errMsg) {
        tvMsg.setText(errMsg);
        // Only the error_goods_list message gets the 返回 label, which the button handler turns into
        // onBackPressed; every other message offers a retry.
        if (ResourceUtil.getString(R.string.error_goods_list).equals(errMsg)) {
            tvButton.setText("返回");
        } else {
            tvButton.setText("重新加载");
        }
        emptyLayout.setVisibility(View.VISIBLE);
        rvGoodsList.setVisibility(View.GONE);
    }

    @Override
    public RpPageExtra provideStatisticExtras() {
        RpPageExtra extra = new RpPageExtra();
        extra.title = "素材跳转商品列表页面";
        extra.statisticsCode = "6.4.36.0.0";
        // The JSON is built by concatenation, so materialId 42 gives {"material_id":42}.
        extra.extendFields = "{\"material_id\":" + materialId + "}";
        return extra;
    }
}
