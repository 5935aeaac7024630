/*
 * Runs the two network calls behind the food license screen: querying a shop's qualification and
 * submitting a license photo URL for it. Each request first shows the view's loading state,
 * delivers its callback on the main thread and is tied to the view's lifecycle through
 * cancelRequestOnStop. Both callbacks hide loading before reporting to the view or toasting an
 * error. destroy drops the view reference.
 */
package com.yt.mall.my.userset;

import com.yt.framework.repository.DataException;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.my.response.MyProfileData;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;

public class FoodLicensePresenter implements FoodLicenseContract.Presenter {

    private static final String TAG = "FoodLicensePresenter";
    /**
     * Set in the constructor and set to null by destroy. Every callback dereferences it.
     */
    private FoodLicenseContract.View mView;


    public FoodLicensePresenter(FoodLicenseContract.View view) {
        mView = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
        mView = null;
    }


    @Override
    public void getShopQulificationInfo(String shopId) {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/com.shop.queryShopQualification")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("shopId", shopId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<MyProfileData.ShopQualificationVO>>() {
                    @Override
                    public void onSuccess(BaseResponse<MyProfileData.ShopQualificationVO> response, boolean cached) {
                        mView.hideLoading();
                        // Missing data counts as failure: a null response toasts the DataException
                        // null-data message, otherwise the server's message is shown.
                        if (response != null && response.data != null) {
                            mView.showShopQulificationInfo(response.data);
                        } else {
                            ToastUtils.showShortToast(response == null ? DataException.DATA_NULL().getMessage() : response.message);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        mView.hideLoading();
                        ToastUtils.showShortToast(t.getMessage());
                        Logs.d(TAG, t.getMessage());
                    }
                });
    }

    @Override
    public void foodLicenseUpload(String shopId, String filePath) {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/com.shop.fillShopFoodpermit")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("shopId", shopId)
                .addNonNullableData("photoUrl", filePath)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response, boolean cached) {
                        mView.hideLoading();
                        // The raw data object is passed through, but the view ignores it and only
                        // reports success.
                        mView.showFoodLicenseUploadResult(response.data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mView.hideLoading();
                        // toString includes the exception's class name, unlike the getMessage text
                        // toasted on a failed query.
                        ToastUtils.showShortToast(e.toString());
                        Logs.d(TAG, e.getMessage());
                    }
                });
    }
}
