/*
 * Drives two settings screens: a shop qualification screen and a general settings screen. The
 * constructor sorts the given view into one of two fields, and each request method then calls the
 * server and reports back to that field's view. Qualification lookup and update go to the
 * qualification view. Profile data, app config and the phone binding check go to the settings
 * view. Logout sends a form POST and ignores its result. Most calls show a loading state first,
 * clear it in both callbacks, and toast the server or error message when no data comes back.
 */
package com.yt.mall.my.userset;

import com.google.gson.JsonObject;
import com.yt.env.EnvHelper;
import com.yt.framework.BaseView;
import com.yt.framework.repository.DataException;
import com.yt.http.ApiRequest;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.http.RestfulRequest;
import com.yt.kit_rxhttp.http.req.HopReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.my.response.MyProfileBaseData;
import com.yt.mall.my.response.MyProfileData;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;

import java.util.Map;

public class SettingPresenter implements SettingContract.Presenter {


    /**
     * Only one of these two fields is set per instance, chosen by the constructor. Each method
     * uses one of them without a null check, so a caller must only invoke the methods that match
     * the kind of view passed in.
     */
    SettingContract.QualificationView qualificationView;
    SettingContract.BaseSettingView baseSettingView;


    public SettingPresenter(BaseView view) {
        // The presenter is registered on the view before the type check, so the view gets it even
        // when it matches neither contract and both fields stay null.
        view.setPresenter(this);
        // QualificationView is tested first, so a view implementing both contracts ends up only in
        // qualificationView.
        if (view instanceof SettingContract.QualificationView) {
            qualificationView = (SettingContract.QualificationView) view;
        } else if (view instanceof SettingContract.BaseSettingView) {
            baseSettingView = (SettingContract.BaseSettingView) view;
        }
    }

