/*
 * Performs the qualification upload screen's requests. uploadImages posts the caller-built JSON
 * and calls showUploadSuccess only when the response's success flag is set.
 * queryShopQualificationInfo loads the stored photos and, on success, hands the view a bean that
 * may be null. logout posts form data to a URL supplied by the environment helper. The first two
 * use the hop request builder and logout uses a restful builder, with all three cancelling when
 * the view stops.
 */
package com.yt.mall.my.userset;

import com.google.gson.JsonObject;
import com.yt.env.EnvHelper;
import com.yt.http.ApiRequest;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.http.RestfulRequest;
import com.yt.mall.my.userset.entity.ShopQualification;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;

import java.util.Map;

public class QualificationUploadPresenter implements QualificationUploadContract.Presenter {

    private QualificationUploadContract.QualificationView view;

    public QualificationUploadPresenter(QualificationUploadContract.QualificationView view){
        this.view=view;
    }

    //上传图片
    @Override
    public void uploadImages(JsonObject jsonObject) {
        // No loading indicator is shown for uploads, so neither callback hides one. A response
        // with success false shows the server message in the centre of the screen.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/crm.api.uploadImages")
                .onMainThread()
                .cancelRequestOnStop(view)
                .data(jsonObject)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response, boolean cached) {
                        if(response.success){
                            view.showUploadSuccess();
                        }else {
                            ToastUtils.showInCenter(response.message);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if(e!=null){
                            ToastUtils.showInCenter(e.getMessage());
                        }
                    }
                });
    }

    //查询已上传的图片
    @Override
    public void queryShopQualificationInfo() {
        view.showLoading(true);
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/crm.api.getApplyShopPhotos")
                .onMainThread()
                .cancelRequestOnStop(view)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<ShopQualification>>() {
                    @Override
                    public void onSuccess(BaseResponse<ShopQualification> response, boolean cached) {
                        // A null response or null data still reaches the view as null, so the view
                        // must handle a missing bean. Loading is hidden either way.
                        ShopQualification bean=null;
                        if(response!=null&&response.data!=null){
                            bean=response.data;
                        }
                        view.hideLoading();
                        view.showShopQualificationInfo(bean);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        if(e!=null){
                            ToastUtils.showShortToast(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void logout() {
        view.showLoading(true);

        // ApiRequest.make turns this API name into the form fields posted to the logout URL.
        ApiRequest apiRequest = ApiRequest.create();
        apiRequest.api = "1.0.0/logout.submit";
        String logOutUrl = EnvHelper.getInstance().getEnvUtil().getLogOutUrl();

        ZalrerioRequestHelper.createRestfulRequestBuilder()
                .setUrl(logOutUrl)
                .addFormData((Map) apiRequest.make())
                .setHttpMethod("POST")
                .cancelOnStop(view)
                 .onMainthread(true)
                .setCallback(new RestfulRequest.RestfulCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response, boolean cached) {
                        // Skips UI work once the view is null or no longer valid.
                        if (view == null || !view.isValid()) {
                            return;
                        }
                        view.hideLoading();
                        view.showLogoutResult();
                    }

                    // Failure ends the same way as success, so the view completes its logout flow
                    // even when the server call fails.
                    @Override
                    public void onFailure(Throwable throwable) {

                        if (view == null || !view.isValid()) {
                            return;
                        }
                        view.hideLoading();
                        view.showLogoutResult();
                    }

                }).build().propose();

    }

    @Override
    public void start() {

    }

    /**
     * Nothing is released here, and the view reference stays set for the presenter's lifetime.
     */
    @Override
    public void destroy() {

    }
}
