/*
 * Shows the paged list of brand-task shop records in a pull-to-refresh list and opens a record's
 * detail on tap. initData creates the presenter, which loads the first page, and registers for
 * EventBus events. A RefreshEvent, posted after a detail submit succeeds, reloads the list from
 * page one. Pull and scroll gestures go to the presenter's refresh and loadMore. The presenter
 * answers through displayContent, showEmpty, showError and reset.
 */
package com.yt.mall.my.photochargeoff;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.StateLayout;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.my.R;
import com.yt.mall.my.photochargeoff.adapter.PhotoChargeOffAdapter;
import com.yt.mall.my.photochargeoff.model.BrandTask;
import com.yt.statistics.annotation.AutoTracePage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//照片核销列表

@AutoTracePage(eventId = "6.1.11.0.0", title = "照片核销列表页面")
public class PhotoChargeOffFragment extends BaseFragment implements PhotoChargeOffContract.View {

    private PhotoChargeOffAdapter mAdapter;
    private PhotoChargeOffContract.Presenter presenter;
    XRecyclerView mRecyclerView;
    private StateLayout stateLayout;
    /**
     * Holds the presenter's own accumulated list, handed over in displayContent; item clicks index
     * into it by adapter position. It stays null until the first page is displayed.
     */
    private List<BrandTask> list;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        stateLayout = getStateLayout();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new PhotoChargeOffAdapter();
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mLeftStyle = 0;
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.photo_charge_off);
        customUiConfig.mDisMissTopbarBottomLine = false;
        customUiConfig.mTopbarBottomLineChangedHeightPx = 1;
        return customUiConfig;
    }

    @Override
    public void initListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

        mAdapter.setOnItemClickListener(new PhotoChargeOffAdapter.OnItemClickListener() {
            @Override
            public void navigator2Detail(int position) {
                BrandTask task = list.get(position);
                // The detail title comes from the task's BrandTaskVO name and the id from the task
                // itself, the same pair the activity passes when it opens detail directly.
                ChargeOffDetailFragment instance = ChargeOffDetailFragment.getInstance(task.getBrandTaskVO().getName(), task.getId());
                mActivity.openFragment(instance, R.id.container, ChargeOffDetailFragment.class.getName(), true);
            }
        });
    }

    @Override
    public void initData() {
        // The presenter is created here because setPresenter below is empty, so the constructor's
        // callback to it has no effect.
        presenter = new PhotoChargeOffPresenter(this);
        presenter.start();
        // Registered after start, so a RefreshEvent from then on calls refresh on this presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_layout_page_recycler_view;
    }

    @Override
    public void onRetry() {
        // start reloads the presenter's current page number with the loading indicator, which is
        // not necessarily page one.
        presenter.start();
    }

    @Override
    public void showEmpty() {
        stateLayout.setEmptyTitle("暂无核销任务");
        stateLayout.changeState(StateLayout.State.Empty);
    }

    @Override
    public void showError(String msg) {
        stateLayout.setErrorTitle(msg);
        // Errors reuse the no-network state, with msg set as its title.
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }

    @Override
    public void showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }

    @Override
    public void displayContent(List<BrandTask> list) {
        stateLayout.changeState(StateLayout.State.INIT);
        this.list = list;
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void reset() {
        mRecyclerView.reset();
    }

    @Override
    public void onDestroy() {
        // The check lets onDestroy run whether or not this fragment was registered.
        if (EventBus.getDefault().isRegistered(PhotoChargeOffFragment.this)) {
            EventBus.getDefault().unregister(PhotoChargeOffFragment.this);
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(PhotoChargeOffContract.Presenter presenter) {
    }

    @Subscribe
    public void handleRefreshEvent(RefreshEvent event) {
        presenter.refresh();
    }
}