    @Override
    public void queryShopQualificationInfo(String shopId) {
        qualificationView.showLoading(false);
        // Sends an empty JSON body with shopId added, and asks for the callbacks to run on the
        // main thread so they can touch the view directly.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/com.shop.queryShopQualification")
                .onMainThread()
                .cancelRequestOnStop(qualificationView)
                .data(new JsonObject())
                .addNonNullableData("shopId", shopId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<MyProfileData.ShopQualificationVO>>() {
                    @Override
                    public void onSuccess(BaseResponse<MyProfileData.ShopQualificationVO> baseResponseBaseShop, boolean success) {
                        qualificationView.hideLoading();
                        if (baseResponseBaseShop != null && baseResponseBaseShop.data != null) {
                            qualificationView.showShopQualificationInfo(baseResponseBaseShop.data);
                        } else {
                            // With no response at all, the toast uses the generic null-data
                            // message; with a response but no data, it shows the server's message.
                            ToastUtils.showShortToast(baseResponseBaseShop == null ? DataException.DATA_NULL().getMessage() : baseResponseBaseShop.message);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        qualificationView.hideLoading();
                        ToastUtils.showShortToast(throwable.getMessage());
                        Logs.d("XXX", throwable.getMessage());
                    }
                });
    }

    @Override
    public void updateShopQualificationInfo(JsonObject jsonObject) {
        qualificationView.showLoading(false);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/com.shop.fillShopQualification")
                .onMainThread()
                .cancelRequestOnStop(qualificationView)
                .data(jsonObject)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> objectBaseResponse, boolean success) {
                        qualificationView.hideLoading();
                        // Success is judged by the response's own success flag, not by the boolean
                        // callback argument. A false flag shows the server message centered and
                        // does not call the view.
                        if (objectBaseResponse.success) {
                            qualificationView.showUpdateResult();
                        } else {
                            ToastUtils.showInCenter(objectBaseResponse.message);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        qualificationView.hideLoading();
                        if (throwable != null) {
                            ToastUtils.showInCenter(throwable.getMessage());
                        }
                    }
                });


    }

    @Override
    public void getMyProfileData() {
        baseSettingView.showLoading(true);
        // Uses a different request builder from the other methods. Its failure callback carries a
        // code and a message instead of a throwable.
        HopReq.createReq()
                .api("1.0.0/cent.api.myprofile.getShopInfo")
                .cancelOnStop(baseSettingView)
                .start(new ReqCallback<MyProfileBaseData>() {
                    @Override
                    public void onSuccess(HttpRes<MyProfileBaseData> httpRes) {
                        baseSettingView.hideLoading();
                        if (httpRes != null && httpRes.data != null) {
                            MyProfileBaseData myProfileData = httpRes.data;
                            // Three preferences are refreshed before the view sees the profile.
                            // waiterShop is true only when storeType equals 9, so a storeType of 3
                            // stores false. The nickname and login phone are saved under
                            // user_account and user_phone.
                            UserDefault.getInstance().putBooleanToSp("waiterShop", httpRes.data.storeType == 9);
                            UserDefault.getInstance().putStringToSp("user_account", myProfileData.userNickName);
                            UserDefault.getInstance().putStringToSp("user_phone", myProfileData.loginPhone);
                            baseSettingView.showMyProfileData(myProfileData);
                        } else {
                            ToastUtils.showShortToast(httpRes == null ? DataException.DATA_NULL().getMessage() : httpRes.message);
                        }

                    }

                    @Override
                    public void onFailed(int i, String s) {
                        baseSettingView.hideLoading();
                        ToastUtils.showShortToast(s);
                    }
                });
    }

    @Override
    public void logout() {
        // The API name is packed into the form fields made by ApiRequest and posted to the
        // environment's logout URL. Both callbacks are empty, so the outcome never reaches a view
        // and no loading state is shown.
        ApiRequest request = ApiRequest.create();
        request.api = "1.0.0/logout.submit";
        String logOutUrl = EnvHelper.getInstance().getEnvUtil().getLogOutUrl();
        ZalrerioRequestHelper.createRestfulRequestBuilder()
                .setUrl(logOutUrl)
                .addFormData((Map) request.make())
                .setHttpMethod("POST")
                .setCallback(new RestfulRequest.RestfulCallback<BaseResponse>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(BaseResponse response, boolean success) {
                    }
                }).build().propose();
    }

    @Override
    public void getAppConfig() {
        // No loading indicator and no toast here: the config is shown only when data is present,
        // and failures are only logged.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.config.appConfig")
                .onMainThread()
                .cancelRequestOnStop(baseSettingView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<JsonObject>>() {
                    @Override
                    public void onSuccess(BaseResponse<JsonObject> jsonObjectBaseResponse, boolean success) {
                        if (jsonObjectBaseResponse != null && jsonObjectBaseResponse.data != null) {
                            baseSettingView.showAppConfig(jsonObjectBaseResponse.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Logs.d("XXX", throwable.getMessage());
                    }
                });
    }

    /**
     * query4what is not used by the request. It is passed back unchanged in both callbacks, so the
     * view can tell which action asked for the check.
     */
    @Override
    public void queryBindPhone(final int query4what) {
        baseSettingView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/ustone.user.userIsBindPhone")
                .onMainThread()
                .cancelRequestOnStop(baseSettingView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> booleanBaseResponse, boolean success) {
                        baseSettingView.hideLoading();
                        if (booleanBaseResponse != null && booleanBaseResponse.data != null) {
                            boolean isBind = booleanBaseResponse.data;
                            baseSettingView.showQueryBindPhonreResult(isBind, booleanBaseResponse.message, query4what);
                            // When the phone is not bound, the view first gets the result and is
                            // then sent to the bind page. A null response or null data reaches
                            // neither view call; only the loading state is cleared.
                            if (!isBind) {
                                baseSettingView.jumpToBindPhonePage();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        baseSettingView.hideLoading();
                        // The message stays empty when no throwable is given. The view then gets
                        // false, the same value an unbound phone gives, along with that message.
                        String msg = "";
                        if (throwable != null) {
                            msg = throwable.getMessage();
                        }
                        baseSettingView.showQueryBindPhonreResult(false, msg, query4what);
                        ToastUtils.showShortToast(msg);
                    }
                });
    }


    /**
     * Nothing is loaded when the screen starts and nothing is released on destroy.
     */
    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }


}
