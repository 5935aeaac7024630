/*
 * Fetches a red-rain activity by id for a RedPacketsContract.View and hands the result or error
 * back through the view's callbacks.
 */
package com.zalrerio.redrain;

import com.yt.kit_rxhttp.http.req.HopReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.base.model.RedRain;

public class RedPacketsPresenter implements RedPacketsContract.Presenter {

    private RedPacketsContract.View mView;

    /**
     * Registers itself with the view on construction, so the view holds this presenter as soon as
     * it is built.
     */
    RedPacketsPresenter(RedPacketsContract.View mView) {
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() { }

    @Override
    public void destroy() { }

    @Override
    public void fetchRedRainInfo(String redrainId) {
        // Loading is hidden by the view in showRedRainState on success, and here on failure.
        mView.showLoading(true);
        HopReq.createReq().cancelOnDestroy(mView)
                .api("1.0.0/zalrerio.mall.searchKeySchema.redbagRain")
                .addParam("actId", redrainId)
                .start(new ReqCallback<RedRain>() {
                    @Override
                    public void onSuccess(HttpRes<RedRain> httpRes) {
                        // A non-null response is forwarded even when its data is null; the view
                        // closes on null data.
                        if(httpRes != null){
                            mView.showRedRainState(httpRes.data);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        mView.hideLoading();
                        mView.showError(msg);
                    }
        });
    }

}
