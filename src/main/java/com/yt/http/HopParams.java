package com.yt.http;

import android.text.TextUtils;

import com.yt.mall.AppCoreRuntime;
import com.yt.simple_network_lib.retrofit.config.MD5;
import com.yt.util.UserDefault;

import java.util.Map;
import java.util.TreeMap;

/**
 * The common form fields of every hop request (appKey, deviceId, sid, token, t) and its sign.
 * A hop request posts: api, data (the business JSON), refPage, these fields and sign, where
 * sign = md5 of "key=value" pairs of all other fields, sorted by key and joined by '&'.
 * sid and token are kept where login stores them and logout clears them: UserDefault's sid (its file's
 * user_sid) and its file's login_token.
 */
public class HopParams {

    public static String appKey = "";
    private static String deviceId = "";

    public static void setDeviceId(String deviceId) {
        HopParams.deviceId = deviceId;
    }

    public static void setSid(String sid) {
        if (AppCoreRuntime.context == null) return;
        UserDefault.getInstance().sid = sid;
        UserDefault.getInstance().putStringToSp(UserDefault.SP_FIELD_SID, sid);
    }

    public static void setToken(String token) {
        if (AppCoreRuntime.context != null) UserDefault.getInstance().putStringToSp(UserDefault.KEY_LOGIN_TOKEN, token);
    }

    public static TreeMap<String, String> make(String api, String data, String refPage) {
        UserDefault user = AppCoreRuntime.context == null ? null : UserDefault.getInstance();
        String sid = user == null ? "" : !TextUtils.isEmpty(user.sid) ? user.sid : user.getStringFromSp(UserDefault.SP_FIELD_SID, "");
        String token = user == null ? "" : user.getLoginToken();
        TreeMap<String, String> form = new TreeMap<>();
        form.put("api", api == null ? "" : api);
        form.put("data", TextUtils.isEmpty(data) ? "{}" : data);
        form.put("refPage", refPage == null ? "" : refPage);
        form.put("appKey", appKey == null ? "" : appKey);
        form.put("deviceId", deviceId == null ? "" : deviceId);
        form.put("sid", sid == null ? "" : sid);
        form.put("token", token == null ? "" : token);
        form.put("t", String.valueOf(System.currentTimeMillis()));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        form.put("sign", MD5.getMd5(plain.toString()));
        return form;
    }
}
