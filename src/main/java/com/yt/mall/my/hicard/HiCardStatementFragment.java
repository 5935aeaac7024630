/*
 * Shows the usage records of one Hi card in a pull-to-refresh, load-more list topped by a card
 * summary header. The card id comes from the fragment arguments. All data comes from a view model
 * shared at activity level, which the fragment drives with getFirstData and getMoreDate and
 * observes through three live data streams. A full result replaces the list and a further page is
 * appended. Each header result rebuilds the header and then calls refreshDataAfterHeadAdded.
 */
package com.yt.mall.my.hicard;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.StateLayout;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.my.R;
import com.yt.mall.my.hicard.adapter.HiCardHistoryAdapter;
import com.yt.mall.my.hicard.entity.HiCardEntity;
import com.yt.mall.my.hicard.entity.HiCardHistoryEntity;
import com.yt.mall.my.hicard.viewmodel.HiCardUseRecordViewModel;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.utils.DisplayUtil;

import java.util.List;

@AutoTracePage(eventId = "6.1.6.0.0", title = "使用记录页面")
public class HiCardStatementFragment extends BaseFragment {

    private XRecyclerView statementList;

    private HiCardHistoryAdapter adapter;

    private HiCardUseRecordViewModel viewModel;

    /**
     * Argument key for the card id. A missing bundle or key leaves hicardId at 0, and that value
     * is then sent with every request.
     */
    public static final String HICARD_ID = "HiCardStatementFragment.HICARD_ID";

    private int hicardId;

    @Override
    public int setLayoutResId() {
        return R.layout.profile_fragment_hicard_history;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view model is taken from mActivity rather than from the fragment, so every fragment
        // of that activity asking for this class gets the same instance.
        viewModel = ViewModelProviders.of(mActivity).get(HiCardUseRecordViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null)
            hicardId = bundle.getInt(HICARD_ID);
        return view;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        statementList = view.findViewById(R.id.rv_hicard_statement);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new HiCardHistoryAdapter(getActivity());
        statementList.setLayoutManager(layoutManager);

        statementList.setAdapter(adapter);
        statementList.setLoadingMoreEnabled(true);
        statementList.setPullRefreshEnabled(true);
    }



    @Override
    public void initData() {
        // Observers are bound to the fragment view lifecycle, so they stop when the view is
        // destroyed.
        viewModel.statementData.observe(getViewLifecycleOwner(), new Observer<List<HiCardHistoryEntity>>() {
            @Override
            public void onChanged(List<HiCardHistoryEntity> hiCardHistoryEntities) {
                // Ends any running refresh before the adapter's rows are replaced by this result.
                statementList.reset();
                adapter.setDatas(hiCardHistoryEntities);
                adapter.notifyDataSetChanged();
                // Only null counts as no records; an empty but non-null list keeps the INIT state
                // and simply shows no rows.
                if (hiCardHistoryEntities == null) {
                    stateLayout.setEmptyTitle("无记录");
                    stateLayout.changeState(StateLayout.State.Empty);
                } else {
                    stateLayout.changeState(StateLayout.State.INIT);
                }
            }
        });

        viewModel.moreStatementData.observe(getViewLifecycleOwner(), new Observer<List<HiCardHistoryEntity>>() {
            @Override
            public void onChanged(List<HiCardHistoryEntity> hiCardHistoryEntities) {
                statementList.loadMoreComplete();
                // A null or empty page marks the list as having no more pages; otherwise the rows
                // are appended after the existing ones.
                if(hiCardHistoryEntities==null||hiCardHistoryEntities.size()<=0)
                    statementList.setNoMore(true);
                else{
                    adapter.addDatas(hiCardHistoryEntities);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        viewModel.headerData.observe(getViewLifecycleOwner(), new Observer<HiCardEntity>() {
            @Override
            public void onChanged(HiCardEntity hiCardEntity) {
                if (hiCardEntity != null) {
                    if (header != null) {
                        // Drops the previous header first, so repeated header results keep a
                        // single header instead of stacking them.
                        statementList.removeHeaderView(header);
                    }
                    header = LayoutInflater.from(getContext()).inflate(R.layout.profile_item_layout_hicard_history_head, null);
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    header.setLayoutParams(layoutParams);
                    TextView hicardName = findViewById(header, R.id.item_hicard_name);
                    TextView hicardBalance = findViewById(header, R.id.item_hicard_amount);
                    TextView hicardNo = findViewById(header, R.id.hicard_no);
                    TextView hicardDesc = findViewById(header, R.id.hicard_desc);
                    hicardName.setText(hiCardEntity.name);
                    // Only the currency sign, span 0 to 1, is set to 12dp, so a cardAmount of
                    // 25.00 shows as a small sign followed by 25.00 at the view's own text size.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("￥");
                    spannableStringBuilder.append(hiCardEntity.cardAmount);
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(12.0F)), 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    hicardBalance.setText(spannableStringBuilder);
                    hicardNo.setText(String.format("卡号：%s", hiCardEntity.cardNo));
                    hicardDesc.setText(hiCardEntity.useDesc);
                    statementList.addHeaderView(header);
                    viewModel.refreshDataAfterHeadAdded();
                }
            }
        });
        // The first request is made after all three observers are registered. Pull-to-refresh
        // repeats getFirstData and load-more calls getMoreDate, both with the same card id.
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

    /**
     * Current header view, kept so the next header result can remove it; it stays null until the
     * first non-null header arrives.
     */
    View header;

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = getString(R.string.hicard_use_record);
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        config.mDisMissTopbarBottomLine = true;
        return config;
    }


}
