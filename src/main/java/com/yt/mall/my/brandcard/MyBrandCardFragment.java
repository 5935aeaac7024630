/*
 * Shows one paged list of brand cards, either enabled or disabled as chosen by the type argument.
 * Both instances share an activity-scoped BrandCardViewModel and bind their own observer set for
 * their type. One observer replaces the list, one appends a page, and one sends the card count to
 * the activity's tab title. The refreshing and loading flags ensure the XRecyclerView indicators
 * are cleared only for requests started by a pull or scroll gesture.
 */
package com.yt.mall.my.brandcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.define.IPageAttrs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.StateLayout;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.my.R;
import com.yt.mall.my.brandcard.adapter.MyBrandCardAdapter;
import com.yt.mall.my.brandcard.entity.BrandCardEntity;
import com.yt.mall.my.brandcard.viewmodel.BrandCardViewModel;
import com.yt.util.Logs;

import java.util.List;

/**
 * Description : 品牌卡的 启用和未启用的Fragment，共用
 */
public class MyBrandCardFragment extends BaseFragment implements IPageAttrs {

    /**
     * Set by a pull refresh and cleared by the next first-page result; loads from initData and
     * refreshPage leave it false.
     */
    private boolean refreshing;
    /**
     * Set by a load-more gesture and cleared by the next appended page.
     */
    private boolean loading;

    /**
     * Defaults to 0 (the enabled-cards type) when no arguments are given.
     */
    int type;

    MyBrandCardAdapter hiCardAdapter;

    XRecyclerView myHiCards;

    BrandCardViewModel viewModel;
    private String tracePageLabel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle b) {
        View v = super.onCreateView(inflater, container, b);
        // Scoped to the host activity, so both pages share one ViewModel and differ only in the
        // observers they bind.
        viewModel = ViewModelProviders.of(mActivity).get(BrandCardViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(MyBrandCardActivity.HICARD_PAGER_TYPE);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity instanceof MyBrandCardActivity) {
            int currentPage = ((MyBrandCardActivity) mActivity).getCurSelectPage();
            // A page can be resumed while it is not the visible tab, so it reports a page event
            // only when its type matches the current tab index.
            if (type == MyBrandCardActivity.ENABLE_HICARD && currentPage == 0) {
                TraceService.customPageEventV4(this);
            } else if (type == MyBrandCardActivity.DISABLE_HICARD && currentPage == 1) {
                TraceService.customPageEventV4(this);
            }
        }
    }

    @Override
    public void initView(@Nullable View view, @Nullable Bundle bundle) {
        hiCardAdapter = new MyBrandCardAdapter(getContext(), type);
        myHiCards = findViewById(view, R.id.rv_hicards);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myHiCards.setLayoutManager(layoutManager);
        myHiCards.setAdapter(hiCardAdapter);
    }

    @Override
    public void initData() {
        Observer<List<BrandCardEntity>> firstObserver = new Observer<List<BrandCardEntity>>() {
            @Override
            public void onChanged(List<BrandCardEntity> hiCardEntities) {
                Logs.d("MyHiCardFragment","firstObserver");
                // The list is reset only after a user pull; the first load and refreshPage do not
                // touch the refresh indicator.
                if (refreshing) {
                    refreshing = false;
                    myHiCards.reset();
                }
                hiCardAdapter.setHiCardEntities(hiCardEntities);
                hiCardAdapter.notifyDataSetChanged();
                // An empty result shows a type-specific empty title, one for disabled cards and
                // one for enabled cards.
                if (hiCardEntities == null || hiCardEntities.size() == 0) {
                    stateLayout.setEmptyTitle(type == MyBrandCardActivity.DISABLE_HICARD ? "暂无已用完提货卡" : "暂无可用提货卡");
                    stateLayout.changeState(StateLayout.State.Empty);
                } else {
                    stateLayout.changeState(StateLayout.State.INIT);
                }
            }
        };
        Observer<List<BrandCardEntity>> moreObserver = new Observer<List<BrandCardEntity>>() {
            @Override
            public void onChanged(List<BrandCardEntity> hiCardEntities) {
                if (loading) {
                    loading = false;
                    myHiCards.loadMoreComplete();
                }
                // An empty or null page ends paging; otherwise the page is appended and the list
                // redrawn.
                if (hiCardEntities == null || hiCardEntities.size() == 0) {
                    myHiCards.setNoMore(true);
                } else {
                    hiCardAdapter.addHiCardEntities(hiCardEntities);
                    hiCardAdapter.notifyDataSetChanged();
                }
            }
        };
        Observer<Integer> countObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A null count is ignored, and type doubles as the tab index in the activity.
                if (mActivity instanceof MyBrandCardActivity && integer != null) {
                    ((MyBrandCardActivity) mActivity).setCardNum(integer, type);
                }

            }
        };
        // Each page binds only its own type's streams and then asks for its first page; the
        // activity, not this fragment's view, is the owner passed to bind.
        if (type == MyBrandCardActivity.DISABLE_HICARD) {
            viewModel.bindDisableObserver(getActivity(), firstObserver, moreObserver, countObserver);
            viewModel.getFirstDisableCard();
        } else {
            viewModel.bindEnableObserver(getActivity(), firstObserver, moreObserver, countObserver);
            viewModel.getFirstEnableCard();
        }
    }

    @Override
    public void initListener() {
        myHiCards.setLoadingMoreEnabled(true);
        myHiCards.setPullRefreshEnabled(true);
        myHiCards.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                // Any type other than ENABLE_HICARD is treated as disabled.
                if (type == MyBrandCardActivity.ENABLE_HICARD) {
                    viewModel.getFirstEnableCard();
                } else {
                    viewModel.getFirstDisableCard();
                }
            }

            @Override
            public void onLoadMore() {
                loading = true;
                if (type == MyBrandCardActivity.ENABLE_HICARD) {
                    viewModel.getMoreEnableCard();
                } else {
                    viewModel.getMoreDisableCard();
                }
            }
        });
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_fragment_my_hicard;
    }

    /**
     * The label stays null until this is called, and getPageLabel returns it for page tracing.
     */
    public void setTracePageLabel(String tracePageLabel) {
        this.tracePageLabel = tracePageLabel;
    }

    @Override
    public String getPageExtendFields() {
        return null;
    }

    @Override
    public String getPageLabel() {
        return tracePageLabel;
    }

    /**
     * Does nothing before onCreateView has set the ViewModel. The refreshing flag is not set here,
     * so the result does not reset the pull-refresh indicator.
     */
    public void refreshPage() {
        if (viewModel != null) {
            if (type == MyBrandCardActivity.ENABLE_HICARD) {
                viewModel.getFirstEnableCard();
            } else  {
                viewModel.getFirstDisableCard();
            }
        }
    }
}
