/*
 * Loads the quota history for the total amount page and reports it to the view, showing loading
 * first and hiding it after either callback has passed on the result.
 */
package com.zalrerio.whitestrip.totalamount;

import com.zalrerio.whitestrip.entity.TotalAmountData;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

public class TotalAmountPresenter implements TotalAmountConstract.Presenter {

    TotalAmountConstract.View mView;

    public TotalAmountPresenter(TotalAmountConstract.View view) {
        mView = view;
    }

    @Override
    public void start() {
        mView.showLoading(true);
        // Posts to the quota history API with callbacks on the main thread, and passes the view to
        // cancelRequestOnStop.
        ZalrerioRequestHelper
                .createHopRequest()
                .api("1.0.0/zalrerio.buy.whiteStrip.quotaHistory.app")
                .cancelRequestOnStop(mView)
                .onMainThread()
                .asPostMethod()
                .propose(new BaseRequest.ResponseCallback<BaseResponse<TotalAmountData>>() {
                    @Override
                    public void onSuccess(BaseResponse<TotalAmountData> response, boolean isEmptyData) {
                        // A null response.data is handled by the view's null branch, which shows
                        // state 3.
                        mView.setTotalAmountData(response.data);
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A null throwable falls back to the generic failure text.
                        mView.showError(throwable == null? "数据获取失败" : throwable.getMessage());
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void destroy() {

    }
}
