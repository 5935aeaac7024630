/*
 * Sends the three bill requests as POST calls through the request helper, with callbacks on the
 * main thread, and hands each result to a view. Each constructor stores one view and leaves the
 * other two fields null. A request's result therefore reaches a view only if the matching
 * constructor was used, and every callback does nothing when that view is null or reports
 * isValid() false. For the page list, the presenter calls hideLoading, then viewReset, then
 * showBillFlowList, showEmpty or showError.
 */
package com.zalrerio.whitestrip.bill;

import com.zalrerio.whitestrip.bill.resp.BillDetail;
import com.zalrerio.whitestrip.bill.resp.BillFlow;
import com.zalrerio.whitestrip.bill.resp.WhiteStripBill;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;

import java.util.List;

public class BillPresenter implements WhiteStripBillContract.Presenter {

    private WhiteStripBillContract.BillView mBillView;
    private WhiteStripBillContract.BillDetailView mBillDetailView;
    private WhiteStripBillContract.BillFlowListView mBillFlowListView;

    /**
     * Java picks the constructor from the argument's static type, and that choice decides which of
     * the three requests can ever report anything.
     */
    public BillPresenter(WhiteStripBillContract.BillView billView) {
        mBillView = billView;
    }

    public BillPresenter(WhiteStripBillContract.BillDetailView billDetailView) {
        mBillDetailView = billDetailView;
    }

    public BillPresenter(WhiteStripBillContract.BillFlowListView billFlowListView) {
        mBillFlowListView = billFlowListView;
    }

    @Override
    public void start() {
    }

    @Override
    public void getMyBillInfo(boolean showLoading) {

        // No request data is added. A response with null data shows the response's message, or a
        // fixed server-error text when the whole response is null. The showLoading parameter is
        // not read here.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.whiteStrip.myBill.app")
                .onMainThread()
                .asPostMethod()
                .propose(new BaseRequest.ResponseCallback<BaseResponse<WhiteStripBill>>() {
                    @Override
                    public void onSuccess(BaseResponse<WhiteStripBill> dtoBaseResponse, boolean isFromCache) {
                        if (mBillView != null && mBillView.isValid()) {
                            if (dtoBaseResponse != null && dtoBaseResponse.data != null) {
                                mBillView.showMyBillInfo(dtoBaseResponse.data);
                            } else {
                                mBillView.showError(dtoBaseResponse != null ? dtoBaseResponse.message : "服务器异常");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (mBillView != null && mBillView.isValid()) {
                            // getMessage may be null, and the null is passed on to showError as it
                            // is.
                            mBillView.showError(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getHiPeriodBillFlowList(int billId, int pageNo, int pageSize) {
        // Loading is shown whenever the view is set, but hidden only in callbacks where the view
        // is still valid.
        if (mBillFlowListView != null)
            mBillFlowListView.showLoading(true);

        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.whiteStrip.getBillDetail.app")
                .onMainThread()
                .asPostMethod()
                .addNonNullableData("billId", billId)
                .addNonNullableData("pageNo", pageNo)
                .addNonNullableData("pageSize", pageSize)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<BillFlow>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<BillFlow>> dtoBaseResponse, boolean isFromCache) {
                        if (mBillFlowListView != null && mBillFlowListView.isValid()) {
                            mBillFlowListView.hideLoading();
                            // viewReset runs before the rows are appended, so its count check
                            // against detailNumber sees the list as it was before this page.
                            mBillFlowListView.viewReset();
                            if (dtoBaseResponse != null && dtoBaseResponse.data != null) {
                                // false means append. The fragment ignores an empty list in this
                                // case, and pageNo stays advanced.
                                mBillFlowListView.showBillFlowList(dtoBaseResponse.data, false);
                            } else {
                                // Null data only ends the loading footer; no error is shown and
                                // pageNo is not stepped back.
                                mBillFlowListView.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (mBillFlowListView != null && mBillFlowListView.isValid()) {
                            mBillFlowListView.hideLoading();
                            mBillFlowListView.viewReset();
                            // showError also steps the page counter back, so the page is asked again.
                            mBillFlowListView.showError(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getMonthBillDetail(int billId) {
        if (mBillDetailView != null)
            mBillDetailView.showLoading(true);

        // Follows the same pattern as the other two requests, with the bill id as the only data.
        // The result goes to showMonthBillDetail, and any failure goes to showError with the same
        // fallback text.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.whiteStrip.detail.app")
                .onMainThread()
                .asPostMethod()
                .addNonNullableData("billId", billId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<BillDetail>>() {
                    @Override
                    public void onSuccess(BaseResponse<BillDetail> dtoBaseResponse, boolean isFromCache) {
                        if (mBillDetailView != null && mBillDetailView.isValid()) {
                            mBillDetailView.hideLoading();
                            if (dtoBaseResponse != null && dtoBaseResponse.data != null) {
                                mBillDetailView.showMonthBillDetail(dtoBaseResponse.data);
                            } else {
                                mBillDetailView.showError(dtoBaseResponse != null ? dtoBaseResponse.message : "服务器异常");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (mBillDetailView != null && mBillDetailView.isValid()) {
                            mBillDetailView.hideLoading();
                            // As with the other requests, a null throwable message reaches the
                            // view unchanged.
                            mBillDetailView.showError(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void destroy() {
    }
}
