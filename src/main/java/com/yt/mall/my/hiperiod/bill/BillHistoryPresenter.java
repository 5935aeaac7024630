/*
 * Fetches bill history for the view. queryBillList checks connectivity, shows loading and calls
 * the history API once. It then hands the year list to setHistory or reports an error. start and
 * destroy do nothing.
 */
package com.yt.mall.my.hiperiod.bill;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.my.hiperiod.entity.BillYear;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.NetworkUtil;

import java.util.List;

public class BillHistoryPresenter implements BillHistoryConstract.Presenter {

    private BillHistoryConstract.View mView;

    public BillHistoryPresenter(BillHistoryConstract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void queryBillList() {
        // When offline, no request is made; the view is told to hide loading and to show the
        // no-network state.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.hideLoading();
            mView.showNoNetwork();
            return;
        }

        mView.showLoading(true);

        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/buy.hiaccount.bill.history.app")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<BillYear>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<BillYear>> response, boolean fromCache) {
                        // A null response or null data is treated as an error with an empty
                        // message. An empty list still goes to setHistory, which shows the empty
                        // state.
                        if (response == null || response.data == null) {
                            mView.showError("");
                        } else {
                            mView.setHistory(response.data);
                        }
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A null throwable yields an empty message. Loading is not hidden here,
                        // because the fragment's showError hides it.
                        mView.showError(throwable == null ? "" : throwable.getMessage());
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
