/*
 * Shows the paged list of featured activities and turns taps into presenter calls and navigation.
 * Pull-to-refresh and load-more go to the presenter, which answers through renderList and
 * loadMoreComplete. Tapping a live item opens its detail page through an app scheme URI, and
 * tapping an ended one opens an error page. The share button stores the item in bannerItem and
 * opens a share dialog, whose QR option asks the presenter for a code that returns through
 * showShareCodePop.
 */
package com.yt.mall.shop.operation;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.zalrerio.vm.webview.pre.PreUtil;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.StateLayout;
import com.yt.env.EnvHelper;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.H5UrlMaker;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.base.webview.PreloadUtil;
import com.yt.mall.base.webview.SchemeUrlHandler;
import com.zalrerio.laidianba.model.Share;
import com.yt.mall.share.ShareCodeDialogActivity;
import com.yt.mall.share.ShareDialog;
import com.yt.mall.shop.R;
import com.yt.mall.shop.operation.model.WellChosenBanner;
import com.yt.statistics.YtStatService;
import com.yt.utils.JsonUtil;
import com.yt.widgets.empty.StatusView;

import java.util.List;

/**
 * 精选活动
 */
public class OperationSelectionFragment extends BaseFragment implements OperationSelectionContract.View {

    XRecyclerView mRecyclerView;

    private OperationSelectionListAdapter adapter;
    private OperationSelectionContract.Presenter presenter;
    private List<WellChosenBanner.WellChosenBannerItem> data;

    private StateLayout stateLayout;
    /**
     * Item whose share button was last tapped; showSharePop and showShareCodePop both read it, so
     * it must be set before either runs.
     */
    private WellChosenBanner.WellChosenBannerItem bannerItem;

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_operation_selection;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mLeftStyle = 0;
        customUiConfig.mTopbarLeftAreaName = this.getString(R.string.arrow_back);
        customUiConfig.mTopbarMiddleAreaName = this.getString(R.string.shop_operation_selection);
        return customUiConfig;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        stateLayout = getStateLayout();
        // The status view becomes the list's empty view, shown while the adapter has no rows.
        StatusView statusView = new StatusView(mActivity, mRecyclerView);
        mRecyclerView.setEmptyView(statusView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // The adapter is created only once, so a recreated view reuses the same adapter and its
        // data.
        if (adapter == null) {
            adapter = new OperationSelectionListAdapter();
        }
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // Relies on initView having set mRecyclerView and adapter; both callbacks go straight to
        // the presenter, which must be attached by then.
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
        adapter.setOnItemClickListener(new OperationSelectionListAdapter.OnItemClickListener() {
            @Override
            public void showPopMenu(WellChosenBanner.WellChosenBannerItem bean) {
                bannerItem = bean;
                showSharePop();
            }

            @Override
            public void navigator2H5(WellChosenBanner.WellChosenBannerItem bean) {
                // A null item skips navigation, but the tracking event below is still logged.
                if (bean != null) {
                    String url;
                    // An item without a page object navigates with an empty title and an empty
                    // urlKey.
                    String title = bean.getSpPageVO() == null ? "" : bean.getSpPageVO().getPageTitle();
                    String urlKey = bean.getSpPageVO() == null ? "" : bean.getSpPageVO().getUrlKey();
                    Share share = new Share();
                    share.title = title;
                    share.content = bean.getShareDesc();
                    share.imgUrl = bean.getImgUrl();
                    // The shared link is the environment's H5 base URL followed by the suffix
                    // built from the item's static link.
                    share.detailUrl = EnvHelper.getInstance().getEnvUtil().getH5Url() + PreUtil.INSTANCE.linkTail2linkSuffix(bean.staticLinkUrl);

                    String linkTail = urlKey != null ? urlKey : "";
                    // The title is URL-encoded before it is appended, so a title such as "A B"
                    // becomes "&title=A%20B".
                    url = H5UrlMaker.getOperationDetailUrl(urlKey) + "&title=" + Uri.encode(title);
                    // The params value is a JSON object holding url, urlKey and shareInfo (the
                    // Share serialized to JSON). The whole object is encoded so that it travels as
                    // one query parameter, and SchemeUrlHandler then routes the URI.
                    Uri uri = Uri.parse("hipacapp://mall/OperationSelectDetail?params=" + Uri.encode("{\"url\":\"" + url + "\",\"urlKey\":\"" + linkTail + "\",\"shareInfo\":" + JsonUtil.objectToJson(share) + "}"));
                    SchemeUrlHandler.getInstance().dispatch(mActivity, uri);
                }
                //活动为转链
                YtStatService.onEvent(mActivity, "180023_cjXNhbZqpl");
            }

            @Override
            public void navigator2ErrorPage() {
                // Ended activities open the error fragment in the same container instead of a
                // detail page; the same event id is logged as for a live item.
                mActivity.openFragment(new DefaultErrorPageFragment(), R.id.container, DefaultErrorPageFragment.class.getName(), true);
                //活动为已完结状态
                YtStatService.onEvent(mActivity, "180023_cjXNhbZqpl");
            }
        });
    }

    @Override
    public void initData() {
        // Starts the first page load, so setPresenter must already have run.
        presenter.start();
    }

    @Override
    public void displayContent() {
        hideLoading();
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void renderList(List<WellChosenBanner.WellChosenBannerItem> list, String domain) {
        // The adapter keeps this list object itself, which is the presenter's accumulated list.
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        // reset() returns the XRecyclerView's refresh and load-more indicators to idle once the
        // new rows are set.
        mRecyclerView.reset();
    }

    @Override
    public void loadMoreComplete() {
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void setPresenter(OperationSelectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String message) {
        // Errors reuse the NoNetwork state layout, with the message as its title.
        stateLayout.setErrorTitle(message);
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }

    @Override
    public void showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }

    @Override
    public void onToolbarLeftPress() {
        mActivity.onBackPressed();
    }

    @Override
    public void showSharePop() {
        Share share = new Share();
        // Builds the same share payload as the detail navigation, with an empty title when the
        // item has no page object.
        share.title = bannerItem.getSpPageVO() == null ? "" : bannerItem.getSpPageVO().getPageTitle();
        share.content = bannerItem.getShareDesc();
        share.detailUrl = EnvHelper.getInstance().getEnvUtil().getH5Url() + PreloadUtil.linkTail2linkSuffix(bannerItem.staticLinkUrl);
        share.imgUrl = bannerItem.getImgUrl();
        ShareDialog shareDialog = new ShareDialog(mActivity, share, 4);
        shareDialog.setOnQRCodeClickListener(new ShareDialog.OnQRCodeClickListener() {
            @Override
            public void openShopCode() {

            }

            @Override
            public void open() {
                // Requests a code for the item's urlKey, or an empty key when there is no page
                // object; the result returns through showShareCodePop.
                presenter.getQrCode(bannerItem.getSpPageVO() == null ? "" : bannerItem.getSpPageVO().getUrlKey());
            }

            @Override
            public void openAttention() {

            }
        });
        shareDialog.show();
    }

    @Override
    public void showShareCodePop(String data) {
        Share share = new Share();
        share.imgUrl = data;
        // The returned code string becomes the share image URL and is also handed to the
        // share-code dialog, along with the remembered item's title and a fixed scan prompt.
        ShareCodeDialogActivity.showShare(mActivity, false, data, "", bannerItem.getTitle(), "扫一扫，查看活动详情", "", share, true);
    }
}
