/*
 * Loads the operation settings and changes the delivery address type for the view. Each of the two
 * methods sends one request that shows loading, calls back on the main thread and hides loading
 * before reporting. A loaded response with no payload reaches the view as null, and any failed
 * request shows the empty state. An update is reported only when a payload is present, and it
 * counts as an outcome only with code 200.
 */
package com.yt.mall.shop.setting.opendyy;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.shop.setting.entity.OpreationSettingInfo;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

public class OpreationSettingPresenter implements OpreationSettingContract.Presenter {
    private OpreationSettingContract.View mView;
    private static final String TAG = "OpreationPresenter";

    public OpreationSettingPresenter(OpreationSettingContract.View view) {
        mView = view;
        // Registers with the view so the view can call this presenter right after construction.
        view.setPresenter(this);
    }

    @Override
    public void getOpreationSettingInfo() {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.2/mall.operationProxy.operationProxySetting")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<OpreationSettingInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<OpreationSettingInfo> data, boolean isCache) {
                        // A null response or a null payload is passed on as null, so
                        // showOpreationSettingInfo has to handle null.
                        OpreationSettingInfo opreationSettingInfo = (data == null || data.data == null) ? null : data.data;
                        mView.hideLoading();
                        mView.showOpreationSettingInfo(opreationSettingInfo);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mView.hideLoading();
                        mView.showEmpty();
                    }
                });
    }

    @Override
    public void updateDeliveryAddressType(int tpShopDeliveryAddressType) {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.operationProxy.setDeliveryAddressType")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("tpShopDeliveryAddressType", tpShopDeliveryAddressType)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data, boolean isCache) {
                        mView.hideLoading();
                        // With no response or no payload, the callback only hides loading and
                        // reports nothing to the view.
                        if (data != null && data.data != null) {
                            // With code 200, the boolean payload and the server message are both
                            // forwarded. For example, code 200 with false gives
                            // showUpdateDeliveryType(false, message), so a refusal still reaches
                            // the view with its message. Any other code shows the empty state.
                            if (data.code == 200) {
                                // Unboxing happens only after the null check above.
                                boolean isSuccess = data.data;
                                String message = data.message;
                                mView.showUpdateDeliveryType(isSuccess, message);
                            } else {
                                mView.showEmpty();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mView.hideLoading();
                        mView.showEmpty();
                    }
                });
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        // Releases the view so this presenter no longer holds it after teardown.
        mView = null;
    }


}
