/*
 * Shows an activity-ended page with a toolbar title, a description header and a two-column grid of
 * recommended products. The title and description come from the launching intent's extras, falling
 * back to a DefaultInfo that Nav.inject parses from the "params" extra. initData then creates
 * EndRecommendPresenter, which loads the recommendations and calls back renderRecommendList.
 * Tapping a product opens its detail page through a view intent.
 */
package com.yt.defaultpage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.zalrerio.ui.widget.util.DensityUtil;

import com.zalrerio.nav.Nav;
import com.zalrerio.search.goodsList.adapter.RecommendListAdapter;
import com.zalrerio.search.goodsList.model.RecommendItemData;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.CustomUiUpdateParam;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.mall.viewfactroy.BaseItemDecoration;
import com.yt.mall.webview.WebViewContainerContract;
import com.yt.scheme.model.DefaultInfo;
import com.yt.statistics.annotation.AutoTracePage;
import com.melriza.platform.R;

import java.util.HashMap;
import java.util.List;

@AutoTracePage(eventId = "6.4.30.0.0", title = "活动结束页面")
public class EndRecommendActivity extends BaseToolBarActivity implements H5CommonContract.View {

    XRecyclerView rvRecommend;
    DefaultInfo defaultInfo;
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_DESC = "desc";
    private RecommendListAdapter recommendListAdapter;
    private EndRecommendPresenter presenter;
    private String mTitle;
    private TextView tvDesc;

    /**
     * Stores title and desc under PARAM_TITLE and PARAM_DESC, the keys initData reads, so these
     * values win over any parsed params. intentFlags may be null, in which case no flags are
     * added.
     */
    public static void startActivity(Activity context, String title,String desc,Integer intentFlags, HashMap<String, Object> urlHandlerExtra) {
        Intent intent = new Intent(context, EndRecommendActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_DESC, desc);
        intent.putExtra("url_handler_extra",urlHandlerExtra);
        if(intentFlags!=null){
            intent.addFlags(intentFlags);
        }
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.act_h5_default_recommend;
    }

    @Override
    public void initView() {
        rvRecommend = findViewById(R.id.rv_default_recommend);

        // Passing 0 for both animations opens the page with no transition.
        overridePendingTransition(0,0);

        View  headerView = LayoutInflater.from(EndRecommendActivity.this).inflate(R.layout.header_h5_recommend, null);
        tvDesc = headerView.findViewById(R.id.tv_default_text);
        recommendListAdapter = new RecommendListAdapter();
        // Refresh and load-more are switched off, so only renderRecommendList fills the grid.
        rvRecommend.setLoadingMoreEnabled(false);
        rvRecommend.setPullRefreshEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvRecommend.setLayoutManager(gridLayoutManager);
        rvRecommend.addItemDecoration(new BaseItemDecoration(DensityUtil.dp2px(3.0f)));
        // The description header sits above the product cells. tvDesc must be found here because
        // initData writes to it.
        rvRecommend.addHeaderView(headerView);
        rvRecommend.setAdapter(recommendListAdapter);
        recommendListAdapter.setItemClickListener(new RecommendListAdapter.RecommendListItemClickListener() {
            @Override
            public void onItemClick(RecommendItemData.ProductItemData item) {
                // The product id is appended to the detail URI, so an id of 42 gives goodsId=42.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hipacapp://mall/Detail?goodsId=" + item.id));
                startActivity(intent);
            }
        });
        recommendListAdapter.setBizType("activityEnd");
    }

    @Override
    public void initData() {
        // Runs the generated ArgsInjector, which may set defaultInfo from the "params" extra. A
        // new empty DefaultInfo covers the case where nothing was parsed.
        Nav.inject(this);

        if(defaultInfo==null){
            defaultInfo = new DefaultInfo();
        }

        //获取其他信息
        String desc = getIntent().getStringExtra(PARAM_DESC);
        // An explicit extra beats the parsed value. With a desc extra of "A" and a params desc of
        // "B", the header shows "A".
        if (desc == null) {
            desc = defaultInfo.desc;
        }
        String title = getIntent().getStringExtra(PARAM_TITLE);
        if (title == null) {
            title = defaultInfo.title;
        }
        // buildUpdateParam reads mTitle, so mTitle is assigned before the toolbar is refreshed.
        mTitle = title;
        tvDesc.setText(desc);
        updateToolbar();

        presenter = new EndRecommendPresenter(this);
        presenter.getRecommendData();
    }



    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        return customUiConfig;
    }

    @Override
    public CustomUiUpdateParam buildUpdateParam() {
        return new CustomUiUpdateParam.Builder()
                .addParam(new CustomUiUpdateParam.Title(mTitle))
                .build();
    }

    @Override
    public void renderRecommendList(List<RecommendItemData.ProductItemData> datas) {
        // Each call hands the given items to the adapter and then redraws the whole list.
        recommendListAdapter.addDatas(datas);
        recommendListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(WebViewContainerContract.Presenter presenter) {

    }

    @Override
    public void showEmpty() {

    }

    /**
     * This method is empty, so when the presenter reports a failed load the grid simply stays
     * blank.
     */
    @Override
    public void showError(String msg) {

    }

    @Override
    public void showNoNetwork() {

    }


    @Override
    public void onBackPressed() {
        // Sends the user to the index page through SchemeUtil before the inherited back handling
        // runs.
        SchemeUtil.backToIndex(this);
        super.onBackPressed();
    }
}
