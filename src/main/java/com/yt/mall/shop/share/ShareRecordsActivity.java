/*
 * Shows the user's share records as a paged list with change-price and share actions on each row.
 * The first load and pull-to-refresh request page 1 with 10 records. Load-more leaves paging to
 * the view model, whose completion LiveData stops the list indicator and sets the no-more footer.
 * The empty state is driven by EmptyEvent over EventBus rather than by the list data. initData
 * relies on initView having already created mViewModle and mAdapter.
 */
package com.yt.mall.shop.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.H5UrlMaker;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.base.webview.SchemeUrlHandler;
import com.yt.mall.shop.R;
import com.yt.mall.shop.changeprice.ChangePriceActivity;
import com.yt.mall.shop.share.modle.EmptyEvent;
import com.yt.mall.shop.share.modle.ShareRecords;
import com.yt.mall.shop.share.repository.ShareRecordsViewModle;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.utils.Utils;
import com.yt.widgets.empty.StatusView;

import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is registered with EventBus for its whole lifetime so that EmptyEvent reaches
 * handleEmptyEvent.
 */
@AutoTracePage(eventId = "6.2.3.0.0", title = "分享记录页面")
public class ShareRecordsActivity extends BaseToolBarActivity {
    XRecyclerView shareRecordRv;
    private ShareRecordsViewModle mViewModle;
    private ShareRecordsAdapter mAdapter;
    private StatusView statusView;

    @Override
    public int setLayoutResId() {
        return R.layout.fragement_share_records;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        shareRecordRv = findViewById(R.id.shareRecordRv);
        initViewModle();
        // The status view wraps the list and shows the empty message in its place.
        statusView = new StatusView(this, shareRecordRv);
        shareRecordRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShareRecordsAdapter(this);
        mAdapter.setOnItemClickListener(new ShareRecordsAdapter.OnItemClickListener() {
            @Override
            public void changePrice(long goodsId) {
                // Opens change price with source 1 and no extra parameters.
                ChangePriceActivity.startIntentActivity(ShareRecordsActivity.this, goodsId, 1, null);
            }

            @Override
            public void share(long goodsId) {
                // Managers open the native detail page by goods id. Other roles open the web goods
                // detail page, whose URL is encoded so that its own query survives as a single url
                // parameter.
                if (Utils.isManager()){
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("hipacapp://mall/Detail?goodsId="+goodsId));
                    startActivity(intent);
                }else {
                Uri uri = Uri.parse("hipacapp://mall/openwebview?url=" + URLEncoder.encode(
                        H5UrlMaker.getWDGoodsDetailUrl(String.valueOf(goodsId), UserDefault.getInstance().LOGIN_ROLE)));
                SchemeUrlHandler.getInstance().dispatch(ShareRecordsActivity.this, uri);
                }
            }
        });
        shareRecordRv.setAdapter(mAdapter);
    }

    private void initViewModle() {
        mViewModle = ViewModelProviders.of(this).get(ShareRecordsViewModle.class);
        mViewModle.mShareRecordsLiveData.observe(this, new Observer<List<ShareRecords>>() {
            @Override
            public void onChanged(List<ShareRecords> shareRecords) {
                // Every emission hides the loading view and stops the refresh or load-more
                // indicator before handing the list to the adapter.
                hideLoading();
                if (shareRecordRv != null) {
                    shareRecordRv.reset();
                }
                mAdapter.setDatas(shareRecords);
            }
        });
        mViewModle.mErrorLivedata.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String error) {
                ToastUtils.showShortToast(error);
            }
        });

        mViewModle.mLoadCompleteLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoadOver) {
                shareRecordRv.reset();
                // A null value is treated as not finished, so more loading stays enabled.
                shareRecordRv.setNoMore(Boolean.TRUE.equals(isLoadOver));
            }
        });
    }

    @Override
    public void initListener() {
        shareRecordRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1 with a page size of 10, the same request
                // initData makes.
                mViewModle.getShareRecords(1, 10);
            }

            @Override
            public void onLoadMore() {
                // The next page number is tracked by the view model.
                mViewModle.loadMoreRecords();
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEmptyEvent(final EmptyEvent event) {
        if (event != null){
            if (event.count == 0) {
                statusView.showEmpty("对不起，暂无分享记录");
            } else {
                statusView.hide();
            }
        }

    }

    @Override
    public void initData() {
        // The loading view stays up until the first records emission hides it.
        showLoading(true);
        mViewModle.getShareRecords(1, 10);
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = getString(R.string.share_records);
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        return config;
    }

    @Override
    protected void onDestroy() {
        // The isRegistered check keeps unregister from being called on an instance that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
