/*
 * Shows the usage history of one card as a paged, pull-to-refresh list with a card summary header.
 * The card id comes from the fragment arguments. Three LiveData streams of a ViewModel shared with
 * the host activity drive the list: statementData replaces the rows, moreStatementData appends a
 * page, and headerData rebuilds the header. After each new header the ViewModel is asked to
 * reload, and getFirstData starts the first load and every pull refresh.
 */
package com.yt.mall.my.brandcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.StateLayout;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.my.R;
import com.yt.mall.my.brandcard.adapter.BrandCardHistoryAdapter;
import com.yt.mall.my.brandcard.entity.BrandCardEntity;
import com.yt.mall.my.brandcard.entity.BrandCardHistoryEntity;
import com.yt.mall.my.brandcard.viewmodel.BrandCardUseRecordViewModel;
import com.yt.utils.DisplayUtil;

import java.util.List;

/**
 * Description : 品牌卡的使用记录页面
 */
public class BrandCardStatementFragment extends BaseFragment {

    private XRecyclerView statementList;
    private BrandCardHistoryAdapter adapter;
    /**
     * Argument key; callers must put the card id as an int under it.
     */
    public static final String HICARD_ID = "HiCardStatementFragment.HICARD_ID";
    /**
     * Stays 0 when the fragment has no arguments, and that 0 is then sent to every data request.
     */
    private int hicardId;

    private BrandCardUseRecordViewModel viewModel;
    /**
     * Holds the header currently in the list so a later headerData value can remove it before
     * adding a new one.
     */
    View header;

    @Override
    public int setLayoutResId() {
        return R.layout.profile_fragment_hicard_history;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle b) {
        View v = super.onCreateView(inflater, container, b);
        // The ViewModel is scoped to the host activity, not this fragment, so its LiveData
        // outlives this fragment's view.
        viewModel = ViewModelProviders.of(mActivity).get(BrandCardUseRecordViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is missing.
            hicardId = bundle.getInt(HICARD_ID);
        }
        return v;
    }

    @Override
    public void initView(@Nullable View view, @Nullable Bundle bundle) {
        statementList = view.findViewById(R.id.rv_hicard_statement);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new BrandCardHistoryAdapter(getActivity());
        statementList.setLayoutManager(layoutManager);
        statementList.setAdapter(adapter);
        statementList.setLoadingMoreEnabled(true);
        statementList.setPullRefreshEnabled(true);
    }

    @Override
    public void initData() {
        // The fragment view is the lifecycle owner, so the observers stop when the view is
        // destroyed.
        viewModel.statementData.observe(getViewLifecycleOwner(), new Observer<List<BrandCardHistoryEntity>>() {
            @Override
            public void onChanged(List<BrandCardHistoryEntity> hiCardHistoryEntities) {
                // reset() ends any refresh or load-more indicator and clears the no-more flag, so
                // paging can resume after a fresh first page.
                statementList.reset();
                adapter.setDatas(hiCardHistoryEntities);

                adapter.notifyDataSetChanged();
                // Only a null list shows the empty state; an empty non-null list keeps the INIT
                // state with no rows.
                if (hiCardHistoryEntities == null) {
                    stateLayout.setEmptyTitle("无记录");
                    stateLayout.changeState(StateLayout.State.Empty);
                } else {
                    stateLayout.changeState(StateLayout.State.INIT);
                }
            }
        });
        viewModel.moreStatementData.observe(getViewLifecycleOwner(), new Observer<List<BrandCardHistoryEntity>>() {
            @Override
            public void onChanged(List<BrandCardHistoryEntity> hiCardHistoryEntities) {
                statementList.loadMoreComplete();
                // A null or empty page marks the end, which stops further load-more calls until
                // the next reset.
                if (hiCardHistoryEntities == null || hiCardHistoryEntities.size() <= 0) {
                    statementList.setNoMore(true);
                } else {
                    adapter.addDatas(hiCardHistoryEntities);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        viewModel.headerData.observe(getViewLifecycleOwner(), new Observer<BrandCardEntity>() {
            @Override
            public void onChanged(BrandCardEntity hiCardEntity) {
                if (hiCardEntity != null) {
                    // Without this removal, each new headerData value would stack another header
                    // above the list.
                    if (header != null) {
                        statementList.removeHeaderView(header);
                    }
                    // The header is inflated with no parent, so it gets no layout params from XML;
                    // the next lines set full width, wrap height and a 16dp bottom margin.
                    header = LayoutInflater.from(getContext()).inflate(R.layout.profile_item_layout_hicard_history_head, null);
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, DisplayUtil.dip2px(16));
                    header.setLayoutParams(layoutParams);
                    TextView name = findViewById(header, R.id.item_hicard_name);
                    TextView amount = findViewById(header, R.id.item_hicard_amount);
                    TextView no = findViewById(header, R.id.hicard_no);
                    TextView desc = findViewById(header, R.id.hicard_desc);
                    name.setText(hiCardEntity.name);
                    amount.setText(String.format("面额：%s", hiCardEntity.cardAmount));
                    no.setText(String.format("卡号：%s", hiCardEntity.cardNo));
                    desc.setText(hiCardEntity.useDesc);
                    statementList.addHeaderView(header);
                    // The reload runs only after the header is in place, so the rows fetched next
                    // sit below it.
                    viewModel.refreshDataAfterHeadAdded();
                }
            }
        });

        // The first load runs before the loading listener is set, so it is not tied to a pull
        // gesture.
        viewModel.getFirstData(hicardId);

        statementList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                viewModel.getFirstData(hicardId);
            }

            @Override
            public void onLoadMore() {
                viewModel.getMoreDate(hicardId);
            }
        });
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.hicard_use_record);
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customUiConfig.mDisMissTopbarBottomLine = true;
        return customUiConfig;
    }
}
