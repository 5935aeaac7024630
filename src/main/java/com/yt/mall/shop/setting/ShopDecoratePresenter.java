/*
 * Loads the list of shop cover templates and saves the chosen cover through two remote calls,
 * reporting to the decoration view. The constructor registers itself on the view. Each request
 * shows loading, delivers callbacks on the main thread and is tied to the view's stop. Failures
 * are logged under TAG, hide loading and call showEmpty, with no toast.
 */
package com.yt.mall.shop.setting;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.shop.setting.entity.ShopCoverBean;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;

import java.util.List;

public class ShopDecoratePresenter implements ShopDecorateContract.Presenter {

    private static final String TAG = ShopDecoratePresenter.class.getSimpleName();
    private ShopDecorateContract.View mView;

    public ShopDecoratePresenter(ShopDecorateContract.View view) {
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getShopCovers() {
        mView.showLoading(false);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/c.shop.getShopDecorationList")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<ShopCoverBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ShopCoverBean>> response, boolean isCache) {
                        // A null response or body passes null to showShopCover.
                        List<ShopCoverBean> data = null;
                        if (response != null && response.data != null)
                            data = response.data;
                        mView.hideLoading();
                        mView.showShopCover(data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Logs.e(TAG, e.toString());
                        mView.hideLoading();
                        mView.showEmpty();
                    }
                });
    }

    @Override
    public void setShopCover(String templeCode,final String urlCode) {
        mView.showLoading(false);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/c.shop.saveShopDecoration")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("tempName",templeCode)
                .addNonNullableData("diyCoverPicUrl",urlCode)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response, boolean isCache) {
                        mView.hideLoading();
                        // The response body is ignored; the result is true only when a photo URL
                        // was sent, so a template save with a null URL reports false.
                        mView.getTempleteCoverSetResult(urlCode != null);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Logs.e(TAG, e.toString());
                        mView.hideLoading();
                        mView.showEmpty();
                    }
                });
    }


    @Override
    public void destroy() {
        // Releases the view so this presenter no longer holds on to it.
        mView = null;
    }

}
