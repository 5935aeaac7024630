/*
 * Loads the featured-activity list ten items per page, requests share QR codes, and pushes the
 * results to the view. start shows loading and fetches the current page. refresh resets to page 1
 * and replaces the list, and loadMore advances only while the server's page count allows,
 * appending to the same list. pageNo, isLoadMore, the totals and dataList are shared by these
 * calls and their callbacks.
 */
package com.yt.mall.shop.operation;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.shop.operation.model.WellChosenBanner;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OperationSelectionPresenter implements OperationSelectionContract.Presenter {

    private OperationSelectionContract.View mView;
    /**
     * 1-based page index sent as pageNo; only refresh resets it to 1.
     */
    private int pageNo = 1;
    private int mTotalCount;
    private int mTotalPage;

    /**
     * Rows accumulated across pages; this same object is handed to the view, which passes it on to
     * the adapter.
     */
    private List<WellChosenBanner.WellChosenBannerItem> dataList = new ArrayList<>();
    private boolean isLoadMore;

    public OperationSelectionPresenter(OperationSelectionContract.View mView) {
        this.mView = mView;
        // Registers itself with the view at construction, so the view has a presenter before its
        // first call.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.showLoading(true);
        getWellChosenBanner();
    }

    private void getWellChosenBanner() {
        // Captures at send time whether this request is a load-more, so the failure path uses that
        // value even if isLoadMore changes before the reply.
        final boolean loadingMore = isLoadMore;
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/c.sp.getWellChosenBanner").onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("pageNo", pageNo)
                .addNonNullableData("pageSize", 10)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<WellChosenBanner>>() {
                    @Override
                    public void onSuccess(BaseResponse<WellChosenBanner> response, boolean fromCache) {
                        WellChosenBanner data = null;
                        int totalPage = 0;
                        int totalCount = 0;
                        if (response != null && response.data != null) {
                            data = response.data;
                            totalCount = response.totalCount;
                            totalPage = response.totalPage;
                        }
                        mView.hideLoading();
                        // A missing body or list ends here after loading is hidden, keeping the
                        // rows, totals and page number unchanged.
                        if (data == null || data.getWellChosenBannerList() == null) {
                            return;
                        }

                        // A non-load-more reply replaces the rows and a load-more reply appends
                        // them, so page 2's items follow page 1's.
                        if (!isLoadMore) {
                            dataList.clear();
                        }
                        dataList.addAll(data.getWellChosenBannerList());
                        mView.renderList(dataList, data.getDomain());
                        mView.displayContent();
                        mTotalCount = totalCount;
                        mTotalPage = totalPage;
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // On failure the list stays as it is; a failed load-more steps pageNo back.
                        if (loadingMore && pageNo > 1) {
                            pageNo--;
                        }
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void destroy() {
        mView = null;
    }

    @Override
    public void refresh() {
        isLoadMore = false;
        // a refresh starts again from the first page
        pageNo = 1;
        getWellChosenBanner();
    }

    @Override
    public void loadMore() {
        isLoadMore = true;
        // With mTotalPage 3, pageNo 2 moves to 3 and loads; at pageNo 3 nothing is requested, yet
        // loadMoreComplete still runs.
        if (mTotalPage > pageNo) {
            pageNo++;
            mView.showLoading(true);
            getWellChosenBanner();
        }
        mView.loadMoreComplete();
    }

    @Override
    public void getQrCode(String urlKey) {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/c.qrcode.spActivityQrCode").onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("urlKey", urlKey)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response, boolean fromCache) {
                        String data = null;
                        if (response != null && response.data != null) {
                            data = response.data;
                        }
                        mView.hideLoading();
                        // A reply without data still opens the QR popup, passing null.
                        mView.showShareCodePop(data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mView.hideLoading();
                        // On failure the throwable's message appears as a short toast and no popup
                        // opens.
                        ToastUtils.showShortToast(e.getMessage());
                    }
                });
    }
}
