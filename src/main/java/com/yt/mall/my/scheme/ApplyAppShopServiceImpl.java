/*
 * Handles a scheme request that logs the user in and then opens qualification upload.
 * startActivityAndNeedWating reads the "params" JSON for userNickName and password, and fetches a
 * public key. It encrypts the password with RSA under that key and passes it to ensureLogin.
 * ensureLogin clears the cached user, posts a form login, stores the returned sid and role in
 * UserDefault, and persists the credentials. It then calls jump2UploadActivity, which opens
 * QualificationUploadActivity only for apply users. Both requests are asynchronous, so the entry
 * method returns false before any of this finishes.
 */
package com.yt.mall.my.scheme;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.yt.env.EnvHelper;
import com.yt.http.ApiRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.http.RestfulRequest;
import com.yt.kit_rxhttp.http.req.HopReqParams;
import com.yt.kit_rxhttp.http.req.HttpReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.my.R;
import com.yt.mall.my.userset.QualificationUploadActivity;
import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.utils.DESUtil;
import com.yt.utils.RSA;
import com.yt.utils.ResourceUtil;
import com.yt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申请APP小店
 */
public class ApplyAppShopServiceImpl extends IMallSchemeService {
    @Override
    public boolean startActivityAndNeedWating(final Activity context, final Map<String, String> map, final HashMap<String, Object> extras) {
        // Nothing happens for a null or empty map. A missing "params" entry, invalid JSON, or a
        // missing or non-string key throws here and ends up in the catch below, which only logs.
        if (map != null && map.size() > 0) {
            String params = map.get("params");
            try {
                JSONObject json = new JSONObject(params);
                final String userName = (String) json.get("userNickName");
                final String password = (String) json.get("password");
                // createCancellableReq receives the activity as its owner only when the activity
                // implements LifecycleOwner, and null otherwise.
                LifecycleOwner owner = null;
                if (context instanceof LifecycleOwner)
                    owner = (LifecycleOwner) context;
                HopReqParams hopReqParams = new HopReqParams();
                hopReqParams.api = "1.0.0/publicKey";
                HttpReq.<String>createCancellableReq(owner)
                        .url(EnvHelper.getInstance().getEnvUtil().getPublicKeyUrl())
                        .addParams(hopReqParams.make())
                        .postOrGet(true)
                        .start(new ReqCallback<String>() {
                            @Override
                            public void onSuccess(HttpRes<String> res) {
                                // Success needs both the success flag and a non-empty key.
                                // Otherwise the user only sees a toast and no login is attempted.
                                if (res.success && !TextUtils.isEmpty(res.data)) {
                                    String newPassword = "";
                                    try {
                                        // If encryption throws, userPass becomes the empty string
                                        // and the login request is still sent.
                                        newPassword = RSA.encryptWithBase64(password, res.data);
                                    } catch (Exception e) {
                                        newPassword = "";
                                    }

                                    // Both forms of the password are passed on. The RSA-encrypted
                                    // one goes in the request, and the plain one is DES-encrypted
                                    // for storage after a successful login. The key itself is also
                                    // sent as publicKey.
                                    ensureLogin(userName, newPassword, password, res.data, context, map, extras);
                                } else {
                                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.login_access_data_error));
                                }
                            }

                            @Override
                            public void onFailed(int i, String s) {
                                ToastUtils.showShortToast(ResourceUtil.getString(R.string.login_access_data_error));
                            }
                        });
            } catch (Exception e) {
                Logs.e("ApplyAppShopServiceImpl", "error", e);
            }
        }
        // Always returns false, whether or not the requests were started.
        return false;
    }

    private void jump2UploadActivity(Activity context, Map<String, String> map, HashMap<String, Object> extras) {

        // Users for whom Utils.isApplyUser() is false stay where they are, with no message.
        if(Utils.isApplyUser()){
            QualificationUploadActivity.startActivity(context, true, SchemeUtil.getFlag(map), extras);
        }
    }

    private void ensureLogin(final String userName, String newPassword, final String password, String publicKey, final Activity context, final Map<String, String> map, final HashMap<String, Object> extras) {
        final String url = EnvHelper.getInstance().getEnvUtil().getLoginUrl();
        // The cached user is cleared before the request is sent, so it is gone even when the login
        // later fails.
        Utils.clearUserCache();
        RestfulRequest.BUILD request = ZalrerioRequestHelper.createRestfulRequestBuilder();
        ApiRequest apiRequest = ApiRequest.create();
        apiRequest.api = "1.0.0/login.submit";
        apiRequest.addNotNullValue("serviceName", "测试");
        apiRequest.addNotNullValue("userNickName", userName);
        apiRequest.addNotNullValue("userPass", newPassword);
        apiRequest.addNotNullValue("deviceUniqueId", UserDefault.getInstance().deviceId);
        apiRequest.addNotNullValue("publicKey", publicKey);
        apiRequest.make();
        // Copies each non-null entry into the form as its toString() value and skips null values.
        // The map returned by make() is added again as form data below.
        for (String key : apiRequest.keySet()) {
            Object object = apiRequest.get(key);
            if (object != null) {
                request.addFormData(key, object.toString());
            }
        }
        request.setUrl(url).addFormData((Map) apiRequest.make()).setCallback(new RestfulRequest.RestfulCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> responseData, boolean fromCache) {
                if (responseData != null && responseData.success) {
                    UserDefault userDefault = UserDefault.getInstance();
                    userDefault.sid = responseData.data;
                    // The role is only overwritten when the response models contain LOGIN_ROLE.
                    // Otherwise the field keeps whatever value it had.
                    if (responseData.models != null && responseData.models.get("LOGIN_ROLE") != null) {
                        userDefault.LOGIN_ROLE = responseData.models.get("LOGIN_ROLE").getAsString();
                    }

                    // Failures while encrypting or saving are ignored. The in-memory sid and role
                    // set above stay in effect either way.
                    try {
                        UserDefault.getInstance().putStringToSp("user_username", DESUtil.encrypt("DES_KEY_PLACEHOLDER", userName));
                        UserDefault.getInstance().putStringToSp("user_pwd", DESUtil.encrypt("DES_KEY_PLACEHOLDER", password));
                        UserDefault.getInstance().putStringToSp("user_role", userDefault.LOGIN_ROLE);
                        UserDefault.getInstance().putStringToSp("user_sid", responseData.data);
                    } catch (Exception e) {
                    }
                }
                // Runs for every onSuccess callback, including a null response or success ==
                // false. Only onFailure skips the jump and shows a toast instead.
                jump2UploadActivity(context, map, extras);
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.login_access_data_error));
            }
        })
                .setHttpMethod("POST")
                .setMediaType("application/x-www-form-urlencoded; charset=utf-8")
                .build()
                .propose();
    }
}
