/*
 * Shows bill history in an XRecyclerView and leaves the loading to a presenter. initView finds the
 * list and creates the presenter, and initListener attaches a BillHistoryAdapter. initData and
 * onRetry both call queryBillList. The presenter answers through setHistory, showEmpty, showError
 * and showNoNetwork, which fill the list or switch the shared stateLayout.
 */
package com.yt.mall.my.hiperiod.bill;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.StateLayout;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.my.R;
import com.yt.mall.my.hiperiod.entity.BillYear;

import java.util.List;

public class BillHistoryFragment extends BaseFragment implements BillHistoryConstract.View {
    XRecyclerView vRecyclerView;

    private BillHistoryAdapter mAdapter;

    BillHistoryConstract.Presenter mPresenter;

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_hiperiod_history_bill;
    }

    public static BillHistoryFragment getInstance() {
        return new BillHistoryFragment();
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = "历史账单";
        config.showLeftBtn = true;
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        config.mDisMissTopbarBottomLine = true;

        return config;
    }

    @Override
    public void initView(android.view.View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        vRecyclerView = rootView.findViewById(R.id.recycler_bill);
        // Pull-to-refresh is disabled, so reloads come from initData and onRetry.
        vRecyclerView.setPullRefreshEnabled(false);

        // The presenter's constructor calls setPresenter, so this assignment and that callback
        // store the same object. It also replaces any presenter the hosting activity set earlier.
        mPresenter = new BillHistoryPresenter(this);
    }

    @Override
    public void initListener() {
        super.initListener();

        vRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BillHistoryAdapter();
        vRecyclerView.setAdapter(mAdapter);

        vRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.queryBillList();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.queryBillList();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        mPresenter.queryBillList();
    }

    @Override
    public void setHistory(List<BillYear> values) {
        // A null result and an empty result both go to the empty state, and the adapter keeps its
        // previous items.
        if (values == null || values.size() <= 0) {
            showEmpty();
            return;
        }

        // The list's refresh and load state is reset before new items are shown, and load-more is
        // then switched off because all years arrive in one response.
        vRecyclerView.reset();
        mAdapter.setItems(values);
        vRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void setPresenter(BillHistoryConstract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showEmpty() {
        // Each state method hides the loading indicator first, so the presenter's failure path
        // does not need to.
        hideLoading();

        stateLayout.setEmptyTitle("当前无历史账单");
        stateLayout.changeState(StateLayout.State.Empty);
    }

    @Override
    public void showError(String message) {
        hideLoading();
        stateLayout.setErrorTitle(message);
        // Errors reuse the no-network state with the message as its title, so an empty message
        // from the presenter gives an empty title.
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }

    @Override
    public void showNoNetwork() {
        hideLoading();
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }
}
