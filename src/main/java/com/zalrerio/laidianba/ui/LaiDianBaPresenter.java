/*
 * Requests a URL and a goods string from the backend and forwards each result to the view. The
 * constructor stores the view and registers the presenter as an observer of the view's lifecycle.
 * getLaidian8Url checks connectivity first and reports no network without sending anything.
 * getGoodsList sends at once, and each of its callbacks ends in either onGetGoodsSuccess or
 * onGetGoodsFail.
 */
package com.zalrerio.laidianba.ui;

import android.text.TextUtils;

import com.yt.custom.view.recyclerview.utils.NetworkUtil;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;

public class LaiDianBaPresenter implements LaiDianBarContract.Presenter {

    private LaiDianBarContract.View mView;

    public LaiDianBaPresenter(LaiDianBarContract.View view) {
        this.mView = view;
        mView.getLifecycle().addObserver(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getLaidian8Url(String path) {
        // TextUtils.isEmpty is true for both null and "", so a null path is sent under the param
        // key as "" (for example, null becomes "").
        if (TextUtils.isEmpty(path)) {
            path = "";
        }

        Logs.e("Laidianba", "start");
        // 0 means no network connection
        if (NetworkUtil.getConnectState(AppCoreRuntime.context) == 0) {
            mView.showNoNetwork();
        } else {
            ZalrerioRequestHelper.createHopRequest().api("1.0.0/ustone.sso.getLaiDian8Url")
                    .onMainThread()
                    .addNullableData("param", path)
                    .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(BaseResponse<String> data, boolean isFromCache) {
                            // A null response is ignored; any response that is present passes its
                            // data on, even when that data is null.
                            if (data != null) {
                                mView.onGetSuccess(data.data);
                            }

                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // The error text is empty, so the view gets no detail from the
                            // Throwable.
                            mView.showError("");
                        }
                    });
        }
    }

    @Override
    public void getGoodsList(String cardId) {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.artifact.getShopArtifactActivitySpMapSchema")
                .onMainThread()
                .addNullableData("cardId", cardId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> data, boolean isFromCache) {
                        // There are three outcomes: a response with data goes to
                        // onGetGoodsSuccess, a response without data sends its message to
                        // onGetGoodsFail, and no response at all sends null.
                        if (data != null && data.data != null) {
                            mView.onGetGoodsSuccess(data.data);
                        } else {
                            mView.onGetGoodsFail(data != null ? data.message : null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Transport failures pass on the Throwable's message, which may be null.
                        mView.onGetGoodsFail(e.getMessage());
                    }
                });
    }
}
