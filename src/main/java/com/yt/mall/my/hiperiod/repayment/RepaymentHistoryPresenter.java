/*
 * Loads one bill's repayment records in pages of 20 and hands them to the view. pageNo is the only
 * state: a call that is not load-more resets it to 1 and shows loading, and each successful reply
 * advances it. A load-more request therefore continues after the last page received. Without a
 * network connection it tells the view and sends nothing.
 */
package com.yt.mall.my.hiperiod.repayment;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.my.hiperiod.entity.Repayment;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.NetworkUtil;

import java.util.List;

public class RepaymentHistoryPresenter implements RepaymentHistoryConstract.Presenter {
    private RepaymentHistoryConstract.View mView;
    /**
     * Next page to request, counted from 1.
     */
    private int pageNo = 1;

    public RepaymentHistoryPresenter(RepaymentHistoryConstract.View view) {
        this.mView = view;
    }


    @Override
    public void queryRepaymentHistory(final boolean loadMore) {
        // Returns before touching pageNo, so a later retry asks for the same page.
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(AppCoreRuntime.context);
        if (!networkAvailable) {
            mView.showNoNetwork();
            return;
        }
        if (!loadMore) {
            mView.showLoading(true);
            pageNo = 1;
        }
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/buy.hiaccount.bill.repayPage.app")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("billId", mView.getBillId())
                .addNonNullableData("pageNo", pageNo)
                .addNonNullableData("pageSize", 20)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<Repayment>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<Repayment>> repaymentBaseResponse, boolean fromCache) {
                        // A null reply or null data is shown as an error with an empty message.
                        // Only a successful page moves pageNo on: a refresh sets it to 1, the
                        // reply advances it to 2, and the next load-more asks for page 2.
                        if (null != repaymentBaseResponse && null != repaymentBaseResponse.data) {
                            if (loadMore) {
                                mView.addItems(repaymentBaseResponse.data, repaymentBaseResponse.totalCount);
                            } else {
                                mView.setItems(repaymentBaseResponse.data, repaymentBaseResponse.totalCount);
                            }
                            ++pageNo;
                        } else {
                            mView.showError("");
                        }
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure leaves pageNo unchanged, so retrying load-more requests the
                        // same page again.
                        mView.hideLoading();
                        mView.showError(e == null ? "" : e.getMessage());
                    }
                });
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }
}
