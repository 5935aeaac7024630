/*
 * Loads batch profit-change history for its view. It shows loading, calls the
 * c.item.queryUpdatePriceLog API, and on the main thread passes the returned list to the view, or
 * shows the empty state on failure.
 */
package com.yt.mall.shop.batch;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.shop.batch.entity.BatchHistory;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

import java.util.List;

public class BatchHistoryPresenter implements BatchHistoryContract.Presenter {

    private BatchHistoryContract.View mView;

    public BatchHistoryPresenter(BatchHistoryContract.View view) {
        this.mView = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void getBatchModifyProfitHistory(){
        mView.showLoading(false);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/c.item.queryUpdatePriceLog")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<BatchHistory>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<BatchHistory>> content, boolean isSeamless) {
                        mView.hideLoading();
                        // A successful response with a null body or null data only hides loading;
                        // neither the list nor the empty state is shown.
                        if (content != null && content.data != null) {
                            mView.showHistoryRecord(content.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        mView.hideLoading();
                        // Any failure shows the empty state, with no error message passed to the
                        // view.
                        mView.showEmpty();
                    }
                });
    }

    @Override
    public void destroy() {
    }

}
