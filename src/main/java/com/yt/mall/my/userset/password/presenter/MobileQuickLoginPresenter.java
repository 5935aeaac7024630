/*
 * Presenter for the quick-login phone flow. It builds a picture-code URL from the environment's
 * verify-code base URL, sends an SMS code request and a phone-binding request, and reports each
 * outcome to the view given to its constructor. Both network calls show loading first, then hide
 * it in every callback before passing the view a result flag and an optional message.
 */
package com.yt.mall.my.userset.password.presenter;

import com.yt.env.EnvHelper;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.my.userset.password.contract.MobileQuickLoginContract;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

public class MobileQuickLoginPresenter implements MobileQuickLoginContract.Presenter {
    private MobileQuickLoginContract.View mView;
    /**
     * Registers itself on the view before storing it, so the view and the presenter refer to each
     * other from the start; start and destroy do nothing.
     */
    public MobileQuickLoginPresenter(MobileQuickLoginContract.View view) {
        view.setPresenter(this);
        mView = view;
    }
    @Override
    public void start() {
    }
    @Override
    public void destroy() {
    }

    @Override
    public void getPictureVerifyCode(String uuid) {
        // No request is made here: the view receives a URL to load itself, e.g. uuid abc gives the
        // base URL plus sso/common/generator.do?uuid=abc, and a null uuid is appended as the text
        // null.
        String baseUrl = EnvHelper.getInstance().getEnvUtil().getVerifyCodeBaseUrl();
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
                        // Only an explicit false from the server reports failure. The server message
                        // is passed only when data.data is non-null; otherwise it is null.
                        String msg = data != null && data.data != null ? data.message : null;
                        mView.hideLoading();
                        // Worked cases: a null body or null payload gives true with a null
                        // message, a payload of false gives false with the server message, and a
                        // payload of true gives true with the server message.
                        mView.showSmsVerifyCode(data == null || data.data == null || data.data, msg);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mView.hideLoading();
                        // A failure with no throwable still reports false, with an empty message
                        // rather than null.
                        String msg = e != null ? e.getMessage(): "";
                        mView.showSmsVerifyCode(false, msg);
                    }
                });
    }
    @Override
    public void bindPhone(String mobilePhone, String phoneCode, String webCode, String uuid) {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/ustone.user.bindPhone")
                .onMainThread().cancelRequestOnStop(mView)
                .addNonNullableData("phone", mobilePhone)
                .addNonNullableData("phoneCode", phoneCode)
                .addNonNullableData("webCode", webCode)
                .addNonNullableData("uuid", uuid)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data, boolean hasNextPage) {
                        // Starts at true, so a missing body or payload is shown as a successful
                        // bind with no message; only a non-null payload overrides it, e.g.
                        // data.data false gives false plus data.message.
                        boolean result = true;
                        String msg = null;
                        if(data != null && data.data != null){
                            result = data.data;
                            msg = data.message;
                        }
                        mView.hideLoading();
                        mView.showBindPhoneResult(result, msg);
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        mView.hideLoading();
                        String msg = e != null ? e.getMessage(): "";
                        mView.showBindPhoneResult(false, msg);
                    }
                });
    }
}
