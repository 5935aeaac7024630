/*
 * Shows one tab of the Hi card list in a pull-to-refresh, load-more list, with the tab kind taken
 * from the fragment arguments. It binds three observers to an activity-scoped HiCardViewModel in
 * initData and then requests the first page. Refresh and load-more gestures, wired in
 * initListener, set a flag and ask the view model for the first or next page. The observers clear
 * those flags, stop the list's header or footer, and push rows into MyHiCardAdapter. Page trace
 * events use a label set by HiCardPageAdapter.
 */
package com.yt.mall.my.hicard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.define.IPageAttrs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.StateLayout;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.my.R;
import com.yt.mall.my.hicard.adapter.MyHiCardAdapter;
import com.yt.mall.my.hicard.entity.HiCardEntity;
import com.yt.mall.my.hicard.viewmodel.HiCardViewModel;
import com.yt.util.Logs;

import java.util.List;

/**
 * Hi卡Fragment
 */

public class MyHiCardFragment extends BaseFragment implements IPageAttrs {

    XRecyclerView myHiCards;
    MyHiCardAdapter hiCardAdapter;
    /**
     * Tab kind read from the arguments. It picks the view model's disable-card or enable-card
     * calls, and it is also passed to the adapter and to the host's setCardNum.
     */
    int type;
    HiCardViewModel viewModel;

    /**
     * Set when a pull-to-refresh starts, so the next first-page result knows to call reset on the
     * list; loading plays the same role for load-more and loadMoreComplete.
     */
    private boolean refreshing;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view model is scoped to the activity, so every tab fragment in that activity gets
        // the same instance; each tab binds only the observer set that matches its type.
        viewModel = ViewModelProviders.of(mActivity).get(HiCardViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("MyHiCardActvity.type");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A page event is sent only when this fragment's type equals the activity's selected page;
        // for example, a type 1 fragment logs only while page 1 is selected.
        if(mActivity != null && mActivity instanceof MyHiCardActvity){
            int curSelectPage = ((MyHiCardActvity) mActivity).getCurSelectPage();
            if(type == 0 && curSelectPage == 0){
                TraceService.customPageEventV4(this);
            } else if(type == 1 && curSelectPage == 1){
                TraceService.customPageEventV4(this);
            }
        }
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        // The adapter is built with type so that rows use the matching card styling and tracking
        // labels.
        hiCardAdapter = new MyHiCardAdapter(getContext(), type);

        myHiCards = findViewById(rootView,R.id.rv_hicards);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        myHiCards.setLayoutManager(linearLayoutManager);
        myHiCards.setAdapter(hiCardAdapter);

    }

    @Override
    public void initData() {
        Observer<List<HiCardEntity>> firstObserver = new Observer<List<HiCardEntity>>() {
            @Override
            public void onChanged(List<HiCardEntity> hiCardEntities) {
                Logs.d("MyHiCardFragment","firstObserver");
                // A first-page result replaces all rows; if a pull-to-refresh is in flight, its
                // header is reset first.
                if (refreshing) {
                    refreshing = false;
                    myHiCards.reset();
                }
                hiCardAdapter.setHiCardEntities(hiCardEntities);
                hiCardAdapter.notifyDataSetChanged();
                // A null list and an empty list both show the empty state, with a title chosen by
                // type; otherwise the INIT state reveals the list.
                if (hiCardEntities == null || hiCardEntities.size() == 0) {
                    stateLayout.setEmptyTitle(type == 1 ? "暂无已用完Hi卡" : "暂无可用Hi卡");
                    stateLayout.changeState(StateLayout.State.Empty);
                } else {

                    stateLayout.changeState(StateLayout.State.INIT);
                }
            }
        };
        Observer<List<HiCardEntity>> loadObserver = new Observer<List<HiCardEntity>>() {
            @Override
            public void onChanged(List<HiCardEntity> hiCardEntities) {

                // A later page is appended; a null or empty page instead marks the list as having
                // no more data.
                if (loading) {
                    loading = false;
                    myHiCards.loadMoreComplete();
                }
                if (hiCardEntities == null || hiCardEntities.size() == 0) {
                    myHiCards.setNoMore(true);
                } else {
                    hiCardAdapter.addHiCardEntities(hiCardEntities);
                    hiCardAdapter.notifyDataSetChanged();
                }

            }
        };

        Observer<Integer> cardNumObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer cardNum) {
                // Forwards the card count to the host together with this tab's type; it is ignored
                // when the host is another activity or the count is null.
                if(mActivity instanceof MyHiCardActvity && cardNum != null){
                    ((MyHiCardActvity) mActivity).setCardNum(cardNum,type);
                }

            }
        };

        // Observers are bound with getActivity() as lifecycle owner; type 1 binds the disable set
        // and any other type binds the enable set, then the matching first page is requested.
        if (type == 1) {
            viewModel.bindDisableObserver(getActivity(), firstObserver, loadObserver,cardNumObserver);
            viewModel.getFirstDisableCard();
        } else {
            viewModel.bindEnableObserver(getActivity(), firstObserver, loadObserver,cardNumObserver);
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
                // The flag is set before the request so that the observer receiving the reply can
                // close the refresh header.
                refreshing = true;
                if (type == 0) {
                    viewModel.getFirstEnableCard();
                } else {
                    viewModel.getFirstDisableCard();
                }
            }

            @Override
            public void onLoadMore() {
                loading = true;
                if (type == 0) {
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
     * Set by HiCardPageAdapter from the pager position; if it is never set, getPageLabel returns
     * null.
     */
    private String tracePageLabel;

    public void setTracePageLabel(String tracePageLabel) {
        this.tracePageLabel = tracePageLabel;
    }

    @Override
    public String getPageLabel() {
        return tracePageLabel;
    }

    @Override
    public String getPageExtendFields() {
        return null;
    }

}
