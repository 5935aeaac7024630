/*
 * Shows the bound-client screen: two counts at the top and a paged list of clients with avatar,
 * name and province. It is the passive side of the contract. The presenter is injected through
 * setPresenter before initData calls start, and it pushes counts, pages and paging state back to
 * this fragment. A swipe calls presenter.refresh and scrolling to the end calls loadMore, while
 * every display or error callback stops the swipe spinner. A hint icon opens a one-button dialog
 * with explanatory text.
 */
package com.yt.mall.shop.clientmanagement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.IconTextView;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.common.recyadapter.RecyAdapter;
import com.yt.mall.common.recyadapter.SimpleListAdapter;
import com.yt.mall.common.recyadapter.ViewHodlerFactory;
import com.yt.mall.shop.R;
import com.yt.mall.shop.clientmanagement.model.PubCustomAmount;
import com.yt.mall.shop.clientmanagement.model.PubCustomInfo;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.CircleImageView;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.empty.StatusView;

import java.util.List;

public class ClientManagementFragment extends BaseFragment implements ClientManagementContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;
    TextView tvBindTotal;
    TextView tvBindIncreased;
    XRecyclerView mRecyclerView;

    private IconTextView iconHint;

    private SimpleListAdapter mAdapter;

    private ClientManagementContract.Presenter presenter;

    @Override
    public void initView(View root, Bundle savedInstanceState) {
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        tvBindTotal = root.findViewById(R.id.tv_bind_total);
        tvBindIncreased = root.findViewById(R.id.tv_bind_increased);
        mRecyclerView = root.findViewById(R.id.recycler_view);
        iconHint = root.findViewById(R.id.icon_hint);
        // An empty-state view takes the list's place when it has no rows.
        StatusView statusView = new StatusView(mActivity, mRecyclerView);
        statusView.setEmpty("暂无绑定用户", getString(R.string.none_bind_customer), 0, null);
        mRecyclerView.setEmptyView(statusView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, OrientationHelper.VERTICAL, false));
        // The list's own pull-to-refresh is off and refreshing goes through the swipe layout,
        // which is why the list's onRefresh below is empty.
        mRecyclerView.setPullRefreshEnabled(false);

        // Each row maps three PubCustomInfo fields to three views, and the binder below fills each
        // view from the whole object.
        mAdapter = new RecyAdapter.Builder(mActivity)
            .itemlayout(R.layout.adapter_item_client_manage)
            .from("headImgUrl", "nickName", "province")
            .to(R.id.iv_avatar, R.id.tv_name, R.id.tv_region)
            .viewBinder(new ViewHodlerFactory.ViewBinder() {
                @Override
                public boolean setViewValue(android.view.View view, Object data, String textRepresentation) {
                    // The cast assumes every row item is a PubCustomInfo, as supplied by
                    // displayListContent.
                    PubCustomInfo info = (PubCustomInfo) data;
                    int viewId = view.getId();
                    if (viewId == R.id.iv_avatar) {
                        CircleImageView ivAvatar = (CircleImageView) view;
                        // With no URL, any pending image load on the reused view is cleared so a
                        // previous client's picture can't show up, and the default avatar is then
                        // set as the background.
                        if (info.headImgUrl != null) {
                            ImageLoader.loadStringRes(ivAvatar, info.headImgUrl);
                        } else {
                            Glide.with(ivAvatar.getContext()).clear(ivAvatar);
                            ivAvatar.setImageDrawable(null);
                            ivAvatar.setBackground(ResourceUtil.getDrawable(R.drawable.wd_default_avatar));
                        }
                    } else if (viewId == R.id.tv_name) {
                        TextView tvName = (TextView) view;
                        // An empty or null nickname shows a placeholder string.
                        if (TextUtils.isEmpty(info.nickName)) {
                            tvName.setText(R.string.common_unknown_nickname);
                        } else {
                            tvName.setText(info.nickName);
                        }
                    } else if (viewId == R.id.tv_region) {
                        TextView tvRegion = (TextView) view;
                        // Both branches set the visibility, so a row hidden for one client shows
                        // again when it is reused for a client with a province.
                        if (TextUtils.isEmpty(info.province)) {
                            view.setVisibility(android.view.View.GONE);
                        } else {
                            view.setVisibility(android.view.View.VISIBLE);
                            tvRegion.setText(info.province);
                        }
                    }
                    // Returns true for every view, whether or not it matched.
                    return true;
                }
            })
            .buildList();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        config.mTopbarMiddleAreaName = getString(R.string.client_management);
        return config;
    }

    @Override
    public void initListener() {
        // Swipe refreshes go to onRefresh in this fragment, which asks the presenter to reload.
        swipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Reached when the list scrolls to its end; the presenter either requests the next
                // page or reports that there are no more.
                presenter.loadMore();
            }
        });
        iconHint.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                PluginAgent.onClick(v);
                ChoiceDialog dialog = ChoiceDialog.getInstance();
                dialog.setDialogTitleVisibility(false);
                dialog.setDialogMessage(getString(R.string.client_management_zalrerio_hint_desc));
                dialog.setDialogSingleStyleSetting(getString(R.string.operation_confirm),
                        new ChoiceDialog.DialogStyleSingleCallback() {
                    @Override
                    public boolean onPositiveButtonClick() {
                        return false;
                    }
                });
                showDialogFragment(dialog);
            }
        });
    }

    @Override
    public void initData() {
        // Needs the presenter to be set already; the activity does that before the fragment is
        // opened.
        presenter.start();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_customer_manage;
    }

    @Override
    public void displayAmountContent(PubCustomAmount data) {
        // The spinner is stopped before the null check, so a refresh that returns no data still
        // ends.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (data == null) {
            return;
        }
        // Shows the total bound count and the count added yesterday.
        tvBindTotal.setText(String.valueOf(data.getAllCount()));
        tvBindIncreased.setText(String.valueOf(data.getYesterdayCount()));
    }

    @Override
    public void displayListContent(List<PubCustomInfo> list) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Appends to the adapter's data. A first page or refresh is preceded by clearData, so in
        // that case the new page replaces the old rows.
        mAdapter.dataBuilder()
            .addRecyItems(R.layout.adapter_item_client_manage, list)
            .build();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreComplete() {
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void noMore() {
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void clearData() {
        // Clears the data without redrawing; the displayListContent call that follows redraws the
        // list.
        mAdapter.dataBuilder().clear();
    }

    @Override
    public void setPresenter(ClientManagementContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmpty() {
        // The empty, error and no-network callbacks only stop the swipe spinner, and the list
        // keeps what it showed.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showError(String error) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showNoNetwork() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void onToolbarLeftPress() {
        mActivity.onBackPressed();
    }
}
