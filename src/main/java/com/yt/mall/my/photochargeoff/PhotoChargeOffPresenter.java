/*
 * Pages through brand-task shop records ten at a time and keeps them in one accumulated list that
 * is passed to the view. refresh restarts at page one and replaces the list. loadMore advances
 * pageNo while it is below the server's totalPage and appends the results. start reloads the
 * current page. Each entry point sets isLoadMore before calling fetchData. That flag decides
 * whether results are appended, whether the loading indicator is shown, and whether pageNo is
 * rolled back when a request for a page after the first fails.
 */
package com.yt.mall.my.photochargeoff;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.my.R;
import com.yt.mall.my.photochargeoff.model.BrandTask;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.NetworkUtil;
import com.yt.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoChargeOffPresenter implements PhotoChargeOffContract.Presenter {

    private PhotoChargeOffContract.View mView;

    /**
     * Never reassigned, and this same instance is handed to the view, so later clear and addAll
     * calls also change the list the view holds.
     */
    private List<BrandTask> list = new ArrayList<>();
    private int pageNo = 1;

    /**
     * Set from the last successful response and 0 before any. With pageNo 1 and 0 here, loadMore
     * fetches nothing and reports that no more data is available.
     */
    private int totalPageSize;
    private boolean isLoadMore;

    public PhotoChargeOffPresenter(PhotoChargeOffContract.View view) {
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        isLoadMore = true;
        fetchData();
    }

    private void fetchData() {
        if(!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork();
            // Undoes the increment made in loadMore; for example, pageNo 3 drops back to 2 so the
            // next loadMore asks for page 3 again. refresh is unaffected because it clears
            // isLoadMore.
            if (isLoadMore && pageNo > 1) {
                pageNo--;
            }
            return;
        }
        if(isLoadMore){
            mView.showLoading(true);
        }
        com.yt.http.ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.brandtask.queryBrandTaskShopList")
                .onMainThread().cancelRequestOnStop(mView)
                .addNonNullableData("pageNo", pageNo)
                .addNonNullableData("pageSize", 10)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<BrandTask>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<BrandTask>> listBaseResponse, boolean isCache) {
                        List<BrandTask> list = null;
                        // A null response is treated as zero pages and no records.
                        int totalPageSize = 0;
                        if (listBaseResponse != null) {
                            list = listBaseResponse.data;
                            totalPageSize = listBaseResponse.totalPage;
                        }
                        PhotoChargeOffPresenter.this.totalPageSize = totalPageSize;
                        // Only refresh replaces the list; start and loadMore add their page to
                        // what is already held.
                        if (!isLoadMore) {
                            PhotoChargeOffPresenter.this.list.clear();
                        }
                        if (list != null) {
                            PhotoChargeOffPresenter.this.list.addAll(list);
                        }
                        if(isLoadMore){
                            mView.hideLoading();
                        }
                        // Checks the accumulated list, so an empty later page still leaves the
                        // earlier records showing.
                        if (PhotoChargeOffPresenter.this.list == null || PhotoChargeOffPresenter.this.list.size() == 0) {
                            mView.showEmpty();
                        } else {
                            mView.displayContent(PhotoChargeOffPresenter.this.list);
                            mView.reset();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mView.reset();
                        if (isLoadMore) {
                            mView.hideLoading();
                            // Same rollback as the offline case, so a failed page is requested
                            // again on the next loadMore.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                        }
                        // A null throwable still resets the list control and ends loading, but
                        // shows no error state.
                        if(throwable != null){
                            mView.showError(throwable.getMessage());
                        }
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
        pageNo = 1;
        fetchData();
    }

    @Override
    public void loadMore() {
        isLoadMore = true;
        // Example: with totalPage 3 and pageNo 3 there is no fetch; the list control is reset and
        // a no-more-data toast is shown.
        if (pageNo < totalPageSize) {
            pageNo++;
            fetchData();
        } else {
            mView.reset();
            ToastUtils.showShortToast(R.string.common_no_more_data);
        }
    }
}
