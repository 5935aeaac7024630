/*
 * Presenter for the security verification step. It builds the picture-code URL, requests an SMS
 * code, and checks phone, SMS code and picture code together in one request. The SMS request shows
 * and hides loading around its call; securityVerify changes no loading state and only delivers
 * showVerifyResult. Both requests report to the view kept from the constructor as a boolean and an
 * optional message.
 */
package com.yt.mall.my.userset.password.presenter;

import com.yt.env.EnvHelper;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.my.userset.password.contract.SecurityVerifyContract;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

public class SecurityVerifyPresenter implements SecurityVerifyContract.Presenter {
    private SecurityVerifyContract.View mView;
    public SecurityVerifyPresenter(SecurityVerifyContract.View view) {
        view.setPresenter(this);
        // The view is handed this presenter before the field is set; start and destroy do nothing.
        mView = view;
    }
    @Override
    public void start() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void securityVerify(String phone, String phoneCode, String webCode, String uuid) {
        // All four values go in one request, and nothing here shows or hides loading.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/ustone.common.checkAllCode").onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("phone", phone)
                .addNonNullableData("phoneCode", phoneCode)
                .addNonNullableData("webCode",webCode)
                .addNonNullableData("uuid",uuid)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data, boolean hasNextPage) {
                        // A missing body or payload counts as failed verification. Only an
                        // explicit true from the server passes it.
                        boolean result = false;
                        String msg = null;
                        if(data != null && data.data != null){
                            result = data.data;
                            msg = data.message;
                        }
                        mView.showVerifyResult(result, msg);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure reports false with the exception message, or an empty string
                        // when the throwable is null.
                        String msg = e != null ? e.getMessage(): "";
                        mView.showVerifyResult(false, msg);
                    }
                });
    }

    @Override
    public void getPictureVerifyCode(String uuid) {
        String baseUrl = EnvHelper.getInstance().getEnvUtil().getVerifyCodeBaseUrl();
        // No request is made: e.g. uuid abc gives the base URL plus
        // sso/common/generator.do?uuid=abc, and the view loads it.
        String url =  baseUrl + "sso/common/generator.do?uuid=" + uuid;
        mView.showPictureVerifyCode(url);
    }

    @Override
    public void sendSmsVerifyCode(String mobilePhone, String uuid, String code) {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/ustone.code.common.sendsms")
                .onMainThread().cancelRequestOnStop(mView)
                .addNonNullableData("phone", mobilePhone)
                .addNonNullableData("uuid", uuid)
                .addNonNullableData("webCode", code)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data, boolean hasNextPage) {
                        // The default is the opposite of securityVerify: a missing body or payload
                        // is reported as a sent code (true, null message), while a payload of
                        // false gives false plus the server message.
                        boolean result = true;
                        String msg = null;
                        if(data != null && data.data != null){
                            result = data.data;
                            msg = data.message;
                        }
                        mView.hideLoading();
                        mView.showSmsVerifyCode(result, msg);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mView.hideLoading();
                        String msg = e != null ? e.getMessage(): "";
                        mView.showSmsVerifyCode(false, msg);
                    }
                });
    }

}
