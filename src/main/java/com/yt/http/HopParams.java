package com.yt.http;

import android.text.TextUtils;

import com.yt.simple_network_lib.retrofit.config.MD5;

import java.util.Map;
import java.util.TreeMap;

/**
 * The common form fields of every hop request (appKey, deviceId, sid, token, t) and its sign.
 * A hop request posts: api, data (the business JSON), refPage, these fields and sign, where
 * sign = md5 of "key=value" pairs of all other fields, sorted by key and joined by '&'.
 */
public class HopParams {

    public static String appKey = "";
    private static String deviceId = "";
    private static String sid = "";
    private static String token = "";

    public static void setDeviceId(String deviceId) {
        HopParams.deviceId = deviceId;
    }

    public static void setSid(String sid) {
        HopParams.sid = sid;
    }

    public static void setToken(String token) {
        HopParams.token = token;
    }

    public static TreeMap<String, String> make(String api, String data, String refPage) {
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
