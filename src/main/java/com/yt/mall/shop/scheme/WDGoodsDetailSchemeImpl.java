package com.yt.mall.shop.scheme;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.yt.mall.base.H5UrlMaker;
import com.yt.mall.base.webview.SchemeUrlHandler;
import com.yt.mall.scheme.IMallSchemeService;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微店商品详情
 */
public class WDGoodsDetailSchemeImpl extends IMallSchemeService {

    public static final IMallSchemeService INSTANCE = new WDGoodsDetailSchemeImpl();

    @Override
    public boolean startActivityAndNeedWating(Activity activity, Map<String, String> params, HashMap<String, Object> objectHashMap) {

        String goodsDetailUrl = "";

        if (params.size() > 0) {

            String goodsId = params.get("goodsId");
            String role = params.get("role");
            String paramsStr = params.get("params");

            // When goodsId is absent but a params JSON is given, goodsId is read from it; for
            // example {"goodsId":123} gives "123". Malformed JSON or a missing key throws
            // JSONException, which is caught, leaving goodsId unchanged.
            if (TextUtils.isEmpty(goodsId) && paramsStr != null) {

                try {

                    JSONObject modelJsonObject = new JSONObject(params.get("params")) ;
                    goodsId = String.valueOf(modelJsonObject.get("goodsId"));
                } catch (JSONException e) {
                }
            }

            goodsDetailUrl = H5UrlMaker.getWDGoodsDetailUrl(goodsId, role);
        }

        // With no params, no detail url is built and the encoded url parameter is empty.
        Uri uri = Uri.parse("hipacapp://mall/openwebview?" + "url=" + URLEncoder.encode(goodsDetailUrl));
        SchemeUrlHandler.getInstance().dispatch(activity, uri);
        return false;
    }

}
