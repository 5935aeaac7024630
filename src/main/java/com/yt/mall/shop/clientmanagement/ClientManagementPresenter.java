/*
 * Loads the bound-client counts and pages of ten clients and pushes the results to the view.
 * pageNo tracks the last page asked for, and totalPageCount holds the page count from the latest
 * list response. loadMore and refresh move pageNo and fire a request, and each list response uses
 * the page it was sent with to decide whether to replace or append. Failed count requests are
 * ignored, while a failed list request rolls pageNo back so that page can be asked for again.
 */
package com.yt.mall.shop.clientmanagement;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.shop.clientmanagement.model.PubCustomAmount;
import com.yt.mall.shop.clientmanagement.model.PubCustomInfo;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

import java.util.List;

public class ClientManagementPresenter implements ClientManagementContract.Presenter {

    private ClientManagementContract.View mView;
    private int pageNo = 1;
    /**
     * Zero until a list response arrives, so a loadMore before then reports no more.
     */
    private int totalPageCount;

    public ClientManagementPresenter(ClientManagementContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // Counts and the first page are requested together, and their responses can arrive in
        // either order.
        getPubCustomAmount();
        getPubCustomList();
    }

    private void getPubCustomAmount() {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/mall.pubCustomer.pubCustomAmount")
            .onMainThread()
            .cancelRequestOnStop(mView)
            .propose(new BaseRequest.ResponseCallback<BaseResponse<PubCustomAmount>>() {
                @Override
                public void onSuccess(BaseResponse<PubCustomAmount> response, boolean isCache) {
                    PubCustomAmount pubCustomAmount = null;
                    if (response != null && response.data != null) {
                        pubCustomAmount = response.data;
                    }
                    mView.displayAmountContent(pubCustomAmount);
                }

                @Override
                public void onFailure(Throwable e) {

                }
            });
    }

    private void getPubCustomList() {
        // Captured so the callback knows which page it answers, even if pageNo changes while the
        // request is in flight.
        final int requestPageNo = pageNo;
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/mall.pubCustomer.pubCustomList")
            .onMainThread()
            .cancelRequestOnStop(mView)
            .addNonNullableData("pageNo", pageNo)
            .addNonNullableData("pageSize", 10)
            .addNonNullableData("nickName", "")
            .propose(new BaseRequest.ResponseCallback<BaseResponse<List<PubCustomInfo>>>() {
                @Override
                public void onSuccess(BaseResponse<List<PubCustomInfo>> response, boolean isCache) {
                    List<PubCustomInfo> pubCustomList = null;
                    if (response != null && response.data != null) {
                        pubCustomList = response.data;
                        // Kept from the last response with data; a response without data leaves it
                        // unchanged.
                        totalPageCount = response.totalPage;
                    }
                    // Page 1, of the first load or a refresh, replaces the data; later pages append.
                    if (requestPageNo == 1) {
                        mView.clearData();
                    }
                    mView.displayListContent(pubCustomList);
                    mView.loadMoreComplete();
                }

                @Override
                public void onFailure(Throwable e) {
                    // Rolls back only if no newer request has moved pageNo. Example: loadMore from
                    // page 2 sets pageNo to 3; if page 3 fails, pageNo returns to 2 and the next
                    // loadMore asks for page 3 again.
                    if (pageNo == requestPageNo) {
                        pageNo--;
                    }
                    mView.loadMoreComplete();
                }
            });
    }

    @Override
    public void destroy() {
        mView = null;
    }

    @Override
    public void refresh() {
        getPubCustomAmount();
        // Set before the request, because the page the request is sent with decides whether to clear.
        pageNo = 1;
        getPubCustomList();
    }

    @Override
    public void loadMore() {
        // Checked before the increment. With totalPageCount 3 and pageNo 3, the call reports
        // noMore, leaves pageNo at 3 and sends no request.
        if (pageNo >= totalPageCount) {
            mView.noMore();
            return;
        }
        pageNo++;
        getPubCustomList();
        // loadMoreComplete is called by the list callback when the page arrives or fails.
    }
}
