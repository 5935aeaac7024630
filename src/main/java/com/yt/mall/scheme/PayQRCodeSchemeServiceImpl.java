/*
 * Opens the payment QR code page for the parentOrderId parameter.
 */
package com.yt.mall.scheme;

import android.app.Activity;
import android.text.TextUtils;

import com.yt.mall.pay.qrcode.PayQRCodeActivity;

import java.util.HashMap;
import java.util.Map;

public class PayQRCodeSchemeServiceImpl extends IMallSchemeService {

    public static final IMallSchemeService INSTANCE = new PayQRCodeSchemeServiceImpl();

    @Override
    protected boolean startActivityAndNeedWating(Activity activity, Map<String, String> paramsMap, HashMap<String, Object> localParamMap) {
        // Nothing opens when the map is null or parentOrderId is absent or empty. The caller gets
        // false either way.
        if(paramsMap!= null && !TextUtils.isEmpty(paramsMap.get("parentOrderId"))) PayQRCodeActivity.startActivity(activity, paramsMap.get("parentOrderId"), localParamMap);
        return false;
    }
}
