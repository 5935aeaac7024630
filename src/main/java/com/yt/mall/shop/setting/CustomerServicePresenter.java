/*
 * Loads and saves a shop's customer-service settings through two remote calls and reports to the
 * view. The constructor registers itself on the view, so the view can use its presenter right
 * after building it. Each call shows loading, delivers callbacks on the main thread and is tied to
 * the view's stop; success hides loading and passes the response data, or null when missing.
 * Failure hides loading, toasts the error text and calls showEmpty. destroy drops the view
 * reference.
 */
package com.yt.mall.shop.setting;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.shop.setting.entity.CustomerServiceInfo;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;

/**
 * 客服设置页面
 */
public class CustomerServicePresenter implements CustomerServiceContract.Presenter {
    private static final String                TAG = "CustomerPresenter";
    private              CustomerServiceContract.View mView;


    public CustomerServicePresenter(CustomerServiceContract.View view) {
        mView = view;
        // The activity calls getCustomerInfo right after construction, so the view must hold this
        // presenter before the constructor returns.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getCustomerInfo() {
        mView.showLoading(false);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/c.shop.getShopServiceInfo")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<CustomerServiceInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<CustomerServiceInfo> response, boolean isCache) {
                        CustomerServiceInfo data = null;
                        // A null response or null body passes null on; showCustomerServiceInfo
                        // ignores null.
                        if (response != null && response.data != null)
                            data = response.data;
                        mView.hideLoading();
                        mView.showCustomerServiceInfo(data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mView.hideLoading();
                        ToastUtils.showInCenter(e.toString());
                        mView.showEmpty();
                    }
                });
    }


    @Override
    public void updateCustomerServiceInfo(String phone, String wechat, String qrUrl) {
        mView.showLoading(false);
        // Sends phone, WeChat value and QR path together in one request.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/c.shop.updateShopServiceInfo")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("servicePhone", phone)
                .addNonNullableData("serviceWeChat", wechat)
                .addNonNullableData("qrCodePath", qrUrl)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response, boolean isCache) {
                        Object data = null;
                        if (response != null && response.data != null)
                            data = response.data;
                        mView.hideLoading();
                        // The view ignores this payload and refreshes from its own fields.
                        mView.showUpdatedServiceInfo(data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mView.hideLoading();
                        ToastUtils.showInCenter(e.toString());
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
