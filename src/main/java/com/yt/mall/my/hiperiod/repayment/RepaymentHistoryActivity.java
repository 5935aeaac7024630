/*
 * Shows the paged repayment history of one bill. startActivity puts the bill id in the intent, and
 * initData runs Nav.inject to fill mBillId before the first presenter query. The presenter reports
 * back through setItems, addItems, showError or showNoNetwork. Pull-to-refresh reloads page one
 * and load-more fetches the next page, while a StatusView attached to the recycler shows the empty
 * and error states.
 */
package com.yt.mall.my.hiperiod.repayment;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalrerio.nav.Nav;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.hiperiod.entity.Repayment;
import com.yt.mall.viewfactroy.BaseItemDecoration;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.DensityUtil;
import com.yt.widgets.empty.StatusView;

import java.util.HashMap;
import java.util.List;

@AutoTracePage(eventId = "6.1.51.0.0", title = "Hi账期_还款记录页")
public class RepaymentHistoryActivity extends BaseToolBarActivity implements RepaymentHistoryConstract.View {
    /**
     * This key must match the one the args injector reads, or mBillId keeps its default of -2.
     */
    public static final String EXTRA_BILL_ID = "billId";

    // injected from the intent extras by RepaymentHistoryActivity$$ArgsInjector
    long mBillId = -2;

    XRecyclerView vRecycler;
    StatusView mStatusView;

    RepaymentHistoryAdapter mAdapter;
    RepaymentHistoryPresenter mPresenter;

    public static void startActivity(Context context, long billId, HashMap<String, Object> extra) {
        Intent intent = new Intent(context, RepaymentHistoryActivity.class);
        intent.putExtra(EXTRA_BILL_ID, billId);
        intent.putExtra("url_handler_extra", extra);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_hiperiod_repayment_history;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mTopbarMiddleAreaName = "还款记录";
        customUiConfig.showLeftBtn = true;
        customUiConfig.mLeftStyle = 0;
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customUiConfig.mDisMissTopbarBottomLine = true;
        return customUiConfig;
    }

    @Override
    public void initView() {
        super.initView();
        vRecycler = findViewById(R.id.recycler_history);
        // The StatusView is attached to the recycler as its empty view, with the empty text and
        // image set up front.
        mStatusView = new StatusView(this, vRecycler);
        mStatusView.setEmpty("当前无还款记录", R.drawable.default_empty_data, null);
        vRecycler.setEmptyView(mStatusView);

        // The presenter must exist before onRefresh, onLoadMore or initData call it.
        mPresenter = new RepaymentHistoryPresenter(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter = new RepaymentHistoryAdapter();
        vRecycler.setLayoutManager(new LinearLayoutManager(this));
        vRecycler.addItemDecoration(new BaseItemDecoration(DensityUtil.dp2px(this, 10)));
        vRecycler.setAdapter(mAdapter);
        // Refresh passes false, so the presenter goes back to page one and the list is replaced.
        // Load-more passes true to append the next page.
        vRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.queryRepaymentHistory(false);
            }

            @Override
            public void onLoadMore() {
                mPresenter.queryRepaymentHistory(true);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Injection must come before the query, because the presenter reads getBillId when it
        // builds the request.
        Nav.inject(this);
        mPresenter.queryRepaymentHistory(false);
    }

    @Override
    public void showError(String message) {
        // Each callback calls reset first so the recycler leaves its refreshing or loading-more
        // state before the new content shows.
        vRecycler.reset();
        if (null != mStatusView) {
            mStatusView.showError(message);
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoNetwork() {
        vRecycler.reset();
        if (null != mStatusView) {
            mStatusView.showError("网络开小差了～");
        }

    }

    @Override
    public long getBillId() {
        return mBillId;
    }

    @Override
    public void setItems(List<Repayment> items, int total) {
        // Calling hide and then showEmtpy puts the status view back into its empty state. After an
        // earlier error, an empty first page then shows the empty message instead of the old
        // error.
        vRecycler.reset();
        if (null != mStatusView) {
            mStatusView.hide();
            mStatusView.showEmtpy();
        }
        mAdapter.setItems(items);
        // Load-more stays on only while the server total is larger than the rows held. With a
        // total of 45, the first page of 20 enables it. After the third page adds 5 rows, 45 > 45
        // is false and it turns off.
        vRecycler.setLoadingMoreEnabled(total > mAdapter.getItemCount());
    }

    @Override
    public void addItems(List<Repayment> items, int total) {
        vRecycler.reset();
        if (null != mStatusView) {
            mStatusView.hide();
        }
        // Appends without resetting the empty state, then recomputes load-more the same way as
        // setItems.
        mAdapter.addItems(items);
        vRecycler.setLoadingMoreEnabled(total > mAdapter.getItemCount());
    }

    @Override
    public void setPresenter(RepaymentHistoryConstract.Presenter presenter) {

    }
}
