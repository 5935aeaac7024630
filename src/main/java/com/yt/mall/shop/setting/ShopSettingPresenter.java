/*
 * Connects the shop settings view to two remote calls: one loads the settings and one updates
 * them. The constructor registers itself with the view through setPresenter, and results go back
 * only through view callbacks on the main thread. A loaded payload goes to showShopInfo. An update
 * ends with either showUpdatedShopInfoResult or resetUpdateShopInfo, with the loading indicator
 * shown before the request and hidden in both outcomes.
 */
package com.yt.mall.shop.setting;

import com.google.gson.JsonObject;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.shop.setting.entity.ShopSettingInfo;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;

public class ShopSettingPresenter implements ShopSettingContract.Presenter {

    private ShopSettingContract.View mView;

    public ShopSettingPresenter(ShopSettingContract.View view) {
        mView = view;
        view.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void getShopInfo() {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.c.app.shop.getShopSettingsInfo")
                .onMainThread().cancelRequestOnStop(mView).propose(new BaseRequest.ResponseCallback<BaseResponse<ShopSettingInfo>>() {
            @Override
            public void onSuccess(BaseResponse<ShopSettingInfo> data, boolean cache) {
                // A response with no payload is ignored silently; showEmpty runs only on failure.
                // The cache flag is not checked, so cached and fresh data are handled the same
                // way.
                if (data != null && data.data != null) {
                    mView.showShopInfo(data.data);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                mView.showEmpty();
            }
        });
    }

    @Override
    public void updateShopInfo(String shopPicPath, String shopName, String shopDesc, boolean
            isZalrerioCertification) {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/c.shop.updateShopInfo").onMainThread().cancelRequestOnStop(mView)
                .addNonNullableData("shopPicPath", shopPicPath)
                .addNonNullableData("shopName", shopName)
                .addNonNullableData("shopDesc", shopDesc)
                .addNonNullableData("isZalrerioCertification", isZalrerioCertification)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<JsonObject>>() {
                    @Override
                    public void onSuccess(BaseResponse<JsonObject> data, boolean cache) {
                        mView.hideLoading();
                        // A success response with no payload hides the loader but neither confirms
                        // nor resets. In that case the pending values stay in the view.
                        if (data != null && data.data != null) {
                            mView.showUpdatedShopInfoResult();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mView.hideLoading();
                        // The reset clears the view's pending edits so they are not shown as
                        // confirmed. The toast appears only when an exception object is present.
                        mView.resetUpdateShopInfo();
                        if (e != null) {
                            ToastUtils.showInCenter(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // Drops the view reference when the presenter is destroyed.
        mView = null;
    }
}
