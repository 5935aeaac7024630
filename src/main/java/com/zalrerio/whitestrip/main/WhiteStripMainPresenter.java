/*
 * Runs the two POST requests behind the home screen. queryOpenStatus fetches the routing status
 * and hands it to showOpenStatus. getHomePageInfo fetches the account info for showData, and the
 * view calls it only after a status of 2. Both callbacks drop the result once the view is null or
 * no longer valid. Both turn a null response or missing data into showError.
 */
package com.zalrerio.whitestrip.main;

import com.zalrerio.whitestrip.main.resp.OpenStatusInfo;
import com.zalrerio.whitestrip.main.resp.WhiteStripAccountInfo;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

public class WhiteStripMainPresenter implements WhiteStripMainContract.Presenter {

    /**
     * Assigned only in the constructor and never cleared, so isValid is the only check against a
     * closed view.
     */
    private WhiteStripMainContract.View mView;

    WhiteStripMainPresenter(WhiteStripMainContract.View v) {
        mView = v;
    }


    @Override
    public void start() {

    }

    @Override
    public void getHomePageInfo() {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.whiteStrip.homepage.app")
                .onMainThread()
                .asPostMethod()
                .propose(new BaseRequest.ResponseCallback<BaseResponse<WhiteStripAccountInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<WhiteStripAccountInfo> response, boolean isLocal) {
                        // Skips all view updates if the view is gone or no longer valid.
                        if (mView == null || !mView.isValid()) return;
                        if (response == null || response.data == null) {
                            // Uses the server message when a response exists, otherwise a fixed
                            // fallback text.
                            mView.showError(response != null ? response.message : "服务器异常");
                            return;
                        }
                        mView.showData(response.data);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (mView == null || !mView.isValid()) return;
                        // Shows the throwable's message as the error text.
                        mView.showError(t.getMessage());
                    }
                });
    }

    @Override
    public void queryOpenStatus() {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.whiteStrip.routePage.app")
                .onMainThread()
                .asPostMethod()
                .propose(new BaseRequest.ResponseCallback<BaseResponse<OpenStatusInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<OpenStatusInfo> response, boolean isLocal) {
                        if (mView == null || !mView.isValid()) return;
                        if (response == null || response.data == null) {
                            mView.showError(response != null ? response.message : "服务器异常");
                            return;
                        }
                        OpenStatusInfo info = response.data;
                        mView.showOpenStatus(info);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (mView == null || !mView.isValid()) return;
                        // A null throwable gives an empty error text instead of throwing.
                        mView.showError(t == null ? "" : t.getMessage());
                    }
                });
    }

    /**
     * Empty; no request is cancelled here, so late callbacks rely on the isValid check.
     */
    @Override
    public void destroy() {

    }
}
