/*
 * Requests an access token and user data over HTTP GET, reporting each result only through a
 * receiver callback rather than a return value. accessToken parses the body as a JSON object and
 * copies its access_token and openid into a WXToken, while accessUserInfo parses the body into a
 * string-keyed map and passes that on whole. Both use the same request setup, and both turn parse
 * and request failures into a short toast plus a receiveError call. The class keeps no fields, so
 * each call stands alone and every URL comes from the caller.
 */
package com.melriza;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.http.HttpMethod;
import com.yt.http.RestfulRequest;
import com.yt.mall.third.AuthChain;
import com.yt.mall.third.ITokenReceiver;
import com.yt.mall.third.IUserInfoReceiver;
import com.yt.mall.third.WXToken;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.utils.JsonUtil;

import java.util.HashMap;

public class YTAuthChainImpl extends AuthChain {

    /**
     * Passes both values unchanged to AuthChain; this class stores nothing itself.
     */
    public YTAuthChainImpl(String authCode,String applicationId) {
        super(authCode,applicationId);
    }

    /**
     * Returns as soon as the request is sent; the token or an error arrives later in one of the
     * callbacks below.
     */
    @Override
    public void accessToken(String url, final ITokenReceiver tokenReceiver) {
        Logs.e("YTAuthChainImpl", "get-token-url:" + url);
        ZalrerioRequestHelper.createRestfulRequestBuilder()
                .setUrl(url)
                .onMainthread(true)
                .setHttpMethod(HttpMethod.GET)
                .setMediaType("application/x-www-form-urlencoded; charset=utf-8")
                .setCallback(new RestfulRequest.RestfulCallback<String>() {
                    // needRestful is ignored; only result is read.
                    @Override
                    public void onSuccess(String result, boolean needRestful) {
                        // The response carries the access token, so its content is not logged
                        Logs.e("YTAuthChainImpl", "get-token-response received");
                        // With a null body or a null receiver this callback ends after the log
                        // line, with no toast and no receiveError, so the receiver hears nothing
                        // back.
                        if(result != null && tokenReceiver != null) {
                            try {
                                JsonObject object = JsonUtil.jsonToBean(result, JsonObject.class);
                                // A null parse result (not valid JSON) ends in the same toast
                                // and error as a missing field
                                if(object != null){
                                    // Example: a body of {"access_token":"abc","openid":"u1"}
                                    // yields accessToken "abc" and openId "u1"; any other fields
                                    // are ignored.
                                    WXToken token = new WXToken();
                                    // A missing access_token or openid field throws here; the
                                    // catch below then shows a toast and passes the error on
                                    // to the receiver
                                    token.accessToken = object.get("access_token").getAsString();
                                    token.openId = object.get("openid").getAsString();
                                    // The receiver is called only after both fields were read, so
                                    // it never sees a half-filled token.
                                    tokenReceiver.receiveWXToken(token);
                                } else {
                                    ToastUtils.showShortToast("数据解析异常...");
                                    // Here the receiver gets a fixed message, while the catch
                                    // below passes the exception's own message, which can be null.
                                    tokenReceiver.receiveError("数据解析异常");
                                }
                            }catch (Exception e){
                                ToastUtils.showShortToast("数据解析异常...");
                                tokenReceiver.receiveError(e.getMessage());
                            }
                        }
                    }

                    // This path logs the reason before anything else, and it shows the toast even
                    // when no receiver was given; getMessage() may return null.
                    @Override
                    public void onFailure(Throwable reason) {
                        Logs.e("YTAuthChainImpl", "get-token-error:" + reason.getMessage());
                        ToastUtils.showShortToast("微信授权失败");
                        if(tokenReceiver != null){
                            tokenReceiver.receiveError(reason.getMessage());
                        }
                    }
                }).build().propose();
    }

    /**
     * Same request setup as accessToken; only the logging, the parsing and the receiver calls
     * differ.
     */
    @Override
    public void accessUserInfo(String url, final IUserInfoReceiver userInfoReceiver) {
        Logs.e("YTAuthChainImpl", "get-userinfo-url:" + url);
        ZalrerioRequestHelper.createRestfulRequestBuilder()
                .setUrl(url)
                .onMainthread(true)
                .setHttpMethod(HttpMethod.GET)
                .setMediaType("application/x-www-form-urlencoded; charset=utf-8")
                .setCallback(new RestfulRequest.RestfulCallback<String>() {
                    @Override
                    public void onSuccess(String result, boolean needRestful) {
                        Logs.e("YTAuthChainImpl", "get-userinfo-response:" + result);
                        // As in accessToken, a null body or receiver leaves the receiver uncalled.
                        if(result != null && userInfoReceiver != null) {
                            try {
                                // The unchecked cast is inside the try, so a parse error or a
                                // non-HashMap result ends in the toast and the receiver's error
                                HashMap<String, Object> resultMap = (HashMap<String, Object>) JsonUtil.jsonToBean(result,new TypeToken<HashMap<String, Object>>() {
                                }.getType());
                                userInfoReceiver.receiveUserInfo(resultMap);
                            }catch (Exception e){
                                ToastUtils.showShortToast("数据解析异常...");
                                userInfoReceiver.receiveError(e.getMessage());
                            }
                        }
                    }

                    // This failure path shows the toast and reports the error, but unlike
                    // accessToken it writes no log line.
                    @Override
                    public void onFailure(Throwable reason) {
                        ToastUtils.showShortToast("微信授权失败");
                        if(userInfoReceiver != null) {
                            userInfoReceiver.receiveError(reason.getMessage());
                        }
                    }
                }).build().propose();
    }
}
