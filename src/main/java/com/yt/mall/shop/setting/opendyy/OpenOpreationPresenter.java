/*
 * Drives the address-picking screen through two requests: one loads the shop's address list, and
 * the other submits the picked and unpicked address ids with the delivery type. Each method shows
 * loading on the view, runs its callback on the main thread, hides loading and then passes the
 * outcome to the view. The constructor registers itself with the view, so creating the presenter
 * is enough to connect the two. destroy drops the view reference.
 */
package com.yt.mall.shop.setting.opendyy;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.shop.R;
import com.yt.mall.shop.setting.entity.AddressBean;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;

public class OpenOpreationPresenter implements OpenOpreationContract.Presenter{
    private OpenOpreationContract.View mView;
    private static final String TAG = "OpenOpreationPresenter";

    /**
     * Calling setPresenter here means the view holds this presenter as soon as it is built.
     */
    public OpenOpreationPresenter(OpenOpreationContract.View view){
        mView = view;
        view.setPresenter(OpenOpreationPresenter.this);
    }

    @Override
    public void getOprerationAddressList() {
        mView.showLoading(false);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.address.shopCommonAddressList")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<AddressBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<AddressBean> data, boolean isCache) {
                        // A null response and a null payload both become null, which the view
                        // shows as the no-address state.
                        AddressBean addressBean = (data == null || data.data == null) ? null : data.data;
                        mView.hideLoading();
                        mView.showOprerationAddressList(addressBean);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Logs.e(TAG, throwable.toString());
                        mView.hideLoading();
                        // Only the exception's toString is logged; the view shows its empty state
                        // in place of the list.
                        mView.showEmpty();
                    }
                });
    }

    @Override
    public void submitOpenOpreration(String pickAddressIds, String unPickAddressIds, String tpShopDeliveryAddressType) {
        mView.showLoading(false);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.shop.openZalrerioOperationProxy")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("pickAddressIds", pickAddressIds)
                .addNonNullableData("unPickAddressIds", unPickAddressIds)
                .addNonNullableData("tpShopDeliveryAddressType", tpShopDeliveryAddressType)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data, boolean isCache) {
                        // The view does not read the payload, so a successful call with no data
                        // still counts as success.
                        Object result = (data == null || data.data == null) ? null : data.data;
                        mView.hideLoading();
                        mView.showOpenOprerationResult(result);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Logs.e(TAG, throwable.toString());
                        mView.hideLoading();
                        // On failure the screen stays as it is and only a toast is shown, using
                        // the application context for the string.
                        ToastUtils.showShortToast(AppCoreRuntime.context.getString(R.string.open_opreation_failed));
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
