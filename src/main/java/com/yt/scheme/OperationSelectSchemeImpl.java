/*
 * Reads the link's "params" query value as JSON, requires a non-empty string "url", and opens that
 * url in WebViewContainerActivity. The optional "shareInfo" object is turned into a Share and the
 * optional "urlKey" string is passed along. The launch flag and the local parameters are forwarded
 * unchanged.
 */
package com.yt.scheme;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.scheme.SchemeUtil;
import com.zalrerio.laidianba.model.Share;
import com.yt.mall.webview.WebViewContainerActivity;
import com.yt.util.ToastUtils;
import com.yt.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * /OperationSelectDetail?params={"url":..,"urlKey":..,"shareInfo":{Share}}: a campaign page of the
 * well-chosen list, opened in the web view with its share info (share button, QR code by urlKey).
 */
public class OperationSelectSchemeImpl extends IMallSchemeService {
    @Override
    protected boolean startActivityAndNeedWating(Activity activity, Map<String, String> paramsMap, HashMap<String, Object> localParamMap) {
        JsonObject params = paramsMap == null ? null : JsonUtil.jsonToBean(paramsMap.get("params"), JsonObject.class);
        JsonElement url = params == null ? null : params.get("url");
        // A missing, non-string or empty url (or unparsable params) only shows a toast; nothing
        // opens.
        if (url == null || !url.isJsonPrimitive() || TextUtils.isEmpty(url.getAsString())) {
            ToastUtils.showShortToast("活动地址错误");
            return false;
        }
        JsonElement urlKey = params.get("urlKey");
        JsonElement shareInfo = params.get("shareInfo");
        // shareInfo counts only when it is a JSON object; anything else leaves the page without a
        // Share.
        Share share = shareInfo != null && shareInfo.isJsonObject() ? JsonUtil.jsonToBean(shareInfo.toString(), Share.class) : null;
        // A missing or non-primitive urlKey is passed as "".
        WebViewContainerActivity.startActivity(activity, url.getAsString(), share,
                urlKey != null && urlKey.isJsonPrimitive() ? urlKey.getAsString() : "", SchemeUtil.getFlag(paramsMap), localParamMap);
        // Returns false on both paths.
        return false;
    }
}
