/*
 * Presenter for the security-settings screens. It builds the picture-code URL, requests SMS codes
 * with and without a picture code, changes the bound phone and changes the password, reporting
 * each outcome to the view kept from the constructor. Every request shows loading first. Password
 * change is a two-step chain: modifyPassWord fetches an RSA public key and encrypts the new
 * password, and only then calls ensureModifyPassword, whose callback ends the loading begun in the
 * first step. A key-fetch or encryption failure shows a toast and stops the chain.
 */
package com.yt.mall.my.userset.password.presenter;

import android.text.TextUtils;

import com.yt.env.EnvHelper;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.kit_rxhttp.http.req.HopReqParams;
import com.yt.kit_rxhttp.http.req.HttpReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.my.R;
import com.yt.mall.my.userset.password.contract.SecurityModifyContract;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;
import com.yt.utils.RSA;
import com.yt.utils.ResourceUtil;

public class SecurityModifyPresenter implements SecurityModifyContract.Presenter {
    private SecurityModifyContract.View mView;
    /**
     * The view gets this presenter before the field is set; start and destroy do nothing.
     */
    public SecurityModifyPresenter(SecurityModifyContract.View view) {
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
        String baseUrl = EnvHelper.getInstance().getEnvUtil().getVerifyCodeBaseUrl();
        // Only builds a URL for the view, e.g. uuid abc gives the base URL plus
        // sso/common/generator.do?uuid=abc.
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
                        // A null body or payload is reported as success with no message; otherwise
                        // the payload and the server message are passed on.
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

    @Override
    public void sendBindSmsCode(String mobilePhone, String uuid) {
        mView.showLoading(true);
        // Unlike sendSmsVerifyCode, this call sends no webCode, uses the sendsms2 api, and reports
        // through showBindSmsCode.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/ustone.code.common.sendsms2")
                .onMainThread().cancelRequestOnStop(mView)
                .addNonNullableData("phone", mobilePhone)
                .addNonNullableData("uuid", uuid)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data, boolean hasNextPage) {
                        boolean result = true;
                        String msg = null;
                        if(data != null && data.data != null){
                            result = data.data;
                            msg = data.message;
                        }
                        mView.hideLoading();
                        mView.showBindSmsCode(result, msg);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mView.hideLoading();
                        String msg = e != null ? e.getMessage(): "";
                        mView.showBindSmsCode(false, msg);
                    }
                });
    }

    @Override
    public void modifyBindPhone(String mobilePhone, String phonecode, String uuid) {
        mView.showLoading(true);
        // Sends the SMS code but no picture code, and reuses showBindPhoneResult for the outcome.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/ustone.user.editBindPhone")
                .onMainThread().cancelRequestOnStop(mView)
                .addNonNullableData("phone", mobilePhone)
                .addNonNullableData("phoneCode", phonecode)
                .addNonNullableData("uuid", uuid)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data, boolean hasNextPage) {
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

    @Override
    public void modifyPassWord(String mobilePhone, String phonecode, String newPwd1, String newPwd2, String uuid) {
        mView.showLoading(true);
        HopReqParams params = new HopReqParams();
        params.api = "1.0.0/publicKey";
        // The key is fetched with HttpReq and a HopReqParams api name, not with the builder used
        // by the other requests.
        HttpReq.<String>createCancellableReq(mView)
                .url(EnvHelper.getInstance().getEnvUtil().getPublicKeyUrl())
                .addParams(params.make())
                .postOrGet(true)
                .start(new ReqCallback<String>() {
                    @Override
                    public void onSuccess(HttpRes<String> res) {
                        // A success flag with an empty or null key still takes the failure branch,
                        // since there is nothing to encrypt with; e.g. success true with data ""
                        // shows the toast.
                        if (res.success && !TextUtils.isEmpty(res.data)) {
                            String encryptedPwd;
                            try {
                                // 使用RSA加密，得到正式的参数
                                encryptedPwd = RSA.encryptWithBase64(newPwd1, res.data);
                            } catch (Exception e) {
                                // 加密失败
                                ToastUtils.showShortToast(ResourceUtil.getString(R.string.login_access_data_error));
                                // Loading is hidden only while the view is non-null and valid, but
                                // the toast is shown either way.
                                if (mView != null && mView.isValid()) {
                                    mView.hideLoading();
                                }
                                // The return is required: encryptedPwd is never assigned on this
                                // path, so Java would reject the call below without it.
                                return;
                            }
                            // Only newPwd1 is encrypted, and that one value is passed for both
                            // password fields; loading stays visible until this call's callback
                            // runs.
                            ensureModifyPassword(mobilePhone,phonecode, encryptedPwd, encryptedPwd,uuid);
                        } else {
                            ToastUtils.showShortToast(ResourceUtil.getString(R.string.login_access_data_error));
                            if (mView != null && mView.isValid()) {
                                mView.hideLoading();
                            }
                        }
                    }
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        // errorCode and msg are ignored here; the user always sees the same fixed
                        // message.
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.login_access_data_error));
                        if (mView != null && mView.isValid()) {
                            mView.hideLoading();
                        }
                    }
                });
    }
    /**
     * Second step of the password change: it expects already encrypted passwords and shows no
     * loading itself, relying on modifyPassWord having done so.
     */
    private void ensureModifyPassword(String mobilePhone, String phonecode,String newPwd1, String newPwd2, String uuid) {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.ustone.user.editPassWord")
                .onMainThread().cancelRequestOnStop(mView)
                .addNonNullableData("phone", mobilePhone)
                .addNonNullableData("phoneCode", phonecode)
                .addNonNullableData("newPwd1", newPwd1)
                .addNonNullableData("newPwd2", newPwd2)
                .addNonNullableData("uuid", uuid)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data, boolean hasNextPage) {
                        boolean result = true;
                        String msg = null;
                        if(data != null && data.data != null){
                            result = data.data;
                            msg = data.message;
                        }
                        // A null body or payload reports success with no message, the same as the
                        // other callbacks here.
                        mView.hideLoading();
                        mView.showModifyPassWordResult(result, msg);
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        mView.hideLoading();
                        String msg = e != null ? e.getMessage(): "";
                        mView.showModifyPassWordResult(false, msg);
                    }
                });
    }

}
